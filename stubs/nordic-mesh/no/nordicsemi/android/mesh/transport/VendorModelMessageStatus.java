/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a vendor model's message back to the app. It arrives
 * with its 3-byte opcode (0b11xxxxxx, then the company id); getOpCode answers the first byte, the vendor opcode the app's mesh code
 * compares (248/249 for a node's own reports in BluetoothMeshHelper, and a command's expected ack, which sendMeshData trims of the
 * company id's four hex digits, in ControlMessageQueue.onReceiveAck); the model it answers is known by its company id. */
package no.nordicsemi.android.mesh.transport;

public class VendorModelMessageStatus extends StatusMessage {
    private final int fullOpCode;

    public VendorModelMessageStatus(int opCode, byte[] parameters) {
        super(opCode, parameters);
        this.fullOpCode = opCode;
    }

    /** The 1-byte vendor opcode (with its two top bits set, e.g. 0xF8), without the company id. */
    @Override
    public int getOpCode() {
        return (fullOpCode >> 16) & 0xFF;
    }

    public int getModelIdentifier() {
        int company = fullOpCode & 0xFFFF;
        // the company id goes on the wire little-endian
        return ((company & 0xFF) << 8 | (company >> 8)) << 16;
    }
}
