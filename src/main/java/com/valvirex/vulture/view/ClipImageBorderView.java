package com.valvirex.vulture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rectangular crop frame over the picture: the frame spans the width less the horizontal padding on each side,
 * its height set by the width/height ratio, centred; outside it the picture is dimmed and the frame has a white edge.
 */
public class ClipImageBorderView extends View {

    private int horizontalPadding = 0;
    private float whRatio = 1f;
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(204, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        invalidate();
    }

    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio <= 0 ? 1f : whRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - 2f * horizontalPadding;
        float height = width / whRatio;
        float top = (getHeight() - height) / 2f;
        float bottom = top + height;
        canvas.drawRect(0, 0, getWidth(), top, dimPaint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, top, horizontalPadding, bottom, dimPaint);
        canvas.drawRect(getWidth() - horizontalPadding, top, getWidth(), bottom, dimPaint);
        canvas.drawRect(horizontalPadding, top, getWidth() - horizontalPadding, bottom, borderPaint);
    }
}
