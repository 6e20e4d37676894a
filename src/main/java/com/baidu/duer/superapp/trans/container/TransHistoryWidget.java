/*
 * Shows a history page's loading, error and empty states as an overlay, and offers shortcuts to
 * three translation modes. The card loading machinery drives it through LoadingTrigger: reset,
 * loadMore, notifyStateChanged and onSuccess all go through setState. setState stores an int
 * state, and applyStateVisibility maps that state to the visibility of the widget and its two
 * child views. The error view holds three mode buttons. updateTransEntries reveals their
 * containers based on card links, and each button tags itself with a mode name before passing the
 * click to one shared listener.
 */
package com.baidu.duer.superapp.trans.container;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;
import com.baidu.duer.superapp.trans.R;

import com.baidu.android.skeleton.card.base.recyclerview.Retryable;

/**
 * 历史页面的loading navi 刷新事件
 */
public class TransHistoryWidget extends FrameLayout implements LoadingTrigger {
    public View loadingView;
    public View loadErrorView;
    /**
     * 0 hides the widget, 1 shows loading, 2 shows the widget with both children hidden, 3 shows
     * the error view, 4 makes the widget invisible; it starts at 0, which matches the GONE set in
     * the constructor.
     */
    public int state;
    public View hearingContainer;
    public View chatContainer;
    public View dialogContainer;
    public android.view.View.OnClickListener transClickListener;

    public TransHistoryWidget(Context context) {
        // Delegates with no attributes and a default style of 0.
        this(context, null, 0);
    }

    public TransHistoryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.trans_histoty_loading_layout, this);
        loadingView = findViewById(R.id.loading_view);
        loadErrorView = findViewById(R.id.load_error_view);
        bindViews();
        setVisibility(GONE);
        // A clickable root consumes taps, so they do not reach views behind the overlay.
        setClickable(true); // disable on click event
    }

    public final void bindViews() {
        // All three buttons and their containers live inside the error view, so they are only seen
        // in state 3.
        ImageView tingyi_btn = loadErrorView.findViewById(R.id.tingyi_btn);
        ImageView changliao_btn = loadErrorView.findViewById(R.id.changliao_btn);
        ImageView duihua_btn = loadErrorView.findViewById(R.id.duihua_btn);
        chatContainer = loadErrorView.findViewById(R.id.chat_container);
        dialogContainer = loadErrorView.findViewById(R.id.dialog_container);
        hearingContainer = loadErrorView.findViewById(R.id.hearing_container);

        tingyi_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag tells the shared listener which mode was chosen; it is set on every
                // click, before the click is forwarded.
                v.setTag("MEETING");
                if (transClickListener != null) {
                    transClickListener.onClick(v);
                }
            }
        });

        duihua_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag("DIALOGUE");
                if (transClickListener != null) {
                    transClickListener.onClick(v);
                }
            }
        });

        changliao_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag("CHAT");
                if (transClickListener != null) {
                    transClickListener.onClick(v);
                }
            }
        });
    }

    public void updateTransEntries(IntelligenceTransCardInfo cardInfo) {
        // Nothing changes for a missing or empty card list, and lists of one or two cards are
        // ignored as well.
        if (cardInfo == null || cardInfo.getCard() == null || cardInfo.getCard().size() <= 0) {
            return;
        }
        if (cardInfo.getCard().size() < 3) {
            return;
        } else {
            for (IntelligenceTransCardInfo.CardBean card : cardInfo.getCard()) {
                // Cards without a button are skipped. For a link whose page query parameter is
                // translationHearing, the hearing container is shown. Containers are only ever
                // made visible here, never hidden, and unknown page values do nothing.
                IntelligenceTransCardInfo.CardBean.ButtonBean button = card.getButton();
                if (button != null) {
                    Uri uri = Uri.parse(button.getLink());
                    String page = uri.getQueryParameter("page");
                    if (TextUtils.equals("translationChatting", page)) {
                        chatContainer.setVisibility(VISIBLE);
                    } else if (TextUtils.equals("translationHearing", page)) {
                        hearingContainer.setVisibility(VISIBLE);
                    } else if (TextUtils.equals("translationDialogue", page)) {
                        dialogContainer.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    public final void applyStateVisibility() {
        // State values outside 0 to 4 leave the visibility unchanged.
        switch (state) {
            case 0:
                setVisibility(GONE);
                break;
            case 3:
                setVisibility(VISIBLE);
                loadErrorView.setVisibility(VISIBLE);
                loadingView.setVisibility(INVISIBLE);
                break;
            case 1:
                setVisibility(VISIBLE);
                loadErrorView.setVisibility(INVISIBLE);
                loadingView.setVisibility(VISIBLE);
                break;
            case 2:
                setVisibility(VISIBLE);
                loadErrorView.setVisibility(INVISIBLE);
                loadingView.setVisibility(INVISIBLE);
                break;
            case 4:
                setVisibility(INVISIBLE);
                loadErrorView.setVisibility(INVISIBLE);
                loadingView.setVisibility(INVISIBLE);
                break;
        }
    }

    @Override
    public void notifyStateChanged(int notifyType) {
        // Notify type 1 maps to state 2, and type 2 maps to the error state 3; other types are
        // ignored.
        switch (notifyType) {
            case 1:
                setState(2);
                break;
            case 2:
                setState(3);
                break;
        }
    }

    @Override
    public void setState(int state) {
        // Repeating the current state does nothing, so visibility is only reapplied on a real
        // change.
        if (this.state != state) {
            this.state = state;
            applyStateVisibility();
        }
    }

    @Override
    public void setRetryable(final Retryable retryable) {
        // A click on the error view itself calls retry; each call replaces any earlier retry
        // listener.
        loadErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryable.retry();
            }
        });
    }

    @Override
    public void loadMore() {
        // Loading more makes the whole widget invisible (state 4) while it keeps its space in the
        // layout.
        setState(4);
    }

    @Override
    public void reset() {
        // Reset shows the loading indicator (state 1).
        setState(1);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void onSuccess() {
        // Success hides the widget entirely (state 0).
        setState(0);
    }

    /**
     * Receives clicks from all three mode buttons; v.getTag() gives MEETING, DIALOGUE or CHAT.
     */
    public void setOnTransClickListener(android.view.View.OnClickListener transClickListener) {
        this.transClickListener = transClickListener;
    }
}
