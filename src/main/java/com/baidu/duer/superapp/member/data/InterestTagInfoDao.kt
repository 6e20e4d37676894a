/*
 * Room access to interest tag rows: an observable lookup by the composite key, and an insert that
 * replaces any row with the same key.
 */
package com.baidu.duer.superapp.member.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface InterestTagInfoDao {

    @Query(
        """
               SELECT * FROM interest_tag_info
               WHERE circle_id=:circleId AND dumi_profile_id=:dumiProfileId
               """
    )
    /**
     * Emits null while no row matches, and emits again when the table changes.
     */
    fun getInterestTagInfo(circleId: Long, dumiProfileId: String): LiveData<InterestTagInfo>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(interestTagInfo: InterestTagInfo)
}
