package speakersetting;

import devicesetting.DeviceSettingService;

/**
 * The setting service DeviceSettingUtil picks for a speaker, mirror or clock device. Skeleton serves it; while no
 * implementation is bound the lookup answers null.
 */
public interface ClockSettingService extends DeviceSettingService {
}
