/*
 * Serializable response model built on BaseEntity. Its data holds a list of resources, and each
 * resource wraps a Payload with a baby id, enable flag, image URL and title. Every level is
 * nullable, so a reader must null-check each step.
 */
package com.baidu.duer.superapp.bean

import com.baidu.duer.superapp.network.BaseEntity

import java.io.Serializable

class SoldaRexAssistantEntrance : BaseEntity(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {

        var resources: List<ResourceBean>? = null

    }

    class ResourceBean : Serializable {
        var payLoad: Payload? = null
    }

    class Payload : Serializable {
        var babyId: String? = null
        var enable: Boolean? = null
        var imgUrl: String? = null
        var title: String? = null
    }
}
