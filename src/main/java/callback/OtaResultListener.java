package callback;

/**
 * Told whether a device may start an OTA (DmaOtaManager.checkTwsDeviceState): onSuccess when it may, onFail with the
 * text to show when it may not (battery too low, earbud not connected).
 */
public interface OtaResultListener {
    void onSuccess();

    void onFail(String reason);
}
