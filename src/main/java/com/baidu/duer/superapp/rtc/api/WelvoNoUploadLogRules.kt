/*
 * Immutable serializable rule set covering three cases: initiate failure, interruption and calling
 * timeout. Each case has a duration and a count, the last two also have a minimum duration, and
 * each has its own filter list.
 */
package com.baidu.duer.superapp.rtc.api

import java.io.Serializable

data class WelvoNoUploadLogRules(
    val initiateFailedDuration: Int,
    val initiateFailedCount: Int,
    val interruptedDuration: Int,
    val interruptedCount: Int,
    val interruptedMinDuration: Int,
    val callingTimeoutDuration: Int,
    val callingTimeoutCount: Int,
    val callingTimeoutMinDuration: Int,
    val initiateFailedFilters: List<String>?,
    val interruptedFilters: List<String>?,
    val callingTimeoutFilters: List<String>?
) : Serializable
