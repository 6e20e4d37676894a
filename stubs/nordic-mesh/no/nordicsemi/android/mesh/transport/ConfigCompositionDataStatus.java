/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the node's composition data (opcode 0x2). */
package no.nordicsemi.android.mesh.transport;

public class ConfigCompositionDataStatus extends StatusMessage {
    public ConfigCompositionDataStatus(byte[] parameters) {
        super(0x2, parameters);
    }
}
