/*
 * Turns counts into short display text using 万 (ten thousand) and 亿 (hundred million) units, with
 * a string entry point that falls back to the input when it does not parse as a number.
 */
package com.baidu.duer.superapp.core.utils;

import java.text.DecimalFormat;

/**
 * 展示数字单位的帮助类，如7900展示为7900，万以上的数字以万或亿为单位展示。
 */
public class CountFormatter {

    /**
     * 把数字逻辑展示在界面上，如：12345->1.3万，9647->9647，100000000->1.1亿
     * @param count 数字
     * @return 字符串
     */
    public static final String format2(double count) {
        String result = "";
        // Zero, negative numbers and fractions between 9999 and 10000 match no branch and return
        // an empty string.
        if (count > 0 && count <= 9999) {
            result = String.valueOf((int)count);
        } else if (count >= 10000 && count <= 99999999) {
            DecimalFormat df = new DecimalFormat("#.0");
            // Adding 0.1 after scaling pushes the one-decimal result upward: 12345 gives 1.2345 +
            // 0.1 = 1.3345, shown as "1.3万", and 10000 gives "1.1万".
            result = df.format(count / 10000 + 0.1) + "万";
        } else if (count >= 100000000) {
            DecimalFormat df = new DecimalFormat("#.0");
            result = df.format(count / 100000000 + 0.1) + "亿";
        }

        return result;
    }

    /**
     * 把数字逻辑展示在界面上，如：12345->1.3万，9647->9647，100000000->1.1亿
     * @param countStr 数字字符串
     * @return 字符串
     */
    public static final String formatString(String countStr) {
        String result = countStr;
        try {
            // Text that does not parse leaves result as the original string.
            double count = Double.valueOf(countStr);
            result = format2(count);
        } catch (NumberFormatException e) {
            // do nothing;
        }

        return result;
    }
}
