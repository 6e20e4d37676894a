/*
 * Serializable activity settings: an Int start and end time, URLs with check codes for a skin
 * package and a wake-model package, a wake word and a full-download flag.
 */
package com.baidu.duer.superapp.rtc.redpacket

import java.io.Serializable

/**
 *  全局配置信息
 */
class RedPacketResConfigInfo : Serializable {

    var activityId: Long = 0
    var startTime = 0
    var endTime = 0
    var skinPackgeUrl: String? = null
    var skinPackgeCheckCode: String? = null
    var wakeModelPackgeUrl: String? = null
    var wakeModelPackgeCheckCode: String? = null
    var wakeWord: String? = null
    var appResFullDownload = false

}
