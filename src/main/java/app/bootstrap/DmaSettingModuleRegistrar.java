/*
 * Registers a new DmaSettingModule with the Skeleton singleton, creating one instance per call to
 * init.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.dma.setting.DmaSettingModule;

import module.ModuleInitializer;

public final class DmaSettingModuleRegistrar implements ModuleInitializer {
    @Override
    public void init() {
        Skeleton.getInstance().registerModule(new DmaSettingModule());
    }
}
