/*
 * Item decoration that draws one drawable directly below the header container row of a
 * RecyclerView whose adapter is a WrapperAdapter. getItemOffsets reserves the drawable's intrinsic
 * height beneath that row, and onDrawOver paints the drawable into that gap. Both use
 * getDividerDrawable to pick out the header. Rows of any other holder type get no offset and no
 * drawing.
 */
package com.baidu.android.skeleton.card.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.recyclerview.WrapperAdapter;

import resource.DrawableResolver;

@Keep
public class FirstPositionDivider extends RecyclerView.ItemDecoration {

    private Context mContext;
    private Drawable mDrawable;

    public FirstPositionDivider(Context context, int drawableResId) {
        this.mContext = context;
        // The given id is first mapped through DrawableResolver, and the drawable is loaded once
        // here and shared by every draw.
        this.mDrawable =
                mContext.getResources().getDrawable(DrawableResolver.getInstance().getDrawableResId(drawableResId));
    }

    private Drawable getDividerDrawable(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof WrapperAdapter.HeaderContainerViewHolder) {
            return mDrawable;
        } else {
            return null;
        }
    }

    public void drawVerticalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);
            Drawable mDivider = getDividerDrawable(viewHolder);
            if (mDivider == null) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts under the child's bottom margin and spans its intrinsic height
            // across the padded width, e.g. bottom 300 with margin 8 and height 2 gives 308 to
            // 310.
            int bottom = child.getBottom() + params.bottomMargin;
            int top = bottom + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, bottom, right, top);
            mDivider.draw(c);
            // Only the first header found is drawn; the loop stops there.
            break;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        Drawable mDivider = getDividerDrawable(viewHolder);
        if (mDivider == null) {
            return;
        }
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVerticalLine(c, parent, state);
    }
}
