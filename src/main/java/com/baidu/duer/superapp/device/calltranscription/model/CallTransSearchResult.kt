/*
 * Search hit for one stored call transcription note, built from a CallTransData row together with
 * the search key. Position and notePreview stay mutable, so callers can adjust them after
 * conversion.
 */
package com.baidu.duer.superapp.device.calltranscription.model

import com.baidu.duer.superapp.device.calltranscription.db.CallTransData

/**
 * 搜索结果
 */
data class CallTransSearchResult(
        // SessionId
        val sessionId: String = "",

        // 笔记标题
        val noteTitle: String = "",

        // 笔记内容预览
        var notePreview: String = "",

        // 笔记时间
        val noteTime: Long = 0,

        var position: Int = 0,

        // mp3时长
        val mp3Duration: Int = 0,

        var key: String = "",

        // 唯一标识，用户userId
        val userId: String = ""

) {

    companion object {

        /**
         * Copies the note fields one to one, mapping noteCreateTime to noteTime; position is left
         * at 0 and key defaults to empty.
         */
        fun convertItem(item: CallTransData, key: String = ""): CallTransSearchResult {
            return CallTransSearchResult(
                    sessionId = item.sessionId,
                    noteTitle = item.noteTitle,
                    notePreview = item.notePreview,
                    noteTime = item.noteCreateTime,
                    mp3Duration = item.mp3Duration,
                    key = key,
                    userId = item.userId)
        }

    }

}
