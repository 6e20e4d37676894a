/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the node's relay setting (opcode 0x8028). */
package no.nordicsemi.android.mesh.transport;

public class ConfigRelayStatus extends StatusMessage {
    public ConfigRelayStatus(byte[] parameters) {
        super(0x8028, parameters);
    }
}
