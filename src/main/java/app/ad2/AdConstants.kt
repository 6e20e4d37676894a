/*
 * Shared advertising constants: six placement id strings, codes telling default ids from custom
 * ones, tag prefixes, splash and data scene names, a tracking key and the splash ad URI. Every
 * value is a compile-time const, so the object holds no state.
 */
package app.ad2

object AdConstants {

    const val adPlaceId1 = "5122288"
    const val adPlaceId2 = "887406595"
    const val adPlaceId3 = "5122286"
    const val adPlaceId4 = "887407566"
    const val adPlaceId5 = "5126987"
    const val adPlaceId6 = "887412878"

    /***************************** 广告ID定义 ******************************/
    // 默认广告id代码
    const val TYPE_DEFAULT = 0
    // 自定义广告id代码
    const val TYPE_CUSTOM = 1


    /** 视频广告统一前缀  */
    const val AD_VIDEO_TAG = "XVZHANG_AD_VIDEO"
    /** 广告统一前缀  */
    const val AD_TAG = "XVZHANG_AD"

    // app 开屏场景
    const val SPLASH_SCENE = "jalvozo_superapp_splash"
    // app 数据场景
    const val DATA_SCENE = "jalvozo_superapp_data"
    // 开屏广告打点类型的key
    const val SPLASH_CLICK_TYPE_KEY = "开屏广告打点类型"
    // 开屏广告uri
    const val SPLASH_AD_URI = "evnonex://app_advertisement/splashAd"

}
