/*
 * Registers a newly created PluginModule with the Skeleton singleton each time register() runs.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import module.ModuleInitializer;
import plugin.PluginModule;

public final class PluginModuleRegistrar implements ModuleInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerModule(new PluginModule());
    }
}
