/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the filter of the proxy the app is connected through: its type and addresses. */
package no.nordicsemi.android.mesh.utils;

import java.util.ArrayList;
import java.util.List;

public class ProxyFilter {
    private final ProxyFilterType filterType;
    private final List<AddressArray> addresses = new ArrayList<>();

    public ProxyFilter(ProxyFilterType filterType) {
        this.filterType = filterType;
    }

    public ProxyFilterType getFilterType() {
        return filterType;
    }

    public List<AddressArray> getAddresses() {
        return addresses;
    }
}
