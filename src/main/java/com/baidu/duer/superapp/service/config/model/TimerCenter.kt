/*
 * Holds one nullable enable flag, so null needs handling too.
 */
package com.baidu.duer.superapp.service.config.model

data class TimerCenter(val enable: Boolean?)
