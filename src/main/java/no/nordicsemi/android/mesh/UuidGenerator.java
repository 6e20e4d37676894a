/*
 * Produces random UUIDs through the standard Java UUID generator.
 */
package no.nordicsemi.android.mesh;

import java.util.UUID;

public final class UuidGenerator {

    public static UUID randomUuid(final MeshManagerApi meshMngrApi) {
        return UUID.randomUUID();
    }
}
