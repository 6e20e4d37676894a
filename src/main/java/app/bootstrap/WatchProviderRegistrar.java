/*
 * Binds three interfaces by class-name string. WatchProvider and app.device.DeviceManager share
 * WatchProviderImpl, so one implementation name serves both, while the settings shortcut has its
 * own class.
 */
package app.bootstrap;

import app.service.ServiceInitializer;
import app.watch.WatchProvider;

import com.baidu.android.skeleton.Skeleton;

public final class WatchProviderRegistrar implements ServiceInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerService(WatchProvider.class, "com.baidu.duer.superapp.watch.WatchProviderImpl");
        Skeleton.getInstance().registerService(app.device.DeviceManager.class, "com.baidu.duer.superapp.watch.WatchProviderImpl");
        Skeleton.getInstance().registerService(app.shortcut.WatchSettingShortcutProvider.class, "com.baidu.duer.superapp.watch.provider.WatchSettingShortcutProviderImpl");
    }
}
