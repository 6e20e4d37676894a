/*
 * Registers a new ExtensionModule with the Skeleton singleton on each initialize() call.
 */
package app.bootstrap;

import app.extension.ExtensionModule;
import app.module.ModuleInitializer;

import com.baidu.android.skeleton.Skeleton;

public final class ExtensionModuleInstaller implements ModuleInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerModule(new ExtensionModule());
    }
}
