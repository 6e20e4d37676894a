/*
 * Room row for one join message, keyed by msgId; the remaining fields are mutable so that a loaded
 * row can be changed and written back.
 */
package com.baidu.duer.superapp.member.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "join_member")
data class JoinMember(
    @PrimaryKey
    @ColumnInfo(name = "msg_id")
    val msgId: String
) {
    @ColumnInfo(name = "user_id")
    var userId: Long = 0L
    var avatar: String? = null
    var name: String? = null
    var timestamp: Long = 0L
    @ColumnInfo(name = "msg_type")
    var msgType: String? = null
    @ColumnInfo(name = "action_type")
    var actionType: Int = 0
    var status: Int = 0 // 0:未读,1:已读,2删除
}
