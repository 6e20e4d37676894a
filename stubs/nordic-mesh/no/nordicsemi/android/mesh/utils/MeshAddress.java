/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): address helpers. */
package no.nordicsemi.android.mesh.utils;

import java.util.Locale;

public class MeshAddress {
    private MeshAddress() {
    }

    /** The 16-bit address as 4 hex digits, with a 0x prefix if asked. */
    public static String formatAddress(int address, boolean add0x) {
        String hex = String.format(Locale.US, "%04X", address & 0xFFFF);
        return add0x ? "0x" + hex : hex;
    }
}
