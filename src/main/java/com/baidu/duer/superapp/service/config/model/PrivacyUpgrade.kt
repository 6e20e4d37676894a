package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * @ClassName PrivacyUpgrade
 */
@Keep
data class PrivacyUpgrade(val hint: Int?)
