/*
 * Rotates the canvas by an angle given in radians, first saving the canvas if no save count is
 * recorded yet.
 */
package app.canvas.ops;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * 旋转动作
 */
public class RotateAction extends CanvasOp {

    public static final String NAME = "rotate";

    public float angle;

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        // 当前图层第一次操作的时候，最终需要恢复到此次的 save 指令路径下
        if (context.getSaveCount() == 0) {
            // Stores the value canvas.save() returns, which Canvas.restoreToCount takes to undo
            // this save; later transform ops see a non-zero count and skip this.
            context.setSaveCount(canvas.save());
        }
        canvas.rotate(angle);
    }

    @Override
    public void parse(JSONArray json) {
        if (json.length() > 0) {
            angle = (float) json.optDouble(0);
            // The argument is in radians and Canvas.rotate takes degrees; 1.5708 becomes about 90.
            angle = (float) Math.toDegrees(angle);
        }
    }

}
