package meshconnect;

/**
 * Mesh device service, through which web pages reach the Bluetooth mesh devices (best connection, reconnect,
 * subscriptions, device list updates). Skeleton serves it; no implementation is bound, so pages get no service.
 */
public interface DeviceFacade {
    /** Answers a map with "isConnected" and, when connected, "device" (with "deviceConnectInfo"). */
    void getOptimalMeshConnect(DeviceCallback callback);

    void reconnectMesh();

    void prepareMeshRebuild();

    void bulkUpdateMeshSubscription(String message);

    void updateDevices(String message);
}
