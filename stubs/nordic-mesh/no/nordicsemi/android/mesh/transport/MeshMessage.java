/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a mesh message, its opcode and parameters; a received one also
 * carries the addresses it came from and was sent to. */
package no.nordicsemi.android.mesh.transport;

public abstract class MeshMessage {
    protected byte[] mParameters;
    int src;
    int dst;
    private int messageType;

    public abstract int getOpCode();

    public byte[] getParameters() {
        return mParameters;
    }

    /** The unicast address the message came from (0 for one this app sends). */
    public int getSrc() {
        return src;
    }

    public int getSrcAddress() {
        return src;
    }

    public int getDst() {
        return dst;
    }

    /** How the app sends the message: 0 over the standard mesh proxy, 1 as a tiny-mesh advertisement. */
    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}
