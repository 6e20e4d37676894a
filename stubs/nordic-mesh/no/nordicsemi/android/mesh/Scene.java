/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a scene of the network, a
 * number with a name, which an export option may pick. */
package no.nordicsemi.android.mesh;

public class Scene {
    private final int number;
    private final String name;

    public Scene(int number, String name) {
        this.number = number;
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
