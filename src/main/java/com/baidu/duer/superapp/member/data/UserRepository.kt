/*
 * Wraps the user DAO and the circle-user join DAO behind one shared instance, forwarding each call
 * with little logic of its own. Reads come back either as LiveData, which Room refreshes as the
 * tables change, or as single nullable rows. Writes pass lists or single rows straight to insert,
 * update and delete calls. A few lookups check their key first and return null without querying
 * when a user id is not positive or a profile id is empty.
 */
package com.baidu.duer.superapp.member.data

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData

class UserRepository private constructor(
    private val userDao: UserDao,
    private val circleUserJoinDao: CircleUserJoinDao
) {

    companion object {
        @Volatile
        private var instance: UserRepository? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked read see a finished
         * instance, and the second check inside the lock stops two threads from both building one.
         * Arguments only matter on the first call, and later calls return the existing repository
         * even if given other DAOs.
         */
        fun getInstance(
            userDao: UserDao,
            circleUserJoinDao: CircleUserJoinDao
        ) =
            instance ?: synchronized(this) {

                instance ?: UserRepository(userDao, circleUserJoinDao).also {
                    instance = it
                }
            }

    }

    @WorkerThread
    fun getUserMembersForCircleWithOrder(
        circleId: Long,
        userId: Long
    ): LiveData<List<UserMember>> {
        return circleUserJoinDao.getUserMembersForCircleWithOrder(circleId, userId)
    }

    @WorkerThread
    fun getUsers(circleId: Long, userType: String): LiveData<List<User>> {
        return circleUserJoinDao.getUsers(circleId, userType)
    }

    /**
     * Returns the list of ids the DAO reports for the attempted inserts.
     */
    @WorkerThread
    fun addJoinsIfNotExit(joins: List<CircleUserJoin>): List<Long> {
        return circleUserJoinDao.insertOrIgnore(joins)
    }

    @WorkerThread
    fun addUsersIfNotExit(users: List<User>): List<Long> {
        return userDao.insertOrIgnore(users)
    }

    @WorkerThread
    fun addJoinsOrUpdate(joins: List<CircleUserJoin>) {
        circleUserJoinDao.insertOrUpdate(joins)
    }

    @WorkerThread
    fun updateJoin(circleUserJoin: CircleUserJoin) {
        circleUserJoinDao.update(circleUserJoin)
    }

    @WorkerThread
    fun updateUser(user: User) {
        userDao.update(user)
    }

    @WorkerThread
    fun updateJoin(joins: List<CircleUserJoin>) {
        circleUserJoinDao.update(joins)
    }

    @WorkerThread
    fun updateUser(users: List<User>) {
        userDao.update(users)
    }

    @WorkerThread
    fun addUsersOrUpdate(users: List<User>) {
        userDao.insertOrUpdate(users)
    }

    @WorkerThread
    fun deleteJoinsForCircle(circleId: Long) {
        circleUserJoinDao.deleteJoinsForCircle(circleId)
    }

    @WorkerThread
    fun deleteJoinsForExclusiveCircles(existCircleIds: List<Long>) {
        circleUserJoinDao.deleteJoinsForExclusiveCircles(existCircleIds)
    }

    @WorkerThread
    fun deleteJoin(circleUserJoin: CircleUserJoin) {
        circleUserJoinDao.delete(circleUserJoin)
    }

    @WorkerThread
    fun getUsersWithCircleNumber(number: String): LiveData<List<User>> {
        return circleUserJoinDao.getUsersForCircleNumber(number)
    }

    /**
     * A userId of zero or below skips the query and yields null, so callers get null both for a
     * missing id and for no matching member.
     */
    @WorkerThread
    fun getUserMemberWithUserId(circleId: Long, userId: Long): UserMember? {
        return if (userId > 0) {
            circleUserJoinDao.getUserMemberWithUserId(circleId, userId)
        } else {
            null
        }
    }

    /**
     * An empty profile id returns null at once, without a query.
     */
    @WorkerThread
    fun getUserMemberWithDumiProfileId(circleId: Long, dumiProfileId: String): UserMember? {
        return if (dumiProfileId.isNotEmpty()) {
            circleUserJoinDao.getUserMemberWithDumiProfileId(circleId, dumiProfileId)
        } else {
            null
        }
    }

    /**
     * Passes the DAO's integer result through unchanged.
     */
    fun isUserNumberInCircle(circleId: Long, userId: Long, queryId: Long): Int {
        return circleUserJoinDao.isUserNumberInCircle(circleId, userId, queryId)
    }

    /**
     * A positive userId wins, and otherwise the profile id is used with null turned into an empty
     * string; for example, (circleId, 0, null) queries by profile id "". This method never returns
     * null itself, since it always hands back the DAO's LiveData.
     */
    fun getUserMemberById(
        circleId: Long,
        userId: Long = 0,
        userProfileId: String? = null
    ): LiveData<UserMember> {
        return if (userId > 0) {
            circleUserJoinDao.getUserMemberByUserId(circleId, userId)
        } else {
            circleUserJoinDao.getUserMemberByUserProfileId(circleId, userProfileId ?: "")
        }
    }

    @WorkerThread
    fun getUserMemberByUserUid(circleId: Long, userUid: String): UserMember? {
        return circleUserJoinDao.getUserMemberByUserUid(circleId, userUid)
    }

    fun getSuggestUserMembers(
        userId: Long,
        circleIds: List<Long>,
        userType: String
    ): LiveData<List<SuggestUserMember>> {
        return circleUserJoinDao.getSuggestUserMembers(
            userId,
            circleIds,
            userType
        )
    }

    fun getSuggestConnectCircles(
        userId: Long,
        joinedCircleIds: List<Long>,
        connectedUserDeviceIds: List<Long>
    ): LiveData<List<Circle>> {
        return circleUserJoinDao.getSuggestConnectCircles(
            userId,
            joinedCircleIds,
            connectedUserDeviceIds
        )
    }

    /**
     * The raw userId is not passed on: generateUserUniqueId converts it first, so the DAO query
     * receives that derived value.
     */
    fun getOtherCircleIdsForUser(
        userId: Long,
        joinedCircleIds: List<Long>,
        circleId: Long
    ): LiveData<List<Long>> {
        return circleUserJoinDao.getOtherCircleIdsForUser(
            generateUserUniqueId(userId),
            joinedCircleIds,
            circleId
        )
    }

    /**
     * A non-positive userId returns null without touching the DAO.
     */
    fun getUser(circleId: Long, userId: Long): User? {
        return if (userId > 0) {
            circleUserJoinDao.getUserWithUserId(circleId, userId)
        } else {
            null
        }
    }

    fun getManagerUserMember(circleId: Long): UserMember? {
        return circleUserJoinDao.getManagerUserMember(circleId)
    }


}
