package app.flutter;

import java.util.ArrayList;
import java.util.Map;

import bluetooth.BtStateEvent;

/**
 * Skeleton service through which native code drives the Flutter home page's mesh and scan state.
 * Registered by app.bootstrap.FlutterProviderRegistrar; implemented by
 * com.baidu.duer.superapp.flutter.service.FlutterHomeProviderImpl over the home channel.
 */
public interface FlutterHomeProvider {
    void bulkUpdateMeshSubscription(String messageString);

    void rebuildOptimalMeshConnect();

    void setHasRefusedScanPermissions(boolean hasRefused);

    void dispatchScannedDevices(ArrayList<Map<String, Object>> devices) throws org.json.JSONException;

    void updateMeshDeviceName(String messageString);

    /** Asks the home page for the best mesh connection; the listener gets its answer or the failure. */
    void requestOptimalMeshConnect(BtStateEvent listener);

    void abortOptimalScan();
}
