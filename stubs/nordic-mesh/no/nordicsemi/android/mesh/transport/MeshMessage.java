/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): base of every access and configuration message: an opcode and its parameter bytes. */
package no.nordicsemi.android.mesh.transport;

public abstract class MeshMessage {
    protected byte[] mParameters;

    /** The message's opcode (1, 2 or 3 bytes as the Mesh spec numbers them). */
    public abstract int getOpCode();

    public byte[] getParameters() {
        return mParameters;
    }
}
