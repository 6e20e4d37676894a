/*
 * Registers a new BDRewardVideoAdModule with the Skeleton singleton. init() only delegates to
 * register(), so each call to either creates and registers a fresh module instance.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import module.ModuleInitializer;
import app.ad.BDRewardVideoAdModule;

public final class ExtraModuleRegistrar implements ModuleInitializer {
    @Override
    public void init() {
        register();
    }

    public void register() {
        Skeleton.getInstance().registerModule(new BDRewardVideoAdModule());
    }
}
