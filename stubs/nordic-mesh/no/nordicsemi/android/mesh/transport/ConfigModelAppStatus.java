/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the answer to a model to application key bind (opcode 0x803E). */
package no.nordicsemi.android.mesh.transport;

public class ConfigModelAppStatus extends StatusMessage {
    public ConfigModelAppStatus(byte[] parameters) {
        super(0x803E, parameters);
    }
}
