/*
 * Callback that receives an encoded string, or null, through onEncoded.
 */
package com.baidu.duer.superapp.member.utilities

interface EncodeCallback {
    fun onEncoded(result: String?)
}
