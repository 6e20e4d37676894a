package com.jalvozo.smartspeaker.js2native.webview;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

import reacthost.NativePackage;

/**
 * The React Native package of the speaker pages' own web view, added to the speaker's React
 * instance: no modules, and the web view's manager (CustomWebView).
 */
public class CustomWebViewReactPackage implements NativePackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new CustomWebView(reactContext));
    }
}
