package permission;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

import reacthost.NativePackage;

/**
 * The React Native package of the speaker pages' runtime permission calls, added to the speaker's React
 * instance; no native module of its own stands in this tree, so it adds none and no view managers.
 */
public class PermissionPackage implements NativePackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
