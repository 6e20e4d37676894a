/*
 * Gathers the input normalisation step and the regular expressions used to check names and
 * identifiers. UID is anchored and also excludes ':', so a whole uid must match, whereas the
 * unanchored name patterns accept any matching substring.
 */
package com.obvovik.open;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * @category 输入参数限制, 正则表达式
 */
public class RtcInputLimit {

    public static String inputBaseProcess(final String txt) {
        if (TextUtils.isEmpty(txt)) {
            return txt;
        }
        // Removes the whitespace after each colon, so "app:  user" becomes "app:user". Null and
        // empty input come back unchanged.
        return txt.replaceAll(":\\s+", ":");
    }

    /**
     * Rule: {@link RtcExtend#mModel}
     */
    public static Pattern APP_NAME = Pattern.compile("[^#;=\r\n]{1,32}");

    /**
     * Rule: {@link RtcExtend#displayName}
     */
    public static Pattern DISPLAY_NAME = Pattern.compile("[^#;=\r\n]{0,32}");

    /**
     *  Rule: {@link RtcExtend#callerNumber}
     */
    public static Pattern CALLER_NUMBER = Pattern.compile("[^#;=\r\n]{0,32}");

    /**
     * Rule: {@link RtcUri#uid}
     */
    public static Pattern UID = Pattern.compile("^[^#;:=\r\n]{1,128}$");

    /**
     * Rule: 用户信息
     */
    public static Pattern USER_INFO = Pattern.compile("^[^#;\r\n]{0,512}$");
}
