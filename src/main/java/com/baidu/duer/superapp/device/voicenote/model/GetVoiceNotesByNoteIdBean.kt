/*
 * Models the response for one note lookup: resources whose payload carries the note's id, owner,
 * create and modify times, title, preview, asrRes text and pcm with its duration. Unlike
 * VoiceNotesListBean, every reference here is nullable and starts null, so callers must check each
 * level from data down to payload.
 */
package com.baidu.duer.superapp.device.voicenote.model

import java.io.Serializable

class GetVoiceNotesByNoteIdBean : Serializable {

    var status: Int = 0
    var msg: String? = null
    var data: DataBean? = null
    var logid: String? = null

    class DataBean : Serializable {
        var resources: List<ResourcesBean>? = null

        class ResourcesBean : Serializable {

            var header: HeaderBean? = null
            var payload: PayloadBean? = null

            class HeaderBean : Serializable {

                var namespace: String? = null
                var name: String? = null
                var version: String? = null
            }

            class PayloadBean : Serializable {

                var noteId: String? = null
                var user: UserBean? = null
                /**
                 * Both times are Int here and start at 0, whereas NoteListBean in
                 * VoiceNotesListBean declares them Long.
                 */
                var noteCreateTime: Int = 0
                var noteModifyTime: Int = 0
                var noteTitle: String? = null
                var notePreview: String? = null
                var asrRes: String? = null
                var pcm: String? = null
                var pcmDuration: Int = 0

                class UserBean : Serializable {

                    var dumiId: String? = null
                }
            }
        }
    }
}
