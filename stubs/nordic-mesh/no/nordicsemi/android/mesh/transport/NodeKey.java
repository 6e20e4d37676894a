/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the index of a key added to a node. */
package no.nordicsemi.android.mesh.transport;

public class NodeKey {
    private final int index;

    public NodeKey(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
