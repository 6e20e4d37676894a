package com.baidu.duer.dma.utils;

import android.os.Handler;

/**
 * Posts a task to a handler that may not be there yet (null handler or task: nothing happens).
 */
public class HandlerHelper {
    public static void post(Handler handler, Runnable runnable) {
        if (handler == null || runnable == null) {
            return;
        }
        handler.post(runnable);
    }
}
