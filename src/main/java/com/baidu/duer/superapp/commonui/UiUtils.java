/*
 * Stateless static helpers for views: converting dp to pixels, setting status-bar flags on API 23
 * and up, rendering one line of text into a tightly sized ARGB bitmap, and mixing or re-alphaing
 * packed ARGB colour ints. The methods share no state. createTextBitmap builds a TextPaint and
 * passes it to drawTextToBitmap, and the other methods stand alone.
 */
package com.baidu.duer.superapp.commonui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;

/**
 * UI 工具类
 */
public class UiUtils {

    /**
     * dp 转为 px
     */
    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28 px instead of a truncated 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置状态栏为透明样式
     *
     * @param activity         当前的Activity
     * @param needLightStatusBar 如果背景颜色是白色需要点亮状态栏字体颜色
     */
    public static void setLightStatusBar(Activity activity, boolean needLightStatusBar) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        // Below API 23 (M) nothing changes, because SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs that
        // level. Either branch replaces every system UI visibility flag already set on the decor
        // view instead of adding to them.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (needLightStatusBar) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

    }

    /**
     * 绘制文本转Bitmap
     */
    public static Bitmap createTextBitmap(final String text, final int color, final float size, final float stroke) {
        final TextPaint paint = new TextPaint();
        paint.setStrokeWidth(stroke);
        paint.setTextSize(size);
        paint.setColor(color);
        return drawTextToBitmap(text, paint);
    }


    /**
     * 绘制文本转Bitmap
     *
     * @param text  文本
     * @param paint 画笔
     */
    public static Bitmap drawTextToBitmap(final String text, final Paint paint) {
        // Width is the advance width rounded up, and height is |ascent| + |descent| rounded up. An
        // empty string measures 0 wide, and Bitmap.createBitmap rejects a zero width with an
        // IllegalArgumentException.
        final int width = (int) Math.ceil(paint.measureText(text));
        final float ascent = paint.ascent();
        final float descent = paint.descent();
        final int height = (int) Math.ceil(Math.abs(ascent) + Math.abs(descent));
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(bitmap);
        // The baseline y = height/2 - (ascent + descent)/2 centres the glyph box vertically. With
        // ascent -30 and descent 8, height is 38 and y = 19 - (-11) = 30, so the ascent reaches 0
        // and the descent reaches 38.
        c.drawText(text, 0, (height >> 1) - (ascent + descent) / 2, paint);
        return bitmap;
    }

    /**
     * 两个颜色融合
     *
     * @param color1 颜色1
     * @param color2 颜色2
     * @param ratio  融合参数, 0~1, 0为全部颜色1, 1为全部颜色2
     */
    public static int blendColor(int color1, int color2, float ratio) {

        // Clamping ratio to [0, 1] keeps each channel between the two inputs, so Color.argb always
        // receives values from 0 to 255.
        float newRatio = ratio;
        if (newRatio < 0) {
            newRatio = 0;
        }
        if (newRatio > 1) {
            newRatio = 1;
        }

        int a1 = Color.alpha(color2) - Color.alpha(color1);
        int r1 = Color.red(color2) - Color.red(color1);
        int g1 = Color.green(color2) - Color.green(color1);
        int b1 = Color.blue(color2) - Color.blue(color1);

        // Each channel is interpolated linearly. For example, red going from 0 to 200 at ratio
        // 0.25 gives round(0 + 0.25 * 200) = 50.
        int a = Math.round(Color.alpha(color1) + newRatio * a1);
        int r = Math.round(Color.red(color1) + newRatio * r1);
        int g = Math.round(Color.green(color1) + newRatio * g1);
        int b = Math.round(Color.blue(color1) + newRatio * b1);

        return Color.argb(a, r, g, b);
    }

    /**
     * 为某颜色（不带alpha）添加alpha通道
     *
     * @param alpha 透明度百分比
     * @param color 原始颜色
     */
    public static int withAlpha(float alpha, int color) {
        // The alpha fraction is scaled to 0..255 and clamped, so 0.5 gives 127 because the cast
        // truncates 127.5. It is then shifted into the top byte. The mask discards any alpha
        // already in color and keeps only its RGB bytes.
        return Math.min(255, Math.max(0, (int) (alpha * 255.0f))) << 24 | (0x00FFFFFF & color);
    }
}
