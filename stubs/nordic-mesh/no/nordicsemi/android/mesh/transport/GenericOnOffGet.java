/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): Generic OnOff Get. */
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;

public class GenericOnOffGet extends MeshMessage {
    private static final int OP_CODE = 0x8201;

    public GenericOnOffGet(ApplicationKey appKey) {
        mParameters = new byte[0];
    }

    @Override
    public int getOpCode() {
        return OP_CODE;
    }
}
