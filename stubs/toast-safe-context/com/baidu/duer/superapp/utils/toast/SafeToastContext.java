/* Stand-in for the safe toast context com.baidu.duer.superapp.utils.toast.SafeToastContext (package absent from the
 * first commit; the ToastCompat library's context): the application context it hands out gives a window manager that
 * drops a toast whose window token is gone (WindowManager.BadTokenException) instead of crashing. */
package com.baidu.duer.superapp.utils.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public final class SafeToastContext extends ContextWrapper {

    private static final String TAG = "SafeToastContext";

    public SafeToastContext(Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        return new WindowContext(getBaseContext().getApplicationContext());
    }

    private static final class WindowContext extends ContextWrapper {

        WindowContext(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            Object service = super.getSystemService(name);
            if (Context.WINDOW_SERVICE.equals(name) && service instanceof WindowManager) {
                return safeWindowManager((WindowManager) service);
            }
            return service;
        }
    }

    /** The window manager, with addView dropping a toast whose window token is gone. */
    private static WindowManager safeWindowManager(final WindowManager base) {
        InvocationHandler handler = (proxy, method, args) -> {
            try {
                return method.invoke(base, args);
            } catch (InvocationTargetException e) {
                if ("addView".equals(method.getName()) && e.getCause() instanceof WindowManager.BadTokenException) {
                    Log.w(TAG, "toast dropped: " + e.getCause().getMessage());
                    return null;
                }
                throw e.getCause();
            }
        };
        return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, handler);
    }
}
