/*
 * Event callbacks a device reports through: start, stop and completion, progress with a status,
 * signal level changes, sequenced JSON results and coded errors.
 */
package app.device4;

public interface DeviceListener {
    public void onComplete();

    public void onError(long errorCode, long subCode, String message);

    public void onLevelChanged(boolean isWifi, float rssi);

    public void onProgress(long percentTenths, long status);

    public void onResult(int sequence, String json, long errorCode, long detail);

    public void onStart();

    public void onStop();
}
