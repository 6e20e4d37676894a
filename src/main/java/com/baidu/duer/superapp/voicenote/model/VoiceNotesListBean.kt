/*
 * Serializable model of a paged note-list reply. Data holds resources, each with a header and a
 * payload that gives the total, page, page size, user and a list of note entries. Every field
 * defaults to a non-null empty value or to zero, so a default instance can be walked from data to
 * noteList without null checks. Each note entry carries an id, title, preview, recognition text,
 * pcm string, duration, and creation and modification times.
 */
package com.baidu.duer.superapp.voicenote.model

import java.io.Serializable

class VoiceNotesListBean : Serializable {
    /**
     * status : 0
     * msg :
     * data : {"resources":[{"header":{"namespace":"","name":"","version":""},"payload":{"total":1,"page":1,"user":{"dumiId":""},"pageSize":1,"noteList":[{"exampleData":true,"noteId":"","noteCreateTime":1,"noteModifyTime":1,"noteTitle":"","pcmDuration":1,"notePreview":"","asrRes":"","pcm":""}]}}]}
     * logid :
     */
    var status: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()
    var logid: String = ""

    class DataBean : Serializable {
        /**
         * Empty by default; a reply with no resources leaves this list empty rather than null.
         */
        var resources: List<ResourcesBean> = ArrayList()

        class ResourcesBean : Serializable {
            /**
             * header : {"namespace":"","name":"","version":""}
             * payload : {"total":1,"page":1,"user":{"dumiId":""},"pageSize":1,"noteList":[{"exampleData":true,"noteId":"","noteCreateTime":1,"noteModifyTime":1,"noteTitle":"","pcmDuration":1,"notePreview":"","asrRes":"","pcm":""}]}
             */
            var header: HeaderBean = HeaderBean()
            var payload: PayloadBean =
                PayloadBean()

            class HeaderBean : Serializable {
                /**
                 * namespace :
                 * name :
                 * version :
                 */
                var namespace: String = ""
                var name: String = ""
                var version: String = ""
            }

            class PayloadBean : Serializable {
                /**
                 * total : 1
                 * page : 1
                 * user : {"dumiId":""}
                 * pageSize : 1
                 * noteList : [{"exampleData":true,"noteId":"","noteCreateTime":1,"noteModifyTime":1,"noteTitle":"","pcmDuration":1,"notePreview":"","asrRes":"","pcm":""}]
                 */
                var total: Int = 0
                var page: Int = 0
                var user: UserBean = UserBean()
                /**
                 * Zero by default, so any page count derived from total and pageSize must guard
                 * against division by zero. For example, a total of 25 with a pageSize of 10 gives
                 * 3 pages when rounded up.
                 */
                var pageSize: Int = 0
                /**
                 * Empty by default, so reading the first entry needs a size check.
                 */
                var noteList: List<NoteListBean> = ArrayList()

                class UserBean : Serializable {
                    /**
                     * dumiId :
                     */
                    var dumiId: String = ""
                }

                class NoteListBean : Serializable {
                    /**
                     * exampleData : true
                     * noteId :
                     * noteCreateTime : 1
                     * noteModifyTime : 1
                     * noteTitle :
                     * pcmDuration : 1
                     * notePreview :
                     * asrRes :
                     * pcm :
                     */
                    var exampleData: Boolean = false
                    /**
                     * Long, unlike the Int times in the single-note model, so values beyond the
                     * Int range still fit.
                     */
                    var noteCreateTime: Long = 0L
                    var noteModifyTime: Long = 0L
                    /**
                     * Int, and zero when the entry has no duration.
                     */
                    var pcmDuration: Int = 0
                    var noteId: String = ""
                    var pcm: String = ""
                    var asrRes: String = ""
                    var noteTitle : String = ""
                    var notePreview : String = ""
                }
            }
        }
    }
}
