/*
 * Scroll listener that calls onLoadMore on every scroll state change while the last attached
 * child's layout position is at least the item count minus 3. onScrolled does nothing. Dragging,
 * settling and idle each trigger the check, so a subclass can get several calls for one gesture
 * and must ignore repeats itself.
 */
package com.baidu.android.skeleton.card.base.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public OnLoadMoreScrollListener() {
        super();
    }

    public boolean isNearEnd(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View lastChildView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        // Example: with 20 items and the last child at position 17, 20 - 3 = 17 <= 17, so the list
        // is near its end; at position 16 it is not.
        int lastPosition = recyclerView.getChildLayoutPosition(lastChildView);

        // 最后一个可见item距离末尾不超过3个时视为接近底部
        return layoutManager.getItemCount() - 3 <= lastPosition;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Checking the child count first keeps isNearEnd from calling getChildAt(-1) on an empty
        // list.
        boolean nearEnd = layoutManager.getChildCount() > 0 && isNearEnd(recyclerView);
        if (nearEnd) {
            onLoadMore(recyclerView);
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    public abstract void onLoadMore(RecyclerView recyclerView);
}
