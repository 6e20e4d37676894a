/*
 * Binds DeviceBinder to EqualizerProviderImpl in the Skeleton service registry by an unchecked
 * class-name string.
 */
package app.bootstrap;

import app.call3.DeviceBinder;
import app.service.ServiceInitializer;

import com.baidu.android.skeleton.Skeleton;

public final class EqualizerProviderRegistrar implements ServiceInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerService(DeviceBinder.class, "com.baidu.duer.superapp.equalizer.provider.EqualizerProviderImpl");
    }
}
