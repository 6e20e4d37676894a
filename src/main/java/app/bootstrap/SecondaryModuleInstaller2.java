/*
 * Registers a new SecondaryModule with the Skeleton singleton; install() just calls initialize(),
 * so each call of either adds one module.
 */
package app.bootstrap;

import app.module.ModuleInitializer;
import app.secondary.SecondaryModule;

import com.baidu.android.skeleton.Skeleton;

public final class SecondaryModuleInstaller2 implements ModuleInitializer {
    @Override
    public void install() {
        initialize();
    }

    public void initialize() {
        Skeleton.getInstance().registerModule(new SecondaryModule());
    }
}
