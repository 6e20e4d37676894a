/*
 * Overlay that either hides itself or shows one of four panels over a list: loading, load error,
 * network error or empty, chosen by an integer state. Subclasses supply the layout through
 * getLayoutId. The constructor inflates that layout and looks up the panels by fixed ids, so every
 * layout must contain them. Callers move the state through the LoadingTrigger methods, and
 * setState redraws only when the value actually changes. setRetryable wires both error panels to
 * the same retry callback.
 */
package com.baidu.duer.superapp.qplay.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.duer.superapp.qplay.R;

import app.util5.SystemUtils;

import com.baidu.android.skeleton.card.base.recyclerview.Retryable;

/**
 * 列表加载状态视图
 */

public abstract class QplayCommonListLoadingWidget extends FrameLayout implements LoadingTrigger {
    /**
     * Starts at 0 as a field default, so a first setState(0) changes nothing and redraws nothing;
     * the constructor has already hidden the widget.
     */
    public int state;
    public View loadingView;
    public View loadErrorView;
    public View networkErrorView;
    public View reloadView;
    public View emptyView;
    public TextView emptyText;

    public QplayCommonListLoadingWidget(Context context) {
        this(context, null);
    }

    public QplayCommonListLoadingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QplayCommonListLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the lookups below. It runs inside the base constructor, so a
        // subclass's getLayoutId is called before that subclass's own fields are initialised.
        inflate(context, getLayoutId(), this);
        loadingView = findViewById(R.id.loading_view);
        loadErrorView = findViewById(R.id.load_error_view);
        networkErrorView = findViewById(R.id.network_error_view);
        emptyView = findViewById(R.id.empty_view);
        emptyText = (TextView) findViewById(R.id.empty_text);

        // The reload button is looked up inside the network error panel, so this must follow the
        // assignment of networkErrorView.
        findReloadView();

        setupListeners();
        // Hidden until some state other than 0 is set.
        setVisibility(GONE);

        // Clickable so the overlay consumes taps instead of passing them to views beneath it.
        setClickable(true);
    }

    @Override
    public void notifyStateChanged(int state) {
        // Maps incoming codes to view states: 1 becomes the network error panel (2) and 2 becomes
        // the load failed panel (3). Any other code is ignored.
        if (state == 1) {
            setState(2);
        } else if (state == 2) {
            setState(3);
        }
    }

    @Override
    public void setRetryable(final Retryable retryable) {
        //标志连接失败
        loadErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryable.retry();
            }
        });

        // Reload retries only while the network is connected; otherwise the tap does nothing and
        // the network error panel stays up.
        reloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SystemUtils.isNetworkConnected(getContext())) {
                    return;
                }

                retryable.retry();
            }
        });
    }

    @Override
    public void loadMore() {
        // Switches to state 4, the empty panel.
        setState(4);
    }

    @Override
    public int getState() {
        return state;
    }


    @Override
    public void reset() {
        setState(1);
    }

    @Override
    public void onSuccess() {
        setState(0);
    }

    @Override
    public void setState(int state) {
        // Skips the redraw when the state is unchanged, so repeated calls with the same value are
        // cheap.
        if (this.state != state) {
            this.state = state;
            updateStateViews();
        }
    }

    public final void findReloadView() {
        reloadView = networkErrorView.findViewById(com.baidu.duer.superapp.core.R.id.tv_reload);
    }


    public final void setupListeners() {
    }


    public final void updateStateViews() {
        // 0 隐藏，1 加载中，2 网络错误，3 加载失败，4 空数据
        switch (state) {
            case 0:
                // Only the whole widget is hidden. The inner panels keep their last visibility,
                // and each visible state below sets all four panels again.
                setVisibility(GONE);
                break;

            case 1:
                setVisibility(VISIBLE);
                loadErrorView.setVisibility(INVISIBLE);
                networkErrorView.setVisibility(INVISIBLE);
                loadingView.setVisibility(VISIBLE);
                emptyView.setVisibility(INVISIBLE);

                break;

            case 3:
                setVisibility(VISIBLE);
                loadErrorView.setVisibility(VISIBLE);
                networkErrorView.setVisibility(INVISIBLE);
                loadingView.setVisibility(INVISIBLE);
                emptyView.setVisibility(INVISIBLE);
                break;

            case 2:
                setVisibility(VISIBLE);
                loadErrorView.setVisibility(INVISIBLE);
                networkErrorView.setVisibility(VISIBLE);
                loadingView.setVisibility(INVISIBLE);
                emptyView.setVisibility(INVISIBLE);
                break;

            case 4:
                setVisibility(VISIBLE);
                loadErrorView.setVisibility(INVISIBLE);
                networkErrorView.setVisibility(INVISIBLE);
                loadingView.setVisibility(INVISIBLE);
                emptyView.setVisibility(VISIBLE);
                break;

            // Unknown states leave the views as they are, although the state field has already
            // been changed by setState.
            default:
                break;
        }
    }

    public abstract int getLayoutId();

    /**
     * emptyText is null if the layout has no view with that id, and the call is then ignored.
     */
    public void setEmptyText(String text) {
        if (emptyText != null) {
            emptyText.setText(text);
        }
    }
}
