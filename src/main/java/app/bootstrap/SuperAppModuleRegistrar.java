/*
 * Registers one newly created AppInitModule with the shared Skeleton singleton each time
 * register() runs.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.AppInitModule;

import module.ModuleInitializer;

public final class SuperAppModuleRegistrar implements ModuleInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerModule(new AppInitModule());
    }
}
