/*
 * Registers a new PluginModule with the Skeleton singleton each time initialize() runs.
 */
package app.bootstrap;

import app.module.ModuleInitializer;
import app.plugin.PluginModule;

import com.baidu.android.skeleton.Skeleton;

public final class PluginModuleInstaller implements ModuleInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerModule(new PluginModule());
    }
}
