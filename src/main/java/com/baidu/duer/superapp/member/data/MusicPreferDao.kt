/*
 * Room DAO for the music_prefer table where writes replace any row with the same id and reads
 * observe one row by id.
 */
package com.baidu.duer.superapp.member.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MusicPreferDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMusicPreferOrUpdate(musicPrefer: MusicPrefer)

    /**
     * 获取用户偏好信息
     */
    @Query(
        """
               SELECT * FROM music_prefer
               WHERE id=:id
               limit 1
               """
    )
    /**
     * The LiveData emits null while no row with this id exists.
     */
    fun getMusicPrefer(id: Int): LiveData<MusicPrefer>
}
