/* Stand-in for Google's flexbox library (com.google.android.flexbox, served only obfuscated): a layout that puts
 * its children in a row and, with flexWrap 1, wraps them onto further lines (flexDirection 0, row, is the one laid
 * out); with showDivider 2 (middle) the divider drawables' sizes separate the items and the lines, and are drawn
 * there. getFlexLines() tells the lines of the last measure. */
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayout extends ViewGroup {
    public static final int SHOW_DIVIDER_MIDDLE = 2;

    private int flexDirection;
    private int flexWrap;
    private int showDividerVertical;
    private int showDividerHorizontal;
    private Drawable dividerDrawableVertical;
    private Drawable dividerDrawableHorizontal;
    private final List<FlexLine> flexLines = new ArrayList<>();

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public int getShowDividerVertical() {
        return showDividerVertical;
    }

    public void setShowDividerVertical(int showDividerVertical) {
        this.showDividerVertical = showDividerVertical;
        requestLayout();
    }

    public int getShowDividerHorizontal() {
        return showDividerHorizontal;
    }

    public void setShowDividerHorizontal(int showDividerHorizontal) {
        this.showDividerHorizontal = showDividerHorizontal;
        requestLayout();
    }

    public Drawable getDividerDrawableVertical() {
        return dividerDrawableVertical;
    }

    public void setDividerDrawableVertical(Drawable dividerDrawableVertical) {
        this.dividerDrawableVertical = dividerDrawableVertical;
        setWillNotDraw(dividerDrawableVertical == null && dividerDrawableHorizontal == null);
        requestLayout();
    }

    public Drawable getDividerDrawableHorizontal() {
        return dividerDrawableHorizontal;
    }

    public void setDividerDrawableHorizontal(Drawable dividerDrawableHorizontal) {
        this.dividerDrawableHorizontal = dividerDrawableHorizontal;
        setWillNotDraw(dividerDrawableVertical == null && dividerDrawableHorizontal == null);
        requestLayout();
    }

    public List<FlexLine> getFlexLines() {
        return flexLines;
    }

    private int itemGap() {
        return showDividerVertical == SHOW_DIVIDER_MIDDLE && dividerDrawableVertical != null
                ? Math.max(0, dividerDrawableVertical.getIntrinsicWidth()) : 0;
    }

    private int lineGap() {
        return showDividerHorizontal == SHOW_DIVIDER_MIDDLE && dividerDrawableHorizontal != null
                ? Math.max(0, dividerDrawableHorizontal.getIntrinsicHeight()) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        flexLines.clear();
        FlexLine line = new FlexLine();
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int gap = line.itemCount > 0 ? itemGap() : 0;
            if (flexWrap == 1 && !unbounded && line.itemCount > 0 && line.mainSize + gap + w > available) {
                flexLines.add(line);
                line = new FlexLine();
                gap = 0;
            }
            line.mainSize += gap + w;
            line.crossSize = Math.max(line.crossSize, h);
            line.itemCount++;
            widest = Math.max(widest, line.mainSize);
        }
        if (line.itemCount > 0) {
            flexLines.add(line);
        }
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < flexLines.size(); i++) {
            height += flexLines.get(i).crossSize + (i > 0 ? lineGap() : 0);
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int index = 0;
        int top = getPaddingTop();
        for (int li = 0; li < flexLines.size(); li++) {
            FlexLine line = flexLines.get(li);
            if (li > 0) {
                top += lineGap();
            }
            int left = getPaddingLeft();
            int placed = 0;
            while (placed < line.itemCount && index < getChildCount()) {
                View child = getChildAt(index++);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                if (placed > 0) {
                    left += itemGap();
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                left = cl + child.getMeasuredWidth() + lp.rightMargin;
                placed++;
            }
            top += line.crossSize;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int index = 0;
        for (int li = 0; li < flexLines.size(); li++) {
            FlexLine line = flexLines.get(li);
            View first = null;
            for (int placed = 0; placed < line.itemCount && index < getChildCount(); index++) {
                View child = getChildAt(index);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                if (placed > 0 && itemGap() > 0) {
                    dividerDrawableVertical.setBounds(child.getLeft() - itemGap(), child.getTop(), child.getLeft(),
                            child.getBottom());
                    dividerDrawableVertical.draw(canvas);
                }
                if (first == null) {
                    first = child;
                }
                placed++;
            }
            if (li > 0 && first != null && lineGap() > 0) {
                dividerDrawableHorizontal.setBounds(getPaddingLeft(), first.getTop() - lineGap(),
                        getWidth() - getPaddingRight(), first.getTop());
                dividerDrawableHorizontal.draw(canvas);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
