/*
 * Room DAO for the circle_join_member_join link table, which ties join_member messages to circles
 * by circle id and message id. Link rows are added in bulk, replacing any rows that conflict. They
 * are removed one message at a time or for a whole circle. Reads join back to join_member and
 * return a live list, newest first, an unread count, or a single message.
 */
package com.baidu.duer.superapp.member.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface CircleJoinMemberJoinDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(circleJoinMemberJoins: List<CircleJoinMemberJoin>)

    /**
     * The parameter is a JoinMember, not a link row, so this writes to the join_member table and
     * matches the row by that entity's primary key; IGNORE skips a row whose new values would
     * break a constraint.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(joinMember: JoinMember)

    /**
     * 删除一条数据
     */
    @Query("""
            DELETE FROM circle_join_member_join 
            WHERE circle_id=:circleId AND foreign_join_member_msg_id=:msgId
        """)
    fun delete(circleId: Long, msgId: String)

    /**
     * 删除当前家庭圈的已加入的成员消息关联
     */
    @Query("""
            DELETE FROM circle_join_member_join 
            WHERE circle_id=:circleId
        """)
    fun deleteJoinsForCircle(circleId: Long)

    /**
     * 根据家庭圈id查询加入家庭的申请消息，按时间倒序
     */
    @Query("""
               SELECT * FROM join_member
               INNER JOIN circle_join_member_join
               ON join_member.msg_id=circle_join_member_join.foreign_join_member_msg_id
               WHERE circle_join_member_join.circle_id=:circleId
               ORDER BY join_member.timestamp DESC
               """)
    fun getJoinMembersForCircle(circleId: Long): LiveData<List<JoinMember>>

    /**
     * 根据家庭圈id查询未读数量
     */
    @Query("""
               SELECT COUNT(*) FROM join_member as m
               INNER JOIN circle_join_member_join as j
               ON m.msg_id=j.foreign_join_member_msg_id
               WHERE j.circle_id=:circleId AND m.msg_type=:type AND m.status = 0 
               """)
    /**
     * Unread means status 0, and only messages of the given msg_type are counted, so callers need
     * one call per message type.
     */
    fun getJoinMemberUnreadCount(circleId: Long, type: String): Int

    /**
     * 根据家庭圈id、userId和消息类型查询对应的成员消息
     */
    @Query("""
               SELECT c.*
               FROM join_member as c
               INNER JOIN circle_join_member_join as j
               ON j.foreign_join_member_msg_id=c.msg_id
               WHERE j.circle_id=:circleId AND c.user_id=:userId AND c.msg_type=:type
               """)
    /**
     * Returns null when nothing matches; if the same user has several messages of that type in the
     * circle, Room returns only the first row read.
     */
    fun getJoinMemberWithUserId(circleId: Long, userId: Long, type: String): JoinMember?
}
