package app.shortcut;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

/**
 * Settings-shortcut service of the watch, which WatchProviderRegistrar binds to WatchSettingShortcutProviderImpl:
 * whether a device's settings shortcut is shown and enabled, and a click on it.
 */
public interface WatchSettingShortcutProvider extends devicesetting.DeviceSettingService {
    boolean isShortcutVisible(String name, BaseDevice device);

    void onShortcutClick(BaseDevice device);

    boolean isShortcutEnabled(BaseDevice device);
}
