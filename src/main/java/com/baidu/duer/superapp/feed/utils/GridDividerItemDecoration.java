/*
 * Sets item offsets so that grid cells are separated by a fixed gap. Each cell gets
 * verticalSpacing below it and horizontalSpacing on its right, except cells in the last column,
 * which get no right gap. The column comes from the layout manager's span count, or from the span
 * index for staggered grids.
 */
package com.baidu.duer.superapp.feed.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    public Paint paint;
    public int horizontalSpacing;
    public int verticalSpacing;

    public GridDividerItemDecoration(int verticalSpacing, int horizontalSpacing, @ColorInt int spaceColor) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(spaceColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns -1 for any layout manager other than the two grid types, including when none is set.
     */
    public final int getSpanCount4(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount4(parent);
        int childCount = parent.getAdapter().getItemCount();

        // With 3 spans, position 5 gives column 2, the last one, so it gets no right gap; with
        // spanCount -1 every position gives column 0, which never matches -2, so every cell gets
        // the right gap.
        int column = position % spanCount;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Staggered items are not placed by position order, so the span index the manager
            // assigned is used instead.
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        if (column == spanCount - 1) {
            outRect.set(0, 0, 0, verticalSpacing);
        } else {
            outRect.set(0, 0, horizontalSpacing, verticalSpacing);
        }
    }
}
