package com.baidu.duer.superapp.member.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * The composite key allows each user at most once per circle. Both parent rows must exist before a
 * join is inserted. Because no onDelete action is set, a Circle or User still referenced here
 * cannot be deleted.
 */
@Entity(
    tableName = "circle_user_join",
    primaryKeys = ["foreign_circle_id", "foreign_user_unique_id"],
    foreignKeys = [
        ForeignKey(
            entity = Circle::class,
            parentColumns = ["circle_id"],
            childColumns = ["foreign_circle_id"]
        ),
        ForeignKey(
            entity = User::class,
            parentColumns = ["user_unique_id"],
            childColumns = ["foreign_user_unique_id"]
        )
    ]
)
/**
 * Only the two constructor keys take part in equals and hashCode, so two joins that differ only in
 * flags or position compare equal. copy() keeps just the keys, and every body field falls back to
 * its default.
 */
data class CircleUserJoin(
    @ColumnInfo(name = "foreign_circle_id")
    val circleId: Long,
    @ColumnInfo(name = "foreign_user_unique_id")
    val userUniqueId: String,
) {
    @ColumnInfo(name = "member_id")
    var memberId: Long? = null

    @ColumnInfo(name = "join_time")
    var joinTime: Long? = null

    var nickname: String? = null

    /**
     * getUserMembersForCircleWithOrder ranks CHILD, MAN, WOMAN, OLDER and OTHER as 1 to 5. Any
     * other value, including null, ranks 6.
     */
    var role: String? = null

    /**
     * 形象保护
     */
    @ColumnInfo(name = "face_id_status")
    var faceIdStatus: String? = null

    /**
     * 声纹保护
     */
    @ColumnInfo(name = "voice_print_status")
    var voicePrintStatus: String? = null

    /**
     * 用于登录设备关联到家庭圈的接口，后台获取相应的用户
     * CHILD_DEVICE：关联宝贝的设备
     * FAMILY：关联的家庭
     */
    @ColumnInfo(name = "member_type")
    var memberType: String? = null

    /**
     * 家庭圈成员授权，是否是管理员，0为不是管理员，1为管理员
     * 管理员：即创建者，拥有全部权限
     */
    @ColumnInfo(name = "is_manager")
    var isManager: Boolean = false

    /**
     * 家庭圈成员授权
     * 是否隐私权限，0为未开启，1为开启，默认开启
     */
    var privacyAuth: Boolean = true

    /**
     * 家庭圈成员授权，是否允许围观，0为未开启，1为开启
     */
    var watchListenAuth: Boolean? = null

    /**
     * 家庭圈成员授权，是否允许远程控制，0为未开启，1为开启
     */
    var remoteControlAuth: Boolean? = null

    /**
     * 家庭圈成员授权，用户家庭可见权限，0为未开启，1为开启
     */
    var welvoNoAuth: Boolean? = null

    /**
     * 家庭圈成员授权，用户是否允许开小差，0为未开启，1为开启
     */
    var dropInAuth: Boolean? = null

    /**
     * 家庭圈成员授权，是否允许监听，0为未开启，1为开启
     */
    var watchSetAuth: Boolean? = null

    /**
     * 家庭圈成员授权，是否允许家长管控配置，0为未开启，1为开启
     */
    var parentControlAuth: Boolean? = null

    /**
     * 家庭圈成员授权，是否允许家庭相册，0为未开启，1为开启
     */
    var smartCaptureAuth: Boolean? = null

    /**
     * 我的权限，0表示普通成员，1表示管理员
     */
    var adminAuth: Boolean = false

    /**
     * 家庭圈成员位置
     */
    var position: Int = 0

    /**
     * 话题偏好设置（0：隐藏 1：显示）
     */
    @ColumnInfo(name = "music_favorite_switch")
    var musicFavoriteSwitch: Int = 0
}
