/*
 * Registers one native module, an RNI18nModule built on the given React context, and supplies no
 * JavaScript modules or view managers. Each call to createNativeModules builds a new module
 * instance.
 */
package app.ellenix;

import reacthost.NativePackage;

import com.AlexanderZaytsev.RNI18n.RNI18nModule;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNI18nPackage implements NativePackage {

    public List<Class<? extends JavaScriptModule>> getJsModules() {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list, so callers cannot add modules to it or remove
        // them.
        return Arrays.asList(new NativeModule[] {
                new RNI18nModule(reactContext) });
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
