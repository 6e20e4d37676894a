/*
 * Singleton wrapper that forwards voice print config reads and writes to its DAO.
 */
package com.baidu.duer.superapp.member.data

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData

class VoicePrintConfigRepository private constructor(
    private val configDao: VoicePrintConfigDao
) {

    companion object {
        @Volatile
        private var instance: VoicePrintConfigRepository? = null

        /**
         * Uses the same double-checked locking as the user repository, and the DAO given on the
         * first call is the one kept.
         */
        fun getInstance(
            configDao: VoicePrintConfigDao
        ) =
            instance ?: synchronized(this) {

                instance ?: VoicePrintConfigRepository(configDao).also {
                    instance = it
                }
            }

    }

    @WorkerThread
    fun addConfigOrUpdate(config: VoicePrintConfig) {
        configDao.insertOrUpdate(config)
    }

    @WorkerThread
    fun deleteConfigForExclusiveCircles(existCircleIds: List<Long>) {
        configDao.deleteConfigForExclusiveCircles(existCircleIds)
    }

    fun getConfig(circleId: Long): LiveData<VoicePrintConfig> {
        return configDao.getConfig(circleId)
    }

    @WorkerThread
    fun updateConfig(config: VoicePrintConfig) {
        // Returns Unit, and the DAO's update ignores conflicts.
        return configDao.update(config)
    }
}
