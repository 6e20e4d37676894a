/*
 * Scales the canvas by two factors, first saving the canvas and storing the save count in the
 * context when none is recorded.
 */
package app.canvas.ops;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * 画布缩放动作
 */
public class ScaleAction extends CanvasOp {

    public static final String NAME = "scale";

    public float scaleX;
    public float scaleY;

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        // 第一次操作的时候需要将原始状态保存起来,依靠后面的 restore 指定来恢复
        if (context.getSaveCount() == 0) {
            context.setSaveCount(canvas.save());
        }
        canvas.scale(scaleX, scaleY);
    }

    /**
     * 解析数据
     */
    @Override
    public void parse(JSONArray json) {
        if (json.length() > 1) {
            // The factors are plain numbers, not converted through dp2px; with fewer than two
            // entries both stay 0.
            scaleX = (float) json.optDouble(0);
            scaleY = (float) json.optDouble(1);
        }
    }

}
