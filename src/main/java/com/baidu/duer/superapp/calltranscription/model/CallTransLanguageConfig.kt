/*
 * Equality and hashCode ignore language, so two configs with the same pid and key are equal and
 * hash alike even when their languages differ.
 */
package com.baidu.duer.superapp.calltranscription.model

data class CallTransLanguageConfig(
        val language: Language,
        val pid: Int,
        val key: String) {

    override fun equals(other: Any?): Boolean {
        return other != null && other is CallTransLanguageConfig && pid == other.pid && key == other.key
    }

    override fun hashCode(): Int {
        return 31 * pid + key.hashCode()
    }
}
