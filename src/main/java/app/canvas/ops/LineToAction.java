/*
 * Appends a straight segment ending at the parsed point to the shared context.path; nothing is
 * drawn until a fill or stroke op.
 */
package app.canvas.ops;

import android.graphics.Canvas;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

/**
 * 绘制一条线到指定的位置的动作
 */
public class LineToAction extends CanvasOp {

    public static final String NAME = "lineTo";

    /**
     * Integer.MAX_VALUE marks a coordinate not yet parsed; draw skips the segment when parse got
     * fewer than two values.
     */
    public int x = Integer.MAX_VALUE;
    public int y = Integer.MAX_VALUE;

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        if (x != Integer.MAX_VALUE && y != Integer.MAX_VALUE) {
            context.path.lineTo(x, y);
        }
    }

    @Override
    public void parse(JSONArray json) {
        if (json.length() > 1) {
            x = DisplayUtils.dp2px((float) json.optDouble(0));
            y = DisplayUtils.dp2px((float) json.optDouble(1));
        }
    }

}
