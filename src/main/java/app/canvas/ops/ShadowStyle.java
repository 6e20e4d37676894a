/*
 * Holds a shadow's offsets, blur and PaintStyle parsed from a JSON array; a shadow is visible only
 * when its PaintStyle exists and reports itself valid.
 */
package app.canvas.ops;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

import config.AppConfig;

/**
 * canvas 的阴影使用
 */
public class ShadowStyle implements Cloneable{

    /**
     * 阴影 x 方向的偏移量
     */
    public int offsetX;

    /**
     * 阴影 y 方向的偏移量
     */
    public int offsetY;

    /**
     * 阴影的模糊级别
     */
    public int blur;

    public PaintStyle style;

    public ShadowStyle() {
    }

    public ShadowStyle(JSONArray shadow) {
        parse(shadow);
    }

    /**
     * Needs at least four entries. The offsets go through dp2px, blur is taken as a plain int, and
     * the fourth entry must itself be an array for PaintStyle. With fewer entries every field
     * stays as it was, and exceptions are printed only in debug builds.
     */
    public void parse(JSONArray shadow) {
        try {
            if (shadow.length() > 3) {
                offsetX = DisplayUtils.dp2px((float) shadow.optDouble(0));
                offsetY = DisplayUtils.dp2px((float) shadow.optDouble(1));
                blur = shadow.optInt(2);
                JSONArray style = shadow.optJSONArray(3);
                this.style = new PaintStyle(style);
            }
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 该阴影是否可见
     *
     * @return 可见性
     */
    public boolean isVisible() {
        return style != null && style.isValid();
    }
}
