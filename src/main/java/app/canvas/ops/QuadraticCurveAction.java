/*
 * Adds a quadratic Bézier segment to the shared context.path, from the current point through the
 * control point cpX, cpY to endX, endY.
 */
package app.canvas.ops;

import android.graphics.Canvas;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

/**
 * 绘制二次贝塞尔曲线
 */
public class QuadraticCurveAction extends CanvasOp {

    public static final String NAME = "quadraticCurveTo";

    public float cpX;
    public float cpY;
    public float endX;
    public float endY;
    /**
     * Set only after four values are parsed, so draw adds nothing for a shorter argument array.
     */
    public boolean hasCurve = false;

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        if (hasCurve) {
            context.path.quadTo(cpX, cpY, endX, endY);
        }
    }

    @Override
    public void parse(JSONArray json) {
        if (json.length() > 3) {
            // All four coordinates go through dp2px before being stored as floats.
            cpX = DisplayUtils.dp2px((float) json.optDouble(0));
            cpY = DisplayUtils.dp2px((float) json.optDouble(1));
            endX = DisplayUtils.dp2px((float) json.optDouble(2));
            endY = DisplayUtils.dp2px((float) json.optDouble(3));
            hasCurve = true;
        }
    }

}
