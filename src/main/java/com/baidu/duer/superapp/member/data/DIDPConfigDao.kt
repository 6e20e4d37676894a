/*
 * Room access to the didp_config table, keyed by circle id. It offers one upsert and reads of
 * either a whole row or a single flag, each either as a blocking call or as LiveData that re-emits
 * when the table changes.
 */
package com.baidu.duer.superapp.member.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DIDPConfigDao {

    /**
     * REPLACE overwrites any existing row with the same circle_id, so all three flags are taken
     * from the passed object.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(didpConfig: DIDPConfig)

    @Query("""
               SELECT * FROM didp_config
               WHERE circle_id=:circleId
               """)
    fun getConfig(circleId: Long): LiveData<DIDPConfig>

    @Query("""
               SELECT privacy_split FROM didp_config
               WHERE circle_id=:circleId
               """)
    /**
     * Runs synchronously on the caller's thread, unlike the LiveData variant below, which Room
     * queries in the background.
     */
    fun isPrivacySplitEnable(circleId: Long): Boolean

    @Query("""
               SELECT privacy_split FROM didp_config
               WHERE circle_id=:circleId
               """)
    fun isPrivacySplitEnableLiveData(circleId: Long): LiveData<Boolean>

    @Query("""
               SELECT voice_print FROM didp_config
               WHERE circle_id=:circleId
               """)
    fun isVoicePrintEnable(circleId: Long): LiveData<Boolean>

}
