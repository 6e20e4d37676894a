/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a model's publication (opcode 0x8019): status, element address, publish
 * address, ... and the model identifier (2 bytes, or 4 for a vendor model) at the end. */
package no.nordicsemi.android.mesh.transport;

public class ConfigModelPublicationStatus extends StatusMessage {
    public ConfigModelPublicationStatus(byte[] parameters) {
        super(0x8019, parameters);
    }

    public int getElementAddress() {
        return uint16(1);
    }

    public int getModelIdentifier() {
        int n = mParameters.length;
        if (n >= 14) {
            return (uint16(n - 4) << 16) | uint16(n - 2);
        }
        return n >= 2 ? uint16(n - 2) : 0;
    }
}
