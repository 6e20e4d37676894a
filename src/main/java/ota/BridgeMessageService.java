package ota;

/**
 * The firmware check service (a Skeleton service) web pages ask whether a device (its product id and secret) has a
 * newer firmware than initVersion.
 */
public interface BridgeMessageService {
    void checkUpdate(String initVersion, String deviceId, String xbuPid, String xbuSecret, OtaCallback callback);
}
