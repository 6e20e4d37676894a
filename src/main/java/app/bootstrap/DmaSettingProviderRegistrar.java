/*
 * Binds the DisplayController interface to DmaSettingProviderImpl in the Skeleton service
 * registry, using a class-name string the compiler does not check.
 */
package app.bootstrap;

import app.call3.DisplayController;
import app.service.ServiceInitializer;

import com.baidu.android.skeleton.Skeleton;

public final class DmaSettingProviderRegistrar implements ServiceInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerService(DisplayController.class, "com.baidu.duer.superapp.dma.setting.DmaSettingProviderImpl");
    }
}
