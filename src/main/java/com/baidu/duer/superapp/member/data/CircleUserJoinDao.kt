/*
 * Room DAO for circle_user_join, linking circles to users. Writes usually go through
 * insertOrUpdate, which inserts new rows and updates existing ones in one transaction. Deletes
 * remove one row, every row of one circle, or every row outside a kept set of circles. Reads join
 * user to the link table, and sometimes to circle, to return UserMember rows, bare users, circle
 * ids or suggestion lists. LiveData variants emit again when the queried tables change; the others
 * return once.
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
interface CircleUserJoinDao {
    /**
     * With IGNORE, Room returns -1 for each row skipped because its key already exists; the result
     * list lines up index by index with the input.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOrIgnore(circleUserJoins: List<CircleUserJoin>): List<Long>

    /**
     * Matches rows by the composite key; a row that is not stored is left unchanged, and IGNORE
     * skips a row whose new values break a constraint.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(circleUserJoin: CircleUserJoin)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(joins: List<CircleUserJoin>)

    /**
     * The insert pass and the update pass commit together, so no reader sees rows that were
     * inserted but not yet updated.
     */
    @Transaction
    fun insertOrUpdate(circleUserJoins: List<CircleUserJoin>) {
        // Example: input [A, B, C] with insert results [5, -1, 7] leads to an update of B only.
        // Existing rows are updated in place rather than deleted and inserted again.
        insertOrIgnore(circleUserJoins)
            .withIndex()
            .map { if (it.value == -1L) circleUserJoins[it.index] else null }
            .filterNotNull()
            .forEach(::update)
    }

    /**
     * Room matches the row to delete by primary key alone.
     */
    @Delete
    fun delete(circleUserJoin: CircleUserJoin)

    @Query("""
            DELETE FROM circle_user_join 
            WHERE foreign_circle_id NOT IN (:existCircleIds)
        """)
    /**
     * Removes memberships in every circle not listed; an empty list matches every row, so the
     * whole table is cleared.
     */
    fun deleteJoinsForExclusiveCircles(existCircleIds: List<Long>)

    @Query("""
            DELETE FROM circle_user_join
            WHERE foreign_circle_id=:circleId
        """)
    fun deleteJoinsForCircle(circleId: Long)

    /**
     * 查询当前家庭圈的管理员信息
     */
    @Query("""
               SELECT u.*, j.*
               FROM user as u
               INNER JOIN circle_user_join as j
               ON j.foreign_user_unique_id=u.user_unique_id
               WHERE j.foreign_circle_id=:circleId AND j.is_manager=1
               LIMIT 1
               """)
    /**
     * LIMIT 1 without ORDER BY: if a circle has more than one manager row, the one returned is not
     * defined.
     */
    fun getManagerUserMember(circleId: Long): UserMember?

    /**
     * 查询指定用户在当前家庭圈中的信息
     */
    @Query("""
               SELECT u.*, j.*
               FROM user as u
               INNER JOIN circle_user_join as j
               ON j.foreign_user_unique_id=u.user_unique_id
               WHERE j.foreign_circle_id=:circleId AND u.user_id=:userId
               LIMIT 1
               """)
    /**
     * Synchronous, nullable twin of getUserMemberByUserId.
     */
    fun getUserMemberWithUserId(circleId: Long, userId: Long): UserMember?

    /**
     * 查询指定用户在当前家庭圈中的信息
     */
    @Query("""
               SELECT u.*, j.*
               FROM user as u
               INNER JOIN circle_user_join as j
               ON j.foreign_user_unique_id=u.user_unique_id
               WHERE j.foreign_circle_id=:circleId AND u.dumi_profile_id=:dumiProfileId
               LIMIT 1
               """)
    fun getUserMemberWithDumiProfileId(circleId: Long, dumiProfileId: String): UserMember?

    /**
     * 查询指定用户在当前家庭圈中的信息
     */
    @Query("""
               SELECT u.*, j.*
               FROM user as u
               INNER JOIN circle_user_join as j
               ON j.foreign_user_unique_id=u.user_unique_id
               WHERE j.foreign_circle_id=:circleId AND u.user_id=:userId
               LIMIT 1
               """)
    /**
     * Same query as getUserMemberWithUserId, but observable; when no row matches, the LiveData
     * emits null.
     */
    fun getUserMemberByUserId(circleId: Long, userId: Long): LiveData<UserMember>

    /**
     * 查询指定用户在当前家庭圈中的信息
     */
    @Query("""
               SELECT u.*, j.*
               FROM user as u
               INNER JOIN circle_user_join as j
               ON j.foreign_user_unique_id=u.user_unique_id
               WHERE j.foreign_circle_id=:circleId AND u.dumi_profile_id=:userProfileId
               LIMIT 1
               """)
    fun getUserMemberByUserProfileId(circleId: Long, userProfileId: String): LiveData<UserMember>

    /**
     * 查询指定用户在当前家庭圈中的信息
     */
    @Query("""
               SELECT u.*, j.*
               FROM user as u
               INNER JOIN circle_user_join as j
               ON j.foreign_user_unique_id=u.user_unique_id
               WHERE j.foreign_circle_id=:circleId AND u.call_url=:userUid
               LIMIT 1
               """)
    /**
     * The userUid argument is compared with the user's call_url column.
     */
    fun getUserMemberByUserUid(circleId: Long, userUid: String): UserMember?

    /**
     * 查询指定用户在当前家庭圈中的信息
     */
    @Query("""
               SELECT u.*
               FROM user as u
               INNER JOIN circle_user_join as j
               ON j.foreign_user_unique_id=u.user_unique_id
               WHERE j.foreign_circle_id=:circleId AND u.user_id=:userId
               """)
    /**
     * No LIMIT is set, but the return type is a single User, so Room returns only the first
     * matching row.
     */
    fun getUserWithUserId(circleId: Long, userId: Long): User?

    /**
     * 查询家庭圈的成员列表，附带是否本人(isSelf)和角色排序值(userRole)
     */
    @Query("""
               SELECT u.*, j.*,
                    CASE WHEN u.user_id =:userId THEN 1 ELSE 0 END AS isSelf, 
                    CASE WHEN j.role = 'CHILD' THEN 1 WHEN j.role = 'MAN' THEN 2 WHEN j.role = 'WOMAN' THEN 3 WHEN j.role = 'OLDER' THEN 4 WHEN j.role = 'OTHER' THEN 5 ELSE 6 END AS userRole
               FROM user as u
               INNER JOIN circle_user_join as j
               ON j.foreign_user_unique_id=u.user_unique_id
               WHERE j.foreign_circle_id=:circleId
               ORDER BY position ASC
               """)
    /**
     * isSelf is 1 only for the row whose user_id equals userId. userRole ranks CHILD 1, MAN 2,
     * WOMAN 3, OLDER 4, OTHER 5 and anything else 6. Rows are still ordered by position only, so
     * userRole is just handed to the caller.
     */
    fun getUserMembersForCircleWithOrder(circleId: Long, userId: Long): LiveData<List<UserMember>>

    @Query("""
               SELECT u.* FROM user as u
               INNER JOIN circle_user_join as j
               ON j.foreign_user_unique_id=u.user_unique_id
               WHERE j.foreign_circle_id=:circleId AND u.type=:userType
               ORDER BY position ASC
               """)
    /**
     * userType is bound as a string, while getUsersForCircleNumber uses the literal type 1.
     */
    fun getUsers(circleId: Long, userType: String): LiveData<List<User>>

    @Query("""
               SELECT u.* FROM user as u
               INNER JOIN circle_user_join as j
               ON j.foreign_user_unique_id=u.user_unique_id
               INNER JOIN circle as c
               ON c.circle_id=j.foreign_circle_id
               WHERE c.number=:number AND u.type=1
               ORDER BY position ASC
               """)
    /**
     * The circle is found by its number column, not its id, and only users of type 1 are returned.
     */
    fun getUsersForCircleNumber(number: String): LiveData<List<User>>

    /**
     * 根据用户id和家庭id查找用户是否已经在这个家庭圈里了
     * @param circleId 当前家庭圈id
     * @param queryId 当前他人的id，设备类型为Friend
     * @param userId duerId
     */
    @Query("""
               SELECT COUNT(*) FROM CIRCLE_USER_JOIN 
               WHERE (foreign_user_unique_id=:userId OR foreign_user_unique_id=:queryId) AND foreign_circle_id=:circleId
               """)
    /**
     * Counts matching rows, so the result can be 0, 1 or 2; any non-zero value means at least one
     * of the two ids belongs to the circle.
     */
    fun isUserNumberInCircle(circleId: Long, userId: Long, queryId: Long): Int

    @Query("""
               SELECT c.circle_id FROM circle as c
               INNER JOIN circle_user_join as j
               ON j.foreign_circle_id=c.circle_id
               WHERE j.foreign_user_unique_id=:userUniqueId AND (c.type=1 OR c.type=2) AND c.circle_id IN (:joinedCircleIds) AND c.circle_id<>:circleId
               """)
    /**
     * Example: joinedCircleIds [1, 2, 3] with circleId 2 can return only ids from [1, 3], and only
     * for circles of type 1 or 2 that the user belongs to.
     */
    fun getOtherCircleIdsForUser(
        userUniqueId: String,
        joinedCircleIds: List<Long>,
        circleId: Long
    ): LiveData<List<Long>>

    @Query("""
               SELECT u.*, c.circle_id, c.nickname FROM user as u
               INNER JOIN circle_user_join as j
               ON j.foreign_user_unique_id=u.user_unique_id
               INNER JOIN circle as c
               ON c.circle_id=j.foreign_circle_id
               WHERE u.user_id<>:userId AND c.circle_id IN (:circleIds) AND u.type=:userType
               ORDER BY position ASC
               """)
    /**
     * One row per user and circle pair, so a user in two listed circles appears twice; the
     * caller's own userId is excluded.
     */
    fun getSuggestUserMembers(
        userId: Long,
        circleIds: List<Long>,
        userType: String
    ): LiveData<List<SuggestUserMember>>

    @Query("""
               SELECT c.* FROM circle as c
               INNER JOIN circle_user_join as j
               ON j.foreign_circle_id=c.circle_id
               INNER JOIN user as u
               ON j.foreign_user_unique_id=u.user_unique_id
               WHERE u.user_id=:userId AND (c.type=1 OR c.type=2) AND c.circle_id IN (:joinedCircleIds) AND c.user_device_id NOT IN (:connectedUserDeviceIds)
               """)
    /**
     * Returns the user's type 1 or 2 circles within joinedCircleIds whose user_device_id is not
     * among the connected ones; an empty connected list excludes nothing.
     */
    fun getSuggestConnectCircles(
        userId: Long,
        joinedCircleIds: List<Long>,
        connectedUserDeviceIds: List<Long>
    ): LiveData<List<Circle>>
}
