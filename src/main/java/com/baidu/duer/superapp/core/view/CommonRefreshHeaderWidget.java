/*
 * A pull-to-refresh header with a static inflated layout and no reaction to pull progress, since
 * every lifecycle callback is empty. It reports a collapsed height of 0 and a refreshing height
 * from the common_pull_refresh_layout_height dimension. It asks for a refresh once the pull passes
 * 100.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.duer.superapp.core.R;

import refresh.RefreshHeader;

/**
 * 通用下拉刷新视图
 *
 */
public class CommonRefreshHeaderWidget extends RelativeLayout implements
        RefreshHeader {

    public CommonRefreshHeaderWidget(Context context) {
        this(context, null);
    }

    public CommonRefreshHeaderWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshHeaderWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.common_pull_refresh_layout, this);
    }

    @Override
    public int getRefreshingStatusHeight() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.common_pull_refresh_layout_height);
    }

    @Override
    public int getDefaultStatusHeight() {
        return 0;
    }

    @Override
    public boolean shouldRefresh(int pullDownHeight) {
        // The comparison is strict, so a pull of exactly 100 does not refresh; the unit is
        // whatever the caller passes.
        return pullDownHeight > 100;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onPrepare(boolean isShowView, int releaseWillRefreshHeight, int releaseWillDismissHeight) {

    }

    @Override
    public void onPositionChange(boolean isShowView, boolean isRefreshing, int currentPullDownHeight, int readyPullDownHeight) {

    }
}
