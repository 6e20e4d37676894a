package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * 本地控制配置
 **/
@Keep data class AppLocalConf(
    var enableCacheInHome: Boolean = true,
    var isAddIotFromNative: Boolean = false
)
