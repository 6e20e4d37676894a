/*
 * Writes a TTS list, which may be null, into the "info" cache store under the given key, where
 * CacheReadTask reads it back.
 */
package com.baidu.duer.ttschange

import app.util5.CacheStore
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.ttschange.model.GetTTSBean

/**
 * 把 TTS 列表写入缓存（"info" 存储下的 [key]）。
 */
internal class CacheWriteTask(
    private val bean: GetTTSBean?,
    private val key: String,
) {
    fun run() {
        CacheStore.writeObject(BaseApplication.appContext, bean, "info", key)
    }
}
