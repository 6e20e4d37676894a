/*
 * Registers a new InjectionModule with the Skeleton singleton each time initialize() runs.
 */
package app.bootstrap;

import app.module.InjectionModule;
import app.module.ModuleInitializer;

import com.baidu.android.skeleton.Skeleton;

public final class InjectionModuleInstaller implements ModuleInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerModule(new InjectionModule());
    }
}
