package com.baidu.duer.superapp.member.data

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Embedded

/**
 * 用户数据信息
 */
@Keep
data class SuggestUserMember(@ColumnInfo(name = "circle_id") var circleId: Long,
                             @ColumnInfo(name = "nickname") var circleName: String,
                             @Embedded var user: User)
