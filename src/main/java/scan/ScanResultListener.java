package scan;

import com.facebook.react.bridge.ReadableArray;

/**
 * Told each batch of speakers a BLE scan found, as the React Native array of maps (name, scanner version, service UUID)
 * that the speaker's BleScanManager builds.
 */
public interface ScanResultListener {
    void onScanResult(ReadableArray result);
}
