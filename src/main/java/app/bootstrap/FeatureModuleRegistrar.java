/*
 * Registers a FeatureModule with the Skeleton singleton from both entry points, init and register,
 * and each call constructs its own new instance.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import feature.FeatureModule;
import module.ModuleInitializer;

public final class FeatureModuleRegistrar implements ModuleInitializer {
    @Override
    public void init() {
        Skeleton.getInstance().registerModule(new FeatureModule());
    }

    @Override
    public void register() {
        Skeleton.getInstance().registerModule(new FeatureModule());
    }
}
