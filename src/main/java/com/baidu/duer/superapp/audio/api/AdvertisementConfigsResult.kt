/*
 * Serializable advertisement entry with a nullable title, subtitle, image URL and link, all
 * defaulting to null.
 */
package com.baidu.duer.superapp.audio.api

import java.io.Serializable

class AdvertisementConfigsResult : Serializable {

    var title: String? = null
    var subtitle: String? = null
    var imgUrl: String? = null
    var link: String? = null
}
