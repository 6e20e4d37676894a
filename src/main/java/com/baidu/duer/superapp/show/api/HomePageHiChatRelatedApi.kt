package com.baidu.duer.superapp.show.api

import app.gateway.GatewayHelper
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import network.Response
import network.ResponseCallback

/**
 * @desc 首页会话卡片相关接口: the chat home card, fetched from the gateway and kept for the home-see card.
 */
object HomePageHiChatRelatedApi {

    private const val PATH_GET_HOME_PAGE_CARD = "evnonex://hichat/GetHomePageCard"

    /**
     * The card of the last successful fetch; null until one answers.
     */
    @Volatile
    var homePageCard: HomePageCard? = null

    fun fetchHomePageCard() {
        GatewayHelper.send(GatewayReq(PATH_GET_HOME_PAGE_CARD), object : ResponseCallback<GatewayResp> {
            override fun onSuccess(response: Response<GatewayResp>) {
                GatewayHelper.parseResponse(response.data, HomePageCard::class.java)?.let { homePageCard = it }
            }

            override fun onFail(code: Int, t: Throwable) {
            }
        })
    }
}
