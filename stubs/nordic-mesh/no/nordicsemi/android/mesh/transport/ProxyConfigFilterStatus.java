/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the proxy's filter state (proxy configuration opcode 0x03): filter type
 * and list size. */
package no.nordicsemi.android.mesh.transport;

public class ProxyConfigFilterStatus extends StatusMessage {
    public ProxyConfigFilterStatus(byte[] parameters) {
        super(0x03, parameters);
    }

}
