package com.baidu.swan.menu.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of points, one per page: the current page's point uses the selected drawable, the others
 * the normal one.
 */
public class PointPageIndicator extends View {

    public Drawable normalDrawable;
    public Drawable selectedDrawable;
    public final Rect normalRect = new Rect();
    public final Rect selectedRect = new Rect();
    public int pointCount;
    public int currentPosition;
    public int pointMargin;

    public PointPageIndicator(Context context) {
        this(context, null);
    }

    public PointPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PointPageIndicator setDrawables(Drawable normal, Drawable selected) {
        normalDrawable = normal;
        selectedDrawable = selected;
        if (normal != null) {
            normalRect.set(0, 0, normal.getIntrinsicWidth(), normal.getIntrinsicHeight());
        }
        if (selected != null) {
            selectedRect.set(0, 0, selected.getIntrinsicWidth(), selected.getIntrinsicHeight());
        }
        requestLayout();
        invalidate();
        return this;
    }

    public PointPageIndicator setPointCount(int count) {
        pointCount = count;
        requestLayout();
        invalidate();
        return this;
    }

    public PointPageIndicator setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
        return this;
    }

    public PointPageIndicator setPointMargin(int margin) {
        pointMargin = margin;
        requestLayout();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = Math.max(normalRect.height(), selectedRect.height());
        for (int i = 0; i < pointCount; i++) {
            width += (i == currentPosition ? selectedRect.width() : normalRect.width());
        }
        if (pointCount > 1) {
            width += (pointCount - 1) * pointMargin;
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (normalDrawable == null || selectedDrawable == null) {
            return;
        }
        int left = getPaddingLeft();
        int height = Math.max(normalRect.height(), selectedRect.height());
        for (int i = 0; i < pointCount; i++) {
            Drawable drawable = i == currentPosition ? selectedDrawable : normalDrawable;
            Rect rect = i == currentPosition ? selectedRect : normalRect;
            int top = getPaddingTop() + (height - rect.height()) / 2;
            canvas.save();
            canvas.translate(left, top);
            drawable.setBounds(rect);
            drawable.draw(canvas);
            canvas.restore();
            left += rect.width() + pointMargin;
        }
    }
}
