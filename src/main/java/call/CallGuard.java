package call;

/**
 * Call device service, which the speaker's call bridge tells a device's new name (by its client id and display serial
 * number, and whether the change came from the call side) and that a device finished its Wi-Fi setup, so the call side
 * scans and updates its device list. Skeleton serves it; no implementation is bound.
 */
public interface CallGuard {

    void updateDevice(String deviceName, String displayerSn, boolean fromCall);

    void notifyWifiConfigured(String clientId, String deviceId, boolean success);
}
