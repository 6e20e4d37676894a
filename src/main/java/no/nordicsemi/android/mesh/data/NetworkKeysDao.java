/*
 * Declares the Room operations on the network_key table used inside the library: batch inserts
 * that replace clashing rows, a batch update, loading every key of one mesh by mesh_uuid, and
 * deleting the keys of every mesh.
 */
package no.nordicsemi.android.mesh.data;

import androidx.annotation.RestrictTo;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import no.nordicsemi.android.mesh.NetworkKey;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Dao
public interface NetworkKeysDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final List<NetworkKey> networkKeys);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final NetworkKey... networkKeys);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(final List<NetworkKey> netKeys);

    @Query("SELECT * from network_key WHERE mesh_uuid = :meshUuid")
    List<NetworkKey> loadNetworkKeys(final String meshUuid);

    @Query("DELETE FROM network_key")
    void deleteAll();
}
