package blecallback;

/**
 * What the BLE OTA connector reports: the link going up or down, and the bytes the device notifies.
 */
public interface ConnectorCallback {
    void onConnectionStateChanged(boolean connected);

    void onDataReceived(byte[] data);
}
