/*
 * Models a response whose resources each carry a header (namespace, name, version) and a payload
 * listing entries that pair a bosDir with its bosDirUrl.
 */
package com.baidu.duer.superapp.device.voicenote.model

import java.io.Serializable

class GetVoiceNoteBosUrlBean : Serializable {

    /**
     * Defaults to 0, with empty strings and an empty data object, so nothing starts null.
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

                /**
                 * Starts as an empty list, so an absent list reads as zero entries rather than
                 * null.
                 */
                var bosUrlList: List<BosUrlListBean> = ArrayList()

                class BosUrlListBean : Serializable {

                    var bosDir: String = ""
                    var bosDirUrl: String = ""
                }
            }
        }
    }
}
