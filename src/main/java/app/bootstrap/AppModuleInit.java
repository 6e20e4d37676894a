/*
 * Registers a new AppModule instance with the Skeleton singleton whenever registerModule is
 * called.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import app.module2.AppModule;
import modules.ModuleInitializer;

public final class AppModuleInit implements ModuleInitializer {
    @Override
    public void registerModule() {
        Skeleton.getInstance().registerModule(new AppModule());
    }
}
