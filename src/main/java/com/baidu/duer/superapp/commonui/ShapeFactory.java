/*
 * Builds a GradientDrawable filled with a parsed color string. A value of -1 for shape, radius or
 * stroke width means a rectangle, no corner radius and no stroke. The stroke is also skipped when
 * its color is null or empty, and solidColor must always parse.
 */
package com.baidu.duer.superapp.commonui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class ShapeFactory {
    public static GradientDrawable createShape(int strokeWidth, int radius, int shape, String strokeColor, String solidColor) {
        int strokeColorValue;
        if(strokeColor == null || strokeColor.equals("")){
            // This placeholder is never used, because the stroke is skipped in exactly this case.
            strokeColorValue = -1;
        } else {
            strokeColorValue = Color.parseColor(strokeColor);
        }

        int solidColorValue = Color.parseColor(solidColor);
        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setColor(solidColorValue);
        if(-1 == shape){
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        } else {
            gradientDrawable.setShape(shape);
        }

        if (-1 != radius){
            gradientDrawable.setCornerRadius(radius);
        }

        if(-1 != strokeWidth && strokeColor != null && !strokeColor.equals("")) {
            gradientDrawable.setStroke(strokeWidth, strokeColorValue);
        }

        return gradientDrawable;
    }
}
