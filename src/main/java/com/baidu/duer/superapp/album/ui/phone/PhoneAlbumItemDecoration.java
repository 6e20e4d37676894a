/*
 * Adds grid spacing so that the gap between neighbouring columns equals spacing, outer edges get
 * none, and each row gets a spacing-high bottom gap.
 */
package com.baidu.duer.superapp.album.ui.phone;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PhoneAlbumItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public PhoneAlbumItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        final RecyclerView.LayoutManager manager = parent.getLayoutManager();

        // Offsets are set only for a GridLayoutManager with grid layout params; any other layout
        // keeps zero offsets.
        if (manager instanceof GridLayoutManager && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            final GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            final int spanCount = ((GridLayoutManager) manager).getSpanCount();
            final int left = lp.getSpanIndex();
            // Example: spacing 6, span 3 gives left/right of 0/4, 2/2 and 4/0, so each inner gap
            // is 4+2=6.
            outRect.left = left * spacing / spanCount;
            outRect.right = spacing - (left + 1) * spacing / spanCount;
            outRect.bottom = spacing;
        }
    }
}
