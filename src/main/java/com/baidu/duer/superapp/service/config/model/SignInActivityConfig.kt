package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * @ClassName SignInActivityConfig
 */
@Keep
data class SignInActivityConfig(
        val enable: Boolean?,
        val url: String?,
        val title: String?,
        val subTitle: String?
)
