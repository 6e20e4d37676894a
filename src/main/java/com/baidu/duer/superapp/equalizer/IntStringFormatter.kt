/*
 * Converts an Int to its decimal text, callable statically from Java.
 */
package com.baidu.duer.superapp.equalizer

object IntStringFormatter {
    @JvmStatic
    fun intToString(value: Int): String {
        return value.toString()
    }
}
