/*
 * Holds the download and invite link prefixes, plus a check that a phone number has the expected
 * format.
 */
package com.baidu.duer.superapp.member.utilities

import java.util.regex.Pattern

const val APP_DOWNLOAD_URL =
    "https://app.example/operate.html#/guildDownload?"
const val APP_INVITE_URL =
    "https://app.example/circle.html#/share?"

/** 校验手机号正则 */
fun isValidPhone(phone: String): Boolean {
    // Accepts exactly eleven digits starting with 1.
    val regex = Pattern.compile("^1\\d{10}$")
    return regex.matcher(phone).matches()
}
