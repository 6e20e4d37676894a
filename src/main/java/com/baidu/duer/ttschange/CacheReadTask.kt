/*
 * Reads the object cached under the given key in the "info" store; the result is untyped, so the
 * caller has to cast it.
 */
package com.baidu.duer.ttschange

import app.util5.CacheStore
import com.baidu.duer.superapp.core.BaseApplication

/**
 * 读取 TTS 缓存快照（"info" 存储下的 [key]）。
 */
internal class CacheReadTask(
    private val key: String,
) {
    /**
     * Returns whatever CacheStore gives back for this key.
     */
    fun run(): Any? {
        return CacheStore.readObject(BaseApplication.appContext, "info", key, 0L)
    }
}
