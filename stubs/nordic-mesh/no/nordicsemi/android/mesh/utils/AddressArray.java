/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): one address of a proxy filter list, as its two bytes (big-endian). */
package no.nordicsemi.android.mesh.utils;

public class AddressArray {
    private final byte[] address;

    public AddressArray(byte b1, byte b2) {
        address = new byte[]{b1, b2};
    }

    public byte[] getAddress() {
        return address;
    }
}
