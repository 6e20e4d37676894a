/*
 * Draws a battery icon bitmap stretched to the view's measured size and fills its inside with a
 * rounded bar whose length follows a 0..100 level. onMeasure fixes the icon and bar bounds from
 * the measure specs, and setBattery clamps the level and requests a redraw. onDraw then derives
 * the bar's right edge from the level and paints it in the high color above 20 and the low color
 * at or below 20.
 */
package com.baidu.duer.superapp.device.battery;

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

public class ShapedRemainingBatteryView extends View {
    public static final String TAG = "BatteryProgressView";
    public static final int LOW_BATTERY_THRESHOLD = 20;
    /**
     * At or below this level an extra strip with smaller corners is drawn over the bar's end;
     * above it, the bar keeps its fully rounded end.
     */
    public static final int FULL_BATTERY_THRESHOLD = 95;

    public int batteryLevel;
    // 高电量展示颜色
    public int highColor;
    // 低电量展示颜色
    public int lowColor;
    public Paint fillPaint;
    public RectF iconRect;
    public RectF leftFillRect;
    public RectF rightFillRect;
    public float batteryWidth;


    // 绘制电池图片
    public Bitmap batteryBitmap;
    // 设置电池图片Bitmap画笔
    public Paint bitmapPaint;

    // 设置图形描边属性
    public float borderWidth = DeviceUtils2.dpToPx(getContext(), 1);
    /**
     * Field initializers run after View's constructor returns, so getContext() is already set when
     * these values are computed.
     */
    public float innerPadding = DeviceUtils2.dpToPx(getContext(), 1.5f);
    public float cornerRadius = DeviceUtils2.dpToPx(getContext(), 2);

    public ShapedRemainingBatteryView(Context context) {
        super(context);
        init();
    }

    public ShapedRemainingBatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShapedRemainingBatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ShapedRemainingBatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public final void init() {
        highColor = getResources().getColor(R.color.device_dialog_color_green);
        lowColor = getResources().getColor(R.color.device_dialog_color_red);

        // 初始化画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(highColor);
        fillPaint.setStyle(Paint.Style.FILL);

        // 图标外框矩形范围初始化
        iconRect = new RectF();
        // Only left and top are set here; right and bottom are filled in by onMeasure.
        iconRect.left = borderWidth;
        iconRect.top = borderWidth;

        // 电量条初始化
        leftFillRect = new RectF();
        rightFillRect = new RectF();

        // 加载电池图片Bitmap
        batteryBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.device_tws_battery_ic);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 更新当前电量条宽度
        leftFillRect.right = leftFillRect.left + batteryLevel / 100f * batteryWidth;
        // The end strip spans one corner radius back from the bar's right edge and uses half the
        // radius, which squares off the rounded end. Example with 1dp = 2px and a 100px-wide view:
        // icon width 98, batteryWidth 79.38 and bar left 2 + 3.6 = 5.6. Level 50 then puts the
        // right edge at 45.29 and the strip at 41.29..45.29.
        rightFillRect.right = leftFillRect.right;
        rightFillRect.left = leftFillRect.right - cornerRadius;

        // 绘制电池图片
        if (batteryBitmap != null) {
            Rect src_rect = new Rect(0, 0, batteryBitmap.getWidth(), batteryBitmap.getHeight());
            canvas.drawBitmap(batteryBitmap, src_rect, iconRect, bitmapPaint);
        }

        // 绘制电量条
        if (batteryLevel > 0) {
            // 根据电量高低设置填充色
            if (batteryLevel > LOW_BATTERY_THRESHOLD) {
                fillPaint.setColor(highColor);
            } else {
                fillPaint.setColor(lowColor);
            }
            // 设置绘制圆角矩形
            canvas.drawRoundRect(leftFillRect, cornerRadius, cornerRadius, fillPaint);
            if (batteryLevel <= FULL_BATTERY_THRESHOLD) {
                canvas.drawRoundRect(rightFillRect, cornerRadius * 0.5f, cornerRadius * 0.5f, fillPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取控件宽高（其高度必须设置，否则无法绘制）
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Sizes come straight from the specs whatever their mode, so the bitmap stretches to the
        // full granted area and may lose its aspect ratio.
        iconRect.right = viewWidth;
        iconRect.bottom = viewHeight;

        // 设置电量条宽度
        batteryWidth = iconRect.width() * 0.81f;

        // The bar starts 1.2 paddings from the icon's left edge and sits one padding inside the
        // top and bottom. Its full width is 81% of the icon width.
        leftFillRect.left = iconRect.left + 1.2f * innerPadding;
        leftFillRect.top = iconRect.top + innerPadding;
        leftFillRect.bottom = iconRect.bottom - innerPadding;
        rightFillRect.top = leftFillRect.top;
        rightFillRect.bottom = leftFillRect.bottom;

        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * 设置当前电量
     */
    public void setBattery(int leval) {
        // Levels are clamped, so 120 becomes 100 and -5 becomes 0, and the bar never grows past
        // batteryWidth. A level of 0 draws only the bitmap.
        if (leval > 100) {
            leval = 100;
        } else if (leval < 0) {
            leval = 0;
        }
        this.batteryLevel = leval;

        invalidate();
    }

}
