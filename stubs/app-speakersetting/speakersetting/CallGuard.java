/* Stand-in for the app's speaker setting page service speakersetting.CallGuard (package absent from the first commit):
 * the Skeleton service that opens a speaker's settings by its client id and serial number, as DeviceSettingUtil asks
 * for a "general_speak" device. Nothing in the tree implements or registers it, so no page opens. */
package speakersetting;

public interface CallGuard {
    void openSetting(String clientId, String deviceSn);
}
