/* Stand-in for the app's speaker/clock setting service speakersetting.ClockSettingService (package absent from the
 * first commit): the setting service DeviceSettingUtil picks for a speaker, mirror or clock device. Nothing in the
 * tree implements or registers it, so the lookup answers null (no setting service for those devices). */
package speakersetting;

import devicesetting.DeviceSettingService;

public interface ClockSettingService extends DeviceSettingService {
}
