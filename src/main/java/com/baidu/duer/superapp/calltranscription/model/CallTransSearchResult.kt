/*
 * Serializable search hit for a call-transcription note. It is built from a stored CallTransData
 * record plus the search key that matched it.
 */
package com.baidu.duer.superapp.calltranscription.model

import com.baidu.duer.superapp.calltranscription.db.CallTransData
import java.io.Serializable

/**
 * 通话转写搜索结果
 */
data class CallTransSearchResult(
        val sessionId: String = "",
        val noteTitle: String = "",
        var notePreview: String = "",
        val noteTime: Long = 0L,
        var position: Int = 0,
        val mp3Duration: Int = 0,
        var key: String = "",
        val userId: String = ""
) : Serializable {
    companion object {
        /**
         * Copies the identity, title, preview, creation time, duration and user from the record.
         * position is not taken from the item and stays 0.
         */
        fun convertItem(item: CallTransData, key: String = "") = CallTransSearchResult(
                item.sessionId, item.noteTitle, item.notePreview, item.noteCreateTime, mp3Duration = item.mp3Duration, key = key,
                userId = item.userId)
    }

}
