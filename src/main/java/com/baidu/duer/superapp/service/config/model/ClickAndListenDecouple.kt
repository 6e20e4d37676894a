package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * @enable 点聊听聊能力解耦开关
 * @stopAsrOnHomecard 首页关闭麦克风
 */
@Keep
data class ClickAndListenDecouple(val enable: Boolean?, val stopAsrOnHomecard: Boolean?)
