/*
 * Maps action names to Method classes, preloaded with toast and image.
 */
package com.baidu.android.prometheus;

import com.baidu.android.prometheus.method.ImageMethod;
import com.baidu.android.prometheus.method.Method;
import com.baidu.android.prometheus.method.ToastMethod;

import java.util.HashMap;

class MethodManager {
    private HashMap<String, Class<? extends Method>> mMethods;

    MethodManager() {
        mMethods = new HashMap<String, Class<? extends Method>>();
        // add default methods
        register("toast", ToastMethod.class);
        register("image", ImageMethod.class);
    }

    MethodManager register(String action, Class<? extends Method> clazz) {
        mMethods.put(action.toLowerCase(), clazz);
        return this;
    }

    Class<? extends Method> getMethod(String action) {
        // The lookup is exact while register lowercases keys, so callers pass a lowercased action,
        // as Prometheus.getMethod does.
        return mMethods.get(action);
    }
}
