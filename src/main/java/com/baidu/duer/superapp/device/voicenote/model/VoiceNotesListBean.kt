/*
 * Models one page of a user's note list: each resource payload gives page, pageSize and total
 * alongside the user and that page's notes. All properties start non-null with empty, zero or
 * false defaults, so an unset field still yields a usable value.
 */
package com.baidu.duer.superapp.device.voicenote.model

import java.io.Serializable

class VoiceNotesListBean : Serializable {

    var status: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()
    var logid: String = ""

    class DataBean : Serializable {

        var resources: List<ResourcesBean> = ArrayList()

        class ResourcesBean : Serializable {

            var header: HeaderBean = HeaderBean()
            var payload: PayloadBean = PayloadBean()

            class HeaderBean : Serializable {

                var namespace: String = ""
                var name: String = ""
                var version: String = ""
            }

            class PayloadBean : Serializable {

                /**
                 * Stored as given, and nothing here checks noteList size against pageSize or page
                 * against total.
                 */
                var page: Int = 0
                var pageSize: Int = 0
                var total: Int = 0
                var user: UserBean = UserBean()
                var noteList: List<NoteListBean> = ArrayList()

                class UserBean : Serializable {

                    var dumiId: String = ""
                }

                class NoteListBean : Serializable {

                    var pcmDuration: Int = 0
                    var noteId: String = ""
                    var pcm: String = ""
                    var asrRes: String = ""
                    var noteTitle: String = ""
                    var notePreview: String = ""
                    /**
                     * Defaults to false, so a note without this flag reads as false.
                     */
                    var exampleData: Boolean = false
                    /**
                     * Long here, while GetVoiceNotesByNoteIdBean declares the same two times as
                     * Int.
                     */
                    var noteCreateTime: Long = 0
                    var noteModifyTime: Long = 0
                }
            }
        }
    }
}
