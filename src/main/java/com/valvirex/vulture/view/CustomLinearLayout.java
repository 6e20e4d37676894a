/*
 * Lays out two children vertically: the first at the top, and the second either directly below it
 * or pinned to the bottom of the outer layout's height. Its own height is the larger of the
 * children's total height and that outer height, so short content fills the screen and tall
 * content can scroll. The one-argument constructor builds the chain outer layout, then ScrollView,
 * then this view, and getOutSideLinearLayout returns the view to attach. The outer layout records
 * its measured height in fatherHeight before it measures its children, and this view reads that
 * value during measure and layout.
 */
package com.valvirex.vulture.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 继承ViewGroup，有两个孩子时，空间足够则第二个孩子贴底显示
 */
public class CustomLinearLayout extends ViewGroup {
    private ScrollView mScrollView;

    /**
     * Pixels subtracted from the second child's top; becomes 25 on Android 7.0 and above.
     */
    private int fixHeight = 0;


    private CustomOutSideLinearLayout outSideLinearLayout; //用来保存当前的view的高度，不会随着自定义的容器改变


    /**
     * Only this constructor builds the chain outSideLinearLayout, then ScrollView, then this view;
     * the attrs constructor creates only an unattached outSideLinearLayout and leaves the
     * ScrollView null.
     */
    public CustomLinearLayout(Context context) {
        super(context);

        //外面包一层的LinearLayout, 用来保存当前view高度信息
        outSideLinearLayout = new CustomOutSideLinearLayout(context);
        mScrollView = new ScrollView(context);
        mScrollView.setVerticalScrollBarEnabled(false);
        outSideLinearLayout.addView(mScrollView);
        mScrollView.addView(this);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        outSideLinearLayout = new CustomOutSideLinearLayout(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        //高度方面不进行限制
        int modeWidth = MeasureSpec.AT_MOST;
        int modeHeight = MeasureSpec.UNSPECIFIED;

        int widthMeasureSpecCurrent = MeasureSpec.makeMeasureSpec(sizeWidth, modeWidth);
        int heightMeasureSpecCurrent = MeasureSpec.makeMeasureSpec(0, modeHeight);

        // Children get the parent's width as an upper bound and unlimited height, so each reports
        // its natural height.
        measureChildren(widthMeasureSpecCurrent, heightMeasureSpecCurrent); //根据指定大小和样式来测量孩子的高度

        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            height += child.getMeasuredHeight();
        }
        final int fatherHeight = outSideLinearLayout.getFatherHeight();
        if(getChildCount() == 2){
            View child = getChildAt(1);
            child.getMeasuredHeight();
        }
        // Children of 300 and 100 with fatherHeight 1200 give 1200; children totalling 1500 give
        // 1500, which the ScrollView can then scroll.
        setMeasuredDimension(sizeWidth, height >= fatherHeight ? height : outSideLinearLayout.getFatherHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //优先考虑只有两个孩子的
        if(getChildCount() == 2){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){ //适配7.0以上的系统，偏差在fixHeight
                fixHeight = 25;
            }
            View child0 = getChildAt(0);
            View child1 = getChildAt(1);
            //如果child0的高度大于父高度，child1安排在其后面，不做其他处理；
            int childHeight0 = child0.getMeasuredHeight();
            int childHeight1 = child1.getMeasuredHeight();
            int width = r - l;

            child0.layout(0, 0, width, childHeight0);

            //如果child1在child0之后，就紧接其后；如果在child0之前，就底部对齐
            if(childHeight0 > outSideLinearLayout.getFatherHeight() - childHeight1){ //child0占据是全局
                child1.layout(0, childHeight0, width, childHeight0 + childHeight1);
            } else { //如果child0只占据了其一部分，剩余空间继续安排child1
                child1.layout(0, outSideLinearLayout.getFatherHeight() - childHeight1 - fixHeight, width, outSideLinearLayout.getFatherHeight()); //end有一定偏差，不在其底部
            }
        }
    }

    public ScrollView getScrollView(){
        return mScrollView;
    }
    /**
     * Only replaces the stored reference; the view hierarchy is left as it is.
     */
    public void setScrollView(ScrollView scrollView){
        this.mScrollView = scrollView;
    }
    public CustomOutSideLinearLayout getOutSideLinearLayout(){
        // MATCH_PARENT params are set again on every call, before the caller adds the view to a
        // parent.
        outSideLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return outSideLinearLayout;
    }
    /**
     * An inner class, so each instance holds a reference to the CustomLinearLayout that created
     * it.
     */
    public class CustomOutSideLinearLayout extends LinearLayout{
        private int fatherHeight;
        public CustomOutSideLinearLayout(Context context) {
            super(context);
        }
        public CustomOutSideLinearLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

            int modeWidth = MeasureSpec.AT_MOST;
            int modeHeight = MeasureSpec.AT_MOST;

            // The incoming sizes are passed on as AT_MOST bounds in both directions, whatever
            // modes the parent used.
            int widthMeasureSpecCurrent = MeasureSpec.makeMeasureSpec(sizeWidth, modeWidth);
            int heightMeasureSpecCurrent = MeasureSpec.makeMeasureSpec(sizeHeight, modeHeight);

            // fatherHeight is stored before the children are measured, so the inner layout reads
            // this pass's value.
            fatherHeight = sizeHeight;
            measureChildren(widthMeasureSpecCurrent, heightMeasureSpecCurrent); //根据指定大小和样式来测量孩子的高度


            // Always takes the full size it was offered, whatever its children need; an
            // UNSPECIFIED height of 0 leaves fatherHeight at 0.
            setMeasuredDimension(sizeWidth, sizeHeight);
        }
        public int getFatherHeight() {
            return fatherHeight;
        }
    }
}
