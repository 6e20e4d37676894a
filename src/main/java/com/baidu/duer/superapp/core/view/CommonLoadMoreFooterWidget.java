/*
 * A load-more footer driven by an integer state: 0 complete, 1 loading, 2 error, 3 end. setState
 * and the LoadMoreView callbacks change the state only when it differs and then call
 * updateViewsForState. That method shows the matching child view and starts or stops the spinning
 * icon. canLoad reports whether another load may start, and it also gates the retry listener on
 * the error view.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.duer.superapp.core.R;

import refresh.LoadMoreFooterListener;
import refresh.LoadMoreView;

/**
 * view for load more
 *
 */
public class CommonLoadMoreFooterWidget extends RelativeLayout
        implements
        LoadMoreView {

    /**
     * Starts at 0 (complete), which matches the constructor hiding every child view.
     */
    public int state;

    public View loadingView, loadErrorView, loadEndView;

    public ImageView loadingIcon;

    public Animation rotateAnimation;

    public CommonLoadMoreFooterWidget(Context context) {
        this(context, null);
    }

    public CommonLoadMoreFooterWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadMoreFooterWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.common_load_more_footer_layout, this);
        loadingView = findViewById(R.id.loading_view);
        loadErrorView = findViewById(R.id.load_error_view);
        loadEndView = findViewById(R.id.load_end_view);
        initViews();
        loadErrorView.setVisibility(INVISIBLE);
        loadEndView.setVisibility(INVISIBLE);
        loadingView.setVisibility(INVISIBLE);
    }

    public void initViews() {
        if (loadingView == null) {
            return;
        }
        loadingIcon = loadingView.findViewById(R.id.iv_loading);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), com.baidu.duer.superapp.commonui.R.anim.rotation_repeat_anim);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        // An equal value is ignored, so a repeated call neither redraws nor restarts the
        // animation.
        if (this.state != state) {
            this.state = state;
            updateViewsForState();
        }
    }

    @Override
    public void onLoading() {
        if (state != 1) {
            state = 1;
            updateViewsForState();
        }
    }

    @Override
    public void onError() {
        if (state != 2) {
            state = 2;
            updateViewsForState();
        }
    }

    @Override
    public void onEnd() {
        if (state != 3) {
            state = 3;
            updateViewsForState();
        }
    }

    @Override
    public void onComplete() {
        if (state != 0) {
            state = 0;
            updateViewsForState();
        }
    }

    @Override
    public boolean canLoad() {
        // Loading may start after a completed page or after an error, but not while a load runs or
        // after the end is reached.
        return state == 0
                || state == 2;
    }

    @Override
    public void setOnRetryListener(final LoadMoreFooterListener listener) {
        loadErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error view retries only when the footer is in a loadable state and
                // the listener reports data; moving the state is left to the listener, for example
                // through onLoading.
                if (CommonLoadMoreFooterWidget.this.canLoad()
                        && listener.hasData()) {
                    listener.onRetry();
                }
            }
        });
    }

    public void updateViewsForState() {
        switch (state) {
            case 1: // loading
                setVisibility(VISIBLE);
                // Starting the animation only when the loading view was hidden keeps the spin from
                // restarting if updateViewsForState runs again while already loading.
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingIcon.setVisibility(View.VISIBLE);
                    loadingIcon.startAnimation(rotateAnimation);
                }
                loadErrorView.setVisibility(View.INVISIBLE);
                loadEndView.setVisibility(View.INVISIBLE);
                break;
            // Complete hides the three child views but leaves the footer itself visible.
            case 0: // complete
                loadErrorView.setVisibility(View.INVISIBLE);
                loadEndView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(INVISIBLE);
                break;
            // End and error both stop the spin and hide the icon along with its container.
            case 3: // end
                loadEndView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(INVISIBLE);
                loadingIcon.setVisibility(View.INVISIBLE);
                loadErrorView.setVisibility(View.INVISIBLE);
                loadingIcon.clearAnimation();
                break;
            case 2: // error
                loadErrorView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(INVISIBLE);
                loadingIcon.setVisibility(View.INVISIBLE);
                loadEndView.setVisibility(View.INVISIBLE);
                loadingIcon.clearAnimation();
                break;
        }
    }
}
