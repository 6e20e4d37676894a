/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the answer to an application key add (opcode 0x8003). */
package no.nordicsemi.android.mesh.transport;

public class ConfigAppKeyStatus extends StatusMessage {
    public ConfigAppKeyStatus(byte[] parameters) {
        super(0x8003, parameters);
    }
}
