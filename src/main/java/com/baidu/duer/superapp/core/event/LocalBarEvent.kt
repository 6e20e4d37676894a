package com.baidu.duer.superapp.core.event

import androidx.annotation.Keep

/**
 * 本地信息条事件
 * @param [type] 信息条类型
 * @param [isShow] 信息条显示隐藏
 * @param [tip] 信息条提示文字
 */
@Keep
data class LocalBarEvent(
    val type: LocalBarEventType,
    val isShow: Boolean,
    var tip:String = ""
)
