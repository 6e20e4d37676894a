/*
 * Parses a CSS-like font string into a size, a family and bold and italic flags. On draw it builds
 * a Typeface from them and sets it, with the size, on the shared text paint, so every later text
 * op uses them.
 */
package app.canvas.ops;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

import config.AppConfig;

/**
 * 设置文字的风格
 */
public class FontAction extends CanvasOp {

    public static final String NAME = "font";

    /**
     * Defaults used when the font string gives no size or family.
     */
    public float size = DisplayUtils.dp2px(10);
    public String family = "sans-serif";
    public boolean bold = false;
    // 倾斜
    public boolean italic = false;
    // 正体
    public boolean normal = true;

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        int style;
        if(bold && italic) {
            style = Typeface.BOLD_ITALIC;
        } else if(bold) {
            style = Typeface.BOLD;
        } else if(italic) {
            style = Typeface.ITALIC;
        } else {
            style = Typeface.NORMAL;
        }
        // A Typeface is created on every draw from the family name and the style bits chosen
        // above.
        Typeface typeface = Typeface.create(family, style);
        context.textPaint.setTypeface(typeface);
        context.textPaint.setTextSize(size);
    }

    @Override
    public void parse(JSONArray json) {
        try {
            if (json.length() > 0) {
                String font = json.optString(0);
                // 解析数据内容： 格式是 [font-style] [font-weight] [font-size]/[line-height] [font-family]
                String[] split = font.split(" ");
                for(String unit : split) {
                    if(unit.isEmpty()) {
                        continue;
                    }
                    // Matching uses contains and checks in this order, so a token like bolder sets
                    // bold, and a token containing both italic and bold sets only italic.
                    if(unit.contains("italic")) {
                        italic = true;
                    } else if(unit.contains("oblique")) {
                        italic = true;
                    } else if(unit.contains("bold")) {
                        bold = true;
                    } else if(unit.contains("normal")) {
                        normal = true;
                    } else if(Character.isDigit(unit.charAt(0))) {
                        // 如果首字符是一个数字，则一直截断，直到不是数字的位置
                        int endPos = unit.length();
                        // Only the leading digits count: 16px gives 16, 16px/20px gives 16, and
                        // 12.5px gives 12 because the dot ends the digit run.
                        for(int i=0; i < unit.length(); i++) {
                            if(!Character.isDigit(unit.charAt(i))) {
                                endPos = i;
                                break;
                            }
                        }

                        String sizeString = unit.substring(0, endPos);
                        size = DisplayUtils.dp2px(Float.parseFloat(sizeString));
                    } else {
                        // Any other token becomes the family, so the last unmatched token wins,
                        // and a family written as two words keeps only the second word.
                        family = unit;
                    }
                }

            }
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

}
