/*
 * Registers a new WatchModule instance with the Skeleton singleton whenever registerModule is
 * called.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import modules.ModuleInitializer;
import watch3.WatchModule;

public final class WatchModuleInit implements ModuleInitializer {
    @Override
    public void registerModule() {
        Skeleton.getInstance().registerModule(new WatchModule());
    }
}
