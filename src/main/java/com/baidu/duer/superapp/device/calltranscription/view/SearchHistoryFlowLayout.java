/*
 * Lays out its children left to right and wraps to a new row when the next child, margins
 * included, no longer fits the width. onMeasure runs the wrapping once to size the layout, summing
 * row heights and keeping the widest row. onLayout repeats the same wrapping against the final
 * width, stores each row's views and height in two parallel lists, and then places the rows from
 * top to bottom. Both passes read margins by casting each child's params to MarginLayoutParams,
 * which generateLayoutParams supplies for inflated children.
 */
package com.baidu.duer.superapp.device.calltranscription.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义流式布局
 * <p>
 * 完成了多行流式布局
 */
public class SearchHistoryFlowLayout extends ViewGroup {
    /**
     * 存储所有子View，每一行存储在一个List中
     */
    private List<List<View>> mAllChildViews = new ArrayList<>();
    /**
     * 每一行的高度
     */
    private List<Integer> mLineHeight = new ArrayList<>();

    public SearchHistoryFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchHistoryFlowLayout(Context context) {
        this(context, null);
    }

    public SearchHistoryFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //父控件传进来的宽度和高度以及对应的测量模式
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modewidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // width ends as the widest row and height as the sum of row heights; both stay 0 when
        // there are no children.
        int width = 0;
        int height = 0; //记录宽度，高度
        //记录每一行的宽度，高度
        int lineWidth = 0;
        int lineHeight = 0;
        //获取子View的个数
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child is measured against this layout's own specs before its size is read
            // below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            //得到child的lp
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            //子View占据的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            //子View占据的高度
            int childHeigh = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            //换行时候
            if (lineWidth + childWidth > sizeWidth) {
                //对比得到总宽度
                width = Math.max(width, lineWidth);
                //重置lineWidth
                lineWidth = childWidth;
                //记录行高
                height += lineHeight;
                // A wrap closes the current row: its width competes for the maximum, its height is
                // added, and the child starts the next row. Example with sizeWidth 300 and child
                // widths 120, 120, 100: 120+120 fits, 240+100=340 exceeds 300, so width becomes
                // 240 and the third child opens row two.
                lineHeight = childHeigh;
            } else //不换行情况
            {
                //叠加行宽
                lineWidth += childWidth;
                //得到最大行高
                lineHeight = Math.max(lineHeight, childHeigh);
            }
            //最后一个控件
            if (i == childCount - 1) {
                // The final row is never closed by a wrap, so its width and height are counted
                // here.
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        // EXACTLY specs take the parent's size as is; AT_MOST and UNSPECIFIED use the computed
        // content size, which is not clamped to the spec.
        setMeasuredDimension(modewidth == MeasureSpec.EXACTLY ? sizeWidth
                        : width,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //清除之前缓存的View
        mAllChildViews.clear();
        // The row lists are rebuilt on every layout pass, so clearing them first keeps rows from
        // earlier passes out.
        mLineHeight.clear();
        //获取整个ViewGroup的宽度
        int width = getWidth();
        //记录单行所有的view
        List<View> lineViews = new ArrayList<View>();
        //记录当前行的宽度和高度
        int lineWidth = 0;
        int lineHeight = 0;
        //获取子View的个数
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            //得到child的lp
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //子View的宽高
            int childWidth = child.getMeasuredWidth();
            int childHeigh = child.getMeasuredHeight();
            //判断是否要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                //记录lineheigh
                mLineHeight.add(lineHeight);
                //记录当前行的view
                mAllChildViews.add(lineViews);
                // 重置宽高
                lineWidth = 0;
                // The child that did not fit starts the new row, whose height begins at its own
                // height plus vertical margins. If even the first child is wider than the row, an
                // empty row of height 0 is recorded before it.
                lineHeight = childHeigh + lp.topMargin + lp.bottomMargin;
                //新建lineViews
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeigh + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }
        //记录最后一行
        mLineHeight.add(lineHeight);
        // The last row has no wrap to close it, so it is stored after the loop; with no children
        // this stores one empty row.
        mAllChildViews.add(lineViews);
        //记录当前的左边距和累加的高度
        int left = 0;
        int top = 0;
        //按行遍历
        int lineNumber = mAllChildViews.size();
        for (int i = 0; i < lineNumber; i++) {
            //当前行的View
            lineViews = mAllChildViews.get(i);
            //当前行的高度
            lineHeight = mLineHeight.get(i);
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children still count in the row split above, but they are skipped here and
                // do not advance left.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                //计算childView的left，top，right，buttom
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                // left moves past the child and both its margins, the same width that was used
                // when splitting rows.
                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;
            }
            // Each row starts again at the left edge, and the next row sits below the tallest
            // child of this one.
            left = 0;
            top += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning MarginLayoutParams lets the casts in onMeasure and onLayout succeed for
        // children inflated from XML and makes their margin attributes take effect.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
