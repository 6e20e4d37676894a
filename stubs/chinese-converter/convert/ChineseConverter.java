/* Stand-in for the Chinese script converter convert.ChineseConverter (package absent from the first commit; no served
 * library): simplified and traditional Chinese text converted with the platform ICU transliterators (Hans-Hant,
 * Hant-Hans). */
package convert;

import android.icu.text.Transliterator;

public final class ChineseConverter {

    private ChineseConverter() {
    }

    public static String toSimplified(String text) {
        return convert(text, "Hant-Hans");
    }

    public static String toTraditional(String text) {
        return convert(text, "Hans-Hant");
    }

    private static String convert(String text, String id) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Transliterator.getInstance(id).transliterate(text);
    }
}
