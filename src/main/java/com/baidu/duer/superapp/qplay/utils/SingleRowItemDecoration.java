/*
 * Sets horizontal insets for items in a single-row RecyclerView. The first item gets leftSpacing
 * before it and rightSpacing after it, the last item gets the mirror image, and middle items get
 * rightSpacing on both sides.
 */
package com.baidu.duer.superapp.qplay.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SingleRowItemDecoration extends RecyclerView.ItemDecoration {
    public int rightSpacing;
    public int leftSpacing;

    public SingleRowItemDecoration(int leftSpacing, int rightSpacing) {
        this.rightSpacing = rightSpacing;
        this.leftSpacing = leftSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The adapter must be non-null. With a single item, position 0 takes the first branch, so
        // it never gets the mirrored last-item insets.
        int lastIndex = parent.getAdapter().getItemCount() - 1;
        //保证第一个和最后一个前后距离
        if (position == 0) { // first
            outRect.left = leftSpacing;
            outRect.right = rightSpacing;
        } else if (position == lastIndex) { // last
            // With leftSpacing 16 and rightSpacing 4, the first item gets 16/4, middle items 4/4
            // and the last 4/16, so every gap between two neighbours is 8.
            outRect.left = rightSpacing;
            outRect.right = leftSpacing;
        } else {
            outRect.left = outRect.right = rightSpacing;
        }
    }
}
