package com.baidu.duer.superapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.util5.AppBuildConfig;

/**
 * Toasts from any thread (a text or a string resource id), plus the debug and network checks that screens ask for
 * next to them.
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showToast(Context context, Object textOrResId) {
        showToast(context, textOrResId, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final Object textOrResId, final int duration) {
        if (context == null || textOrResId == null) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                CharSequence text = textOrResId instanceof Integer
                        ? app.getText((Integer) textOrResId) : String.valueOf(textOrResId);
                Toast.makeText(app, text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void show(Context context, Object textOrResId) {
        showToast(context, textOrResId);
    }

    public static void show(Context context, Object textOrResId, int duration) {
        showToast(context, textOrResId, duration);
    }

    /** True in a debug build of the app. */
    public static boolean isDebug() {
        return AppBuildConfig.DEBUG;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
