/*
 * Adds spacing between items of a RecyclerView laid out by GridLayoutManager: the left inset grows
 * with the column index, and every row after the first gets a top gap of verticalSpacing. With any
 * other layout manager, only the offsets from super are applied.
 */
package com.baidu.duer.superapp.qplay.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public int horizontalSpacing;
    public int verticalSpacing;
    public int spanCount;

    public GridItemDecoration(int horizontalSpacing, int verticalSpacing, int spanCount) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The first column is taken as positions divisible by spanCount.
            if (position % spanCount == 0) {
                outRect.left = 0;
            } else {
                // Only columns 1 and 2 get a left inset, and the right inset is never set. With
                // spanCount 3 and horizontalSpacing 20, positions 3, 4 and 5 get left insets of 0,
                // 10 and 20.
                if (position % spanCount == 1) {
                    outRect.left = horizontalSpacing / 2;
                } else if (position % spanCount == 2) {
                    outRect.left = horizontalSpacing;
                }
            }
            //只需要设置顶部边距 ，即让第一排的item 顶部边距与第二排item顶部边距的差值大于等于 spacing 即可实现
            if (position >= spanCount) {
                //决定Item上方的距离。此方法里面的宽度单位均为像素px。
                outRect.top = verticalSpacing;
            }
        }
    }
}
