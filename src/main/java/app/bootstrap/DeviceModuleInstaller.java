/*
 * Registers a fresh DeviceModule with the Skeleton singleton on every call to initialize().
 */
package app.bootstrap;

import app.module.ModuleInitializer;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.device.DeviceModule;

public final class DeviceModuleInstaller implements ModuleInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerModule(new DeviceModule());
    }
}
