/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a vendor model's message back to the app (3-byte opcode with the
 * company id); the model it answers is known by its company id. */
package no.nordicsemi.android.mesh.transport;

public class VendorModelMessageStatus extends StatusMessage {
    public VendorModelMessageStatus(int opCode, byte[] parameters) {
        super(opCode, parameters);
    }

    public int getModelIdentifier() {
        int company = getOpCode() & 0xFFFF;
        // the company id goes on the wire little-endian
        return ((company & 0xFF) << 8 | (company >> 8)) << 16;
    }
}
