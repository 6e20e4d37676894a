/*
 * Draws a string at x, y with the shared text paint, shifting the y coordinate by the context's
 * textBaseline value and the font metrics, with global alpha applied only for this draw.
 */
package app.canvas.ops;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

import config.AppConfig;

/**
 * 填充文字，由于 Fill 的时候只有一个 setFillStyle，此处固定为 Fill 的颜色
 */
public class FillTextAction extends CanvasOp {

    public static final String NAME = "fillText";

    public String text;
    public int x;
    public int y;

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            // 此处采用 fillPaint 的颜色来填充
            TextPaint textPaint = context.textPaint;

            // FontMetrics top and ascent are negative offsets above the baseline and bottom is
            // positive, so top, baseLine and bottom below are absolute y values.
            int align = context.textBaseline;
            // 根据 textBaseline 调整绘制的 y 坐标
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top + y;
            float baseLine = fontMetrics.ascent + y;
            float bottom = fontMetrics.bottom + y;

            float drawY;
            // Example with y 100, top -12, ascent -10, bottom 3: top is 88, baseLine 90 and bottom
            // 103. Value 1 gives 100 + 15/2 + 2 = 109.5, value 2 gives 100 + 7.5 - 3 = 104.5,
            // value 3 gives 98, and any other value keeps 100 as the baseline.
            switch (align) {
                case 1:
                    drawY = y + (y + fontMetrics.bottom - top) / 2 + (baseLine - top);
                    break;
                case 2:
                    drawY = y + (bottom - top) / 2 - fontMetrics.bottom;
                    break;
                case 3:
                    drawY = y - (baseLine - top);
                    break;
                default:
                    drawY = y;
                    break;
            }

            final int alpha = textPaint.getAlpha();
            context.applyGlobalAlpha(textPaint);
            canvas.drawText(text, x, drawY, textPaint);
            textPaint.setAlpha(alpha);
        }
    }

    @Override
    public void parse(JSONArray json) {
        int len;
        try {
            len = json.length();
            // 参数格式为： text x y
            if (len > 2) {
                // Text, x and y need at least three entries; with fewer, the previous values stay.
                // x and y go through dp2px.
                text = json.optString(0);
                x = DisplayUtils.dp2px((float) json.optDouble(1));
                y = DisplayUtils.dp2px((float) json.optDouble(2));
            }
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

}
