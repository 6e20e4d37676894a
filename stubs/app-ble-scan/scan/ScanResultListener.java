/* Stand-in for the app's BLE scan listener scan.ScanResultListener (package absent from the first commit): told each
 * batch of speakers a BLE scan found, as the React Native array of maps (name, scanner version, service UUID) that
 * the speaker's BleScanManager builds. */
package scan;

import com.facebook.react.bridge.ReadableArray;

public interface ScanResultListener {
    void onScanResult(ReadableArray result);
}
