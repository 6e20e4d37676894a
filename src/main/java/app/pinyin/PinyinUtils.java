/*
 * Static helpers that post-process one pinyin string according to a PinyinFormat. applyFormat is
 * the entry point. For WITH_ABBR it keeps only the first character; otherwise it applies tone
 * handling, calling replaceToneMarks for tone marks, and then YuCharType rewriting. Case
 * conversion always runs last. firstLetter and capitalizeFirst return null and empty input
 * unchanged.
 */
package app.pinyin;

import com.luhuiguo.chinese.pinyin.ToneType;
import com.luhuiguo.chinese.pinyin.YuCharType;

public class PinyinUtils {

    /**
     * Returns only the first char, e.g. "zhong" gives "z"; null and empty input come back as
     * given.
     */
    public static String firstLetter(String str) {
        if (str == null || str.length() == 0) {
            return str;
        } else {
            return str.substring(0, 1);
        }
    }

    public static String capitalizeFirst(final String str) {
        if (str == null) {
            return null;
        } else {
            final int strLen = str.length();
            if (strLen == 0) {
                return str;
            } else {
                // Title-cases only the first char and keeps the rest, e.g. "bei" gives "Bei"; the
                // builder is sized to the input length.
                return new StringBuilder(strLen)
                        .append(Character.toTitleCase(str.charAt(0)))
                        .append(str.substring(1)).toString();
            }
        }
    }

    public static String replaceToneMarks(final String source) {
        // Lowercases first, so the vowel searches below only need lowercase letters; a null source
        // throws here.
        String pinyin = source.toLowerCase();
        if (pinyin.matches("")) {
            if (pinyin.matches("")) {
                final String tmpPy = pinyin;
                // The tone digit comes from the last char, e.g. "hao3" gives 3; getNumericValue
                // returns -1 for a char with no numeric value.
                final int toneNum = Character.getNumericValue(tmpPy.charAt(tmpPy.length() - 1));
                char tmpC = '$';
                int index = -1;
                // The vowel is chosen in this order: 'a', then 'e', then a further lookup, and
                // otherwise the last matching char found by scanning from the end.
                index = tmpPy.indexOf('a');
                if (-1 != index) {
                    tmpC = 'a';
                } else {
                    index = tmpPy.indexOf('e');
                    if (-1 != index) {
                        tmpC = 'e';
                    } else {
                        index = tmpPy.indexOf("");
                        if (-1 != index) {
                            tmpC = "".charAt(0);
                        } else {
                            for (int i = tmpPy.length() - 1; i >= 0; i--) {
                                if (String.valueOf(tmpPy.charAt(i)).matches("")) {
                                    index = i;
                                    tmpC = tmpPy.charAt(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                // The replacement happens only when a vowel position was found; otherwise the
                // lowercased text is returned unchanged.
                if ('$' != tmpC && -1 != index) {
                    final int row = "".indexOf(tmpC);
                    // The lookup string is read as rows of five per vowel, indexed by tone minus
                    // one, e.g. row 2 with tone 3 reads index 2*5+2 = 12.
                    final int col = toneNum - 1;
                    final char tmp = "".charAt(row * 5
                            + col);
                    final StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(tmpPy.substring(0, index).replaceAll("", ""));
                    stringBuffer.append(tmp);
                    // The tail stops before the last char, dropping the tone digit, e.g. "hao3"
                    // with the mark on 'a' keeps "o".
                    stringBuffer.append(tmpPy.substring(index + 1, tmpPy.length() - 1).replaceAll("", ""));
                    pinyin = stringBuffer.toString();
                }
                return pinyin;
            }
            pinyin = pinyin.replaceAll("", "");
        }
        return pinyin;
    }

    public static String applyFormat(String pinyin, PinyinFormat format) {
        // WITH_ABBR skips tone and YuCharType handling entirely, so only case conversion follows.
        if (ToneType.WITH_ABBR == format.getToneType()) {
            pinyin = firstLetter(pinyin);
        } else {
            // Tone marks force WITH_U_UNICODE, and this writes into the caller's format object, so
            // a shared format keeps the change for later calls.
            if (ToneType.WITH_TONE_MARK == format.getToneType()
                    && (YuCharType.WITH_V == format.getYuCharType()
                    || YuCharType.WITH_U_AND_COLON == format.getYuCharType())) {
                format.setYuCharType(YuCharType.WITH_U_UNICODE);
            }

            // Tone types other than WITHOUT_TONE and WITH_TONE_MARK leave the text unchanged here.
            switch (format.getToneType()) {
                case WITHOUT_TONE:
                    pinyin = pinyin.replaceAll("", "");
                    break;
                case WITH_TONE_MARK:
                    pinyin = pinyin.replaceAll("", "");
                    pinyin = PinyinUtils.replaceToneMarks(pinyin);
                    break;
            }

            switch (format.getYuCharType()) {
                case WITH_U_UNICODE:
                    pinyin = pinyin.replaceAll("", "");
                    break;
                // WITH_V falls through to the WITH_U_AND_COLON break after its replacement;
                // WITH_U_AND_COLON itself changes nothing.
                case WITH_V:
                    pinyin = pinyin.replaceAll("", "");
                case WITH_U_AND_COLON:
                    break;
            }
        }

        // Case conversion runs for every tone type; LOWERCASE has no branch and keeps the text as
        // it is.
        switch (format.getCaseType()) {
            case UPPERCASE:
                pinyin = pinyin.toUpperCase();
                break;
            case CAPITALIZE:
                pinyin = PinyinUtils.capitalizeFirst(pinyin);
                break;
        }

        return pinyin;

    }
}
