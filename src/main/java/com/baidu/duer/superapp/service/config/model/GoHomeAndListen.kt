/*
 * Mutable holder of two flags that default to false and compare by identity.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
class GoHomeAndListen(
        var enable: Boolean = false,
        var enableAbnormalSoundPrivacy: Boolean = false
)
