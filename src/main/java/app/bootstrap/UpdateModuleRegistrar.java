/*
 * Registers a new UpdateModule with the Skeleton singleton each time init runs.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.update.UpdateModule;

import module.ModuleInitializer;

public final class UpdateModuleRegistrar implements ModuleInitializer {
    @Override
    public void init() {
        Skeleton.getInstance().registerModule(new UpdateModule());
    }
}
