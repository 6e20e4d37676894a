/* Stand-in for the video-service sign-in SDK UI (com.iqiyi.loginui, not served): pinyin of a Chinese country name for the index, by pinyin4j. */
package com.iqiyi.loginui.customwidgets.countrycode;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.text.Collator;
import java.util.Locale;

public final class HanziToPinyin {
    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    /** True when the platform sorts Chinese text. */
    public boolean ismHasChinaCollator() {
        for (Locale locale : Collator.getAvailableLocales()) {
            if (Locale.CHINA.equals(locale)) {
                return true;
            }
        }
        return false;
    }

    public String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            sb.append(py != null && py.length > 0 ? py[0].toUpperCase(Locale.ROOT) : String.valueOf(c));
        }
        return sb.toString();
    }
}
