/*
 * Signs each account-closing request body and sends its map through the shared PRequestHttp
 * service on Schedulers.io(). All six methods share the same steps, sign(), then toMap(), then one
 * service call, and differ only in the body type and the service method used.
 */
package com.iqiyi.passportsdk.request.api;

import com.iqiyi.passportsdk.request.PRequestHttp;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseApply;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseCancel;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseComfirm;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseDetect;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseProgress;
import com.iqiyi.passportsdk.request.requestbody.PPostEnvironmentVerify;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

public class PHttpUnsubcribe {

    /**
     * sign() must come first so that the qd_sc stored in the body is part of the map that toMap()
     * returns.
     */
    public static Observable unsubscribeApply(final PPostCloseApply.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().closeAccountApply(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    /**
     * The body is signed again on every call, so a body object that is reused still gets a
     * signature that matches its current fields.
     */
    public static Observable environmentCheck(final PPostEnvironmentVerify.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().environmentCheck(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    public static Observable unsubscribeCancel(final PPostCloseCancel.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().closeAccountCancel(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    public static Observable unsubscribeDetectStatus(final PPostCloseDetect.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().closeDetectResult(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    public static Observable unsubscribeProgress(final PPostCloseProgress.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().closeProgressStatus(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    /**
     * This call ends the sequence of closing calls in this class; its body takes the authcookie
     * passed in by the caller instead of the stored one.
     */
    public static Observable confirmCloseAccount(final PPostCloseComfirm.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().closeConfirmAccount(reqBody.toMap()).subscribeOn(Schedulers.io());
    }
}
