/*
 * Reads left, top and optional width and height from a JSON object, passing each value through
 * j0_2.g, and reports validity once left and top have both been read. Width and height fall back
 * to -1 when absent.
 */
package app.geometry;

import com.baidu.swan.apps.util.j0_2;

import app.parse.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BoundsParser implements JsonParser {
    public static final String KEY_LEFT = "left";
    public static final String KEY_TOP = "top";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";

    /**
     * Integer.MIN_VALUE marks left and top as unset, which isValid checks; -1 marks an absent
     * size.
     */
    public int left = Integer.MIN_VALUE;
    public int top = Integer.MIN_VALUE;
    public int width = -1;
    public int height = -1;

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if(jsonObject == null) {
            return;
        }
        // Both left and top must be present; otherwise every field keeps its prior value.
        if(jsonObject.has(KEY_LEFT) && jsonObject.has(KEY_TOP)) {
            left = j0_2.g(jsonObject.optInt(KEY_LEFT));
            top = j0_2.g(jsonObject.optInt(KEY_TOP));
            // Math.abs keeps a parsed size non-negative, e.g. -20 becomes 20 after j0_2.g.
            width = jsonObject.has(KEY_WIDTH) ? Math.abs(j0_2.g(jsonObject.optInt(KEY_WIDTH))) : -1;
            height = jsonObject.has(KEY_HEIGHT) ? Math.abs(j0_2.g(jsonObject.optInt(KEY_HEIGHT))) : -1;
        }
    }

    @Override
    public boolean isValid() {
        return left != Integer.MIN_VALUE && top != Integer.MIN_VALUE;
    }
}
