/*
 * Dialog whose window is pinned to the bottom edge, full width and as tall as its content, with
 * zero decor padding, its own window animation and a background drawable built from a fixed colour
 * string. The styling is applied in show() on every call, just before the window is displayed.
 */
package com.baidu.duer.superapp.commonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.commonui.R;

/**
 *     屏幕底部出现的dialog,宽度撑满屏幕。
 */
public class BottomDialog extends Dialog {

    public BottomDialog(@NonNull Context context) {
        // Without an explicit theme, BottomDialogTheme is used.
        this(context, R.style.BottomDialogTheme);
    }

    public BottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public final void applyBottomStyle() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copying the current attributes first means only the width and height are changed.
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            // Clearing decor padding lets the content reach the screen edges.
            window.getDecorView().setPadding(0,0,0,0);
            window.setWindowAnimations(R.style.BottomDialogAnim);
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
    }

    @Override
    public void show() {
        // Any exception from styling or showing is caught and dropped, so the caller gets no
        // signal and the dialog stays hidden.
        try {
            applyBottomStyle();
            super.show();
        } catch (Exception e) {
        }
    }
}
