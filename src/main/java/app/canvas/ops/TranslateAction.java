/*
 * Moves the canvas origin by the parsed offsets, first saving the canvas and storing the save
 * count in the context when none is recorded.
 */
package app.canvas.ops;

import android.graphics.Canvas;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

/**
 * 平移动作
 */
public class TranslateAction extends CanvasOp {

    public static final String NAME = "translate";

    public int x;
    public int y;

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        if (context.getSaveCount() == 0) {
            context.setSaveCount(canvas.save());
        }
        canvas.translate(x, y);
    }

    @Override
    public void parse(JSONArray json) {
        if (json.length() > 1) {
            // Offsets go through dp2px; with fewer than two entries both stay 0, so the canvas is
            // not moved.
            x = DisplayUtils.dp2px((float) json.optDouble(0));
            y = DisplayUtils.dp2px((float) json.optDouble(1));
        }
    }

}
