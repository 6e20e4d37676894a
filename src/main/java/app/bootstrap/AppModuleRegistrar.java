/*
 * Registers one newly created AppModule with the shared Skeleton singleton each time register()
 * runs.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import app.module3.AppModule;
import module.ModuleInitializer;

public final class AppModuleRegistrar implements ModuleInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerModule(new AppModule());
    }
}
