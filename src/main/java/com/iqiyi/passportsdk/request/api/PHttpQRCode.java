/*
 * Sends the two QR-code token requests through the shared PRequestHttp service on Schedulers.io().
 * Only the login check adds the network security parameters.
 */
package com.iqiyi.passportsdk.request.api;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.request.PRequestHttp;
import com.iqiyi.passportsdk.request.requestbody.PPostBody;
import com.iqiyi.passportsdk.request.requestbody.PPostTokenGen;
import com.iqiyi.passportsdk.request.requestbody.PPostTokenLogin;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import io.reactivex.schedulers.Schedulers;

public class PHttpQRCode {

    /**
     * The security parameters are merged with the body as in the login calls, but no qd_sc is
     * computed over the merged map. Results arrive as a raw ResponseBody.
     */
    public static Observable<ResponseBody> checkLogin(final PPostTokenLogin.PReqBody reqBody) {
        Map<String,String> map = PPostBody.getNetworkSecurityParams(Passport.INSTANCE.getAppContext());
        map.putAll(reqBody.toMap());
        return PRequestHttp.INSTANCE.getRequestHttpService().checkQRCodeLogin(map).subscribeOn(Schedulers.io());
    }

    /**
     * The body's map goes out as it is, with no security parameters and no signing.
     */
    public static Observable generateQRCode(final PPostTokenGen.PReqBody reqBody) {
        return PRequestHttp.INSTANCE.getRequestHttpService().generateQRCodeToken(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

}
