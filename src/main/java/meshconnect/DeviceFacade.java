package meshconnect;

/**
 * Mesh device service, through which web pages reach the Bluetooth mesh devices (best connection, reconnect,
 * subscriptions, device list updates). Skeleton serves it; the Flutter home's provider (FlutterHomeProviderImpl)
 * implements it.
 */
public interface DeviceFacade {
    /** Answers a map with "isConnected" and, when connected, "device" (with "deviceConnectInfo"). */
    void getOptimalMeshConnect(DeviceCallback callback);

    void reconnectMesh();

    void prepareMeshRebuild();

    void bulkUpdateMeshSubscription(String message);

    void updateDevices(String message);
}
