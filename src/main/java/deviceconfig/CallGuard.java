package deviceconfig;

/**
 * Device network-config service, which the device join list hands a loudspeaker-type device to, to start its network
 * setup by client id and device name prefix, or the default setup flow. Skeleton serves it; while no implementation is
 * bound the join list returns without starting one.
 */
public interface CallGuard {

    void startNetworkConfig(String clientId, String devicePrefix);

    void startDefaultNetworkConfig();
}
