/*
 * Shows or hides the soft keyboard through InputMethodManager. openSoftKeyboard targets the given
 * view, while closeSoftKeyboard casts its context to Activity and hides the keyboard only when
 * some view has focus.
 */
package com.iqiyi.loginui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public KeyboardUtils() {
    }

    public static void openSoftKeyboard(View view) {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService("input_method");
        imm.showSoftInput(view, 0);
    }

    public static void closeSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService("input_method");
        if(imm != null && ((Activity)context).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
