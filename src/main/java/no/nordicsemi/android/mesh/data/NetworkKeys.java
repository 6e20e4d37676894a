/*
 * Pairs a uuid string with a list of network keys that Room fills through a relation matching
 * mesh_uuid columns.
 */
package no.nordicsemi.android.mesh.data;

import androidx.room.Relation;

import java.util.List;

import no.nordicsemi.android.mesh.MeshNetwork;
import no.nordicsemi.android.mesh.NetworkKey;

class NetworkKeys {

    @Relation(
            entity = MeshNetwork.class,
            parentColumn = "mesh_uuid",
            entityColumn = "mesh_uuid"
    )
    public List<NetworkKey> loadNetworkKeys;

    public String uuid;

    public NetworkKeys() {}
}
