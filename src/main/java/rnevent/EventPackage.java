package rnevent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

import reacthost.NativePackage;

/**
 * React Native package that carries native events to JS: emit(name, params) sends one through the device event emitter
 * of the React context the package was last added to, and does nothing while there is none.
 */
public class EventPackage implements NativePackage {
    private static volatile ReactApplicationContext reactContext;

    public static void emit(String eventName, WritableMap params) {
        ReactApplicationContext context = reactContext;
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        reactContext = context;
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        return Collections.emptyList();
    }
}
