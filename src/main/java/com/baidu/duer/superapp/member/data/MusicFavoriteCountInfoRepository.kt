/*
 * Wraps the count-info DAO in one shared instance that passes writes straight through and returns
 * reads as LiveData selected by circle id and profile id.
 */
package com.baidu.duer.superapp.member.data

import androidx.lifecycle.LiveData

class MusicFavoriteCountInfoRepository private constructor(private val countInfoDao: MusicFavoriteCountInfoDao) {
    fun addOrUpdate(countInfo: MusicFavoriteCountInfo) {
        return countInfoDao.insertOrUpdate(countInfo)
    }

    fun getCountInfo(circleId: Long, dumiProfileId: String): LiveData<MusicFavoriteCountInfo> {
        return countInfoDao.getCountInfo(circleId, dumiProfileId)
    }

    companion object {

        // For Singleton instantiation
        @Volatile private var instance: MusicFavoriteCountInfoRepository? = null

        /**
         * Double-checked locking means the DAO passed on the first call is kept, and the DAO
         * argument of every later call is ignored.
         */
        fun getInstance(countInfoDao: MusicFavoriteCountInfoDao) =
                instance ?: synchronized(this) {
                    instance
                            ?: MusicFavoriteCountInfoRepository(countInfoDao).also { instance = it }
                }
    }
}
