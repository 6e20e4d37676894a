package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * @ClassName ScreenSaver
 */
@Keep
data class ScreenSaver(val exitOnTouch: Boolean?,
                       val forceSwitchControl: ForceSwitchControl?,
                       val needScatterIdleTime: Boolean?,
                       val scatterConfig: ScatterConfig?)
