/*
 * Registers a new DuerRouterModule instance with the Skeleton singleton whenever registerModule is
 * called.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.duerrouter.DuerRouterModule;

import modules.ModuleInitializer;

public final class DuerRouterModuleInit implements ModuleInitializer {
    @Override
    public void registerModule() {
        Skeleton.getInstance().registerModule(new DuerRouterModule());
    }
}
