/*
 * Room row of appserver_info with nullable header and log_info text; id starts at 0 so Room
 * generates it on insert.
 */
package com.baidu.duer.superapp.appserver.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "appserver_info")
data class AppServerInfo(

    val header: String? = null,

    @ColumnInfo(name = "log_info")
    val logInfo: String? = null
) : Serializable {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
