/*
 * Serves join messages for circles: message rows are written through joinMemberDao, while
 * per-circle reads, unread counts, link deletion and message updates go through
 * circleJoinMemberJoinDao. A single instance is shared per process through getInstance.
 */
package com.baidu.duer.superapp.member.data

import androidx.lifecycle.LiveData

class JoinMemberRepository private constructor(
    private val joinMemberDao: JoinMemberDao,
    private val circleJoinMemberJoinDao: CircleJoinMemberJoinDao
) {

    fun getJoinMembers(circleId: Long): LiveData<List<JoinMember>> =
        circleJoinMemberJoinDao.getJoinMembersForCircle(circleId)

    fun getJoinMemberUnreadCount(circleId: Long, type: String) =
        circleJoinMemberJoinDao.getJoinMemberUnreadCount(circleId, type)

    fun getJoinMemberWithUserId(circleId: Long, userId: Long, type: String): JoinMember? {
        // Ids of zero or less skip the query and give null, so a JoinMember left at its default
        // userId of 0 gets null here.
        return if (userId > 0) {
            circleJoinMemberJoinDao.getJoinMemberWithUserId(circleId, userId, type)
        } else {
            null
        }
    }

    fun addJoinMembersOrUpdate(joinMembers: List<JoinMember>) {
        joinMemberDao.insertAll(joinMembers)
    }

    fun addJoinsOrUpdate(joins: List<CircleJoinMemberJoin>) {
        circleJoinMemberJoinDao.insertAll(joins)
    }

    fun deleteJoinsForCircle(circleId: Long) {
        circleJoinMemberJoinDao.deleteJoinsForCircle(circleId)
    }

    fun deleteJoin(circleId: Long, msgId: String) {
        circleJoinMemberJoinDao.delete(circleId, msgId)
    }

    /**
     * Updates go through the circle join DAO, not through joinMemberDao.update.
     */
    fun updateJoinMember(joinMember: JoinMember) {
        circleJoinMemberJoinDao.update(joinMember)
    }

    companion object {
        @Volatile
        private var instance: JoinMemberRepository? = null

        /**
         * Later calls return the first instance and ignore their DAO arguments.
         */
        fun getInstance(joinMemberDao: JoinMemberDao, circleJoinMemberJoinDao: CircleJoinMemberJoinDao) =
            instance ?: synchronized(this) {
                instance ?: JoinMemberRepository(joinMemberDao, circleJoinMemberJoinDao).also {
                    instance = it
                }
            }
    }
}
