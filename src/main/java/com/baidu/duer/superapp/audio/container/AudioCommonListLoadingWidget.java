/*
 * Overlay that shows a loading, network-error, load-error or empty view over a list, driven by an
 * integer state. The constructor inflates the subclass layout into this frame, finds the four
 * child views and the retry controls inside them, then hides itself and consumes clicks. A list
 * host drives it through the LoadingTrigger calls: reset shows loading, loadMore shows the empty
 * view, onSuccess hides the overlay, and notifyStateChanged maps its input 1 to network error and
 * 2 to load error. setRetryable connects the error and empty views to a Retryable.
 */
package com.baidu.duer.superapp.audio.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.duer.superapp.core.R;

import app.util5.SystemUtils;

import com.baidu.android.skeleton.card.base.recyclerview.Retryable;

public abstract class AudioCommonListLoadingWidget extends FrameLayout implements LoadingTrigger {

    public View loadingView;
    public final View loadErrorView;
    public final View networkErrorView;
    public View emptyView;
    public View reloadButton;
    public View loadErrorTryText;
    public View emptyTryText;

    /**
     * Starts at 0, which matches the GONE visibility the constructor sets, so an onSuccess before
     * any other call changes nothing.
     */
    public int state;

    public AudioCommonListLoadingWidget(Context context) {
        this(context, null);
    }

    public AudioCommonListLoadingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutResId is called inside this constructor, before subclass fields are initialized, so
     * an override must return a resource id without relying on subclass state.
     */
    public AudioCommonListLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayoutResId(), this);
        loadingView = findViewById(com.baidu.duer.superapp.audio.R.id.loading_view);
        loadErrorView = findViewById(com.baidu.duer.superapp.audio.R.id.load_error_view);
        networkErrorView = findViewById(com.baidu.duer.superapp.audio.R.id.network_error_view);
        emptyView = findViewById(com.baidu.duer.superapp.audio.R.id.empty_view);
        // bindRetryViews looks inside networkErrorView, loadErrorView and emptyView, so the layout
        // must supply all three or construction fails.
        bindRetryViews();
        onViewsBound();
        // Starts hidden, and setClickable(true) makes the overlay consume touches so they do not
        // reach the list underneath while it is shown.
        setVisibility(GONE);
        setClickable(true);
    }

    public abstract int getLayoutResId();

    /**
     * The retry controls use ids from the core R class. The load-error and empty views both
     * contain try_text_2, so each lookup is made inside its own parent view.
     */
    public final void bindRetryViews() {
        reloadButton = networkErrorView.findViewById(R.id.tv_reload);
        loadErrorTryText = loadErrorView.findViewById(R.id.try_text_2);
        emptyTryText = emptyView.findViewById(R.id.try_text_2);
    }

    /**
     * Called from the constructor after bindRetryViews; it does nothing, and because it is final
     * it cannot be overridden.
     */
    public final void onViewsBound() {

    }

    /**
     * Retries unconditionally, unlike the three handlers below, which ignore the click while
     * SystemUtils reports no network connection.
     */
    public static void onRetryClick(Retryable retryable, View view) {
        retryable.retry();
    }

    private void onReloadClick(Retryable retryable, View view) {
        if (!SystemUtils.isNetworkConnected(getContext())) {
            return;
        }
        retryable.retry();
    }

    private void onLoadErrorTryClick(Retryable retryable, View view) {
        if (!SystemUtils.isNetworkConnected(getContext())) {
            return;
        }
        retryable.retry();
    }

    private void onEmptyTryClick(Retryable retryable, View view) {
        if (!SystemUtils.isNetworkConnected(getContext())) {
            return;
        }
        retryable.retry();
    }

    /**
     * Returns the overlay to state 1, the loading view.
     */
    @Override
    public void reset() {
        setState(1);
    }

    /**
     * Each call replaces the earlier listeners. A tap on the bare load-error view retries even
     * when offline, but the reload button and both try texts retry only when connected.
     */
    @Override
    public void setRetryable(Retryable retryable) {
        loadErrorView.setOnClickListener(v -> onRetryClick(retryable, v));
        reloadButton.setOnClickListener(v -> onReloadClick(retryable, v));
        loadErrorTryText.setOnClickListener(v -> onLoadErrorTryClick(retryable, v));
        emptyTryText.setOnClickListener(v -> onEmptyTryClick(retryable, v));
    }

    /**
     * Maps to state 4, so the empty view is shown.
     */
    @Override
    public void loadMore() {
        setState(4);
    }

    @Override
    public void onSuccess() {
        setState(0);
    }

    /**
     * Converts the caller's codes: 1 becomes network error (2) and 2 becomes load error (3). Any
     * other value is ignored, so an input of 2 never leaves the state at 2.
     */
    @Override
    public void notifyStateChanged(int state) {
        if (state == 1) {
            setState(2);
        } else if (state == 2) {
            setState(3);
        }
    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * Equal states are skipped, so calling setState(1) while already loading does not redraw
     * anything.
     */
    @Override
    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            updateStateVisibility();
        }
    }

    // States: 0 hidden, 1 loading, 2 network error, 3 load error, 4 empty.
    public final void updateStateVisibility() {
        // Each visible case shows exactly one child and marks the other three INVISIBLE, so they
        // keep their layout space. State 0 hides the whole overlay and leaves the children as they
        // were, and unknown codes change nothing.
        switch (state) {
            case 0:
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
            default:
                break;
        }
    }

}
