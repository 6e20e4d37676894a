/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the node features a heartbeat publication reports on (friend, low power, proxy, relay; 0 off, 1 on, 2 unsupported). */
package no.nordicsemi.android.mesh;

public class Features {
    private final int friend;
    private final int lowPower;
    private final int proxy;
    private final int relay;

    public Features(int friend, int lowPower, int proxy, int relay) {
        this.friend = friend;
        this.lowPower = lowPower;
        this.proxy = proxy;
        this.relay = relay;
    }

    /** The features bit field of a heartbeat message: bit 0 relay, 1 proxy, 2 friend, 3 low power. */
    public int assembleFeatures() {
        return (relay == 1 ? 1 : 0) | (proxy == 1 ? 2 : 0) | (friend == 1 ? 4 : 0) | (lowPower == 1 ? 8 : 0);
    }
}
