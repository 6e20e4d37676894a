/*
 * A SmartRefreshLayout footer that shows one of three inflated views (loading, load error or no
 * more data) and spins the loading icon. onStateChanged shows the loading view while the user
 * pulls or a load runs, and onStartAnimator starts the spin. onFinish stops the spin and shows
 * either nothing or the error view. setNoMoreData switches to the end view and freezes the footer.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.core.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 卡片上拉加载
 *
 */
public class CardRefreshFooter extends SimpleComponent implements
        RefreshFooter {

    /**
     * Found by id in the inflated layout; all three start invisible.
     */
    public View loadingView, loadErrorView, loadEndView;
    public ImageView loadingIcon;
    //是否已没有更多数据
    public boolean isLoading = false;
    public Animation rotateAnimation;

    public CardRefreshFooter(Context context) {
        this(context, null);
    }

    public CardRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.common_card_load_more_footer_layout, this);
        loadingView = findViewById(R.id.loading_view);
        loadErrorView = findViewById(R.id.load_error_view);
        loadEndView = findViewById(R.id.load_end_view);
        // initViews runs before the views are hidden; if loading_view is missing it returns early
        // and loadingIcon stays null.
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
    public boolean setNoMoreData(boolean noMoreData) {
        // Once this is true, onStateChanged ignores every state change, so only
        // setNoMoreData(false) lets the loading view come back.
        isLoading = noMoreData;
        if (noMoreData) {
            loadEndView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(INVISIBLE);
            loadingIcon.setVisibility(View.INVISIBLE);
            loadErrorView.setVisibility(View.INVISIBLE);
            loadingIcon.clearAnimation();
        }
        // Always reports false, whether or not the end view was shown.
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (isLoading) {
            return;
        }
        // States other than None, PullUpToLoad and Loading leave the views as they are.
        switch (newState) {
            case None:
            case PullUpToLoad:
            case Loading:
                setVisibility(View.VISIBLE);
                // Visibility is changed only when the loading view is hidden; the spin itself is
                // left to onStartAnimator.
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingIcon.setVisibility(View.VISIBLE);
                }
                loadErrorView.setVisibility(View.INVISIBLE);
                loadEndView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        loadingIcon.clearAnimation();
        if (success) {
            loadEndView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(INVISIBLE);
            loadingIcon.setVisibility(View.INVISIBLE);
            loadErrorView.setVisibility(View.INVISIBLE);
        } else {
            loadErrorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(INVISIBLE);
            loadingIcon.setVisibility(View.INVISIBLE);
            loadEndView.setVisibility(View.INVISIBLE);
        }
        // The return value is how long, in milliseconds, the layout waits before closing the
        // footer: 0 on success, and 400 on failure so that the error view stays visible briefly.
        return success ? 0 : 400;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Starts the animation loaded in initViews; it is cleared again in onFinish and
        // setNoMoreData.
        loadingIcon.startAnimation(rotateAnimation);
    }
}
