/*
 * Parses x, y, width and height into a rectangle and fills it directly on the canvas with the fill
 * paint, separately from the shared context.path.
 */
package app.canvas.ops;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

import config.AppConfig;

/**
 * 矩形填充
 */
public class FillRectAction extends CanvasOp {

    public static final String NAME = "fillRect";

    public Rect rect;

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        // With any argument count other than four, parse leaves rect null and nothing is drawn.
        if (rect == null) {
            return;
        }
        // 使用 fillStyle 设置的填充画笔
        final int alpha = context.fillPaint.getAlpha();
        // Global alpha is applied to the shared fill paint only for this one drawRect.
        context.applyGlobalAlpha(context.fillPaint);
        canvas.drawRect(rect, context.fillPaint);
        // 绘制后恢复
        context.fillPaint.setAlpha(alpha);
    }

    /**
     * 字符串的格式满足： x y w h
     *
     * @param json 数据格式是：JSONArray
     */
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
                // Each value goes through dp2px separately, and right and bottom are x plus width
                // and y plus height; converted values 10, 20, 30, 40 give Rect(10, 20, 40, 60).
                rect = new Rect(x, y, x + width, y + height);
            }
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

}
