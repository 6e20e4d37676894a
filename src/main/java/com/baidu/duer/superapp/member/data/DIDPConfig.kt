package com.baidu.duer.superapp.member.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 家庭的DIDP平台配置信息
 */
@Entity(tableName = "didp_config")
data class DIDPConfig(
    @PrimaryKey
    @ColumnInfo(name = "circle_id")
    val circleId: Long
) {

    /** 数据隔离是否可用  */
    @ColumnInfo(name = "privacy_split")
    var privacySplit: Boolean = false

    /** 语音的个性化推荐是否已启用  */
    @ColumnInfo(name = "music_favorite")
    var musicFavorite: Boolean = false

    /** 声纹是否已启用  */
    @ColumnInfo(name = "voice_print")
    var voicePrint: Boolean = false

}
