/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the proxy filter type (0 white list, 1 black list). */
package no.nordicsemi.android.mesh.utils;

public class ProxyFilterType {
    public static final int WHITE_LIST_FILTER = 0;
    public static final int BLACK_LIST_FILTER = 1;

    private final int type;

    public ProxyFilterType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
