package com.baidu.duer.superapp.member.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 音乐偏好信息
 */


@Entity(tableName = "music_prefer")
data class MusicPrefer(
    @PrimaryKey
    var id: Int,
    val language: List<String>?,
    val style: List<String>?,
    val player: List<String>?
)
