/* Stand-in for the app's settings-shortcut service interface app.shortcut.WatchSettingShortcutProvider (package
 * absent from the first commit): the Skeleton service that WatchProviderRegistrar binds to the watch's
 * WatchSettingShortcutProviderImpl; whether a device's settings shortcut is shown and enabled, and a click on it. */
package app.shortcut;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

public interface WatchSettingShortcutProvider extends devicesetting.DeviceSettingService {
    boolean isShortcutVisible(String name, BaseDevice device);

    void onShortcutClick(BaseDevice device);

    boolean isShortcutEnabled(BaseDevice device);
}
