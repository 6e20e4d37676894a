/* Stand-in for the app's settings-shortcut service interface app.shortcut.DmaSettingShortcutProvider (package absent
 * from the first commit): the Skeleton service that DeviceProviderRegistrar binds to the DMA device's
 * DmaSettingShortcutProviderImpl; whether a device's settings shortcut is shown, a click on it, a device that just
 * connected, and whether the provider handles a settings action for the device. */
package app.shortcut;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

public interface DmaSettingShortcutProvider extends devicesetting.DeviceSettingService {
    void onShortcutClick(BaseDevice device);

    void onDeviceConnected(BaseDevice device);

    boolean isShortcutVisible(BaseDevice device);

    boolean isActionHandled(String action, BaseDevice device);
}
