package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * @ClassName Shopping
 */
@Keep
data class Shopping(val enableJDQuavoZaEntrace: Boolean?)
