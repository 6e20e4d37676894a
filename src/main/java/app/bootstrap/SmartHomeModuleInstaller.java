/*
 * Registers one new SmartHomeModule with the Skeleton singleton each time initialize() is called.
 */
package app.bootstrap;

import app.module.ModuleInitializer;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.smarthome.SmartHomeModule;

public final class SmartHomeModuleInstaller implements ModuleInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerModule(new SmartHomeModule());
    }
}
