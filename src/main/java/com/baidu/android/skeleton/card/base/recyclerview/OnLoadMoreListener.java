package com.baidu.android.skeleton.card.base.recyclerview;

/**
 * load more interface
 */
public interface OnLoadMoreListener {
    /**
     * Callback fired to load more items; it takes no arguments and returns nothing.
     */
    void onLoadMore();
}
