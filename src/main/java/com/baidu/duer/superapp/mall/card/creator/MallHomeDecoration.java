/*
 * Adds horizontal spacing around each item of a RecyclerView. The first item gets edgeSpacing on
 * its left and gapSpacing on its right, the last item gets the reverse, and every other item gets
 * gapSpacing on both sides, so neighbours sit 2 × gapSpacing apart.
 */
package com.baidu.duer.superapp.mall.card.creator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MallHomeDecoration extends RecyclerView.ItemDecoration {
    public int gapSpacing;
    public int edgeSpacing;

    public MallHomeDecoration(int edgeSpacing, int gapSpacing) {
        this.gapSpacing = gapSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        // With a single item, position 0 is matched here first, so that item gets edge spacing on
        // the left and gap spacing on the right.
        if(position==0) {
            outRect.left = edgeSpacing;
            outRect.right = gapSpacing;
        }else if(position==count-1) {
            outRect.left = gapSpacing;
            outRect.right = edgeSpacing;
        }else {
            outRect.right = outRect.left = gapSpacing;
        }
    }
}
