/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the node's default TTL (opcode 0x800E). */
package no.nordicsemi.android.mesh.transport;

public class ConfigDefaultTtlStatus extends StatusMessage {
    public ConfigDefaultTtlStatus(byte[] parameters) {
        super(0x800E, parameters);
    }
}
