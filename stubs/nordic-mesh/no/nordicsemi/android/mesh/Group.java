/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a group (subscription) address of the network. */
package no.nordicsemi.android.mesh;

public class Group {
    private final int address;
    private final String name;

    public Group(int address, String name) {
        this.address = address;
        this.name = name;
    }

    public int getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
