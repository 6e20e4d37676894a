/*
 * Adds spacing to the cells of a GridLayoutManager RecyclerView. Cells that fill a whole row get
 * only top space. Other cells share the horizontal gap so that every column keeps the same width.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FamilyAlbumItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public FamilyAlbumItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {

        // Views outside a GridLayoutManager, or without grid layout params, get no offsets.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanCount = gridLayoutManager.getSpanCount();
                int column = layoutParams.getSpanIndex();
                // Full-row cells get top space; the one at adapter position 0 gets twice as much.
                if (layoutParams.getSpanSize() == spanCount) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = 2 * spacing;
                    } else {
                        outRect.top = spacing;
                    }
                } else {
                    // E.g. spacing 12, 4 columns: column 0 gets left 0 and right 9, column 1 gets
                    // 3 and 6, column 3 gets 9 and 0; each cell loses 9 in all, and neighbouring
                    // gaps add up to 12.
                    outRect.left = column * spacing / spanCount;
                    outRect.right = spacing - (column + 1) * spacing / spanCount;
                    outRect.bottom = spacing;
                }
            }
        }
    }
}
