package com.valvirex.vulture.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's root layout for the soft keyboard: when the visible part of the window shrinks by more than
 * a quarter of the screen the keyboard counts as open, when it grows back as closed; the listener hears each
 * change once.
 */
public class ScreenUtil {

    public interface OnInputActionListener {
        void onOpen();

        void onClose();
    }

    private final Activity activity;
    private boolean inputOpen;

    public ScreenUtil(Activity activity) {
        this.activity = activity;
    }

    public void observeInputlayout(final View root, final OnInputActionListener listener) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visible = new Rect();

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                boolean open = screenHeight - visible.bottom > screenHeight / 4;
                if (open == inputOpen) {
                    return;
                }
                inputOpen = open;
                if (listener == null) {
                    return;
                }
                if (open) {
                    listener.onOpen();
                } else {
                    listener.onClose();
                }
            }
        });
    }
}
