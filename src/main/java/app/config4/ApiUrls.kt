/*
 * Holds two constant request addresses: one with a custom scheme, one relative path with query
 * parameters.
 */
package app.config4

object ApiUrls {
    /**
     * banner请求URL
     */
    const val bannerApiUrl = "evnonex://videoCallHongBao/api/v1/Banner"

    /**
     * 获取回看介绍URL
     */
    const val lookBackIntroUrl = "/xiaoduapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/getLookBackIntroduction"
}
