package com.baidu.duer.superapp.show.api

import java.io.Serializable

/**
 * The gateway's answer to BannerApi.requestBanner: the banner at the top of the show home, or an
 * error code.
 */
class GetBannerInfoResult : Serializable {
    var topBanner: BannerInfo? = null
    var errorCode: Int = 0
}
