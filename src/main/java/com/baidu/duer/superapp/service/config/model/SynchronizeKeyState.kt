/*
 * Groups two nullable on/off switches and a nullable interval in seconds, where null stands for no
 * value.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class SynchronizeKeyState(
    val synchronizeKeyStateEnabled: Boolean?,
    val synchronizeKeyStateIntervalInSeconds: Int?,
    val synchronizeVisionsEnabled: Boolean?
)
