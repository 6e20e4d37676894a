/*
 * Wraps two DAOs behind one process-wide instance: device rows go through deviceDao, while every
 * circle-scoped read and each change to circle and device links go through circleDeviceJoinDao.
 * Reads hand back the DAO result unchanged, LiveData for observable queries and plain values for
 * the rest, and writes are forwarded as they are.
 */
package com.baidu.duer.superapp.member.data

import androidx.lifecycle.LiveData

class DeviceRepository private constructor(
    private val deviceDao: DeviceDao,
    private val circleDeviceJoinDao: CircleDeviceJoinDao
) {

    /**
     * Returns a plain value, not LiveData, so the caller waits until the DAO answers.
     */
    fun getDeviceWithUserDeviceId(circleId: Long, userDeviceId: Long): Device =
        circleDeviceJoinDao.getDeviceWithUserDeviceId(circleId, userDeviceId)

    fun getDeviceMember(circleId: Long, deviceId: Long): LiveData<DeviceMember> =
        circleDeviceJoinDao.getDeviceMember(circleId, deviceId)

    fun getDeviceMembersForCircleWithOrder(circleId: Long): LiveData<List<DeviceMember>> =
        circleDeviceJoinDao.getDeviceMembersForCircleWithOrder(circleId)

    fun getUserDeviceIdsForCircle(circleId: Long): LiveData<List<Long>> =
        circleDeviceJoinDao.getUserDeviceIdsForCircle(circleId)

    fun isDeviceNumberInCircle(circleId: Long, deviceId: Long): Int = circleDeviceJoinDao.isDeviceNumberInCircle(
        circleId, deviceId
    )

    /**
     * Writes device rows only; their links to circles are written separately through
     * addJoinsOrUpdate.
     */
    fun addDevicesOrUpdate(users: List<Device>) {
        deviceDao.insertOrUpdate(users)
    }

    fun addJoinsOrUpdate(joins: List<CircleDeviceJoin>) {
        circleDeviceJoinDao.insertOrUpdate(joins)
    }

    fun updateDevice(device: Device) {
        deviceDao.update(device)
    }

    fun updateJoin(circleDeviceJoin: CircleDeviceJoin) {
        circleDeviceJoinDao.update(circleDeviceJoin)
    }

    fun deleteJoinsForCircle(circleId: Long) {
        circleDeviceJoinDao.deleteJoinsForCircle(circleId)
    }

    fun deleteJoinsForExclusiveCircles(existCircleIds: List<Long>) {
        circleDeviceJoinDao.deleteJoinsForExclusiveCircles(existCircleIds)
    }

    fun deleteJoin(circleDeviceJoin: CircleDeviceJoin) {
        circleDeviceJoinDao.delete(circleDeviceJoin)
    }

    companion object {
        @Volatile
        private var instance: DeviceRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second check inside the lock stops two threads from both creating one. DAOs passed
         * on later calls are ignored.
         */
        fun getInstance(deviceDao: DeviceDao, circleDeviceJoinDao: CircleDeviceJoinDao) =
            instance ?: synchronized(this) {
                instance ?: DeviceRepository(deviceDao, circleDeviceJoinDao).also { instance = it }
            }
    }
}
