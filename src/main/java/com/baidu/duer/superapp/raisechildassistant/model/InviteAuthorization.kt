/*
 * Response model for the authorization gateway call, nesting data, a resources list and a payload
 * whose status, category and msg fields are filled from the response.
 */
package com.baidu.duer.superapp.raisechildassistant.model

import com.baidu.duer.superapp.network.BaseEntity
import java.io.Serializable

class InviteAuthorization : BaseEntity(), Serializable {
    /**
     * data : {"resources":[{"payLoad":{}}]}
     */
    var data: DataBean? = null

    class DataBean : Serializable {
        var resources: MutableList<ResourceBean>? = null
    }

    class ResourceBean : Serializable {
        var payLoad: Payload? = null
    }

    class Payload : Serializable {
        /**
         * The provider treats only a status of exactly 0 as success; null or any other value leads
         * to the error toast.
         */
        var status: Int? = null
        var category: String? = null
        var msg: String? = null
    }
}
