package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * @ClassName ShowAppStoreConfig
 */
@Keep
data class ShowAppStoreConfig(val searchSkillUrlPrefix: String?)
