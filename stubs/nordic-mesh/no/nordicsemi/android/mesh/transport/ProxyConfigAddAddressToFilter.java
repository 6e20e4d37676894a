/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): adds addresses to the proxy's filter, a proxy configuration message (opcode 0x1). */
package no.nordicsemi.android.mesh.transport;

import java.util.List;

import no.nordicsemi.android.mesh.utils.AddressArray;

public class ProxyConfigAddAddressToFilter extends MeshMessage {
    public ProxyConfigAddAddressToFilter(List<AddressArray> addresses) {
        mParameters = new byte[addresses.size() * 2];
        int i = 0;
        for (AddressArray address : addresses) {
            mParameters[i++] = address.getAddress()[0];
            mParameters[i++] = address.getAddress()[1];
        }
    }

    @Override
    public int getOpCode() {
        return 0x1;
    }
}
