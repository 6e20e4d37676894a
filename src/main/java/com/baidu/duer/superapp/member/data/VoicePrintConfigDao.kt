/*
 * Room DAO for voice print configs, with one observable read by circle, an update, a replacing
 * insert and a bulk delete.
 */
package com.baidu.duer.superapp.member.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface VoicePrintConfigDao {


    @Query(
        """
               SELECT * FROM voice_print_config
               WHERE foreign_circle_id=:circleId
               """
    )
    fun getConfig(circleId: Long): LiveData<VoicePrintConfig>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(circleVoicePrintConfig: VoicePrintConfig)

    /**
     * REPLACE on the circle-id key overwrites a circle's existing config rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(circleVoicePrintConfig: VoicePrintConfig)

    @Query(
        """
            DELETE FROM voice_print_config 
            WHERE foreign_circle_id NOT IN (:existCircleIds)
        """
    )
    /**
     * Removes every config whose circle id is absent from the given list.
     */
    fun deleteConfigForExclusiveCircles(existCircleIds: List<Long>)

}
