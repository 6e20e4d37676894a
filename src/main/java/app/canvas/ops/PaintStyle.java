package app.canvas.ops;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

/**
 * A fill or stroke style as the page sends it: ["normal", [r, g, b, a]] is a color (each 0-255), and
 * ["linear", [x0, y0, x1, y1], [[offset, [r, g, b, a]], ...]] a linear gradient (points in dp, offsets 0-1).
 */
public class PaintStyle {
    private int color;
    private Shader shader;
    private boolean valid;

    public PaintStyle(JSONArray json) {
        if (json == null || json.length() < 2) {
            return;
        }
        if ("linear".equals(json.optString(0))) {
            JSONArray points = json.optJSONArray(1);
            JSONArray stops = json.optJSONArray(2);
            if (points == null || points.length() < 4 || stops == null || stops.length() < 2) {
                return;
            }
            int[] colors = new int[stops.length()];
            float[] offsets = new float[stops.length()];
            for (int i = 0; i < stops.length(); i++) {
                JSONArray stop = stops.optJSONArray(i);
                offsets[i] = stop == null ? 0 : (float) stop.optDouble(0);
                colors[i] = stop == null ? Color.TRANSPARENT : toColor(stop.optJSONArray(1));
            }
            shader = new LinearGradient(DisplayUtils.dp2px((float) points.optDouble(0)),
                    DisplayUtils.dp2px((float) points.optDouble(1)), DisplayUtils.dp2px((float) points.optDouble(2)),
                    DisplayUtils.dp2px((float) points.optDouble(3)), colors, offsets, Shader.TileMode.CLAMP);
            valid = true;
        } else {
            JSONArray rgba = json.optJSONArray(1);
            if (rgba != null && rgba.length() >= 3) {
                color = toColor(rgba);
                valid = true;
            }
        }
    }

    private static int toColor(JSONArray rgba) {
        if (rgba == null) {
            return Color.TRANSPARENT;
        }
        return Color.argb(rgba.optInt(3, 255), rgba.optInt(0), rgba.optInt(1), rgba.optInt(2));
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isShader() {
        return shader != null;
    }

    public Shader getShader() {
        return shader;
    }

    public int getColor() {
        return color;
    }
}
