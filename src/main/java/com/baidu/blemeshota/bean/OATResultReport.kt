/*
 * Outcome report for one device: status, versions and elapsed time; type defaults to BleMesh.
 */
package com.baidu.blemeshota.bean

import androidx.annotation.Keep

@Keep
class OATResultReport(
    val type: String = "BleMesh",
    val num: String,
    val productId: String,
    val mac: String,
    val status: Int,
    val firmwareVersion: String,
    val systemVersion: String,
    val spendTime: Int
)
