/*
 * Shows centered, custom-layout Android toasts, keeping at most one on screen. Each show method
 * first cancels the toast held in a shared static weak reference, builds a Toast with an inflated
 * layout, stores the new toast in that reference, and then shows it. The short and long text
 * helpers choose a multi-line or a single-line layout from the string length. Those helpers go
 * through showToast or showMultiLineLongToast, which start from Toast.makeText and then replace
 * its view.
 */
package com.iqiyi.loginui.customwidgets.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.iqiyi.loginui.R;

import java.lang.ref.WeakReference;

public class ToastHelper {

    /**
     * Holds only the last toast shown, without keeping it reachable. It starts as a reference to
     * null, so cancelToast is a no-op before any toast is shown or once the toast has been
     * garbage-collected.
     */
    private static WeakReference<Toast> mToast = new WeakReference<>(null);

    public static void cancelToast() {
        Toast toast = mToast.get();
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Inflates the multi-line layout and puts msg into its tv_toast_msg text view.
     * initSingleLineView below does the same with the standard layout.
     */
    private static View initMultiLinesView(Context context, String msg) {

        View root = LayoutInflater.from(context).inflate(R.layout.p_toast_multi_lines, null);
        TextView textView = root.findViewById(R.id.tv_toast_msg);
        textView.setText(msg);

        return root;
    }

    private static View initSingleLineView(Context context, String msg) {

        View root = LayoutInflater.from(context).inflate(R.layout.p_toast_standard, null);
        TextView textView = root.findViewById(R.id.tv_toast_msg);
        textView.setText(msg);
        return root;
    }

    /**
     * Shows the progress-bar layout with no text set on it. Unlike the other overloads, it builds
     * the Toast from the application context.
     */
    public static void showCustomToast(Context context) {

        cancelToast();
        View root = LayoutInflater.from(context).inflate(R.layout.p_toast_with_progressbar, null);

        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(root);
        mToast = new WeakReference<>(toast);
        toast.show();
    }

    public static void showCustomToast(Context context, String msg) {

        cancelToast();
        View root = LayoutInflater.from(context).inflate(R.layout.p_toast_with_progressbar, null);
        TextView toastTextView = root.findViewById(R.id.tv_toast_msg);
        toastTextView.setText(msg);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(root);
        mToast = new WeakReference<>(toast);
        toast.show();
    }

    /**
     * iconId must be a drawable resource id, because it goes to ImageView.setImageResource in the
     * image layout.
     */
    public static void showCustomToast(Context context, String msg, int iconId) {

        cancelToast();
        View root = LayoutInflater.from(context).inflate(R.layout.p_toast_with_image, null);
        TextView toastTextView = root.findViewById(R.id.tv_toast_msg);
        toastTextView.setText(msg);
        ImageView imageView = root.findViewById(R.id.iv_toast_tag);
        imageView.setImageResource(iconId);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(root);
        mToast = new WeakReference<>(toast);
        toast.show();
    }

    /**
     * Uses the same progress-bar layout as showCustomToast, but with LENGTH_LONG. The text view is
     * looked up but never filled.
     */
    public static void showLoading(Context context) {

        cancelToast();
        View root = LayoutInflater.from(context).inflate(R.layout.p_toast_with_progressbar, null);
        TextView toastTextView = root.findViewById(R.id.tv_toast_msg);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(root);
        mToast = new WeakReference<Toast>(toast);
        toast.show();
    }

    public static void showLongToast(Context context, String str) {

        cancelToast();
        // Strings longer than 14 chars get the multi-line layout: a 15-char string goes multi-line
        // and a 14-char string goes single-line. str must be non-null, since length() is called on
        // it.
        if (str.length() > 14) {

            showMultiLineLongToast(context, str, Toast.LENGTH_LONG);
        } else {

            showToast(context, str, Toast.LENGTH_LONG);
        }
    }

    private static void showMultiLineLongToast(Context context, String str, int duration) {

        cancelToast();
        // makeText supplies the duration, and setView then swaps its default view for the custom
        // one.
        Toast toast = Toast.makeText(context, str, duration);
        toast.setView(initMultiLinesView(context, str));
        toast.setGravity(Gravity.CENTER, 0, 0);
        mToast = new WeakReference<>(toast);
        toast.show();
    }

    /**
     * Resolves the resource to a string first, then applies the same 14-char split with
     * LENGTH_SHORT.
     */
    public static void showShortToast(Context context, @StringRes int res) {

        cancelToast();
        String str = context.getString(res);
        if (str.length() > 14) {

            showMultiLineLongToast(context, str, Toast.LENGTH_SHORT);
        } else {

            showToast(context, str, Toast.LENGTH_SHORT);
        }
    }

    public static void showShortToast(Context context, String str) {

        cancelToast();
        if (str.length() > 14) {

            showMultiLineLongToast(context, str, Toast.LENGTH_SHORT);
        } else {

            showToast(context, str, Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(Context context, String str, int duration) {

        cancelToast();
        // The view is replaced after makeText, so the toast shows the custom single-line layout.
        Toast toast = Toast.makeText(context, str, duration);
        toast.setView(initSingleLineView(context, str));
        toast.setGravity(Gravity.CENTER, 0, 0);
        mToast = new WeakReference<>(toast);
        toast.show();
    }
}
