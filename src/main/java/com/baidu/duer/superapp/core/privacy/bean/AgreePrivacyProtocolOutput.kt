/*
 * Holds the reply to agreeing to the privacy protocol as nested beans: data holds a list of
 * resources, and each resource wraps a result with a status code and a message.
 */
package com.baidu.duer.superapp.core.privacy.bean

import com.baidu.duer.superapp.network.BaseEntity
import java.io.Serializable

class AgreePrivacyProtocolOutput : BaseEntity() {

    var data: DataBean? = null

    class DataBean : Serializable {

        var resources: List<AgreeResourceBean>? = null
    }

    class AgreeResourceBean {

        var result: AgreeResult? = null
    }

    /**
     * Status starts at -1 and keeps that value unless it is assigned.
     */
    class AgreeResult : Serializable {

        /**
         * 状态，默认-1
         */
        var status: Int? = -1

        var msg: String? = null
    }

}
