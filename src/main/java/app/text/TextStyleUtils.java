/*
 * Truncates text to a pixel width while leaving room for a trailing suffix, which spans later draw
 * as an image, and also blends and parses colors. Both ellipsize variants replace a null or empty
 * content or suffix with "" and a null paint with a new TextPaint. They then shorten the content
 * with an ending ellipsis and append two spaces and the suffix. They differ in how much width they
 * reserve and in how they treat an empty result.
 */
package app.text;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.baidu.nadcore.core.AdRuntime;

public class TextStyleUtils {

    /**
     * @param content        正文
     * @param suffix         末尾文字内容img标志，实际内容由spans再实现
     * @param maxWidth       TextView宽度
     * @param textPaint      绘制文字
     */
    public static String ellipsizeWithSuffix(String content, String suffix, float maxWidth,
            TextPaint textPaint) {

        if (TextUtils.isEmpty(suffix)) {
            suffix = "";
        }

        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        if (textPaint == null) {
            textPaint = new TextPaint();
        }

        // 本身的尺寸，以及当设置的尺寸比maxWidth大的时候，显示最多的情况
        CharSequence resultStr = TextUtils.ellipsize(content, textPaint,
                maxWidth - textPaint.measureText("  " + suffix), TextUtils.TruncateAt.END);
        // The width reserved is the measured width of two spaces plus the suffix; with maxWidth
        // 300 and that measurement at 40, the content gets 260. An empty result returns only the
        // suffix, without the spaces.
        if (!TextUtils.isEmpty(resultStr)) {
            resultStr = resultStr.toString() + "  " + suffix;
            return resultStr.toString();
        } else {
            return suffix;
        }
    }

    /**
     * @param content        正文
     * @param suffix         末尾文字内容img标志，实际内容由spans再实现
     * @param maxWidth       TextView宽度
     * @param textPaint      绘制文字
     * @param autoPadding    Span额外占的位置长度
     */
    public static String ellipsizeWithSuffixPadded(String content, String suffix, float maxWidth,
            TextPaint textPaint, float autoPadding) {

        if (TextUtils.isEmpty(suffix)) {
            suffix = "";
        }

        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        if (textPaint == null) {
            textPaint = new TextPaint();
        }

        // 本身的尺寸，以及当设置的尺寸比maxWidth大的时候，显示最多的情况
        CharSequence resultStr = TextUtils.ellipsize(content, textPaint,
                maxWidth - (textPaint.measureText("  ") + autoPadding),
                TextUtils.TruncateAt.END);
        // This variant reserves two spaces plus autoPadding instead of measuring the suffix. For
        // example, 300 - (8 + 30) leaves 262. It checks only for null, so an empty result still
        // gives "  " + suffix.
        if (resultStr != null) {
            resultStr = resultStr.toString() + "  " + suffix;
            return resultStr.toString();
        } else {
            return suffix;
        }
    }

    /**
     * 对颜色值进行渐变混合计算的方法
     *
     * @param fraction 混合百分比，0.0为原颜色值，1.0为目标颜色值
     * @param a        原颜色值
     * @param b        目标颜色值
     */
    public static int blendColors(float fraction, int a, int b) {

        // 如果颜色值相等，直接返回
        if (a == b) {
            // Equal colors, or a fraction outside 0 to 1, return an endpoint without any channel
            // math.
            return a;
        }

        // 为0时返回起始值
        if (fraction <= 0f) {
            return a;
        }

        // 为1时返回终点值
        if (fraction >= 1f) {
            return b;
        }
        // 根据公式求当前使用的颜色值
        final float r1 = Color.red(a);
        final float g1 = Color.green(a);
        final float b1 = Color.blue(a);
        final float a1 = Color.alpha(a);
        final float r2 = Color.red(b) - r1;
        final float g2 = Color.green(b) - g1;
        final float b2 = Color.blue(b) - b1;
        final float a2 = Color.alpha(b) - a1;
        // Each channel moves from a toward b by the fraction and is truncated. For example, red
        // from 0 to 255 at 0.5 gives (int) 127.5 = 127.
        final int r = (int) (r1 + (r2 * fraction));
        final int g = (int) (g1 + (g2 * fraction));
        final int blue = (int) (b1 + (b2 * fraction));
        final int alpha = (int) (a1 + (a2 * fraction));

        return Color.argb(alpha, r, g, blue);
    }

    /**
     * 发生异常时会使用默认值
     */
    public static int parseColorOrDefault(String colorStr, int defaultColorRes) {
        // A null or empty string, or one that Color.parseColor rejects with
        // IllegalArgumentException, falls back to the color resource resolved through AdRuntime's
        // application context.
        if (TextUtils.isEmpty(colorStr)) {
            return ContextCompat
                    .getColor(AdRuntime.applicationContext(), defaultColorRes);
        }

        try {
            return Color.parseColor(colorStr);
        } catch (IllegalArgumentException e) {
            return ContextCompat
                    .getColor(AdRuntime.applicationContext(), defaultColorRes);
        }
    }

}
