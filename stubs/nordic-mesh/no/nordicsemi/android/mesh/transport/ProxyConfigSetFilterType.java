/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): sets the proxy's filter type, a proxy configuration message (opcode 0x0). */
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.utils.ProxyFilterType;

public class ProxyConfigSetFilterType extends MeshMessage {
    public ProxyConfigSetFilterType(ProxyFilterType filterType) {
        mParameters = new byte[]{(byte) filterType.getType()};
    }

    @Override
    public int getOpCode() {
        return 0x0;
    }
}
