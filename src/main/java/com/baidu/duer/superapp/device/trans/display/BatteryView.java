/*
 * Draws a battery icon bitmap stretched over the view, with a colored fill bar inside it whose
 * length follows a 0 to 100 level. onMeasure sets the body bounds, the fill's left, top and
 * bottom, and the tip's height from the measured size. onDraw then sets the fill's right edge from
 * the level and paints. setBattery clamps the level and invalidates, so the next draw picks it up.
 */
package com.baidu.duer.superapp.device.trans.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.util.DeviceUtils2;

public class BatteryView extends View {

    private static final String TAG = "BatteryView";

    private Paint fillPaint;
    private RectF bodyRect;
    private RectF levelRect;
    private RectF tipRect;

    /**
     * Field initializers run after the View super constructor, so getContext is already available
     * here, and init runs after these values are set.
     */
    private float borderInset = DeviceUtils2.dpToPx(getContext(), 1f);
    private float padding = DeviceUtils2.dpToPx(getContext(), 1.5f);
    private float cornerRadius = DeviceUtils2.dpToPx(getContext(), 2f);

    private int greenColor;
    private int redColor;

    private float usableWidth;
    private static final int tipThreshold = 95;
    private static final int lowLevelThreshold = 20;
    private int batteryLevel;
    private Bitmap batteryBitmap;
    private Paint mPaint;

    public BatteryView(Context context) {
        super(context);
        init();
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        greenColor = getResources().getColor(R.color.device_trans_dialog_color_green);
        redColor = getResources().getColor(R.color.device_trans_dialog_color_red);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(greenColor);
        fillPaint.setStyle(Paint.Style.FILL);

        bodyRect = new RectF();
        // The body starts one border inset in from the top left; onMeasure stretches its right and
        // bottom to the full measured size.
        bodyRect.left = bodyRect.top = borderInset;
        levelRect = new RectF();
        tipRect = new RectF();

        batteryBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.device_tws_battery_ic);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        bodyRect.right = width;
        bodyRect.bottom = height;
        // The fill can span at most 81 percent of the body width, counted from levelRect.left.
        usableWidth = bodyRect.width() * 0.81f;

        levelRect.left = bodyRect.left + padding * 1.2f;
        levelRect.top = bodyRect.top + padding;
        levelRect.bottom = bodyRect.bottom - padding;

        tipRect.bottom = levelRect.bottom;
        tipRect.top = levelRect.top;
        setMeasuredDimension(width, height);
    }

    public void setBattery(int battery) {
        if (battery > 100) {
            battery = 100;
        } else if (battery < 0) {
            battery = 0;
        }
        batteryLevel = battery;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example at 2 px per dp with a measured width of 82: the body is 80 wide and usableWidth
        // is 64.8. levelRect.left is 2 + 3 * 1.2 = 5.6, so a level of 50 gives a right edge of 38,
        // with the tip from 34 to 38.
        levelRect.right = (float) batteryLevel / 100f * usableWidth + levelRect.left;
        tipRect.right = levelRect.right;
        tipRect.left = tipRect.right - cornerRadius;

        if (batteryBitmap != null) {
            Rect src = new Rect(0, 0, batteryBitmap.getWidth(), batteryBitmap.getHeight());
            // The whole bitmap is scaled into bodyRect, so its aspect ratio follows the view's
            // size.
            canvas.drawBitmap(batteryBitmap, src, bodyRect, mPaint);
        }

        // Level 0 draws no fill at all; levels 1 to 20 draw red, and levels above 20 draw green.
        if (batteryLevel > 0) {
            if (batteryLevel > lowLevelThreshold) {
                fillPaint.setColor(greenColor);
            } else {
                fillPaint.setColor(redColor);
            }
            canvas.drawRoundRect(levelRect, cornerRadius, cornerRadius, fillPaint);
            // The tip overlays the last corner-radius width of the fill with half the corner
            // radius, so that end looks less rounded; above 95 it is skipped.
            if (batteryLevel <= tipThreshold) {
                canvas.drawRoundRect(tipRect, cornerRadius * 0.5f, cornerRadius * 0.5f, fillPaint);
            }
        }
    }
}
