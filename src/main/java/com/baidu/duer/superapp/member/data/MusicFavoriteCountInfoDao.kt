/*
 * Observes and upserts the favorite count for one circle and profile.
 */
package com.baidu.duer.superapp.member.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MusicFavoriteCountInfoDao {

    @Query(
        """
               SELECT * FROM music_favorite_count_info
               WHERE circle_id=:circleId AND dumi_profile_id=:dumiProfileId
               """
    )
    /**
     * Emits null until a row exists; an insert then replaces the old row and the LiveData emits
     * again with the new count.
     */
    fun getCountInfo(circleId: Long, dumiProfileId: String): LiveData<MusicFavoriteCountInfo>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(musicFavoriteCountInfo: MusicFavoriteCountInfo)
}
