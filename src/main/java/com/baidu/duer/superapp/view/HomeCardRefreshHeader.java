/*
 * A home pull-to-refresh header. It lets the refresh module be on only when card refresh has been
 * enabled through the controller interface and the app bar was last reported fully expanded. As a
 * ScrollBoundaryDecider that answers false to both questions, it is put on the refresh layout to
 * block pulling when scrolling is disabled, and taken off when scrolling is enabled. When the
 * refresh is attached, it asks the listener to refresh the home cards.
 */
package com.baidu.duer.superapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.baidu.duer.superapp.core.fragment.card.HomeCardRefreshController;
import com.baidu.duer.superapp.core.fragment.card.OnHomeCardRefreshListener;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

/**
 * 首页下拉刷新Header，封装了支持Card刷新的功能
 */

public class HomeCardRefreshHeader extends HomeHeader implements HomeCardRefreshController, ScrollBoundaryDecider {
    public OnHomeCardRefreshListener refreshListener;
    /**
     * Card refresh stays off until setEnableHomeCardRefresh(true), so the module starts off.
     */
    public boolean enableHomeCardRefresh = false;
    /**
     * Starts true, so before any app bar callback only the card flag decides.
     */
    public boolean enableAppBarRefresh = true;

    public HomeCardRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCardRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnPullToRefreshListener(@Nullable OnHomeCardRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void setEnableHomeCardRefresh(boolean enable) {
        this.enableHomeCardRefresh = enable;
        updateRefreshModule();
    }

    @Override
    public OnHomeCardRefreshListener getCurrentRefreshListener() {
        return refreshListener;
    }

    @Override
    public void finishRefresh(boolean success) {
        // refreshLayout from HomeHeader may still be null before attachment, in which case the
        // call is dropped.
        final RefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(success);
        }
    }

    @Override
    public void setEnableScroll(boolean enabled) {
        final RefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout != null) {
            //添加上或者移除这个类，用于触发是否需要进行下拉刷新的判断
            if (enabled) {
                refreshLayout.setScrollBoundaryDecider(null);
            } else {
                // While this header is the decider, its false answers stop both refresh and
                // load-more from starting at the content's edges.
                refreshLayout.setScrollBoundaryDecider(this);
            }
        }
    }

    @Override
    public boolean canRefresh(View content) {
        return false;
    }

    @Override
    public boolean canLoadMore(View content) {
        return false;
    }

    @Override
    public void onStateChanged(AppBarAlphaLayout appBarLayout, boolean isExpand) {
        super.onStateChanged(appBarLayout, isExpand);
        // Only the fully-expanded and fully-collapsed events reach here, so the flag keeps its
        // last value while the bar is partly scrolled.
        this.enableAppBarRefresh = isExpand;
        updateRefreshModule();
    }

    public final void updateRefreshModule() {
        setSupportRefreshModule(enableHomeCardRefresh && enableAppBarRefresh);
    }

    @Override
    public void onRefreshAttached(@NonNull RefreshLayout layout) {
        // The superclass handles attachment first, then the listener, if set, is told to refresh
        // the cards.
        super.onRefreshAttached(layout);
        //通知监听者刷新首页卡片
        if (refreshListener != null) {
            refreshListener.onHomeCardRefresh();
        }
    }
}
