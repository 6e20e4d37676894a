package devicesetting;

/**
 * Per-device setting service: what DeviceSettingUtil.getDeviceService hands out for a device, the settings shortcut
 * service of the device's kind (the DMA earbuds', the show's, the router's, the watch's, the speaker clock's). The
 * members its one caller calls on it (startUpgrade/needUpgrade/hasNewSetting, in the device setting card of another
 * version, which is out of the build) are that version's, so it declares none.
 */
public interface DeviceSettingService {
}
