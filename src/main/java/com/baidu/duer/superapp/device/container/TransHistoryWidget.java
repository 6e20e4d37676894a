/*
 * Shows loading, blank and error states for a card list through the LoadingTrigger callbacks, and
 * its error view also serves as a set of three translation entry buttons. The callbacks map to
 * integer states 0 to 4 through setState, which redraws only when the state changes. Each button
 * tags the clicked view with a mode string and forwards it to the listener set through
 * setOnTransClickListener. updateEntryVisibility reveals a button's container when a card's button
 * link names the matching page.
 */
package com.baidu.duer.superapp.device.container;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.Retryable;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;

import java.util.List;

public class TransHistoryWidget extends FrameLayout implements LoadingTrigger {

    /**
     * Starts at 0, which matches the GONE visibility set in the constructor, so an early onSuccess
     * changes nothing.
     */
    private int mState;
    private View mLoadingView;
    private View errorView;
    private View chatContainer;
    private View dialogContainer;
    private View hearingContainer;

    /**
     * May be null; in that case a button click only sets the tag.
     */
    private OnClickListener mOnClickListener;

    public void setOnTransClickListener(OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    public TransHistoryWidget(Context context) {
        this(context, null, 0);
    }

    public TransHistoryWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The inflated layout must hold the loading and error views, and the error view must hold
        // the three buttons and containers, because initErrorView uses them without null checks.
        inflate(context, R.layout.trans_histoty_loading_layout, this);
        mLoadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.load_error_view);
        initErrorView();
        setVisibility(GONE);
        // Being clickable, the widget takes taps so they do not reach views beneath it while it is
        // shown.
        setClickable(true);
    }

    public void updateEntryVisibility(IntelligenceTransCardInfo intelligenceTransCardInfo) {
        // Needs a card list with at least three entries; with fewer, or with no list, no container
        // changes.
        if (intelligenceTransCardInfo != null && intelligenceTransCardInfo.getCard() != null
                && intelligenceTransCardInfo.getCard().size() > 0 && intelligenceTransCardInfo.getCard().size() >= 3) {

            List<IntelligenceTransCardInfo.CardBean> cardBeans = intelligenceTransCardInfo.getCard();

            for (IntelligenceTransCardInfo.CardBean cardBean : cardBeans) {
                IntelligenceTransCardInfo.CardBean.ButtonBean buttonBean = cardBean.getButton();
                if (buttonBean != null) {
                    // The button link's page query parameter picks the container; for a link
                    // ending in ?page=translationHearing, the hearing container is shown. Unknown
                    // or missing page values leave everything as it is, and this method only ever
                    // makes containers visible, never hides them.
                    Uri uri = Uri.parse(buttonBean.getLink());
                    String type = uri.getQueryParameter("page");

                    if (TextUtils.equals("translationChatting", type)) {
                        chatContainer.setVisibility(VISIBLE);
                    } else if (TextUtils.equals("translationHearing", type)) {
                        hearingContainer.setVisibility(VISIBLE);
                    } else if (TextUtils.equals("translationDialogue", type)) {
                        dialogContainer.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Must run after errorView is found, because the buttons and containers are looked up inside
     * it.
     */
    private void initErrorView() {
        ImageView tingyiIv = (ImageView) errorView.findViewById(R.id.tingyi_btn);
        ImageView changliaoIv = (ImageView) errorView.findViewById(R.id.changliao_btn);
        ImageView duihuaIv = (ImageView) errorView.findViewById(R.id.duihua_btn);

        chatContainer = errorView.findViewById(R.id.chat_container);
        dialogContainer = errorView.findViewById(R.id.dialog_container);
        hearingContainer = errorView.findViewById(R.id.hearing_container);

        tingyiIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set on the clicked view is how the listener tells which of the three
                // buttons was pressed.
                v.setTag("MEETING");
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });

        duihuaIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag("DIALOGUE");
                if (mOnClickListener != null){
                    mOnClickListener.onClick(v);
                }
            }
        });

        changliaoIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag("CHAT");
                if (mOnClickListener != null){
                    mOnClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void setState(int state) {
        // Setting the current state again does nothing, so the views are not touched again.
        if (mState != state) {
            mState = state;
            updateStateViews();
        }
    }

    private void updateStateViews() {
        // 0 hides the widget, 1 shows the loading view, 2 shows the widget with neither child
        // visible, 3 shows the error view, and 4 keeps the widget's space but shows nothing; other
        // values change nothing.
        switch (mState) {
            case 0:
                setVisibility(GONE);
                break;
            case 1:
                setVisibility(VISIBLE);
                errorView.setVisibility(INVISIBLE);
                mLoadingView.setVisibility(VISIBLE);
                break;
            case 2:
                setVisibility(VISIBLE);
                errorView.setVisibility(INVISIBLE);
                mLoadingView.setVisibility(INVISIBLE);
                break;
            case 3:
                setVisibility(VISIBLE);
                errorView.setVisibility(VISIBLE);
                mLoadingView.setVisibility(INVISIBLE);
                break;
            case 4:
                setVisibility(INVISIBLE);
                errorView.setVisibility(INVISIBLE);
                mLoadingView.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setRetryable(final Retryable retryable) {
        // Taps on the error view outside the three buttons trigger retry, since the buttons have
        // their own listeners and take their taps. A later call replaces the earlier retry
        // listener.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                retryable.retry();
            }
        });
    }

    @Override
    public void onLoading() {
        setState(1);
    }

    @Override
    public void onHide() {
        setState(4);
    }

    @Override
    public void onSuccess() {
        setState(0);
    }

    @Override
    public void onFailed(int errorCode) {
        // Code 1 maps to state 2 and code 2 to state 3; any other code leaves the state unchanged.
        if (errorCode == 1) {
            setState(2);
        } else if (errorCode == 2) {
            setState(3);
        }
    }
}
