/*
 * Strokes the shared context.path with the stroke paint, applying global alpha for this draw only;
 * it takes no arguments.
 */
package app.canvas.ops;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * 戳边
 */
public class StrokeAction extends CanvasOp {

    public static final String NAME = "stroke";

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        final int alpha = context.strokePaint.getAlpha();
        context.applyGlobalAlpha(context.strokePaint);
        canvas.drawPath(context.path, context.strokePaint);
        // 绘制之后恢复
        context.strokePaint.setAlpha(alpha);
    }

    @Override
    public void parse(JSONArray json) {

    }

}
