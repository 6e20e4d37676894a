package com.baidu.duer.superapp.core.event

/**
 * 显示告警提示event
 */
data class WarningTipsEvent(val message: String, val clickUrl: String, val event: String)
