/*
 * Pops the context's drawing state and then the canvas state that a matching save op pushed.
 */
package app.canvas.ops;

import android.graphics.Canvas;

import org.json.JSONArray;

import swan.SwanLog;

/**
 * 恢复到上一次的画布 save 的地方
 */
public class RestoreAction extends CanvasOp {

    public static final String NAME = "restore";

    @Override
    public void draw(DrawContext context, Canvas canvas) {

        // context.restore runs first, so an extra restore still pops the context. Canvas.restore
        // then throws IllegalStateException on underflow, which is only logged.
        context.restore();
        try {
            canvas.restore();
        } catch (IllegalStateException e) {
            SwanLog.e("Canvas", "Underflow in restore - more restores than saves, please check", e);
        }
    }

    @Override
    public void parse(JSONArray json) {
        // 此处不需要解析
    }

}
