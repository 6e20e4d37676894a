/*
 * Draws a circular crop mask as this view's background: the whole view is covered in translucent
 * black, and a circle shows through more lightly. The circle's diameter is the display width minus
 * the horizontal padding on both sides, and its top edge sits at the vertical top padding. Each
 * dispatchDraw pass rebuilds the mask at the view's current size. The setters only change fields,
 * so new values appear on the next draw.
 */
package com.valvirex.vulture.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滤掉圆形以外的区域
 */
public class ClipImageRoundBorderView extends View {

    /**
     * Starts at 0, so the constructor's subtraction leaves mWidth at the full display width until
     * setHorizontalPadding is called.
     */
    private int mHorizontalPadding = 0;
    private int mVerticalPaddingTop = 0;
    /**
     * Circle diameter in pixels; only setHorizontalPadding keeps it in step with the padding.
     */
    private float mWidth;

    private Paint mPaint;
    private int mBorderColor = Color.parseColor("#FFFFFF");

    public ClipImageRoundBorderView(Context context) {
        this(context, null);
    }

    public ClipImageRoundBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageRoundBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        // The context must be an Activity, otherwise this cast throws.
        mWidth =  ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        mWidth -= mHorizontalPadding * 2;
        mPaint = new Paint();
        mPaint.setAntiAlias(true); // 设置画笔抗锯齿
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        try {
            // A view of zero width or height makes createBitmap throw; the catch below prints it
            // and no mask is set.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(),
                    getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvasTemp = new Canvas(bitmap);
            // Alpha 204 of 255 gives about 80% opacity.
            canvasTemp.drawARGB(204, 0, 0, 0); // 而外设置了外面一层是黑色半透明

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The default paint is opaque black, so XOR over the alpha 204 overlay leaves alpha
            // 255 + 204 - 2*204 = 51 inside the circle.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

            canvasTemp.drawCircle(mHorizontalPadding + mWidth / 2, mVerticalPaddingTop + mWidth / 2,
                    mWidth / 2, paint);

            BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
            this.setBackground(bmpDraw);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        mWidth += this.mHorizontalPadding * 2;
        this.mHorizontalPadding = mHorizontalPadding;
        // Restores the previous padding first, so the diameter is the display width minus this
        // padding on both sides; a 1080 wide display with padding 40 gives 1000.
        mWidth -= mHorizontalPadding * 2;
    }


    public void setVerticalPaddingTop(int mVerticalPaddingTop) {
        this.mVerticalPaddingTop = mVerticalPaddingTop;
    }


}
