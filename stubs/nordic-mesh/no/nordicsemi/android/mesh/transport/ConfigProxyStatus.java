/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the node's proxy state (opcode 0x8014). */
package no.nordicsemi.android.mesh.transport;

public class ConfigProxyStatus extends StatusMessage {
    public ConfigProxyStatus(byte[] parameters) {
        super(0x8014, parameters);
    }
}
