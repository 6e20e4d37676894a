package privacy.recommend

import app.gateway.GatewayHelper
import com.baidu.duer.superapp.business.settings.api.PersonalRecommendReq
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import http.ResponseCallback2

/**
 * Reads and sets the personalised-recommendation switch through the gateway. No caller names the two gateway addresses,
 * so both are assumed.
 */
object PersonalRecommendApi {
    private const val GET_SWITCH = "evnonex://user/recommend/getSwitch"
    private const val SET_SWITCH = "evnonex://user/recommend/setSwitch"

    @JvmStatic
    fun getPersonalRecommendSwitch(callback: ResponseCallback2<GatewayResp>) {
        GatewayHelper.send(GatewayReq(GET_SWITCH), callback)
    }

    @JvmStatic
    fun setPersonalRecommendSwitch(req: PersonalRecommendReq, callback: ResponseCallback2<GatewayResp>) {
        GatewayHelper.send(GatewayReq(SET_SWITCH, req), callback)
    }
}
