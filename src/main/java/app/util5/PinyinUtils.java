/*
 * Converts Chinese text to lowercase toneless pinyin with pinyin4j, one character at a time.
 * toPinyin and getPinyinArray share the format from createPinyinFormat, and getPinyinInitials
 * calls toPinyin per character and keeps the first letter.
 */
package app.util5;

import androidx.annotation.NonNull;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import logging.Logger2;

public class PinyinUtils {

    public final static String STAR_SYMBOL = "*";
    public final static String HASH_SYMBOL = "#";

    /**
     * 创建拼音输出格式
     *
     * @return 拼音输出格式
     */
    public static HanyuPinyinOutputFormat createPinyinFormat() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as v, so 绿 becomes lv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        return format;
    }

    /**
     * 将字符串转化为拼音
     *
     * @param inputString 需要转化的字符串
     * @return 拼音字符串
     */
    public static String toPinyin(String inputString) {
        if (inputString == null) {
            return "";
        }
        StringBuilder pinyin = new StringBuilder();
        char[] input = inputString.toCharArray();
        HanyuPinyinOutputFormat format = createPinyinFormat();
        try {
            for (char aInput : input) {
                // Only U+4E00 to U+9FA5 are looked up; Latin letters, digits and other characters
                // are copied unchanged.
                if (Character.toString(aInput).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(aInput, format);
                    // A character with several readings takes the first one returned, and one with
                    // no reading keeps the character itself.
                    pinyin.append(readings != null && readings.length > 0 ? readings[0] : Character.toString(aInput));
                } else {
                    pinyin.append(Character.toString(aInput));
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // If the format is rejected, the pinyin built so far is returned.
            Logger2.error(e, "get exception here");
        }
        return pinyin.toString();
    }

    /**
     * 获取首字母
     *
     * @param inputString 输入内容
     * @return 转化后的首字母
     */
    public static String getPinyinInitials(String inputString) {
        if (inputString == null) {
            return "";
        }

        StringBuffer initials = new StringBuffer();

        for (int i = 0; i < inputString.length(); i++) {
            // Each character is converted alone, so "中a" yields "za": z from zhong plus the a
            // passed through.
            String initial = PinyinUtils.toPinyin(String.valueOf(inputString.charAt(i)));
            if (initial != null && !initial.isEmpty()) {
                initials.append(initial.charAt(0));
            }

        }

        return initials.toString();

    }

    /**
     * 将单个字符转化为拼音数组
     *
     * @param character 需要转化的字符
     * @return 存储着拼音的数组
     */
    @NonNull
    public static String[] getPinyinArray(char character) {
        HanyuPinyinOutputFormat format = createPinyinFormat();
        try {
            String[] pinyinString;

            // A character with no reading gives null here, which is turned into an empty array
            // below to keep the @NonNull promise.
            if ((pinyinString = PinyinHelper.toHanyuPinyinStringArray(character, format)) != null) {
                return pinyinString;
            }

        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // Nothing to do
        }

        return new String[]{};
    }
}
