package com.baidu.duer.superapp.search.ad

/**
 * The search screen's advertisement: the banner images, each with the link a tap opens.
 */
class SearchAdvertisement {
    var bannerList: List<BannerInfo> = emptyList()

    class BannerInfo {
        var imgUrl: String? = null
        var link: String? = null
    }
}
