/*
 * An overlay that covers content with a loading, load-error, network-error or empty view, chosen
 * by an integer state: 0 hidden, 1 loading, 2 network error, 3 load error, 4 empty. setState
 * redraws only on a change, and updateViewForState shows the matching child while hiding the rest.
 * The named callbacks map onto these states, and setRetryable wires both error views to a retry.
 * Subclasses can swap the layout and add views and listeners through hooks called in the
 * constructor.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.duer.superapp.core.R;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;

import com.baidu.android.skeleton.card.base.recyclerview.Retryable;

import app.util5.SystemUtils;

/**
 * 通用加载状态子控件，用于各种实际需要加载或者进行其他的子view管理的布局中
 *
 */
public class CommonLoadingWidget extends FrameLayout implements
        LoadingTrigger {

    /**
     * Found by the ids in whatever layout getLayoutId returns; an overriding layout must contain
     * them, because setRetryable, setEmptyContent and updateViewForState use them without null
     * checks.
     */
    public View loadingView, loadErrorView, emptyView, networkErrorView;

    public View placeholderView;

    /**
     * Starts at 0, which matches the GONE set at the end of the constructor.
     */
    public int state;

    public CommonLoadingWidget(Context context) {
        this(context, null);
    }

    public CommonLoadingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId, onCreateViews and onBindListeners are called from this constructor, so a
        // subclass override runs before the subclass's own fields are initialized.
        inflate(context, getLayoutId(), this);
        loadingView = findViewById(R.id.loading_view);
        loadErrorView = findViewById(R.id.load_error_view);
        emptyView = findViewById(R.id.load_empty_view);
        networkErrorView = findViewById(R.id.network_error_view);
        loadLoadingAnimation();
        onCreateViews();
        onBindListeners();
        setVisibility(GONE);
        // Clickable so that, while visible, the overlay consumes taps instead of passing them to
        // the views beneath it.
        setClickable(true);
    }

    public int getLayoutId() {
        return R.layout.common_loading_layout;
    }

    public void onCreateViews() {
    }

    public void onBindListeners() {
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            updateViewForState();
        }
    }

    public void setEmptyContent(int icon, String title, String hint) {
        ImageView img = emptyView.findViewById(R.id.iv_icon);
        TextView tvTitle = emptyView.findViewById(R.id.tv_title);
        TextView tvHint = emptyView.findViewById(R.id.tv_hint);
        // An icon of 0 clears the image; a null title or hint leaves that text view's current text
        // and visibility unchanged.
        if (icon != 0) {
            img.setImageResource(icon);
        } else {
            img.setImageDrawable(null);
        }
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
        }
        if (hint != null) {
            tvHint.setText(hint);
            tvHint.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setRetryable(final Retryable retryable) {
        loadErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryable.retry();
            }
        });
        networkErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network-error view retries only while a connection is reported, so taps made
                // offline do nothing; the load-error view above retries unconditionally.
                if (!SystemUtils.isNetworkConnected(getContext())) {
                    return;
                }
                retryable.retry();
            }
        });
    }

    public void onLoading() {
        setState(1);
    }

    @Override
    public void onSuccess() {
        setState(0);
    }

    @Override
    public void notifyStateChanged(int state) {
        // Maps the caller's codes onto this widget's own: 1 becomes 2 (network error) and 2
        // becomes 3 (load error); any other code is ignored.
        if (state == 1) {
            setState(2);
        } else if (state == 2) {
            setState(3);
        }
    }

    public void onEmpty() {
        setState(4);
    }

    @Override
    public void loadMore() {
    }

    /**
     * reset and onSuccess both just hide the overlay.
     */
    @Override
    public void reset() {
        setState(0);
    }

    public void loadLoadingAnimation() {
        if (loadingView == null) {
            return;
        }
        // The APNG drawable from the raw resource is set once; nothing is shown if the ImageView
        // is absent.
        ImageView imageView = loadingView.findViewById(R.id.iv_loading);
        ResourceStreamLoader streamLoader = new ResourceStreamLoader(
                getContext(), R.raw.common_loading);
        APNGDrawable apngDrawable = new APNGDrawable(streamLoader);
        if (imageView != null) {
            imageView.setImageDrawable(apngDrawable);
        }
    }

    private void updateViewForState() {
        switch (state) {
            case 0: // hidden
                // Hiding the whole widget is enough here; the children keep their last visibility
                // until another state is shown.
                setVisibility(GONE);
                break;
            case 1: // loading
                setVisibility(VISIBLE);
                loadErrorView.setVisibility(INVISIBLE);
                emptyView.setVisibility(INVISIBLE);
                networkErrorView.setVisibility(INVISIBLE);
                loadingView.setVisibility(VISIBLE);
                break;
            case 3: // load error
                setVisibility(VISIBLE);
                loadErrorView.setVisibility(VISIBLE);
                emptyView.setVisibility(INVISIBLE);
                networkErrorView.setVisibility(INVISIBLE);
                loadingView.setVisibility(INVISIBLE);
                break;
            case 2: // network error
                setVisibility(VISIBLE);
                loadErrorView.setVisibility(INVISIBLE);
                emptyView.setVisibility(INVISIBLE);
                networkErrorView.setVisibility(VISIBLE);
                loadingView.setVisibility(INVISIBLE);
                break;
            case 4: // empty
                setVisibility(VISIBLE);
                loadErrorView.setVisibility(INVISIBLE);
                emptyView.setVisibility(VISIBLE);
                networkErrorView.setVisibility(INVISIBLE);
                loadingView.setVisibility(INVISIBLE);
                break;
        }
    }
}
