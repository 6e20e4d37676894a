/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the node's network transmit setting (opcode 0x8025). */
package no.nordicsemi.android.mesh.transport;

public class ConfigNetworkTransmitStatus extends StatusMessage {
    public ConfigNetworkTransmitStatus(byte[] parameters) {
        super(0x8025, parameters);
    }
}
