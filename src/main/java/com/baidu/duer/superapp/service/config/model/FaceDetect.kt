/*
 * Groups three nullable boolean switches with a nullable reporting interval in seconds.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class FaceDetect(
    val enable: Boolean?,
    val screenSaverEnable: Boolean?,
    val reportIntervalInSeconds: Int?,
    val faceIdStatusStoreInCloud: Boolean?
)
