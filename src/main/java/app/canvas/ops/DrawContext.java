package app.canvas.ops;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The drawing state that a canvas's actions share: the fill, stroke, text and bitmap paints, the current path,
 * the stroke color, the text baseline (0 alphabetic, 1 top, 2 middle, 3 bottom) and the global alpha.
 * save() keeps a copy of the state and restore() goes back to the last one kept; the save count is the canvas
 * save that the first transform of the layer made.
 */
public class DrawContext implements Cloneable {
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();
    public int strokeColor = Color.BLACK;
    public int textBaseline;
    /** 0-255; 255 leaves a paint's alpha as it is. */
    public int globalAlpha = 255;
    private int saveCount;
    private Deque<DrawContext> saved = new ArrayDeque<>();

    public DrawContext() {
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        textPaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(strokeColor);
    }

    public void applyGlobalAlpha(Paint paint) {
        if (globalAlpha < 255) {
            paint.setAlpha(paint.getAlpha() * globalAlpha / 255);
        }
    }

    public int getSaveCount() {
        return saveCount;
    }

    public void setSaveCount(int saveCount) {
        this.saveCount = saveCount;
    }

    public void save() throws CloneNotSupportedException {
        DrawContext copy = (DrawContext) clone();
        copy.fillPaint = new Paint(fillPaint);
        copy.strokePaint = new Paint(strokePaint);
        copy.textPaint = new TextPaint(textPaint);
        copy.bitmapPaint = new Paint(bitmapPaint);
        copy.path = new Path(path);
        saved.push(copy);
    }

    public void restore() {
        DrawContext last = saved.poll();
        if (last == null) {
            return;
        }
        fillPaint = last.fillPaint;
        strokePaint = last.strokePaint;
        textPaint = last.textPaint;
        bitmapPaint = last.bitmapPaint;
        path = last.path;
        strokeColor = last.strokeColor;
        textBaseline = last.textBaseline;
        globalAlpha = last.globalAlpha;
    }
}
