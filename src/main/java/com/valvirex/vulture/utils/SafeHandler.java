/*
 * Handler on the main thread that holds its target only through a weak reference, so pending
 * messages don't keep the target alive. Messages that arrive after the target has been collected
 * are dropped, while a handler built with null always delivers them with a null target.
 */
package com.valvirex.vulture.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class SafeHandler<T extends Object> extends Handler {

    private final WeakReference<T> ref;

    public SafeHandler(T instance) {
        super(Looper.getMainLooper());
        ref = instance == null ? null : new WeakReference<>(instance);
    }

    public abstract void handleMessage(T obj, Message msg);

    @Override
    public final void handleMessage(Message msg) {
        if (ref == null) {
            handleMessage(null, msg);
        } else {
            T instance = ref.get();
            if (instance != null)
                handleMessage(instance, msg);
        }
    }

}
