/* Stand-in for the app's show setting shortcut service app.shortcut.ShowSettingShortcutProvider (package absent
 * from the first commit): the Skeleton service that ShowServiceRegistrar binds to
 * show.provider.ShowSettingShortcutProviderImpl: told of a device's update, whether the device offers a setting
 * shortcut, and whether a shortcut text names one of the device's settings. */
package app.shortcut;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

public interface ShowSettingShortcutProvider extends devicesetting.DeviceSettingService {
    void onDeviceUpdated(BaseDevice deviceInfo);

    boolean supportsShortcut(BaseDevice device);

    boolean matchesShortcut(String shortcutText, BaseDevice device);
}
