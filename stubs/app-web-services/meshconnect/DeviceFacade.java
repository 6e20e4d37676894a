/* Stand-in for the app's mesh device service interface meshconnect.DeviceFacade (package absent from the first
 * commit): the Skeleton service web pages reach the Bluetooth mesh devices through (best connection, reconnect,
 * subscriptions, device list updates); the Flutter home's provider (FlutterHomeProviderImpl) implements it. */
package meshconnect;

public interface DeviceFacade {
    /** Answers a map with "isConnected" and, when connected, "device" (with "deviceConnectInfo"). */
    void getOptimalMeshConnect(DeviceCallback callback);

    void reconnectMesh();

    void prepareMeshRebuild();

    void bulkUpdateMeshSubscription(String message);

    void updateDevices(String message);
}
