package com.baidu.duer.superapp.device.trans.display;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts of the translation, voice-note and earphone test screens: plain messages, hints, errors
 * and the reminder to connect the earphones.
 */
public class TransToast {

    public static void show(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTip(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showError(Context context, String text) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    public static void showConnectTip(Context context, String text) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    private static void toast(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
