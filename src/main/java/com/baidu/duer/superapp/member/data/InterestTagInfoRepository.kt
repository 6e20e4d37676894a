/*
 * Single shared gateway to InterestTagInfoDao: reads return the DAO's LiveData, and writes replace
 * the stored row for the same circle and profile.
 */
package com.baidu.duer.superapp.member.data

class InterestTagInfoRepository private constructor(
    private val interestTagInfoDao: InterestTagInfoDao
) {

    fun getInterestTagInfo(circleId: Long, dumiProfileId: String) =
        interestTagInfoDao.getInterestTagInfo(circleId, dumiProfileId)

    fun addOrUpdate(interestTagInfo: InterestTagInfo) {
        interestTagInfoDao.insertOrUpdate(interestTagInfo)
    }

    companion object {
        @Volatile
        private var instance: InterestTagInfoRepository? = null

        /**
         * Same double-checked singleton as the other repositories; a DAO passed on a later call is
         * ignored.
         */
        fun getInstance(interestTagInfoDao: InterestTagInfoDao) =
            instance ?: synchronized(this) {
                instance ?: InterestTagInfoRepository(interestTagInfoDao).also { instance = it }
            }
    }
}
