/*
 * Wraps the local app settings, defaulting to an AppLocalConf built from its own defaults.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep data class AppConf(val local: AppLocalConf = AppLocalConf())
