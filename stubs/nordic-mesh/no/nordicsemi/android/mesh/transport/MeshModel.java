/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a model of an element, by its model identifier (SIG models 16 bits, vendor models company id and model number). */
package no.nordicsemi.android.mesh.transport;

public class MeshModel {
    private final int modelId;

    public MeshModel(int modelId) {
        this.modelId = modelId;
    }

    public int getModelId() {
        return modelId;
    }
}
