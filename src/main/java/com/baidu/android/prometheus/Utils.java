package com.baidu.android.prometheus;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class Utils {

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(10000);

    /**
     * Generates a unique view id; ids never go above 0x00FFFFFF.
     */
    static int generateViewId() {
        for (; ; ) {
            // Returns the current value and stores the next one. A failed compareAndSet means
            // another thread took the value, so the loop retries. Ids start at 10000, and after
            // 0x00FFFFFF is handed out the next result is 1.
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    private static float sScale;

    public static int dip2px(Context context, float dpValue) {
        if (dpValue > 0) {
            if (sScale == 0) {
                final float scale = context.getResources().getDisplayMetrics().density;
                sScale = scale;
            }
            // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28
            // px. The density is read once and cached.
            return (int) (dpValue * sScale + 0.5f);
        }
        return (int) dpValue;
    }
}
