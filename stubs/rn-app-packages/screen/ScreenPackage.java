/* Stand-in for the app's React Native package screen.ScreenPackage (package absent from the first commit): the screen size and brightness for JS; its native
 * modules are not in this tree, so it adds no modules and no view managers to the React instance. */
package screen;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

import reacthost.NativePackage;

public class ScreenPackage implements NativePackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
