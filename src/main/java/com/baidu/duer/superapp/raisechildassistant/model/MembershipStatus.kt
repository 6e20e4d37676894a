/*
 * Response model for membership status, nesting data, a resources list and a payload that reports
 * membership flags, a renewal URL and an optional visual block. The visual block holds a title, a
 * description and a cancel and confirm button, each with its own title and URL.
 */
package com.baidu.duer.superapp.raisechildassistant.model

import com.baidu.duer.superapp.network.BaseEntity
import java.io.Serializable

class MembershipStatus : BaseEntity(), Serializable {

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
         * Every field is nullable, so readers must treat a missing value separately from false or
         * empty.
         */
        var isMembership: Boolean? = null
        var newMemberActivityPermission: Boolean? = null
        var visual: Visual? = null
        var isBabyOwner: Boolean? = null
        var renewalUrl: String? = null
    }

    class Visual : Serializable {
        var title: String? = null
        var description: String? = null
        var cancelButtons: ButtonAction? = null
        var confirmButtons: ButtonAction? = null
    }

    class ButtonAction : Serializable {
        var title: String? = null
        var url: String? = null
    }
}
