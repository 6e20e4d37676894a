/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): sets where and how often a node publishes its heartbeat (opcode 0x8039). */
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.Features;

public class ConfigHeartbeatPublicationSet extends MeshMessage {
    public ConfigHeartbeatPublicationSet(int dstAddress, int countLog, int periodLog, int ttl, Features features, int netKeyIndex) {
        int bits = features.assembleFeatures();
        mParameters = new byte[]{(byte) dstAddress, (byte) (dstAddress >> 8), (byte) countLog, (byte) periodLog,
                (byte) ttl, (byte) bits, (byte) (bits >> 8), (byte) netKeyIndex, (byte) (netKeyIndex >> 8)};
    }

    @Override
    public int getOpCode() {
        return 0x8039;
    }
}
