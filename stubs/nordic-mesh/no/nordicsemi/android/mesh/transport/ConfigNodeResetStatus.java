/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the node's answer to a reset (opcode 0x804A). */
package no.nordicsemi.android.mesh.transport;

public class ConfigNodeResetStatus extends StatusMessage {
    public ConfigNodeResetStatus(byte[] parameters) {
        super(0x804A, parameters);
    }
}
