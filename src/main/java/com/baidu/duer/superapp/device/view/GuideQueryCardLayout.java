/*
 * Arranges children left to right in rows and starts a new row when the next child would not fit,
 * with horizontal and vertical gaps that can be set. onMeasure measures every child and adds up
 * the row heights to size the group when its height is not exact, and onLayout repeats a similar
 * walk to place each child. The spacing setters only assign the fields and request no new layout
 * pass, so they need to be called before the pass that should use them.
 */
package com.baidu.duer.superapp.device.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行
 */
public class GuideQueryCardLayout extends ViewGroup {

    public int horizontalSpace; // 水平间距
    public int verticalSpace; // 竖直间距
    /**
     * Read once from the display metrics in the constructor and used as the measured width
     * whenever the parent does not pass an exact width.
     */
    public int screenWidth;

    public GuideQueryCardLayout(Context context) {
        this(context, null);
    }

    public GuideQueryCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        screenWidth = outMetrics.widthPixels;
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxHeight = 0;

        //定位当前最新一个子View位置
        int curL = getPaddingLeft();
        int curT = getPaddingTop();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            //行切换准备
            if (i > 0) {
                // The row height is taken from the previous child, so it is updated before the
                // current child is checked for wrapping; the first child skips this block and is
                // placed at the padding corner.
                if (getChildAt(i - 1).getMeasuredHeight() > maxHeight) {
                    maxHeight = getChildAt(i - 1).getMeasuredHeight();
                }

                //统计当前坐标
                curL += getChildAt(i - 1).getMeasuredWidth() + horizontalSpace;
                // Example: width 300, no padding, gap 10, previous child 100 wide at x 0 gives
                // curL 110; a 200-wide child ends at 310, which is at least 300, so it moves to
                // the start of the next row, maxHeight plus verticalSpace lower.
                if (curL + childView.getMeasuredWidth() >= getWidth() - getPaddingLeft()) {
                    // 后续的子View要换行
                    // 重置X,Y轴起始位置
                    curL = getPaddingLeft();
                    curT += maxHeight + verticalSpace;
                    //本次切换已经处理，最大行高重置到初始
                    maxHeight = 0;
                }
            }

            // 实际对孩子们进行布局
            childView.layout(curL, curT, curL + childView.getMeasuredWidth(),
                    curT + childView.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //当前行的最大高度
        int tempHeight = 0;
        //统计全部的childView高度
        int totalHeight = 0;
        //当前行已占用的宽度
        int actualSpace = getPaddingLeft();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // 测量每一个childView的长和宽
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            actualSpace += childView.getMeasuredWidth() + horizontalSpace;

            // Example: width 300, no padding, gap 10: children 100 and 100 bring actualSpace to
            // 110 and then 220; a third child 90 wide reaches 320, which is at least 310, so it
            // starts a new row and actualSpace becomes 100.
            if(actualSpace >= widthSize - getPaddingLeft() + horizontalSpace){
                // 超出一行的处理逻辑
                // 新的一行从当前子View开始累计宽度
                actualSpace = getPaddingLeft() + childView.getMeasuredWidth() + horizontalSpace;

                totalHeight += tempHeight + verticalSpace;
                // Here a row's height is the tallest measured child height, which already includes its padding.
                tempHeight = childView.getMeasuredHeight();
            }else if(childView.getMeasuredHeight() > tempHeight){
                tempHeight = childView.getMeasuredHeight();
            }

        }
        // 当前行未结束
        if(tempHeight != 0){
            // The last row is still open after the loop, so its height and one more vertical gap
            // are added here; an empty group keeps tempHeight 0 and adds nothing.
            totalHeight += tempHeight + verticalSpace;
        }

        // 记录当前自定义ViewGroup实际高度
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : screenWidth,
                heightMode == MeasureSpec.EXACTLY ? heightSize : totalHeight + getPaddingBottom() + getPaddingTop());
    }
}
