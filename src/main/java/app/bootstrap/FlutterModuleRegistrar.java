/*
 * Registers a newly created FlutterModule with the shared Skeleton singleton whenever register()
 * is called.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.flutter.FlutterModule;

import module.ModuleInitializer;

public final class FlutterModuleRegistrar implements ModuleInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerModule(new FlutterModule());
    }
}
