/*
 * Spacing for a grid RecyclerView that spreads one divider width across the columns. It also adds
 * extra bottom space under the last row.
 */
package com.baidu.duer.superapp.album.ui.phone;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.baidu.duer.superapp.album.R;

/**
 * 原生相册列表间距设置
 */
public class PhoneItemDecoration extends RecyclerView.ItemDecoration {
    
    private int dividerWidth;
    
    public PhoneItemDecoration(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets are only set for a GridLayoutManager with grid layout params; any other layout
        // gets no spacing.
        if (parent.getLayoutManager() instanceof GridLayoutManager && view.getLayoutParams() instanceof
                GridLayoutManager.LayoutParams) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            // Example with dividerWidth 8 and 4 spans gives left/right pairs of 0/6, 2/4, 4/2 and
            // 6/0. Each inner gap sums to 8 and the outer edges get 0.
            outRect.left = dividerWidth * spanIndex / spanCount;
            outRect.right = dividerWidth - (spanIndex + 1) * dividerWidth / spanCount;
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            //是否是最后一行
            
            int rowCount = childAdapterPosition / 4;
            int lastRowCount = (parent.getAdapter().getItemCount() - 1) / 4;
            
            if (rowCount == lastRowCount) {
                // The extra bottom height equals the confirm bar dimension, so the last row can
                // scroll out from under that bar.
                outRect.bottom = dividerWidth + (int) view.getContext().getResources().getDimension(R.dimen
                        .album_upload_confirm_bg_height);
            } else {
                outRect.bottom = dividerWidth;
            }
        }
    }
}
