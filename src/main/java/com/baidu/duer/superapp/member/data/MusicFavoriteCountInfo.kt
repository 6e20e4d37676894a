/*
 * Holds one favorite-music count per circle and profile pair; the composite key keeps at most one
 * row for each pair.
 */
package com.baidu.duer.superapp.member.data

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "music_favorite_count_info", primaryKeys = ["circle_id", "dumi_profile_id"])
data class MusicFavoriteCountInfo(
    @ColumnInfo(name = "circle_id")
    val circleId: Long,
    @ColumnInfo(name = "dumi_profile_id")
    val dumiProfileId: String,
    val count: Int
)
