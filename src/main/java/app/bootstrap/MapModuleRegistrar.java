/*
 * Registers a newly created MapModule with the Skeleton singleton each time register() runs.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.map.MapModule;

import module.ModuleInitializer;

public final class MapModuleRegistrar implements ModuleInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerModule(new MapModule());
    }
}
