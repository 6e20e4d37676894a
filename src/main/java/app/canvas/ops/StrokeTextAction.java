/*
 * Draws the outline of a string with the shared text paint. It places y by textBaseline as
 * fillText does and squeezes the text horizontally when it is wider than maxWidth. It then
 * temporarily switches the paint to stroke style with the context's stroke color and line width.
 * After drawing, the canvas and the paint's color and alpha are put back, and the style is set to
 * FILL.
 */
package app.canvas.ops;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

import config.AppConfig;

/**
 * 描边文字
 */
public class StrokeTextAction extends CanvasOp {

    public static final String NAME = "strokeText";

    public String text;
    public int x;
    public int y;
    // 打印的最大宽度
    public float maxWidth = -1;
    /**
     * 0 means the horizontal scale has not been computed yet; draw computes it once.
     */
    public float scaleX = 0;
    public float lineWidth = 1;

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            TextPaint textPaint = context.textPaint;

            // Same y placement as fillText: with y 100, top -12, ascent -10 and bottom 3, value 3
            // gives 98, and any value outside 1 to 3 keeps 100.
            int align = context.textBaseline;
            // 根据 textBaseline 调整绘制的 y 坐标
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top + y;
            float baseLine = fontMetrics.ascent + y;
            float bottom = fontMetrics.bottom + y;

            float drawY;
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
            if (scaleX == 0) {
                Rect rect = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), rect);
                float scale = 1;
                // Example: text bounds 200 wide with maxWidth 150 give scale 0.75; without
                // maxWidth, or with narrower text, the scale is 1. The bounds use the paint's font
                // at the first draw only.
                if (maxWidth != -1 && rect.width() > maxWidth) {
                    scale = maxWidth / rect.width();
                }
                // 只计算一次
                scaleX = scale;
            }
            // The save and restore pair keeps the horizontal scale from reaching later ops.
            canvas.save();

            //保存戳边风格
            final int alpha = textPaint.getAlpha();
            final int color = textPaint.getColor();
            //设置成戳边风格
            textPaint.setStyle(Paint.Style.STROKE);
            //设置戳边的模式的线宽
            textPaint.setStrokeWidth(lineWidth);
            //使用 strokeStyle 中设置的颜色
            textPaint.setColor(context.strokeColor);
            context.applyGlobalAlpha(textPaint);
            canvas.scale(scaleX, 1);
            canvas.drawText(text, x, drawY, textPaint);
            // 恢复画笔颜色
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setAlpha(alpha);
            textPaint.setColor(color);
            canvas.restore();
        }
    }

    @Override
    public void parse(JSONArray json) {
        int len;
        try {
            len = json.length();
            // 参数格式为： text x y maxWidth
            if (len > 2) {
                text = json.optString(0);
                x = DisplayUtils.dp2px((float) json.optDouble(1));
                y = DisplayUtils.dp2px((float) json.optDouble(2));
                if (len > 3) {
                    // maxWidth is set only when a fourth entry exists; otherwise it stays -1 and
                    // no squeezing happens.
                    maxWidth = DisplayUtils.dp2px((float) json.optDouble(3));
                }
                // lineWidth becomes dp2px of 1 on every successful parse.
                lineWidth = DisplayUtils.dp2px(1);
            }
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

}
