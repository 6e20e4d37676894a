/*
 * Overlay for a list's loading states that implements LoadingTrigger. It shows a spinner, a
 * network error view or a load error view according to an integer state. The list machinery drives
 * it through setState, reset, notifyStateChanged, onSuccess and loadMore, and each of these goes
 * through setState to refreshViews. setRetryable wires both error views to retry the load, and the
 * network error button retries only when the device is online.
 */
package com.baidu.duer.superapp.chat.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.duer.superapp.chat.R;

import app.util5.SystemUtils;

import com.baidu.android.skeleton.card.base.recyclerview.Retryable;

public class ChatLoadingWidget extends FrameLayout implements LoadingTrigger {
    public final View loadingView;
    public final View loadErrorView;
    public final View networkErrorView;
    public View reloadView;

    /**
     * Starts at 0, the hidden state, which matches the GONE visibility the constructor sets.
     */
    public int state;

    public ChatLoadingWidget(Context context) {
        this(context, null);
    }

    public ChatLoadingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated into this frame before the findViewById calls, or the final
        // view fields would be null.
        inflate(context, R.layout.chat_loading_layout, this);

        loadingView = findViewById(R.id.loading_view);
        loadErrorView = findViewById(R.id.load_error_view);
        networkErrorView = findViewById(R.id.network_error_view);

        // The reload button sits inside the network error view and uses an id from the core
        // module's resources, not this module's.
        findReloadView();
        onInitialized();
        setVisibility(GONE);
        // Being clickable makes the overlay take touches, so taps do not reach the views beneath
        // it while it is shown.
        setClickable(true);
    }

    public final void onInitialized() {

    }

    public final void findReloadView() {
        reloadView = networkErrorView.findViewById(com.baidu.duer.superapp.core.R.id.tv_reload);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        // Refreshes only on a real change, so setting the same state again does no view work.
        if (this.state != state) {
            this.state = state;
            refreshViews();
        }
    }

    @Override
    public void reset() {
        setState(1);
    }

    /**
     * State 0 removes the whole overlay; 1 shows only the spinner; 2 shows only the network error;
     * 3 shows only the load error; 4 hides everything but keeps the overlay's layout space. Any
     * other value changes nothing.
     */
    public final void refreshViews() {
        switch (state) {
            case 0:
                setVisibility(GONE);
                break;
            case 1:
                setVisibility(VISIBLE);
                loadErrorView.setVisibility(View.INVISIBLE);
                networkErrorView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                break;
            case 2:
                setVisibility(VISIBLE);
                loadErrorView.setVisibility(View.INVISIBLE);
                networkErrorView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                setVisibility(VISIBLE);
                loadErrorView.setVisibility(View.VISIBLE);
                networkErrorView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                break;
            case 4:
                setVisibility(INVISIBLE);
                loadErrorView.setVisibility(View.INVISIBLE);
                networkErrorView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    // 仅在网络可用时重试
    private void retryIfNetworkAvailable(Retryable retryable, View view) {
        if (!SystemUtils.isNetworkConnected(getContext())) {
            return;
        }
        retryable.retry();
    }

    /**
     * Used for the load error view, which retries without checking the network.
     */
    public static void onRetryClicked(Retryable retryable, View view) {
        retryable.retry();
    }

    @Override
    public void setRetryable(Retryable retryable) {
        // reloadView is set in the constructor, so listeners can be attached any time after
        // construction; a second call replaces both listeners.
        loadErrorView.setOnClickListener(view -> onRetryClicked(retryable, view));
        reloadView.setOnClickListener(view -> retryIfNetworkAvailable(retryable, view));
    }

    /**
     * Maps a reported failure to a view state: 1 becomes the network error (2) and 2 becomes the
     * load error (3). Other values are ignored.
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
    public void onSuccess() {
        setState(0);
    }

    @Override
    public void loadMore() {
        setState(4);
    }
}
