/*
 * Sets left and right offsets for a horizontal run of images: the first item's left edge and the
 * last item's right edge get edgeSpacing, and every other side gets spacing. Top and bottom
 * offsets are left untouched.
 */
package com.baidu.duer.superapp.feed.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MultiImageItemDecoration extends RecyclerView.ItemDecoration {
    
    public int spacing = 0;
    public int edgeSpacing = 0;

    /**
     * 多张图边界上的左右间隔
     */
    public MultiImageItemDecoration(int edgeSpacing, int spacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        // A list with one item takes this branch, so its right side gets spacing rather than
        // edgeSpacing; with spacing 4, neighbouring items sit 8 apart.
        if (0 == position) {
            outRect.left = edgeSpacing;
            outRect.right = spacing;
        } else if (count - 1 == position) {
            outRect.left = spacing;
            outRect.right = edgeSpacing;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

}
