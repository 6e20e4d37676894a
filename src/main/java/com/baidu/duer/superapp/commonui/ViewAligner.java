/*
 * Places one child view inside a ViewGroup by hand after every layout of its owner. attach adds
 * the child with 0x0 layout params and registers a ViewAligner as the owner's layout-change
 * listener. On each layout pass the listener measures the child against the owner's measured size
 * using the stored margin params, then hands the resulting size to an AlignLayouter that places
 * the child. AlignmentLayouter gives five fixed placements driven by margins, and the attach*
 * helpers choose one of them.
 */
package com.baidu.duer.superapp.commonui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class ViewAligner implements View.OnLayoutChangeListener {
    public View targetView;
    /**
     * Width and height drive measuring, and the margins drive placement; both sizes default to
     * WRAP_CONTENT.
     */
    public ViewGroup.MarginLayoutParams params;
    public AlignLayouter layouter;

    public ViewAligner(View targetView, @Nullable ViewGroup.MarginLayoutParams params, AlignLayouter layouter) {
        this.targetView = targetView;
        this.layouter = layouter;
        if (params == null) {
            this.params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            this.params = params;
        }
    }

    public static void attach(ViewGroup owner, View targetView, @Nullable ViewGroup.MarginLayoutParams params, AlignLayouter layouter) {
        owner.addOnLayoutChangeListener(new ViewAligner(targetView, params, layouter));
        // The 0x0 params given to the owner are not what sizes the child; this listener sizes it
        // from its own params.
        owner.addView(targetView, new ViewGroup.LayoutParams(0, 0));
    }

    public static void attachRight(ViewGroup owner, View targetView, @Nullable ViewGroup.MarginLayoutParams params) {
        attachWithMode(owner, targetView, params, AlignmentLayouter.RIGHT);
    }

    public static void attachWithMode(ViewGroup owner, View targetView, @Nullable ViewGroup.MarginLayoutParams params, int mode) {
        attach(owner, targetView, params, new AlignmentLayouter(mode));
    }

    public static void attachCenter(ViewGroup owner, View targetView, @Nullable ViewGroup.MarginLayoutParams params) {
        attachWithMode(owner, targetView, params, AlignmentLayouter.CENTER);
    }

    public static void attachBottomRight(ViewGroup owner, View targetView, @Nullable ViewGroup.MarginLayoutParams params) {
        attachWithMode(owner, targetView, params, AlignmentLayouter.BOTTOM_RIGHT);
    }

    public static void attachTopLeft(ViewGroup owner, View targetView, @Nullable ViewGroup.MarginLayoutParams params) {
        attachWithMode(owner, targetView, params, AlignmentLayouter.TOP_LEFT);
    }

    public static void attachBottomLeft(ViewGroup owner, View targetView, @Nullable ViewGroup.MarginLayoutParams params) {
        attachWithMode(owner, targetView, params, AlignmentLayouter.BOTTOM_LEFT);
    }

    // Measures the target view against the owner's exact size minus its padding.
    public final void measureChild(View owner, View targetView, ViewGroup.LayoutParams params) {
        // EXACTLY measures the child as if the owner imposed its own measured size.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(owner.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(owner.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
        // Padding is subtracted from the owner's size. For example, a 300 px owner with 10 px
        // padding on each side and WRAP_CONTENT gives AT_MOST 280.
        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, owner.getPaddingRight() + owner.getPaddingLeft(), params.width);
        int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, owner.getPaddingTop() + owner.getPaddingBottom(), params.height);
        targetView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener acts only while the target is still a child of this owner; otherwise it
        // does nothing but stays registered.
        if (view == this.targetView.getParent()) {
            this.measureChild(view, this.targetView, this.params);
            int w = this.targetView.getMeasuredWidth();
            int h = this.targetView.getMeasuredHeight();
            // The owner's edges are in its parent's coordinates; the layouters use only their
            // differences, since the child is placed relative to the owner.
            this.layouter.layout(this.targetView, this.params, view.getLeft(), view.getTop(), view.getRight(), view.getBottom(), w, h);
        }
    }

    /**
     * Maps each mode constant to a fixed placement; an unknown mode falls back to centering.
     */
    public static final class AlignmentLayouter implements AlignLayouter {
        public int mode;
        public static final int CENTER = 0;
        public static final int RIGHT = 1;
        public static final int BOTTOM_RIGHT = 2;
        public static final int TOP_LEFT = 3;
        public static final int BOTTOM_LEFT = 4;

        public AlignmentLayouter(int mode) {
            this.mode = mode;
        }

        @Override
        public void layout(View view, ViewGroup.MarginLayoutParams params, int pl, int pt, int pr, int pb, int cw, int ch) {
            int x;
            int y;
            switch (this.mode) {
                case 1:
                    // The right edge sits rightMargin in from the owner's width (pr - pl). For
                    // example, width 400, margin 16 and child width 100 give a span of 284..384.
                    x = pr - pl - params.rightMargin;
                    y = params.topMargin;
                    view.layout(x - cw, y, x, y + ch);
                    break;
                case 2:
                    // The bottom-right corner is inset by the right and bottom margins, and the
                    // child extends up and left from it.
                    x = pr - pl - params.rightMargin;
                    y = pb - pt - params.bottomMargin;
                    view.layout(x - cw, y - ch, x, y);
                    break;
                case 3:
                    // The top-left corner sits at the left and top margins.
                    x = params.leftMargin;
                    y = params.topMargin;
                    view.layout(x, y, x + cw, y + ch);
                    break;
                case 4:
                    x = params.leftMargin;
                    // The bottom edge sits bottomMargin up from the owner's height.
                    y = pb - pt - params.bottomMargin;
                    view.layout(x, y - ch, x + cw, y);
                    break;
                case 0:
                default:
                    // The shift binds looser than the minus, so this halves (width − child width).
                    // Width 400 and child 100 give x = 150. Margins are ignored here.
                    x = pr - pl - cw >> 1;
                    y = pb - pt - ch >> 1;
                    view.layout(x, y, x + cw, y + ch);
            }

        }
    }

    /**
     * Receives the owner's edges in its parent's coordinates and the child's already measured
     * size, and must call layout on the view itself.
     */
    public interface AlignLayouter {
        void layout(View view, ViewGroup.MarginLayoutParams params, int parentLeft, int parentTop, int parentRight, int parentBottom, int childWidth, int childHeight);
    }
}
