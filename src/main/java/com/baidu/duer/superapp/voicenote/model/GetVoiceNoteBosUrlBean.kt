/*
 * Serializable model of a reply whose data holds a list of resources. Each resource has a header
 * with namespace, name and version, and a payload that lists pairs of directory and directory URL.
 * Every field starts with a non-null value: an empty string, an empty list or a fresh nested
 * object. So a default-constructed instance can be walked from data down to bosDirUrl with no null
 * checks.
 */
package com.baidu.duer.superapp.voicenote.model

import java.io.Serializable

class GetVoiceNoteBosUrlBean : Serializable {
    /**
     * status : 0
     * msg :
     * data : {"resources":[{"header":{"namespace":"","name":"","version":""},"payload":{"bosUrlList":[{"bosDir":"","bosDirUrl":""}]}}]}
     * logid :
     */
    var status: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()
    var logid: String = ""

    class DataBean : Serializable {
        /**
         * Empty by default, so code that takes the first resource must check the size first.
         */
        var resources: List<ResourcesBean> = ArrayList()

        class ResourcesBean : Serializable {
            /**
             * header : {"namespace":"","name":"","version":""}
             * payload : {"bosUrlList":[{"bosDir":"","bosDirUrl":""}]}
             */
            var header: HeaderBean = HeaderBean()
            var payload: PayloadBean =
                PayloadBean()
            class HeaderBean:Serializable{
                var namespace: String = ""
                var name: String = ""
                var version: String = ""
            }
            class PayloadBean:Serializable{
                /**
                 * Also empty by default; each entry pairs one bosDir with one bosDirUrl.
                 */
                var bosUrlList: List<BosUrlListBean> = ArrayList()

                class BosUrlListBean : Serializable {
                    /**
                     * bosDir :
                     * bosDirUrl :
                     */

                    var bosDir: String = ""
                    var bosDirUrl: String = ""
                }
            }
        }
    }
}
