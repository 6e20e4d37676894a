/*
 * Supplies a new empty ArrayList of TTS item views on every call, so no two callers share a list.
 */
package com.baidu.duer.ttschange

import com.baidu.duer.ttschange.widget.TTSItemView

/**
 * 每次调用返回一个新的空 [ArrayList]，用于 TTS 条目视图列表。
 */
internal object TtsItemListFactory : () -> ArrayList<TTSItemView> {
    override fun invoke(): ArrayList<TTSItemView> = ArrayList()
}
