/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the node's heartbeat publication (opcode 0x6). */
package no.nordicsemi.android.mesh.transport;

public class ConfigHeartbeatPublicationStatus extends StatusMessage {
    public ConfigHeartbeatPublicationStatus(byte[] parameters) {
        super(0x6, parameters);
    }
}
