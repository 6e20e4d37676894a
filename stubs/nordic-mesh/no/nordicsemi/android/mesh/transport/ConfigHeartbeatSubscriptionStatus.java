/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the node's heartbeat subscription (opcode 0x803C). */
package no.nordicsemi.android.mesh.transport;

public class ConfigHeartbeatSubscriptionStatus extends StatusMessage {
    public ConfigHeartbeatSubscriptionStatus(byte[] parameters) {
        super(0x803C, parameters);
    }
}
