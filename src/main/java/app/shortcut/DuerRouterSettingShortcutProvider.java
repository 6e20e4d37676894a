package app.shortcut;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

/**
 * Settings-shortcut service of the router, which DeviceProviderRegistrar binds to
 * DuerRouterSettingShortcutProviderImpl: whether the device and one of its settings are supported, and opening the
 * device's settings.
 */
public interface DuerRouterSettingShortcutProvider extends devicesetting.DeviceSettingService {
    boolean isSupported(BaseDevice device);

    boolean isSettingSupported(String settingName, BaseDevice device);

    void openSettings(BaseDevice device);
}
