/*
 * Serializable bundle of a nested ScanIntro, scanGif and helpUrl strings and a page list; every
 * field is nullable and read-only.
 */
package com.baidu.duer.superapp.service.device.model

import java.io.Serializable
import java.util.ArrayList

data class QrCode(
    val scanIntro: ScanIntro?,
    val scanGif: String?,
    val helpUrl: String?,
    val pageList: ArrayList<String>?
) : Serializable
