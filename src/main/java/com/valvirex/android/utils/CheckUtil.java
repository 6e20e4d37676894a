/*
 * Static checks for blank text and for password length, with String and CharSequence overloads
 * that behave the same way.
 */
package com.valvirex.android.utils;

import android.text.TextUtils;

public class CheckUtil {
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
    public static boolean checkPassword(String password){
        if (isEmpty(password))
            return false;
        // Accepts 6 to 16 characters inclusive, so a length of 5 or 17 returns false, as does null
        // or empty input.
        return password.length() >= 6 && password.length() <= 16;
    }

    public static boolean checkPassword(CharSequence password){
        if (isEmpty(password))
            return false;
        return password.length() >= 6 && password.length() <= 16;
    }
}
