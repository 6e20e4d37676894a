/*
 * Immutable holder of two nullable flags: enable and enableServiceEntrace.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class MessageBox(
        val enable: Boolean?,
        val enableServiceEntrace: Boolean?
)
