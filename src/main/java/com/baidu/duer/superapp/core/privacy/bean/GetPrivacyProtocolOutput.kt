/*
 * Nests the privacy protocol info as data, then a list of resources, then each resource's payload;
 * every level is nullable.
 */
package com.baidu.duer.superapp.core.privacy.bean

import com.baidu.duer.superapp.network.BaseEntity
import java.io.Serializable

class GetPrivacyProtocolOutput : BaseEntity(){


    var data: DataBean? = null

    class DataBean : Serializable {


        var resources: List<ResourceBean>? = null
    }

    class ResourceBean : Serializable {


        var payLoad: PrivacyProtocolInfo? = null

    }



}
