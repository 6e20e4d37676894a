/*
 * Each interface is bound to its implementation by a fully qualified class-name string, so the
 * compiler never checks that the named class exists or implements the interface, and a rename or
 * move of an implementation must be repeated here by hand.
 */
package app.bootstrap;

import app.service.ServiceInitializer;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.service.dma.AvrcpProvider;
import com.baidu.duer.superapp.service.dma.DmaProvider;

/**
 * Binds eight device-side service interfaces to implementation class names in the shared Skeleton
 * registry.
 */
public final class DeviceProviderRegistrar implements ServiceInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance()
                .registerService(app.shortcut.DmaSettingShortcutProvider.class, "com.baidu.duer.superapp.device.provider.DmaSettingShortcutProviderImpl");
        Skeleton.getInstance()
                .registerService(app.callback2.RequestStarter.class, "com.baidu.duer.superapp.device.provider.BluetoothUtilProviderImpl");
        // DeviceManager and DmaProvider both point at DmaDeviceProviderProxyImpl, so the one
        // implementation name serves both interfaces.
        Skeleton.getInstance().registerService(DeviceManager.class, "com.baidu.duer.superapp.device.provider.DmaDeviceProviderProxyImpl");
        Skeleton.getInstance().registerService(DmaProvider.class, "com.baidu.duer.superapp.device.provider.DmaDeviceProviderProxyImpl");
        // PlaybackControl is bound to TwsFindProviderImpl; the names do not match, so this line is
        // where to find which class serves it.
        Skeleton.getInstance().registerService(app.call3.PlaybackControl.class, "com.baidu.duer.superapp.device.provider.TwsFindProviderImpl");
        Skeleton.getInstance()
                .registerService(app.shortcut.DuerRouterSettingShortcutProvider.class, "com.baidu.duer.superapp.device.provider.DuerRouterSettingShortcutProviderImpl");
        Skeleton.getInstance().registerService(AvrcpProvider.class, "com.baidu.duer.superapp.device.provider.AvrcpProviderImpl");
        // This last binding points outside the device provider package, to a hearinghealth
        // implementation.
        Skeleton.getInstance().registerService(app.call3.HealthDataService.class, "com.baidu.duer.superapp.hearinghealth.module.HearinghealthProviderImpl");
    }
}
