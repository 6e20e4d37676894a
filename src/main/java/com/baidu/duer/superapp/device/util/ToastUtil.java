/*
 * Builds and shows short toasts styled with the module's own background, padding and white text,
 * placed at the bottom or centre of the screen. makeToast picks the toast class and
 * createTextToastView builds the custom view; on Android 7.1 (API 25) no custom view is made and
 * the show methods set text on the toast's default view instead, so every display path depends on
 * the same API-level check.
 */
package com.baidu.duer.superapp.device.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.baidu.duer.superapp.device.R;

import mp.ToastCompat;

public class ToastUtil {

    public static Toast makeToast(Context context) {
        // Both branches create the toast from the application context with empty text, which the
        // show methods then replace.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            // 7.1 下使用我们自己的 ToastCompat
            return ToastCompat
                    .makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        } else {
            // 不是 7.1 就直接使用 原有的 Toast
            return Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
    }

    public static TextView createToastView(Context context) {
        TextView mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        // The left padding dimension is used on both sides and the top one on top and bottom,
        // giving symmetric padding.
        mText.setPadding(context.getResources().getDimensionPixelSize(R.dimen.device_toast_padding_left)
                , context.getResources().getDimensionPixelSize(R.dimen.device_toast_padding_top)
                , context.getResources().getDimensionPixelSize(R.dimen.device_toast_padding_left)
                , context.getResources().getDimensionPixelSize(R.dimen.device_toast_padding_top));
        mText.setBackgroundResource(R.drawable.device_toast_bg);
        mText.setIncludeFontPadding(false);
        return mText;
    }

    // 7.1 下返回 null，调用方改用 Toast 自带的文本
    public static TextView createTextToastView(Context context, String text) {

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            return null;
        } else {
            TextView result = createToastView(context);
            result.setText(text);
            // Size 15 is in density-independent units, so it scales with screen density but not
            // with the user's font size setting.
            result.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            return result;
        }

    }

    /**
     * 在底部显示定制的 toast view
     *
     */
    public static void showBottomToast(Context context, String text) {
        Toast toast = makeToast(context);
        TextView textView = createTextToastView(context, text);
        if (textView != null) {
            toast.setView(textView);
        } else {
            toast.setText(text);
        }

        // Horizontally centred and raised from the bottom edge by the device_toast_bottom_margin
        // dimension.
        toast.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0,
                context.getResources().getDimensionPixelSize(R.dimen.device_toast_bottom_margin));
        toast.show();
    }

    /**
     * 在中间显示字符串资源对应的 toast
     *
     * @param resId
     */
    public static void showToastRes(Context context, @StringRes int resId) {
        // getString runs before any toast is made, so a resId that names no string resource throws
        // here.
        showCenterToast(context, context.getResources().getString(resId));
    }

    public static void showCenterToast(Context context, String msg) {
        Toast toast = makeToast(context);
        TextView textView = createTextToastView(context, msg);
        if (textView != null) {
            // Centres the text inside the view; the toast itself is centred below.
            textView.setGravity(Gravity.CENTER);
            toast.setView(textView);
        } else {
            toast.setText(msg);
            // The default toast view gets the same background and padding as the custom view so
            // both paths look alike.
            toast.getView().setBackgroundResource(R.drawable.device_toast_bg);
            toast.getView().setPadding(
                    context.getResources().getDimensionPixelSize(R.dimen.device_toast_padding_left)
                    , context.getResources().getDimensionPixelSize(R.dimen.device_toast_padding_top)
                    , context.getResources().getDimensionPixelSize(R.dimen.device_toast_padding_left)
                    , context.getResources().getDimensionPixelSize(R.dimen.device_toast_padding_top));
        }

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
