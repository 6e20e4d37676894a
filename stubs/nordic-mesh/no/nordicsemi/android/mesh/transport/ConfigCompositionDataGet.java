/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): asks a node for its composition data, page 0xFF (the highest it has) (opcode 0x8008). */
package no.nordicsemi.android.mesh.transport;

public class ConfigCompositionDataGet extends MeshMessage {
    public ConfigCompositionDataGet() {
        mParameters = new byte[]{(byte) 0xFF};
    }

    @Override
    public int getOpCode() {
        return 0x8008;
    }
}
