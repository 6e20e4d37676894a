/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): Generic OnOff Set: the target state and a transaction id. */
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;

public class GenericOnOffSet extends MeshMessage {
    private static final int OP_CODE = 0x8202;

    public GenericOnOffSet(ApplicationKey appKey, boolean state, int tId) {
        mParameters = new byte[]{(byte) (state ? 1 : 0), (byte) tId};
    }

    @Override
    public int getOpCode() {
        return OP_CODE;
    }
}
