/*
 * Parses x, y, width and height into its own rectangular Path and strokes it with the stroke
 * paint, leaving the shared context.path untouched.
 */
package app.canvas.ops;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

import config.AppConfig;

/**
 * 矩形描边
 */
public class StrokeRectAction extends CanvasOp {

    public static final String NAME = "strokeRect";

    public Path path;

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        // parse creates path only for exactly four arguments; otherwise draw returns without
        // drawing.
        if (path == null) {
            return;
        }

        // The shared stroke paint's alpha is saved and restored, so the global alpha applied here
        // does not stay on it.
        final int alpha = context.strokePaint.getAlpha();
        context.applyGlobalAlpha(context.strokePaint);
        canvas.drawPath(path, context.strokePaint);
        // 绘制后恢复
        context.strokePaint.setAlpha(alpha);
    }

    @Override
    public void parse(JSONArray json) {
        int len;
        try {
            len = json.length();
            // rect 格式为： x y width height
            if (len == 4) {
                int x = DisplayUtils.dp2px((float) json.optDouble(0));
                int y = DisplayUtils.dp2px((float) json.optDouble(1));
                int width = DisplayUtils.dp2px((float) json.optDouble(2));
                int height = DisplayUtils.dp2px((float) json.optDouble(3));
                RectF rect = new RectF(x, y, x + width, y + height);
                // A new Path is built on each successful parse, so a repeated parse replaces the
                // old rectangle instead of adding to it.
                path = new Path();
                path.addRect(rect, Path.Direction.CW);
            }
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

}
