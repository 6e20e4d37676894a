/*
 * A serializable start/end pair of longs, both -1 until set.
 */
package com.baidu.duer.superapp.watch.setting.bean

import java.io.Serializable

class DurationTipsBean: Serializable {
    var start: Long = -1L
    var end: Long = -1L
}
