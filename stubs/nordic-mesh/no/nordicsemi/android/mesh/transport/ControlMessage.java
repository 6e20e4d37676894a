/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a transport control message (a segment acknowledgement), with its source and destination. */
package no.nordicsemi.android.mesh.transport;

public class ControlMessage {
    private final int src;
    private final int dst;
    private final byte[] parameters;

    public ControlMessage(int src, int dst, byte[] parameters) {
        this.src = src;
        this.dst = dst;
        this.parameters = parameters;
    }

    public int getSrc() {
        return src;
    }

    public int getDst() {
        return dst;
    }

    public byte[] getParameters() {
        return parameters;
    }
}
