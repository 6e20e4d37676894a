package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * @ClassName SetHourlyChime
 */
@Keep
data class SetHourlyChime(val enable: Boolean?, val enableSetVolume: Boolean?)
