/*
 * Serializable, fully mutable record for one hearing-health entry: a boolean type flag, start and
 * end timestamps, listening time as nullable text, and an integer flag.
 */
package com.baidu.duer.superapp.hearinghealth.bean

import java.io.Serializable

class HearingHealthData : Serializable {
    var data_type: Boolean = false
    var timestamp: Int = 0
    var end_time_stamp: Int = 0
    var listen_time: String? = ""
    var data_flag: Int = 0

    override fun toString(): String {
        return "HearingHealthData(data_type=$data_type" +
                ",timestamp=$timestamp, end_time = $end_time_stamp" +
                " listen_time=$listen_time, data_flag=$data_flag)"
    }
}
