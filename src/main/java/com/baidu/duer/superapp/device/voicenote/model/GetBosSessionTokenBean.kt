/*
 * Models a response whose data lists resources, each pairing a header (namespace, name, version)
 * with a payload holding an access key id, secret, session token, creation and expiration strings
 * and a user id. Every property starts non-null, so callers need no null checks.
 */
package com.baidu.duer.superapp.device.voicenote.model

import java.io.Serializable

class GetBosSessionTokenBean : Serializable {

    /**
     * Defaults to 0 and msg to an empty string, so an unset response still reads as non-null.
     */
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

                var accessKeyId: String = ""
                var secretAccessKey: String = ""
                var sessionToken: String = ""
                /**
                 * Both times stay raw strings, and nothing here parses or compares them.
                 */
                var createTime: String = ""
                var expiration: String = ""
                var userId: String = ""
            }
        }
    }
}
