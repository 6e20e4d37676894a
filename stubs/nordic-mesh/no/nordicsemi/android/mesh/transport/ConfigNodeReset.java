/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): Config Node Reset: asks the node to leave the network. */
package no.nordicsemi.android.mesh.transport;

public class ConfigNodeReset extends MeshMessage {
    private static final int OP_CODE = 0x8049;

    public ConfigNodeReset() {
        mParameters = new byte[0];
    }

    @Override
    public int getOpCode() {
        return OP_CODE;
    }
}
