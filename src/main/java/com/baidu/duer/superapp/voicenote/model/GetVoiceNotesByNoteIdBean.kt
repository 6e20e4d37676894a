/*
 * Serializable model of a reply whose resources each carry a payload describing one note. The
 * payload holds the note's id, creation and modification times, title, duration, preview text,
 * recognition result, owning user and a pcm string. Unlike the URL and list models, every object
 * and string field here is nullable and defaults to null. Readers must therefore null-check each
 * level from data through resources and payload to user. Numeric fields default to zero.
 */
package com.baidu.duer.superapp.voicenote.model

import java.io.Serializable

class GetVoiceNotesByNoteIdBean : Serializable {
    /**
     * status : 0
     * msg :
     * data : {"resources":[{"header":{"namespace":"","name":"","version":""},"payload":{"noteId":"","noteCreateTime":1,"noteModifyTime":1,"noteTitle":"","pcmDuration":1,"notePreview":"","asrRes":"","user":{"dumiId":""},"pcm":""}}]}
     * logid :
     */
    var status: Int = 0
    var msg: String? = null
    var data: DataBean? = null
    var logid: String? = null

    class DataBean : Serializable {
        /**
         * Null, not empty, when unset, so iteration needs a null check before a size check.
         */
        var resources: List<ResourcesBean>? = null

        class ResourcesBean : Serializable {
            /**
             * header : {"namespace":"","name":"","version":""}
             * payload : {"noteId":"","noteCreateTime":1,"noteModifyTime":1,"noteTitle":"","pcmDuration":1,"notePreview":"","asrRes":"","user":{"dumiId":""},"pcm":""}
             */
            var header: HeaderBean? = null
            var payload: PayloadBean? = null


            class HeaderBean : Serializable {
                /**
                 * namespace :
                 * name :
                 * version :
                 */
                var namespace: String? = null
                var name: String? = null
                var version: String? = null
            }

            class PayloadBean : Serializable {
                /**
                 * noteId :
                 * noteCreateTime : 1
                 * noteModifyTime : 1
                 * noteTitle :
                 * pcmDuration : 1
                 * notePreview :
                 * asrRes :
                 * user : {"dumiId":""}
                 * pcm :
                 */
                var noteId: String? = null
                /**
                 * Declared Int here, while the note entries of the list model use Long for the
                 * same two times.
                 */
                var noteCreateTime: Int = 0
                var noteModifyTime: Int = 0
                var noteTitle: String? = null
                var pcmDuration: Int = 0
                var notePreview: String? = null
                var asrRes: String? = null
                /**
                 * Null when the payload has no user object, and the dumiId inside it is nullable
                 * as well.
                 */
                var user: UserBean? = null
                /**
                 * Held as a plain string; nothing in this class decodes or validates it.
                 */
                var pcm: String? = null

                class UserBean : Serializable {
                    /**
                     * dumiId :
                     */
                    var dumiId: String? = null
                }
            }
        }
    }
}
