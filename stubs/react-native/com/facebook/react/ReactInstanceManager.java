/* Stand-in for React Native (com.facebook.react): the JS runtime is not here; this plain stand-in lets the app's native modules compile and run. */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * Owns the React context. Without a JS runtime the context is made at once; lifecycle calls
 * pass on to it.
 */
public class ReactInstanceManager {
    private final ReactApplicationContext context;
    private LifecycleState state;
    private DefaultHardwareBackBtnHandler backBtnHandler;

    ReactInstanceManager(Context appContext, LifecycleState initialState) {
        this.context = new ReactApplicationContext(appContext);
        this.state = initialState == null ? LifecycleState.BEFORE_CREATE : initialState;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ReactContext getCurrentReactContext() {
        return context;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        backBtnHandler = handler;
        onHostResume(activity);
    }

    public void onHostResume(Activity activity) {
        state = LifecycleState.RESUMED;
        context.onHostResume(activity);
    }

    public void onHostPause() {
        state = LifecycleState.BEFORE_RESUME;
        context.onHostPause();
    }

    public void onHostPause(Activity activity) {
        onHostPause();
    }

    public void onHostDestroy() {
        state = LifecycleState.BEFORE_CREATE;
        context.onHostDestroy();
    }

    public void onHostDestroy(Activity activity) {
        onHostDestroy();
    }

    public void onBackPressed() {
        if (backBtnHandler != null) backBtnHandler.invokeDefaultOnBackPressed();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        context.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        context.onNewIntent(context.getCurrentActivity(), intent);
    }

    public void showDevOptionsDialog() {
    }

    public void destroy() {
        onHostDestroy();
    }

    public static class Builder {
        private Context application;
        private LifecycleState initialLifecycleState;
        private NativeModuleCallExceptionHandler exceptionHandler;

        public Builder setApplication(android.app.Application application) {
            this.application = application;
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState state) {
            this.initialLifecycleState = state;
            return this;
        }

        public Builder setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
            this.exceptionHandler = handler;
            return this;
        }

        public Builder setJSMainModulePath(String path) {
            return this;
        }

        public Builder setBundleAssetName(String name) {
            return this;
        }

        public Builder setJSBundleFile(String file) {
            return this;
        }

        public Builder setUseDeveloperSupport(boolean use) {
            return this;
        }

        public Builder addPackage(Object reactPackage) {
            return this;
        }

        public ReactInstanceManager build() {
            return new ReactInstanceManager(application, initialLifecycleState);
        }
    }
}
