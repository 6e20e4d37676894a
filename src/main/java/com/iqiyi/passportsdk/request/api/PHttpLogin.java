/*
 * Sends login, logout, token and SMS requests through the shared PRequestHttp service, with each
 * call subscribed on Schedulers.io(). Requests take one of three paths. Password and SMS login
 * merge the network security parameters with the body and sign the merged map here. authGen signs
 * through the body's sign(). The rest send the body's map as it is, so any signature they carry
 * was made when the body was built.
 */
package com.iqiyi.passportsdk.request.api;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.request.PRequestHttp;
import com.iqiyi.passportsdk.request.requestbody.PGetWechatLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostAuthGen;
import com.iqiyi.passportsdk.request.requestbody.PPostAuthRenew;
import com.iqiyi.passportsdk.request.requestbody.PPostBody;
import com.iqiyi.passportsdk.request.requestbody.PPostCheckAccountSend;
import com.iqiyi.passportsdk.request.requestbody.PPostLogout;
import com.iqiyi.passportsdk.request.requestbody.PPostPasswdLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostSmsAuthSend;
import com.iqiyi.passportsdk.request.requestbody.PPostSmsAuthVerify;
import com.iqiyi.passportsdk.request.requestbody.PPostSmsLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostThirdPartyTokenLogin;
import com.iqiyi.passportsdk.utils.EncoderUtils;

import io.reactivex.Observable;

import java.util.Map;

import io.reactivex.schedulers.Schedulers;

public class PHttpLogin {

    public static Observable authGen(final PPostAuthGen.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().authGen(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    /**
     * No signing happens here; PPostAuthRenew's body has no qd_sc field, so its map goes out with
     * no signature.
     */
    public static Observable renew(final PPostAuthRenew.PReqBody reqBody) {
        return PRequestHttp.INSTANCE.getRequestHttpService().renewAuth(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    public static Observable smsLogin(final PPostSmsLogin.PReqBody reqBody) {
        // The security parameters form the base map, and putAll lets any body entry with the same
        // key replace them.
        Map<String, String> map = PPostBody.getNetworkSecurityParams(Passport.INSTANCE.getAppContext());
        map.putAll(reqBody.toMap());

        // qd_sc is removed before signing so a value from either source map is not part of the
        // signature input; the new value then covers the security parameters and the body fields
        // together.
        map.remove("qd_sc");
        map.put("qd_sc", EncoderUtils.sign(map));

        return PRequestHttp.INSTANCE.getRequestHttpService().smsLogin(map).subscribeOn(Schedulers.io());
    }

    public static Observable checkAccount(final PPostCheckAccountSend.PReqBody reqBody) {
        return PRequestHttp.INSTANCE.getRequestHttpService().checkAccount(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Follows the same merge, remove and re-sign steps as smsLogin, and sends the merged map to
     * passwdLogin.
     */
    public static Observable passwdLogin(final PPostPasswdLogin.PReqBody reqBody) {
        Map<String,String> map = PPostBody.getNetworkSecurityParams(Passport.INSTANCE.getAppContext());
        map.putAll(reqBody.toMap());

        map.remove("qd_sc");
        map.put("qd_sc",EncoderUtils.sign(map));

        return PRequestHttp.INSTANCE.getRequestHttpService().passwdLogin(map).subscribeOn(Schedulers.io());
    }

    /**
     * PPostLogout signs itself in its constructor, so the map sent carries that signature; fields
     * changed after construction are not covered by it.
     */
    public static Observable logout(PPostLogout.PReqBody reqBody) {
        return PRequestHttp.INSTANCE.getRequestHttpService().logout(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    public static Observable qqLogin(final PPostThirdPartyTokenLogin.PReqBody reqBody) {
        return PRequestHttp.INSTANCE.getRequestHttpService().thirdPartyTokenLogin(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    public static Observable wechatLogin(final PGetWechatLogin.PReqBody reqBody) {
        return PRequestHttp.INSTANCE.getRequestHttpService().wechatLogin(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Nothing is signed here, so the qd_sc sent is the one the PPostSmsAuthSend constructor made,
     * unless the caller ran sign() first.
     */
    public static Observable sendSms(final PPostSmsAuthSend.PReqBody reqBody) {
        return PRequestHttp.INSTANCE.getRequestHttpService().sendSmsAuthCode(reqBody.toMap()).subscribeOn(Schedulers.io());
    }


    @Deprecated
    public static Observable verifySms(final PPostSmsAuthVerify.PReqBody reqBody) {
        return PRequestHttp.INSTANCE.getRequestHttpService().verifySmsAuthCode(reqBody.toMap()).subscribeOn(Schedulers.io());
    }
}
