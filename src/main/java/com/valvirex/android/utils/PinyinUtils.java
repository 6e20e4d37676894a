/*
 * Converts Chinese text to lowercase, toneless pinyin with pinyin4j and derives first-letter
 * abbreviations from it. getPinyinFirstLetters calls getPinYin one character at a time and keeps
 * the first character of each result.
 */
package com.valvirex.android.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具类
 */
public class PinyinUtils {
    public static final String CATEGORY_NEMO = "*";
    public static final String DEFAULT_CHAR = "#";

    /**
     *
     * 汉字转换为汉语拼音（小写、不带声调），其他字符不变
     * @param chines 汉字
     * @return 拼音
     */
    public static String getPinYin(String chines) {
        // Null input yields an empty string instead of an exception.
        if (chines == null) return "";
        String pinyinName = "";
        char[] nameChar = chines.toCharArray();
        String[] pinyinArray = new String[nameChar.length];
        //设置汉字拼音输出的格式
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as the letter v, so the results stay plain ASCII letters.
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        for (char aNameChar : nameChar) {
            // Only characters from U+4E00 to U+9FA5 are converted; Latin letters, digits and other
            // scripts are passed through unchanged.
            if (java.lang.Character.toString(aNameChar).matches("[\\u4E00-\\u9FA5]+")) {
                try {
                    pinyinArray = PinyinHelper
                            .toHanyuPinyinStringArray(aNameChar, defaultFormat);
                    // For a character with several readings only the first is used. A null array,
                    // meaning no reading is known, keeps the original character.
                    pinyinName += pinyinArray != null ? pinyinArray[0] : java.lang.Character.toString(aNameChar);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                    //转换失败时返回已转换的部分
                    break;
                }

            } else {
                pinyinName += java.lang.Character.toString(aNameChar);
            }
        }
        return pinyinName;
    }

    /**
     * 获取汉语拼音字符串的首字母，小写字母，其他字符不变
     */
    public static String getPinyinFirstLetters(String hanzi) {
        if (hanzi == null) return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < hanzi.length(); i++) {
            // Example: for "张a", "张" becomes "zhang", which contributes "z", and "a" stays "a", so
            // the result is "za".
            String pinyin = getPinYin(String.valueOf(hanzi.charAt(i)));
            if (pinyin == null || pinyin.isEmpty()) continue;
            sb.append(pinyin.charAt(0));
        }
        return sb.toString();
    }
}
