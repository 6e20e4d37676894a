/*
 * Models an authorization response: a status and message plus a list of resources. Each resource
 * pairs a header (namespace, name, version) with a payload holding an auth status and dialog
 * texts. Every field has a non-null default, so an unset value reads as zero, empty or an empty
 * list.
 */
package com.baidu.duer.superapp.calltranscription.model

import java.io.Serializable

class CallTransAuthInfoBean {

    var status: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean : Serializable {
        // Starts as an empty list, so iterating works even when no resources were set.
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

                var authStatus: Int = 0
                var title: String = ""
                var content: String = ""
                var cancelButtonText: String = ""
                var confirmButtonText: String = ""
            }
        }
    }
}
