/*
 * A drawable for the "all devices" entry. It draws a device icon scaled to 24dp high, and when not
 * enabled, the label text and an arrow to its right; when enabled it draws the icon alone. width
 * follows the enabled state through updateWidth. setPosition and drawAt turn width and height into
 * bounds, so after setEnabledState changes width, the caller must set the position again. setAlpha
 * and setColorFilter affect only the text and arrow, because the device icon is drawn with a null
 * paint.
 */
package com.baidu.duer.superapp.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import com.baidu.duer.superapp.R;

/**
 * 所有设备列表入口的Drawable：设备图标、文字和箭头.
 */
class AllDevicesListDarawable extends Drawable {

    /**
     * Uses the system display density, not the context's. Each dp value below adds 0.5f before
     * truncation so it rounds, e.g. 8dp at density 3 gives 24.5, stored as 24 where it is cast to
     * int.
     */
    public final float density = Resources.getSystem().getDisplayMetrics().density;

    public final Bitmap deviceIcon;// 设备图标
    public final Bitmap arrowIcon;// 箭头图标
    public final String label;// 文字描述
    public final float textGap;// 设备列表图标和文字的间隔
    public final float textWidth;// 设备列表文字的宽度
    public final float iconMargin = 2.0f * density + 0.5f;// 文字和箭头的间隔
    public final float textBaseline;// 文字基线
    public final Paint paint;
    public final int height;// 高度
    public int width;
    public boolean enabled;// 是否处于开启状态

    public AllDevicesListDarawable(Context context) {
        textGap = 8.0f * density + 0.5f;
        Resources res = context.getResources();
        label = res.getString(R.string.app_all_devices);
        // 24dp at density 2 gives (int)48.5 = 48 px, which is also the target height of the device
        // icon.
        height = (int) (24.0f * density + 0.5f);
        deviceIcon = decodeScaled(
                context.getResources(), R.drawable.app_all_device, height);
        arrowIcon = BitmapFactory.decodeResource(
                context.getResources(), R.mipmap.app_icon_arror);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(16.0f * density + 0.5f);
        paint.setColor(0xFF191D25);
        // ascent is negative and descent positive. For ascent -40 and descent 10 this gives 15,
        // and adding it to the icon's half height centres the text vertically.
        textBaseline = -(paint.descent() + paint.ascent()) / 2;
        textWidth = paint.measureText(label);

        enabled = false;

        // Must run last, because it reads the icon bitmaps, textGap and textWidth set above.
        updateWidth();
    }

    public void drawAt(Canvas canvas, int x, int y) {
        setPosition(x, y);
        draw(canvas);
    }

    /**
     * The first pass reads only the raw pixel size, since inScaled is false. Setting inDensity to
     * that height and inTargetDensity to the wanted height then scales both sides by
     * height/outHeight, e.g. a 96px-high source with target 48 decodes at half size and keeps its
     * aspect ratio.
     */
    public Bitmap decodeScaled(Resources res, @DrawableRes int resId, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inScaled = false;
        BitmapFactory.decodeResource(res, resId, opts);
        opts.inTargetDensity = height;
        opts.inDensity = opts.outHeight;
        opts.inJustDecodeBounds = false;
        opts.inScaled = true;
        Bitmap result = BitmapFactory.decodeResource(res, resId, opts);
        return result;
    }

    /**
     * Same formula as updateWidth, but for a chosen state, without touching the stored width.
     */
    public int measureWidth(boolean isActive) {
        if (isActive) {
            return deviceIcon.getWidth();
        } else {
            return (int) (deviceIcon.getWidth() + textGap + textWidth + iconMargin + arrowIcon.getWidth());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.drawBitmap(deviceIcon, 0, 0, null);
        if (!enabled) {
            float textX = deviceIcon.getWidth() + textGap;
            // The text is centred on half the device icon's height, not on the height field.
            float textY = (float) (deviceIcon.getHeight() >> 1) + textBaseline;
            canvas.drawText(label, textX, textY, paint);

            float dx = textX + textWidth + iconMargin;
            // Subtraction binds tighter than shift, so this is (height - arrowHeight) / 2, e.g.
            // (48 - 30) >> 1 = 9, which centres the arrow.
            int dy = height - arrowIcon.getHeight() >> 1;
            canvas.drawBitmap(arrowIcon, dx, dy, paint);
        }
        canvas.restore();
    }

    public boolean setEnabledState(boolean isOn) {
        // Returns true only when the state actually changes. Bounds are not updated here, so
        // setPosition must be called again to use the new width.
        if (enabled != isOn) {
            enabled = isOn;
            updateWidth();
            invalidateSelf();
            return true;
        }

        return false;
    }

    public void updateWidth() {
        if (enabled) {
            width = deviceIcon.getWidth();
        } else {
            width = (int) (deviceIcon.getWidth() + textGap + textWidth + iconMargin + arrowIcon.getWidth());
        }
    }

    /**
     * The width of everything right of the device icon: gap, text, margin and arrow.
     */
    public int getContentWidth() {
        return (int) (textGap + textWidth + iconMargin + arrowIcon.getWidth());
    }

    public boolean isActive() {
        return enabled;
    }

    public final void setPosition(int x, int y) {
        setBounds(x, y, x + width, y + height);
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
