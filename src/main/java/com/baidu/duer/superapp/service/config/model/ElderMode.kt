/*
 * Holds two independent nullable flags, so callers must pick defaults for null.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class ElderMode(
    val enable: Boolean?,
    val enableRecommendEntrance: Boolean?
)
