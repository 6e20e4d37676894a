/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): asks a node for its default TTL (opcode 0x800C). */
package no.nordicsemi.android.mesh.transport;

public class ConfigDefaultTtlGet extends MeshMessage {
    public ConfigDefaultTtlGet() {
        mParameters = new byte[0];
    }

    @Override
    public int getOpCode() {
        return 0x800C;
    }
}
