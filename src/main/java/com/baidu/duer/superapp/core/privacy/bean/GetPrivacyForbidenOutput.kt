/*
 * Wraps a list of resources under data, each carrying a CheckForbiddenPayload; data, the list and
 * each payload may be null, so readers must check every level.
 */
package com.baidu.duer.superapp.core.privacy.bean

import com.baidu.duer.superapp.network.BaseEntity
import java.io.Serializable

class GetPrivacyForbidenOutput : BaseEntity(){


    var data: DataBean? = null

    class DataBean : Serializable {

        var resources: List<ResourceBean>? = null
    }

    class ResourceBean : Serializable {


        var payLoad: CheckForbiddenPayload? = null

    }



}
