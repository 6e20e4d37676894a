/*
 * Item decoration that draws one drawable directly above the footer container row of a
 * WrapperAdapter-backed RecyclerView. getItemOffsets reserves the drawable's intrinsic height
 * above the footer, and onDrawOver paints into that space. Each asks getDividerDrawable whether
 * the row's holder is the footer. Other rows are left untouched.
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
public class LastPositionDivider extends RecyclerView.ItemDecoration {

    private Context mContext;
    private Drawable mDrawable;

    public LastPositionDivider(Context context, int drawableResId) {
        this.mContext = context;
        // The id passes through DrawableResolver before loading, and the single drawable is reused
        // for every frame.
        this.mDrawable =
                mContext.getResources().getDrawable(DrawableResolver.getInstance().getDrawableResId(drawableResId));
    }

    private Drawable getDividerDrawable(RecyclerView parent, View view) {
        if (parent.getChildViewHolder(view) instanceof WrapperAdapter.FooterContainerViewHolder) {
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
            Drawable mDrawable = getDividerDrawable(parent, child);
            if (mDrawable == null) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip ends at the child's top shifted by its bottom margin and extends the
            // intrinsic height upward, e.g. top 500, margin 0 and height 2 give bounds 498 to 500.
            int top = child.getTop() + params.bottomMargin;
            int bottom = top - mDrawable.getIntrinsicHeight();
            mDrawable.setBounds(left, bottom, right, top);
            mDrawable.draw(c);
            // Stops after the first footer row is drawn.
            break;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable mDrawable = getDividerDrawable(parent, view);
        if (mDrawable == null) {
            return;
        }
        outRect.set(0, mDrawable.getIntrinsicHeight(), 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVerticalLine(c, parent, state);
    }
}
