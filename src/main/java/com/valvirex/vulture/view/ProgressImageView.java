/*
 * Draws an image with a stroked arc over it that shows progress, starting at the top (-90 degrees)
 * and sweeping clockwise in proportion to mProgress out of mMaxProgress. setProgress clamps the
 * value and invalidates. onDraw rebuilds the reused path from getRect and the padding-adjusted
 * size kept by onMeasure and onSizeChanged, then shifts it into place.
 */
package com.valvirex.vulture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.log.LoggerFactoryXY;
import android.widget.ImageView;

import com.valvirex.android.utils.UITools;
import com.obvovik.call.R;

import java.util.logging.Logger;

public class ProgressImageView extends ImageView {

    private Logger LOGGER = LoggerFactoryXY.getLogger("AppManagerFragment");
    private int mProgress;
    private Path mPath;
    private int mMaxProgress;
    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private float mStartAngle;
    private int mStokeWidth = 0;
    private int mStrokeColor;

    public ProgressImageView(Context context) {
        super(context);
        // Progress starts at its lower bound, 10 of 100, a 36 degree arc.
        mProgress = 10;
        mMaxProgress = 100;
        setImageResource(R.drawable.icon_strict_app_download);
        mStrokeColor = getResources().getColor(R.color.color_fa8224);
        mStokeWidth = UITools.dp2px(getContext(), 2);
        mStartAngle = -90;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w - getPaddingLeft() - getPaddingRight();
        mHeight = h - getPaddingTop() - getPaddingBottom();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPath == null) {
            mPath = new Path();
        }
        // Degrees swept: progress 50 of 100 gives 180.
        float arc = 360f / mMaxProgress * mProgress;
        mPath.reset();
        mPath.addArc(getRect(mStokeWidth), mStartAngle, arc);
        // The arc's square is as wide as the shorter side, and this shift centers it in the
        // view along the longer side.
        int side = Math.min(mWidth, mHeight);
        int offset = (mWidth - side) / 2;
        // Padding is added back because the arc rectangle is built from the origin.
        mPath.offset(offset + getPaddingLeft(), (mHeight - side) / 2 + getPaddingTop());
        canvas.drawPath(mPath, createPaint(mStokeWidth));

        LOGGER.info("mPath:" + mPath + " sweepAngle:" + arc);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        if (mProgress >= mMaxProgress) {
            mProgress = mMaxProgress;
        }
        // Clamped to 10..mMaxProgress, so a small arc always shows.
        if (mProgress < 10) {
            mProgress = 10;
        }
        invalidate();
    }

    private Paint createPaint(int width) {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(mStrokeColor);
        }

        // A zero width fills the arc shape instead of stroking it.
        if (width == 0) {
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(width);
        }
        return mPaint;
    }

    private RectF getRect(int width) {
        // Inset by half the stroke plus 1 dp so the stroke stays inside the square.
        int gap = width / 2 + UITools.dp2px(getContext(), 1);
        int side = Math.min(mWidth, mHeight);
        return new RectF(gap, gap, side - gap, side - gap);
    }
}
