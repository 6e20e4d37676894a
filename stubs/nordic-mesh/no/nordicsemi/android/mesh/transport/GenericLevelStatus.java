/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a level model's present level (opcode 0x8208). */
package no.nordicsemi.android.mesh.transport;

public class GenericLevelStatus extends StatusMessage {
    public GenericLevelStatus(byte[] parameters) {
        super(0x8208, parameters);
    }
}
