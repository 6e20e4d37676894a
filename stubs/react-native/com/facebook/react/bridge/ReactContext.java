/* Stand-in for React Native (com.facebook.react): the JS runtime is not here; this plain stand-in lets the app's native modules compile and run. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context native modules run in. Without a JS runtime, getJSModule returns a proxy that hands
 * each call to the listeners added with addJSCallListener (tests and the host read them there).
 */
public class ReactContext extends ContextWrapper {

    /** Receives each call a native module makes on a JavaScript module. */
    public interface JSCallListener {
        void onJSCall(Class<?> module, String method, Object[] args);
    }

    private static final List<JSCallListener> JS_CALL_LISTENERS = new CopyOnWriteArrayList<>();

    private final List<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> currentActivity;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public ReactContext(Context base) {
        super(base);
    }

    public static void addJSCallListener(JSCallListener listener) {
        JS_CALL_LISTENERS.add(listener);
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "hashCode": return System.identityHashCode(proxy);
                            case "equals": return proxy == args[0];
                            default: return jsInterface.getName();
                        }
                    }
                    for (JSCallListener l : JS_CALL_LISTENERS) {
                        l.onJSCall(jsInterface, method.getName(), args == null ? new Object[0] : args);
                    }
                    return null;
                });
    }

    public boolean hasActiveCatalystInstance() {
        return true;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleEventListeners.add(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void onHostResume(Activity activity) {
        setCurrentActivity(activity);
        for (LifecycleEventListener l : new ArrayList<>(lifecycleEventListeners)) l.onHostResume();
    }

    public void onHostPause() {
        for (LifecycleEventListener l : new ArrayList<>(lifecycleEventListeners)) l.onHostPause();
    }

    public void onHostDestroy() {
        for (LifecycleEventListener l : new ArrayList<>(lifecycleEventListeners)) l.onHostDestroy();
        setCurrentActivity(null);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener l : new ArrayList<>(activityEventListeners)) {
            l.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        setCurrentActivity(activity);
        for (ActivityEventListener l : new ArrayList<>(activityEventListeners)) l.onNewIntent(intent);
    }

    public boolean startActivityForResult(Intent intent, int code, Bundle bundle) {
        Activity activity = getCurrentActivity();
        if (activity == null) return false;
        activity.startActivityForResult(intent, code, bundle);
        return true;
    }

}
