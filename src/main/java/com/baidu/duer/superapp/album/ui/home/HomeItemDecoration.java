/*
 * Spacing for the album grid. Items spanning the full row, such as section headers, get only a top
 * gap, doubled for adapter position 0. Grid cells split one divider width between their neighbours
 * by column index, so every inner gap sums to one divider.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class HomeItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerWidth;

    public HomeItemDecoration(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applies only under a GridLayoutManager with grid layout params; otherwise the item gets
        // no offsets.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }

        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();

        //获取itemView在当前行中的列索引，从0开始
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = lp.getSpanIndex();
        if (lp.getSpanSize() == spanCount) {
            int adapterPosition = parent.getChildAdapterPosition(view);
            if (adapterPosition == 0) {
                outRect.top = dividerWidth * 2;
            } else {
                outRect.top = dividerWidth;
            }
        } else {
            // For example, with dividerWidth 9 and spanCount 3, columns 0 to 2 get left and right
            // offsets of 0/6, 3/3 and 6/0. Each gap between neighbouring cells is 6+3 = 9, and the
            // outer edges get none.
            outRect.left = (dividerWidth * spanIndex) / spanCount;
            outRect.right = dividerWidth - (dividerWidth * (spanIndex + 1)) / spanCount;
            outRect.bottom = dividerWidth;
        }
    }
}
