/*
 * Registers a new ConfigModule with the Skeleton singleton; install() delegates to initialize(),
 * so each call of either adds one module.
 */
package app.bootstrap;

import app.module.ModuleInitializer;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.config.ConfigModule;

public final class ConfigModuleInstaller implements ModuleInitializer {
    @Override
    public void install() {
        initialize();
    }

    public void initialize() {
        Skeleton.getInstance().registerModule(new ConfigModule());
    }
}
