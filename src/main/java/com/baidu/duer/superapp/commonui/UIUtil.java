/*
 * Small UI helpers that convert dip to pixels using the screen density and blend two colors.
 */
package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.graphics.Color;

/**
 * Common ui utility
 *
 */

public class UIUtil {

    public static int dip2px(float dip, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest integer, e.g. 3 dip at
        // density 1.5 gives 4.5 + 0.5, which is 5 px.
        return (int) (dip * scale + 0.5f);
    }

    /*
     * Compute gradient color
     * @param startColor
     * @param endColor
     * @param fraction range: [0.0f, 1.0f]
     * @return gradient color
     */
    public static int computeGradientColor(int startColor, int endColor, float fraction) {
        if (fraction < 0.0f) {
            fraction = 0.0f;
        }
        if (fraction > 1.0f) {
            fraction = 1.0f;
        }

        // Despite its name, redDiff holds the alpha difference and redError holds the red one.
        // Each channel, alpha included, moves linearly. For example, opaque black to opaque white
        // at 0.5 gives 127.5, which rounds to 128 per color channel.
        int redDiff = Color.alpha(endColor) - Color.alpha(startColor);
        int redError = Color.red(endColor) - Color.red(startColor);
        int greenDiff = Color.green(endColor) - Color.green(startColor);
        int blueDiff = Color.blue(endColor) - Color.blue(startColor);
        int alpha = Math.round(Color.alpha(startColor) + fraction * redDiff);
        int red = Math.round(Color.red(startColor) + fraction * redError);
        int green = Math.round(Color.green(startColor) + fraction * greenDiff);
        int blue = Math.round(Color.blue(startColor) + fraction * blueDiff);
        return Color.argb(alpha, red, green, blue);
    }
}
