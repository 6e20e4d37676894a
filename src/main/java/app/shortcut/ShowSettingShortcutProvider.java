package app.shortcut;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

/**
 * Settings-shortcut service of the show device, which ShowServiceRegistrar binds to
 * show.provider.ShowSettingShortcutProviderImpl: told of a device's update, whether the device offers a setting
 * shortcut, and whether a shortcut text names one of the device's settings.
 */
public interface ShowSettingShortcutProvider extends devicesetting.DeviceSettingService {
    void onDeviceUpdated(BaseDevice deviceInfo);

    boolean supportsShortcut(BaseDevice device);

    boolean matchesShortcut(String shortcutText, BaseDevice device);
}
