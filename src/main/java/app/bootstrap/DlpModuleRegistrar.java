/*
 * Registers a new DlpModule instance with the Skeleton singleton when init runs.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import app.lantarix.DlpModule;
import module.ModuleInitializer;

public final class DlpModuleRegistrar implements ModuleInitializer {
    @Override
    public void init() {
        Skeleton.getInstance().registerModule(new DlpModule());
    }
}
