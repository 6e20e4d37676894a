/*
 * One row of interest tag classes per circle and profile pair, as the composite key enforces; Room
 * needs a type converter to store the list.
 */
package com.baidu.duer.superapp.member.data

import androidx.room.ColumnInfo
import androidx.room.Entity

import com.baidu.duer.superapp.member.api.UserInterestTagClassInfo

@Entity(tableName = "interest_tag_info", primaryKeys = ["circle_id", "dumi_profile_id"])
data class InterestTagInfo(
    @ColumnInfo(name = "circle_id")
    val circleId: Long,
    @ColumnInfo(name = "dumi_profile_id")
    val dumiProfileId: String,
    @ColumnInfo(name = "tag_class_list")
    val tagClassList: List<UserInterestTagClassInfo>
)
