/*
 * Registers a new ClockModule with the Skeleton singleton on each initialize() call.
 */
package app.bootstrap;

import app.clock.ClockModule;
import app.module.ModuleInitializer;

import com.baidu.android.skeleton.Skeleton;

public final class FeatureModuleInstaller implements ModuleInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerModule(new ClockModule());
    }
}
