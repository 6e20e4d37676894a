package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep
import com.baidu.duer.superapp.service.device.model.JoinInfo

/**
 * 独立的配置实体类
 */
@Keep
data class ClientTypeConf(val clientType: String?, val joinInfo: JoinInfo?)
