/*
 * Draws a horizontal indicator: a grey rounded bar sized to tabNum slots of 36 px each, centred in
 * the view, and a blue 36 px thumb inside it. Its position comes from the last value passed to
 * setOffset, and setOffset also schedules a redraw. setTabNum must be called before the first
 * draw, because onDraw multiplies by tabNum.
 */
package com.baidu.duer.superapp.feed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.duer.superapp.utils.DensityUtils;

public class QuavoZaSlideView extends View {
    private Context mContext;
    private float startX;
    private int leftMargin;
    private int rightMargin;
    private float mOffset;
    private float mWidth;
    private float itemWidth;
    private Float tabNum;
    private int selectedTab;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    LinearGradient gradient;

    public QuavoZaSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public QuavoZaSlideView(Context context) {
        super(context);
        mContext = context;
    }

    public void setTabNum(Float tabNum) {
        this.tabNum = tabNum;
    }

    public void setOffset(int offset) {
        mOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        itemWidth = 36.0F;
        mWidth = itemWidth * tabNum;
        // Centres the bar horizontally, e.g. a 400 px wide view with tabNum 3 gives mWidth 108 and
        // startX 146.
        startX = (getWidth() - mWidth) / 2;
        // The offset is divided by how many 36 px slots fit in the view width minus two 5 dp
        // insets. For example, if dip2px gives 10, a 370 px view yields 350 / 36 ≈ 9.72, so an
        // offset of 972 moves the thumb about 100 px right of startX.
        float left = startX + mOffset / ((getWidth() - 2 * (DensityUtils.dip2px(mContext, 5.0F))) / itemWidth);
        float top = getPaddingTop();
        float right = left + itemWidth;
        float bottom = getHeight() - getPaddingBottom();
        bgPaint.setColor(Color.parseColor("#cccccc"));
        // The grey bar spans the full view height, while the thumb respects top and bottom
        // padding.
        RectF mainRect = new RectF(startX, 0, startX + mWidth, getHeight());
        canvas.drawRoundRect(mainRect, 3, 3, bgPaint);
        RectF moveRecF = new RectF(left, top, right, bottom);
        mPaint.setColor(Color.parseColor("#4E84FF"));
        canvas.drawRoundRect(moveRecF, 3, 3, mPaint);
    }

    public void setMargins(int leftMargin, int rightMargin) {
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }
}
