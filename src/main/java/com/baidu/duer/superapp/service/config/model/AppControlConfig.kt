/*
 * Mutable app-control switches, each off by default when not passed.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep class AppControlConfig(
    var enable: Boolean = false,
    var enableTimeLimit: Boolean = false,

    var enableThirdPartyInstallControl: Boolean = false
)
