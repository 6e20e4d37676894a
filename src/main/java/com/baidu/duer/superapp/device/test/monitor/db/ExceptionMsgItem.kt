package com.baidu.duer.superapp.device.test.monitor.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "exception_msg_item")
class ExceptionMsgItem : Serializable {

    /**
     * Left at 0, the id is assigned by Room on insert; insert returns the new row id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id = 0

    @ColumnInfo(name = "msg_type")
    var type = 0

    @ColumnInfo(name = "create_time")
    var createTime = 0L

    @ColumnInfo(name = "msg_des")
    var des: String = ""
}
