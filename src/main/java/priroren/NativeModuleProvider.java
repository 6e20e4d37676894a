/*
 * Gives React Native at most one native module, created by reflection from the stored class, and
 * no view managers.
 */
package priroren;

import reacthost.NativePackage;

import com.baidu.crabsdk.CrabSDK;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeModuleProvider implements NativePackage {

    public Class moduleClass;

    public NativeModuleProvider(Class moduleClass) {
        this.moduleClass = moduleClass;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> nativeModules = new ArrayList<>();
        try {
            if (moduleClass != null) {
                // The class needs a public constructor taking a ReactApplicationContext and must
                // implement NativeModule. Otherwise the exception is reported to CrabSDK and
                // printed, and the list comes back empty; a null class also gives an empty list.
                nativeModules.add((NativeModule) moduleClass.getConstructor(ReactApplicationContext.class).newInstance(reactContext));
            }
        } catch (Exception e) {
            CrabSDK.uploadException(e);
            e.printStackTrace();
        }
        return nativeModules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
