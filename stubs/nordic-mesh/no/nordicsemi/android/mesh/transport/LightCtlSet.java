/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): Light CTL Set: lightness, colour temperature, delta UV and a transaction id. */
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;

public class LightCtlSet extends MeshMessage {
    private static final int OP_CODE = 0x825E;

    public LightCtlSet(ApplicationKey appKey, int lightness, int temperature, int deltaUv, int tId) {
        mParameters = new byte[]{(byte) (lightness & 0xFF), (byte) ((lightness >> 8) & 0xFF), (byte) (temperature & 0xFF), (byte) ((temperature >> 8) & 0xFF),
                (byte) (deltaUv & 0xFF), (byte) ((deltaUv >> 8) & 0xFF), (byte) tId};
    }

    @Override
    public int getOpCode() {
        return OP_CODE;
    }
}
