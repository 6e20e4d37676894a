/*
 * Serializable title with a nullable list of strings, held by QrCode as its scanIntro.
 */
package com.baidu.duer.superapp.service.device.model

import java.io.Serializable
import java.util.ArrayList

data class ScanIntro(
    val title: String?,
    val list: ArrayList<String>?
) : Serializable
