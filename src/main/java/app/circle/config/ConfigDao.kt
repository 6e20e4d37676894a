/*
 * Room queries on the config table, keyed by circle_id: a one-shot lookup, a LiveData stream for
 * one circle and one for all rows, and an insert that replaces any conflicting row.
 */
package app.circle.config

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config8.CircleConfig

@Dao
interface ConfigDao {
    @Query(
        """
        SELECT * FROM config
        WHERE circle_id=:circleId
        """
    )
    /**
     * Runs synchronously on the caller's thread and returns null when no row matches circleId.
     */
    fun findConfig(circleId: String): CircleConfig?

    @Query(
        """
        SELECT * FROM config
        WHERE circle_id=:circleId
        """
    )
    fun observeConfig(circleId: String): LiveData<CircleConfig?>

    @Query(
        """
        SELECT * FROM config
        """
    )
    fun observeAllConfigs(): LiveData<List<CircleConfig>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(config: CircleConfig)
}
