/* Stand-in for the app's per-device setting service type devicesetting.DeviceSettingService (package absent from the
 * first commit): what DeviceSettingUtil.getDeviceService hands out for a device, the settings shortcut service of the
 * device's kind (the DMA earbuds', the show's, the router's, the watch's, the speaker clock's). The members its one
 * caller calls on it (startUpgrade/needUpgrade/hasNewSetting, in the device setting card of another version, which is
 * out) are that version's, so it declares none. */
package devicesetting;

public interface DeviceSettingService {
}
