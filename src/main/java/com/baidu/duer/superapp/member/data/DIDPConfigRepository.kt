/*
 * Singleton over DIDPConfigDao that forwards every call unchanged. It gives callers one shared
 * object for writing and observing the DIDP flags of each circle.
 */
package com.baidu.duer.superapp.member.data

import androidx.lifecycle.LiveData

class DIDPConfigRepository private constructor(private val configDao: DIDPConfigDao) {

    fun addConfigOrUpdate(config: DIDPConfig) {
        configDao.insertOrUpdate(config)
    }

    fun getConfig(circleId: Long): LiveData<DIDPConfig> = configDao.getConfig(circleId)

    fun isPrivacySplitEnable(circleId: Long) = configDao.isPrivacySplitEnable(circleId)

    fun isPrivacySplitEnableLiveData(circleId: Long): LiveData<Boolean> = configDao.isPrivacySplitEnableLiveData(circleId)

    fun isVoicePrintEnable(circleId: Long): LiveData<Boolean> = configDao.isVoicePrintEnable(circleId)

    companion object {
        @Volatile
        private var instance: DIDPConfigRepository? = null

        fun getInstance(configDao: DIDPConfigDao): DIDPConfigRepository {
            // Double-checked locking: the @Volatile read skips the lock once the instance is set,
            // and the second check inside synchronized stops two threads from both creating one. A
            // later call with a different dao still returns the first instance.
            return instance ?: synchronized(this) {
                instance ?: DIDPConfigRepository(configDao).also { instance = it }
            }
        }
    }

}
