/*
 * Serializable result holding an optional top banner, an optional banner list, and an error code
 * defaulting to 0.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable
import videocall.contacts.BannerInfo

class GetBannerInfoResult : Serializable {
    var topBanner: BannerInfo? = null
    var addrBannerList: List<BannerInfo>? = null
    var errorCode: Int = 0
}
