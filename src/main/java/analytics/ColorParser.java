package analytics;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Parses the colours the server sends with card items ("#RRGGBB", "#AARRGGBB", or the same without '#').
 */
public final class ColorParser {

    private ColorParser() {
    }

    /** The colour given; black when it is empty or not a colour. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }
}
