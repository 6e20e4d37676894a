/*
 * Adds spacing around RecyclerView items: a bottom gap on every item when includeBottom is set,
 * and horizontal gaps chosen by column when the layout manager is a GridLayoutManager. Outer edges
 * get a full space and inner edges get half, so two neighbouring items together leave one full
 * space between them.
 */
package com.baidu.duer.superapp.device.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CommonGirdItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Horizontal spacing in pixels; bottomSpace is applied only when includeBottom is true.
     */
    public int spaceSize;
    public int bottomSpace;
    public boolean includeBottom;

    /**
     * Uses the same value for both spacings, with no bottom gap.
     */
    public CommonGirdItemDecoration(int spaceInPixel) {
        this(spaceInPixel, false);
    }

    public CommonGirdItemDecoration(int spaceInPixel, boolean includeBottom) {
        this(spaceInPixel, spaceInPixel, includeBottom);
    }

    public CommonGirdItemDecoration(int spaceSize, int bottomSpace, boolean includeBottom) {
        this.spaceSize = spaceSize;
        this.bottomSpace = bottomSpace;
        this.includeBottom = includeBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Set before the grid check, so other layout managers still get the bottom gap but no
        // horizontal offsets.
        outRect.bottom = includeBottom ? bottomSpace : 0;
        //只适用于List的Item只占一列的情况下设置item的边距
        if (parent.getLayoutManager() instanceof GridLayoutManager) {

            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            //获取item的位置索引
            int position = parent.getChildAdapterPosition(view);
            // Items without an adapter position keep only the bottom gap.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int spanCount = layoutManager.getSpanCount();
            layoutManager.getSpanSizeLookup().getSpanSize(position);
            // Example with 3 spans and a space of 20: column 0 gets left 20 and right 10, column 1
            // gets 10 and 10, column 2 gets 10 and 20. With one span, column 0 also equals
            // spanCount - 1, so the last-column branch wins: left 10, right 20.
            int column = layoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);
            if (column == spanCount -1) {
                //最后一列，左边距为半个间距，右边距为一个间距
                outRect.left = spaceSize /2;
                outRect.right = spaceSize;
            } else if (column == 0) {
                //第一列，左边距为一个间距，右边距为半个间距
                outRect.left = spaceSize;
                outRect.right = spaceSize/2;
            } else {
                //中间列，左右边距均为半个间距
                outRect.left = spaceSize /2;
                outRect.right = spaceSize/2;
            }
        }
    }

}
