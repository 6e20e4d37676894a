/*
 * Room access to circle_device_join: list upserts, deletes by circle, and queries that join device
 * rows to their membership rows. DeviceMember results carry columns from both tables. LiveData
 * queries re-emit whenever either table changes, while the plain return types run synchronously.
 */
package com.baidu.duer.superapp.member.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface CircleDeviceJoinDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOrIgnore(circleDeviceJoins: List<CircleDeviceJoin>): List<Long>

    /**
     * This works the same way as the circle upsert: the whole list is inserted while ignoring
     * conflicts, and each returned -1 marks an existing circle-device pair whose row is then
     * updated, all inside one transaction.
     */
    @Transaction
    fun insertOrUpdate(circleDeviceJoins: List<CircleDeviceJoin>) {
        val updateList = mutableListOf<CircleDeviceJoin>()
        insertOrIgnore(circleDeviceJoins).forEachIndexed { index, id ->
            if (id == -1L) {
                updateList.add(circleDeviceJoins[index])
            }
        }
        updateList.forEach {
            update(it)
        }
    }

    @Update
    fun update(circleDeviceJoin: CircleDeviceJoin)

    @Delete
    fun delete(circleDeviceJoin: CircleDeviceJoin)

    @Query(
        """
            DELETE FROM circle_device_join 
            WHERE foreign_circle_id NOT IN (:existCircleIds)
        """
    )
    /**
     * Deletes every join whose circle is absent from existCircleIds; for example, ids [1, 2] keep
     * the joins of circles 1 and 2 and delete all others.
     */
    fun deleteJoinsForExclusiveCircles(existCircleIds: List<Long>)

    @Query(
        """
            DELETE FROM circle_device_join 
            WHERE foreign_circle_id=:circleId
        """
    )
    /**
     * Removes all device memberships of one circle and leaves the device rows themselves
     * untouched.
     */
    fun deleteJoinsForCircle(circleId: Long)

    @Query(
        """
               SELECT d.*, j.*
               FROM device as d
               INNER JOIN circle_device_join as j
               ON j.foreign_user_device_id=d.user_device_id
               WHERE j.foreign_circle_id=:circleId AND d.user_device_id=:deviceId
               ORDER BY position ASC
               """
    )
    fun getDeviceMember(circleId: Long, deviceId: Long): LiveData<DeviceMember>

    @Query(
        """
               SELECT d.*, j.* 
               FROM device as d
               INNER JOIN circle_device_join as j
               ON d.user_device_id=j.foreign_user_device_id
               WHERE j.foreign_circle_id=:circleId
               ORDER BY position ASC
               """
    )
    /**
     * Returns every device in the circle together with its membership data, sorted by ascending
     * position.
     */
    fun getDeviceMembersForCircleWithOrder(circleId: Long): LiveData<List<DeviceMember>>

    @Query(
        """
               SELECT * FROM circle_device_join
               WHERE foreign_circle_id=:circleId AND foreign_user_device_id=:deviceId
               """
    )
    fun getJoin(circleId: Long, deviceId: Long): LiveData<CircleDeviceJoin>

    @Query(
        """
               SELECT d.user_device_id
               FROM device as d
               INNER JOIN circle_device_join as j
               ON d.user_device_id=j.foreign_user_device_id
               WHERE j.foreign_circle_id=:circleId
               """
    )
    /**
     * Returns only the user_device_id values of the circle's devices, as LiveData.
     */
    fun getUserDeviceIdsForCircle(circleId: Long): LiveData<List<Long>>

    @Query(
        """
               SELECT d.*
               FROM device as d
               INNER JOIN circle_device_join as j
               ON j.foreign_user_device_id=d.user_device_id
               WHERE j.foreign_circle_id=:circleId AND d.user_device_id=:userDeviceId
               """
    )
    fun getDeviceWithUserDeviceId(circleId: Long, userDeviceId: Long): Device


    @Query(
        """
            SELECT COUNT(*) FROM device as d
            INNER JOIN circle_device_join as j
            ON d.user_device_id = j.foreign_user_device_id
            WHERE j.foreign_circle_id=:circleId AND d.user_device_id=:deviceId
            """
    )
    /**
     * The count is 0 or 1 because circle and device together form the join's primary key, so any
     * value above zero means the device belongs to the circle.
     */
    fun isDeviceNumberInCircle(circleId: Long, deviceId: Long): Int
}
