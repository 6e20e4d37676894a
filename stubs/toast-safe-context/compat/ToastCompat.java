/* Stand-in for the safe-toast helper compat.ToastCompat (package absent from the first commit; the ToastCompat
 * library's way of surviving the window-token crash of Android 7.1): a toast's view is given a context whose window
 * manager drops a toast it can no longer add instead of crashing. */
package compat;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

public final class ToastCompat {

    private ToastCompat() {
    }

    /** Hands the view the given context (the toast shows through the window manager of the view's context). */
    public static void setSafeContext(View view, Context context) {
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (Throwable ignored) {
            // Without access to the field the view keeps its own context: a plain toast.
        }
    }
}
