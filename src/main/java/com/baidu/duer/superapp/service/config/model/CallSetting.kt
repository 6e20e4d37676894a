/*
 * Call switches; no field has a default, so callers must pass every one, null included.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep data class CallSetting(
    val enable: Boolean?,
    val enableCallPackageServiceEntrace: Boolean?,
    val enableOriginalGoHomeAndSee:Boolean?,
    val enableSpeakerContactsServiceEntrace: Boolean?
)
