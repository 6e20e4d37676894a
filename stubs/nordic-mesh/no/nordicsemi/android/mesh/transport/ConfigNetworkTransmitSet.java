/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): sets how often a node repeats what it sends and the steps between repeats (opcode 0x8024). */
package no.nordicsemi.android.mesh.transport;

public class ConfigNetworkTransmitSet extends MeshMessage {
    public ConfigNetworkTransmitSet(int networkTransmitCount, int networkTransmitIntervalSteps) {
        mParameters = new byte[]{(byte) ((networkTransmitCount & 0x07) | (networkTransmitIntervalSteps << 3))};
    }

    @Override
    public int getOpCode() {
        return 0x8024;
    }
}
