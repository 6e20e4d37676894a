/* Stand-in for the app's settings-shortcut service interface app.shortcut.DuerRouterSettingShortcutProvider (package
 * absent from the first commit): the Skeleton service that DeviceProviderRegistrar binds to the router's
 * DuerRouterSettingShortcutProviderImpl; whether the device and one of its settings are supported, and opening the
 * device's settings. */
package app.shortcut;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

public interface DuerRouterSettingShortcutProvider extends devicesetting.DeviceSettingService {
    boolean isSupported(BaseDevice device);

    boolean isSettingSupported(String settingName, BaseDevice device);

    void openSettings(BaseDevice device);
}
