/*
 * Registers one new SuperAppModule2 instance with the Skeleton singleton each time initialize() is
 * called.
 */
package app.bootstrap;

import app.module.ModuleInitializer;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.SuperAppModule2;

public final class CoreModuleInstaller implements ModuleInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerModule(new SuperAppModule2());
    }
}
