/*
 * Stacks up to two children top to bottom at full width inside a ScrollView, which in turn sits
 * inside an outer full-size LinearLayout. When the view is built from code, callers add the outer
 * layout returned by getOutSideLinearLayout() to the screen. On each pass, the outer layout stores
 * the height it was given before measuring its children. This view reads that stored height so it
 * fills the visible area when its content is short, and grows past it (and scrolls) when the
 * content is tall. When the fix flag is set, the measured height of the first child's second child
 * is added as extra height.
 */
package com.valvirex.vulture.business.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class AddChildrenLinearLayout extends ViewGroup {
    private ScrollView mScrollView;

    private int fixHeight = 0;
    private boolean needFix = false;

    public AddChildrenLinearLayout(Context context) {
        super(context);

        outSideLinearLayout = new CustomOutSideLinearLayout(context);

        mScrollView = new ScrollView(context);
        mScrollView.setVerticalScrollBarEnabled(false);
        outSideLinearLayout.addView(mScrollView);
        // The view becomes the ScrollView's only child. The constructor with attributes skips this
        // wiring, so there getScrollView() returns null until setScrollView is called.
        mScrollView.addView(this);
    }

    public AddChildrenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        outSideLinearLayout = new CustomOutSideLinearLayout(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取系统分配的宽度
        int totleWidth = 0;
        int totleHeight = 0;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        //占满父容器，所以测量的宽度就是系统给我们的宽度
        totleWidth = widthSize;
        //高度为子view的高度总和
        measureChildren(MeasureSpec.makeMeasureSpec(totleWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            totleHeight += childView.getMeasuredHeight();
        }

        // Computed once and cached: once it is nonzero it is never recalculated, and clearing the
        // flag later does not reset it.
        if (needFix && fixHeight == 0) {
            try {
                LinearLayout view = (LinearLayout) getChildAt(0);
                fixHeight = view.getChildAt(1).getMeasuredHeight();

            } catch (Exception e) {
                //子view结构不符时不做修正
            }
        }

        // Example: outer height 1000, fixHeight 120, children 600; since 600 < 880 the view
        // becomes 1000 tall. With children at 950, the height becomes 950 + 120 = 1070.
        if (totleHeight < outSideLinearLayout.getFatherHeight() - fixHeight) {
            totleHeight = outSideLinearLayout.getFatherHeight();
        } else {
            totleHeight += fixHeight;
        }


        setMeasuredDimension(totleWidth, totleHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only child counts of one or two are positioned; any other count leaves every child
        // unplaced.
        if (getChildCount() == 2) {
            View addContactView = getChildAt(0);
            View switchCameraView = getChildAt(1);

            int addContactHeight = addContactView.getMeasuredHeight();
            int switchCameraViewHeight = switchCameraView.getMeasuredHeight();

            // Children are placed in this view's own coordinates, so their width is r - l rather
            // than an absolute position.
            int addContactWidth = r - l;

            addContactView.layout(0, 0, addContactWidth, addContactHeight);
            switchCameraView.layout(0, addContactHeight, addContactWidth, addContactHeight + switchCameraViewHeight);
        } else if (getChildCount() == 1) {
            View addContactView = getChildAt(0);
            int addContactHeight = addContactView.getMeasuredHeight();
            int addContactWidth = r - l;
            addContactView.layout(0, 0, addContactWidth, addContactHeight);
        }
    }

    public ScrollView getScrollView() {
        return mScrollView;
    }

    public void setScrollView(ScrollView mScrollView) {
        this.mScrollView = mScrollView;
    }

    private CustomOutSideLinearLayout outSideLinearLayout;


    /**
     * Must be set before the pass that first measures fixHeight, because the cached value is used
     * whether or not the flag is still set.
     */
    public void setFixflag(boolean flag) {
        needFix = flag;
    }

    public class CustomOutSideLinearLayout extends LinearLayout {

        public CustomOutSideLinearLayout(Context context) {
            super(context);
        }

        public CustomOutSideLinearLayout(Context context, AttributeSet attrs) {

            super(context, attrs);
        }

        private int fatherHeight;

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            //获取系统分配的宽度及高度
            int totleWidth = 0;


            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            //占满父容器，测量的宽高就是系统给我们的宽高
            totleWidth = widthSize;
            // Stored before the children are measured, so the inner layout reads this pass's value.
            fatherHeight = heightSize;
            // Children may be as tall as the outer height allows, while the outer layout itself
            // always takes the full given size.
            measureChildren(MeasureSpec.makeMeasureSpec(totleWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));

            setMeasuredDimension(totleWidth, heightSize);
        }

        public int getFatherHeight() {
            return fatherHeight;
        }
    }

    public CustomOutSideLinearLayout getOutSideLinearLayout() {
        // Every call replaces the layout params, so the outer layout fills whatever parent it is
        // added to.
        outSideLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        return outSideLinearLayout;
    }
}
