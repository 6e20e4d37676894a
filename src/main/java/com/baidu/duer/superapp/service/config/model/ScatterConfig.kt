package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * @ClassName ScatterConfig
 */
@Keep
data class ScatterConfig(val timeAfterInSeconds: Int?, val timeBeforeInSeconds: Int?)
