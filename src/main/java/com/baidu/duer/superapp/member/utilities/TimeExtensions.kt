package com.baidu.duer.superapp.member.utilities

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A millisecond timestamp as the message pop-ups show it, e.g. "2024-05-01 18:30".
 */
fun Long.formatTime(): String {
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(this))
}
