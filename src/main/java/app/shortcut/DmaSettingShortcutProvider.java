package app.shortcut;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

/**
 * Settings-shortcut service of the DMA device, which DeviceProviderRegistrar binds to DmaSettingShortcutProviderImpl:
 * whether a device's settings shortcut is shown, a click on it, a device that just connected, and whether the provider
 * handles a settings action for the device.
 */
public interface DmaSettingShortcutProvider extends devicesetting.DeviceSettingService {
    void onShortcutClick(BaseDevice device);

    void onDeviceConnected(BaseDevice device);

    boolean isShortcutVisible(BaseDevice device);

    boolean isActionHandled(String action, BaseDevice device);
}
