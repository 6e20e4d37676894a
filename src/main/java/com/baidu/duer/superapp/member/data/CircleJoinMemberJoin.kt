/*
 * Room entity linking a circle id to a JoinMember row by its msg_id, with the pair as primary key;
 * only msg_id has a foreign key, so circle_id is not checked.
 */
package com.baidu.duer.superapp.member.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

@Entity(
    tableName = "circle_join_member_join",
    primaryKeys = [
        "circle_id",
        "foreign_join_member_msg_id"
    ],
    foreignKeys = [
        ForeignKey(
            entity = JoinMember::class,
            parentColumns = ["msg_id"],
            childColumns = ["foreign_join_member_msg_id"]
        )
    ]
)
data class CircleJoinMemberJoin(
    @ColumnInfo(name = "circle_id")
    val circleId: Long,
    @ColumnInfo(name = "foreign_join_member_msg_id")
    val msgId: String
)
