/*
 * Header shared by both request types: namespace, name and payload version.
 */
package com.baidu.blemeshota.bean

import androidx.annotation.Keep

@Keep
class OTARequestHeader(
    val namespace: String,
    val name: String,
    val payloadVersion: Int
)
