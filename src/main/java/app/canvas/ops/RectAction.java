/*
 * Adds a clockwise closed rectangle to the shared context.path, to be filled or stroked by later
 * ops; unlike fillRect and strokeRect it draws nothing itself.
 */
package app.canvas.ops;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

import config.AppConfig;

/**
 * 增加矩形
 */
public class RectAction extends CanvasOp {

    public static final String NAME = "rect";

    public RectF rect;

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        // With any argument count other than four, rect stays null and the path is unchanged.
        if (rect != null) {
            context.path.addRect(rect, Path.Direction.CW);
        }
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
                // The corners are whole numbers, since each value is converted to an int by dp2px
                // before the float rectangle is built.
                rect = new RectF(x, y, x + width, y + height);
            }
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

}
