/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): Light Lightness Set: lightness (0-65535) and a transaction id. */
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;

public class LightLightnessSet extends MeshMessage {
    private static final int OP_CODE = 0x824C;

    public LightLightnessSet(ApplicationKey appKey, int lightness, int tId) {
        mParameters = new byte[]{(byte) (lightness & 0xFF), (byte) ((lightness >> 8) & 0xFF), (byte) tId};
    }

    @Override
    public int getOpCode() {
        return OP_CODE;
    }
}
