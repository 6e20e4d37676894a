/*
 * Room access to the circle table: upserts built from insert-then-update, one-shot lookups by
 * circle id or user_device_id, and a LiveData lookup that re-emits when the table changes. The
 * upserts run as transactions so that the insert attempt and the fallback update are atomic.
 */
package com.baidu.duer.superapp.member.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface CircleDao {

    /**
     * insertOrIgnore returns -1 when a row with this circle_id already exists, and only then is
     * the row updated, so new circles are inserted and known ones are overwritten.
     */
    @Transaction
    fun insertOrUpdate(circle: Circle) {
        val id = insertOrIgnore(circle)
        if (id == -1L) {
            update(circle)
        }
    }

    /**
     * Insert ids come back in input order, so each index maps a -1 back to its circle; for
     * example, ids [5, -1] lead to an update of circles[1] only.
     */
    @Transaction
    fun insertOrUpdate(circles: List<Circle>) {
        val updateList = mutableListOf<Circle>()
        insertOrIgnore(circles).forEachIndexed { index, id ->
            if (id == -1L) {
                updateList.add(circles[index])
            }
        }
        updateList.forEach {
            update(it)
        }
    }

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(circle: Circle)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOrIgnore(circle: Circle): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOrIgnore(circles: List<Circle>): List<Long>

    @Query(
        """
               SELECT * FROM circle
               WHERE circle_id=:circleId
               LIMIT 1
               """
    )
    fun getCircleByCircleId(circleId: Long): Circle?

    @Query(
        """
               SELECT call_url FROM circle
               WHERE circle_id=:circleId
               LIMIT 1
               """
    )
    /**
     * Reads only the call_url column and gives null when no circle matches.
     */
    fun getCallUrlByCircleId(circleId: Long): String?

    @Query(
        """
               SELECT * FROM circle
               WHERE circle_id=:circleId
               """
    )
    fun getCircle(circleId: Long): LiveData<Circle>

    @Query(
        """
               SELECT * FROM circle
               WHERE circle_id=:circleId
               """
    )
    fun getCircleSync(circleId: Long): Circle


    @Query(
        """
               SELECT * FROM circle
                WHERE user_device_id=:deviceId                
               """
    )
    fun getCircleByDeviceId(deviceId: String): List<Circle>
}
