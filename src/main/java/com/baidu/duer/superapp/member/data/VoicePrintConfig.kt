/*
 * Defines one voice print config row per circle, tied to a circle row.
 */
package com.baidu.duer.superapp.member.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * The primary key is also the foreign key, so each circle has at most one config row.
 */
@Entity(
    tableName = "voice_print_config",
    foreignKeys = [
        ForeignKey(
            entity = Circle::class,
            parentColumns = ["circle_id"],
            childColumns = ["foreign_circle_id"]
        )
    ],
    primaryKeys = ["foreign_circle_id"]
)
data class VoicePrintConfig(
    @ColumnInfo(name = "foreign_circle_id")
    val circleId: Long,
    @ColumnInfo(name = "max_num")
    var maxNum: Int,
    @ColumnInfo(name = "left_num")
    var leftNum: Int
)
