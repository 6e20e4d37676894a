/*
 * Room entity for the user table whose only constructor argument is the primary key userUniqueId.
 * All other profile fields are mutable properties that start as null or 0 and are set after
 * construction. The embedded UserMusic stores its own columns in the same row.
 */
package com.baidu.duer.superapp.member.data

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 用户信息
 */
@Entity(tableName = "user")
data class User(
    @PrimaryKey
    @ColumnInfo(name = "user_unique_id")
    val userUniqueId: String
) {
    @ColumnInfo(name = "dumi_profile_id")
    var dumiProfileId: String? = null
    var type: String? = null
    @ColumnInfo(name = "dumi_id")
    var dumiId: Long = 0
    /**
     * A value of 0 counts as unset, because generateUserUniqueId only uses a userId when it is
     * positive.
     */
    @ColumnInfo(name = "user_id")
    var userId: Long = 0
    @ColumnInfo(name = "voice_url")
    var voiceUrl: String? = null
    @ColumnInfo(name = "display_name")
    var displayName: String? = null
    var avatar: String? = null
    var gender: String? = null
    var birthday: String? = null
    @Embedded
    var music: UserMusic? = null
    var wechat: String? = null
    @ColumnInfo(name = "link_clicked_url")
    var linkClickedUrl: String? = null
    @ColumnInfo(name = "stop_link_clicked_url")
    var stopLinkClickedUrl: String? = null

    @ColumnInfo(name = "call_url")
    var callUrl: String? = null

    @ColumnInfo(name = "face_start_link_clicked_url")
    var faceIdRecordStartUrl: String? = null
    @ColumnInfo(name = "face_stop_link_clicked_url")
    var faceIdRecordStopUrl: String? = null
    @ColumnInfo(name = "face_pay_status")
    var facePayStatus: String? = null

    /**
     * This field has no ColumnInfo, so Room names its column after the property.
     */
    var baiduUserName: String? = null

}
