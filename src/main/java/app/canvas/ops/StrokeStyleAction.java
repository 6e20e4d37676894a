/*
 * Applies a parsed PaintStyle to the stroke paint as a shader or a color, and keeps the color in
 * context.strokeColor for text stroking.
 */
package app.canvas.ops;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * 设置戳边的格式，可以是颜色和渐变，和对应的 PaintStyle 对应
 */
public class StrokeStyleAction extends CanvasOp {

    public static final String NAME = "strokeStyle";

    public PaintStyle style;

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        // 执行绘图的 style 设置,此处设置 stroke 的 Paint
        if (style != null && style.isValid()) {
            if (style.isShader()) {
                context.strokePaint.setShader(style.getShader());
            } else {
                // strokeText reads strokeColor rather than the stroke paint, so the color is
                // stored here too; the shader branch leaves it as it was.
                context.strokeColor = style.getColor();
                context.strokePaint.setColor(style.getColor());
                // 颜色方式，就需要将 shader 去除
                context.strokePaint.setShader(null);
            }
        }

    }

    @Override
    public void parse(JSONArray json) {
        if (json.length() > 0) {
            style = new PaintStyle(json);
        }
    }

}
