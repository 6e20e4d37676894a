/*
 * Registers a new VendorPermissionsModule with the Skeleton singleton each time init runs.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import module.ModuleInitializer;
import app.permissions.VendorPermissionsModule;

public final class PermissionsModuleRegistrar implements ModuleInitializer {
    @Override
    public void init() {
        Skeleton.getInstance().registerModule(new VendorPermissionsModule());
    }
}
