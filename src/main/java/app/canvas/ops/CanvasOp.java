package app.canvas.ops;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * One canvas draw action: its arguments come as a JSON array (parse), and it draws with the shared state
 * of the canvas being drawn (draw).
 */
public abstract class CanvasOp {

    public abstract void draw(DrawContext context, Canvas canvas);

    public abstract void parse(JSONArray json);
}
