/*
 * Alarm switches whose nullable flags keep an unset value distinct from false.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep data class Alarm(
    val enable: Boolean?,
    val enableMusicAlarm: Boolean?
)
