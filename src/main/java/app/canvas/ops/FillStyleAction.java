/*
 * Applies a parsed PaintStyle to the fill paint, either as a shader or as a plain color; nothing
 * changes if the style is missing or invalid.
 */
package app.canvas.ops;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * 填充风格的设置，可以是颜色，也可以是渐变
 */
public class FillStyleAction extends CanvasOp {

    public static final String NAME = "setFillStyle";

    public PaintStyle style;

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        // 执行绘图的 style 设置
        if (style != null && style.isValid()) {
            if (style.isShader()) {
                // 如果填充是渐变
                context.fillPaint.setShader(style.getShader());
            } else {
                // 文字颜色同样使用 fillStyle
                context.textPaint.setColor(style.getColor());
                // The color also goes to textPaint so fillText draws in it; the shader branch
                // above does not touch textPaint.
                context.fillPaint.setColor(style.getColor());
                // 颜色方式，就需要将 shader 去除
                context.fillPaint.setShader(null);
            }
        }

    }

    @Override
    public void parse(JSONArray json) {
        if (json.length() > 0) {
            // An empty argument array leaves style null, so draw does nothing.
            style = new PaintStyle(json);
        }
    }

}
