/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the answer to a model subscription change (opcode 0x801F). */
package no.nordicsemi.android.mesh.transport;

public class ConfigModelSubscriptionStatus extends StatusMessage {
    public ConfigModelSubscriptionStatus(byte[] parameters) {
        super(0x801F, parameters);
    }
}
