/*
 * Fills the path that earlier path ops built in the shared context.path, using the fill paint with
 * global alpha applied and the paint's own alpha restored afterwards; it takes no arguments.
 */
package app.canvas.ops;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * 根据一连串的指令来确定 Path 的路径，最后进行填充。
 *
 * <p>这个路径指令一般是：moveTo lineTo
 */
public class FillAction extends CanvasOp {

    public static final String NAME = "fill";

    @Override
    public void draw(final DrawContext context, Canvas canvas) {
        // 此处仅仅是填充
        final int alpha = context.fillPaint.getAlpha();
        context.applyGlobalAlpha(context.fillPaint);
        canvas.drawPath(context.path, context.fillPaint);
        context.fillPaint.setAlpha(alpha);
    }

    @Override
    public void parse(JSONArray json) {

    }

}
