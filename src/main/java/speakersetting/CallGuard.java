package speakersetting;

/**
 * Speaker setting page service: opens a speaker's settings by its client id and serial number, as DeviceSettingUtil
 * asks for a "general_speak" device. Skeleton serves it; while no implementation is bound no page opens.
 */
public interface CallGuard {
    void openSetting(String clientId, String deviceSn);
}
