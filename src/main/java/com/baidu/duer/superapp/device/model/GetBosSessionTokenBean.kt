/*
 * Serializable bean for a session-token response. Status, message and log id sit at the top level,
 * and the access key and session token fields are nested under data.resources[].payload next to a
 * header.
 */
package com.baidu.duer.superapp.device.model

import java.io.Serializable

class GetBosSessionTokenBean : Serializable {

    var status : Int = 0
    var msg : String = ""
    /**
     * The nested beans and the list start as empty instances instead of null.
     */
    var data : DataBean = DataBean()
    var logid : String = ""

    class DataBean : Serializable {
        var resources: List<ResourcesBean> = ArrayList()

        class ResourcesBean : Serializable {

            var header : HeaderBean = HeaderBean()
            var payload : PayloadBean = PayloadBean()

            class HeaderBean : Serializable {
                var namespace : String = ""
                var name : String = ""
                var version : String = ""
            }

            class PayloadBean : Serializable {
                var accessKeyId : String = ""
                var secretAccessKey : String = ""
                var sessionToken : String = ""
                var createTime : String = ""
                /**
                 * Both times stay as raw strings; nothing here parses them.
                 */
                var expiration : String = ""
                var userId : String = ""
            }
        }
    }

}
