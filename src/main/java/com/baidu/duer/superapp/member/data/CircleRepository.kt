/*
 * Thin repository over CircleDao, kept as one shared instance for the process; every method
 * forwards straight to the DAO, with no caching or thread switching of its own.
 */
package com.baidu.duer.superapp.member.data

import androidx.lifecycle.LiveData

class CircleRepository private constructor(private val circleDao: CircleDao) {
    companion object {
        @Volatile
        private var instance: CircleRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two threads from each building one. A DAO
         * passed on later calls is ignored.
         */
        fun getInstance(circle: CircleDao) =
            instance ?: synchronized(this) {
                instance ?: CircleRepository(circle).also { instance = it }
            }
    }

    fun addCircleIfNotExit(circle: Circle): Long = circleDao.insertOrIgnore(circle)

    fun addCircleIfNotExit(circles: List<Circle>): List<Long> = circleDao.insertOrIgnore(circles)

    fun addCircleOrUpdate(circle: Circle) {
        circleDao.insertOrUpdate(circle)
    }

    fun getCircle(circleId: Long): LiveData<Circle> = circleDao.getCircle(circleId)

    fun getCircleSync(circleId: Long): Circle = circleDao.getCircleSync(circleId)

    fun getCallUrlByCircleId(circleId: Long): String? = circleDao.getCallUrlByCircleId(circleId)

    fun getCircleByCircleId(circleId: Long): Circle? = circleDao.getCircleByCircleId(circleId)
}
