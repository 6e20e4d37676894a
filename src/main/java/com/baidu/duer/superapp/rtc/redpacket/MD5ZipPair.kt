/*
 * Serializable pair of an MD5 string and a zip path, both nullable.
 */
package com.baidu.duer.superapp.rtc.redpacket

import java.io.Serializable

class MD5ZipPair : Serializable {
    var md5: String? = null
    var zipPath: String? = null

    /**
     * Unset fields appear as the text null in the output.
     */
    override fun toString(): String {
        return "MD5ZipPair(md5=$md5, zipPath=$zipPath)"
    }
}
