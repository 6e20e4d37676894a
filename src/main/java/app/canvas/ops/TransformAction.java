/*
 * Multiplies the canvas matrix by an affine matrix built from six parsed values, first saving the
 * canvas and storing the save count in the context when none is recorded.
 */
package app.canvas.ops;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

import config.AppConfig;

/**
 * 进行放射变换
 */
public class TransformAction extends CanvasOp {

    public static final String NAME = "transform";

    public float scaleX;
    public float skewY;
    public float skewX;
    public float scaleY;
    public int translateX;
    public int translateY;

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        if (context.getSaveCount() == 0) {
            context.setSaveCount(canvas.save());
        }
        // 按照 a b c d e f 构造仿射矩阵并叠加到画布上
        Matrix matrix = new Matrix();
        // Matrix.setValues takes a 3x3 matrix row by row, so the first row is a, c, e and the
        // second is b, d, f. Example: 1, 0, 0, 1, e, f is a pure translation by e and f.
        float[] floats = new float[]{
                scaleX, skewX, translateX,
                skewY, scaleY, translateY,
                0, 0, 1
        };
        matrix.setValues(floats);
        canvas.concat(matrix);
    }

    @Override
    public void parse(JSONArray json) {
        int len;
        try {
            len = json.length();
            // Only an array of exactly six entries is used, in the order a b c d e f; the
            // translations go through dp2px, while scale and skew stay plain factors.
            if (len == 6) {
                scaleX = (float) json.optDouble(0);
                skewY = (float) json.optDouble(1);
                skewX = (float) json.optDouble(2);
                scaleY = (float) json.optDouble(3);
                translateX = DisplayUtils.dp2px((float) json.optDouble(4));
                translateY = DisplayUtils.dp2px((float) json.optDouble(5));
            }
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

}
