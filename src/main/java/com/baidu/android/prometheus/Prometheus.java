/*
 * Process-wide entry point that wires a component registry, a method registry and a layout
 * inflater around the application context. init must run first; every public method except
 * getInstance and init calls checkInit and throws if it has not. Lookups return a fresh instance
 * created by reflection each time, or null for empty or unknown names or when instantiation fails.
 */
package com.baidu.android.prometheus;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.android.prometheus.component.Component;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;
import com.baidu.android.prometheus.method.Method;

import org.json.JSONObject;

public class Prometheus {
    private static Prometheus sInstance;
    private Context mContext;
    private ComponentManager mComponentManager;
    private MethodManager mMethodManager;
    private LayoutInflater mLayoutInflater;

    private Prometheus() {
    }

    /**
     * Double-checked creation: the unsynchronized test skips locking once the instance exists, and
     * the inner test stops two racing threads from each creating one.
     */
    public static Prometheus getInstance() {
        if (sInstance == null) {
            synchronized (Prometheus.class) {
                if (sInstance == null) {
                    sInstance = new Prometheus();
                }
            }
        }
        return sInstance;
    }

    public Prometheus init(@NonNull Context context) {
        // Only the first call sets things up; later calls, even with another context, return the
        // existing setup unchanged, and the application context is kept rather than the one passed
        // in.
        if (mContext == null) {
            this.mContext = context.getApplicationContext();
            mComponentManager = new ComponentManager();
            mMethodManager = new MethodManager();
            mLayoutInflater = new LayoutInflater(mContext, mComponentManager);
        }
        return this;
    }

    /**
     * add custom component
     *
     * @param name
     * @param clazz
     * @return
     */
    public Prometheus registerComponent(@NonNull String name, @NonNull Class<? extends Component> clazz) {
        checkInit();
        // A name already registered, in any letter case, is replaced by this class.
        mComponentManager.register(name, clazz);
        return this;
    }

    /**
     * add custom action methods
     *
     * @param action
     * @param clazz
     * @return
     */
    public Prometheus registerMethod(@NonNull String action, @NonNull Class<? extends Method> clazz) {
        checkInit();
        mMethodManager.register(action, clazz);
        return this;
    }

    /**
     * parse dsl and inflate view
     *
     * @param dsl
     * @return
     */
    public ConstraintLayoutComponent inflate(@NonNull JSONObject dsl) {
        checkInit();
        // The inflater returns null when given a null root.
        return mLayoutInflater.inflate(dsl);
    }

    public Component getComponent(String name) {
        checkInit();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Class<?> cls = mComponentManager.getComponent(name.toLowerCase());
        if (cls == null) {
            return null;
        }
        try {
            return (Component) cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Method getMethod(String action) {
        checkInit();
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        // Lowercasing here matters because MethodManager.getMethod compares keys exactly.
        Class<?> cls = mMethodManager.getMethod(action.toLowerCase());
        if (cls == null) {
            return null;
        }
        try {
            return (Method) cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void checkInit() {
        if (mContext == null) {
            throw new RuntimeException("you need call init() in application onCreate() before call other method！");
        }
    }
}
