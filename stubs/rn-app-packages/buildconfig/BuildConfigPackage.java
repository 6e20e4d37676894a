/* Stand-in for the app's React Native package buildconfig.BuildConfigPackage (package absent from the first commit): the build's configuration values for JS; its native
 * modules are not in this tree, so it adds no modules and no view managers to the React instance. */
package buildconfig;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

import reacthost.NativePackage;

public class BuildConfigPackage implements NativePackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
