/*
 * Single-method callback fired when a pull-to-refresh asks for a refresh.
 */
package com.baidu.android.skeleton.card.base.recyclerview;

/**
 * PullToRefresh listener
 */
public interface OnPullToRefreshListener {
    void onRefresh();
}
