package no.nordicsemi.android.mesh.data;

import androidx.annotation.RestrictTo;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import no.nordicsemi.android.mesh.NetworkKey;

/**
 * One network key's row of the network_key table: saved (replacing a stored row of the same key_uuid), updated or
 * deleted.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@Dao
public interface NetworkKeyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final NetworkKey networkKey);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(final NetworkKey networkKey);

    @Delete
    void delete(final NetworkKey networkKey);
}
