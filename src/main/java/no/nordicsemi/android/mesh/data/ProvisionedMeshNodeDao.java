/*
 * Declares Room insert, update and delete for one ProvisionedMeshNode; insert and update replace
 * rows that clash on a constraint, and delete removes the row whose primary key matches the node.
 */
package no.nordicsemi.android.mesh.data;

import androidx.annotation.RestrictTo;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Dao
public interface ProvisionedMeshNodeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final ProvisionedMeshNode node);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(final ProvisionedMeshNode node);

    @Delete()
    void delete(final ProvisionedMeshNode node);
}
