/* Stand-in for the Baidu ad SDK's view toast (com.baidu.nadcore.download.view.ViewToast): shows one view at the bottom
 * of an activity's content, in the given size and margins, until cancelled or, for a positive duration, that many
 * milliseconds; a new toast replaces the one shown. */
package com.baidu.nadcore.download.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public final class ViewToast {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Runnable CANCEL = new Runnable() {
        @Override
        public void run() {
            cancel(false);
        }
    };
    private static WeakReference<View> sShown = new WeakReference<>(null);

    private ViewToast() {
    }

    public static void showToastBottom(Activity activity, View view, long durationMs, int width, int height,
                                       int bottomMargin, int leftMargin, int rightMargin, int animStyle) {
        cancel(false);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || view == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.setMargins(leftMargin, 0, rightMargin, bottomMargin);
        content.addView(view, params);
        sShown = new WeakReference<>(view);
        if (durationMs > 0) {
            HANDLER.postDelayed(CANCEL, durationMs);
        }
    }

    /** Removes the view shown (there are no animations here, with or without animate). */
    public static void cancel(boolean animate) {
        HANDLER.removeCallbacks(CANCEL);
        View view = sShown.get();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        sShown = new WeakReference<>(null);
    }
}
