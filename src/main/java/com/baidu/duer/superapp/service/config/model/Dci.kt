package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * 日志开关，开关打开上报数据
 */
@Keep
data class Dci(val enableClientDci: Boolean?)
