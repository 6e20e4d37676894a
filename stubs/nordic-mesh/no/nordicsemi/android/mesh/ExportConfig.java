/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the base of a network export
 * option (which scenes, nodes, keys an exported network carries), built by its Builder. */
package no.nordicsemi.android.mesh;

public abstract class ExportConfig {
    private final Builder builder;

    protected ExportConfig(Builder builder) {
        this.builder = builder;
    }

    /** The builder the option was made from; its type tells the options apart. */
    public Builder getBuilder() {
        return builder;
    }

    public interface Builder {
        ExportConfig build();
    }
}
