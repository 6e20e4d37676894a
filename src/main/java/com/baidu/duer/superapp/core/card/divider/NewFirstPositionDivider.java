/*
 * Adds a top gap above the first adapter item in a RecyclerView.
 */
package com.baidu.duer.superapp.core.card.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NewFirstPositionDivider extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only adapter position 0 gets a 20-pixel top offset; other views, including those at
        // NO_POSITION, leave outRect untouched.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 20, 0, 0);
        }
    }
}
