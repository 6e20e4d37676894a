/* Stand-in for the app's device network-config service interface deviceconfig.CallGuard (package absent from the
 * first commit): the Skeleton service that the device join list hands a loudspeaker-type device to, to start its
 * network setup by client id and device name prefix, or the default setup flow. No implementation of it stands in
 * this tree, so Skeleton answers no instance and the join list returns without starting one. */
package deviceconfig;

public interface CallGuard {

    void startNetworkConfig(String clientId, String devicePrefix);

    void startDefaultNetworkConfig();
}
