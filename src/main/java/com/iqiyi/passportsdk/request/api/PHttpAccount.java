/*
 * Signs each request body except the direct-bind one, turns it into a map with toMap() and passes
 * that map to one method of the shared PRequestHttp service. Signing has to come before toMap(),
 * because sign() stores its result in the body's qd_sc field and the map built afterwards is what
 * carries it to the service.
 */
package com.iqiyi.passportsdk.request.api;

import com.iqiyi.passportsdk.request.PRequestHttp;
import com.iqiyi.passportsdk.request.requestbody.PPostDirectBindPhone;
import com.iqiyi.passportsdk.request.requestbody.PPostFindPasswd;
import com.iqiyi.passportsdk.request.requestbody.PPostRealNameVerify;
import com.iqiyi.passportsdk.request.requestbody.PPostRealVerifyAccount;
import com.iqiyi.passportsdk.request.requestbody.PPostSetPasswd;
import com.iqiyi.passportsdk.request.requestbody.PPostSetPasswdBySms;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

/**
 * Static wrappers that map a request body and pass it to the shared request service. The returned
 * Observable has its subscription moved onto Schedulers.io().
 */
public class PHttpAccount {

    /**
     * The order matters: if toMap() ran before sign(), the map sent would hold no fresh qd_sc
     * signature.
     */
    public static Observable findPassword(final PPostFindPasswd.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().findPasswd(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Only this method in the class calls no sign(), so the body's map is sent exactly as the
     * caller built it.
     */
    public static Observable directBind(final PPostDirectBindPhone.PReqBody reqBody) {
        return PRequestHttp.INSTANCE.getRequestHttpService().directBindPhone(reqBody.toMap()).subscribeOn(Schedulers.io());
    }


    public static Observable setPassword(final PPostSetPasswd.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().setPasswd(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    public static Observable setPasswordBySms(final PPostSetPasswdBySms.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().setPasswdBySms(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    /**
     * The verification goes to the service's verifyPhone call, not to a method named after this
     * wrapper.
     */
    public static Observable realNameValidate(final PPostRealNameVerify.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().verifyPhone(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    /**
     * This method and the three after it take the same PPostRealVerifyAccount body and differ only
     * in the service call, so one signed body shape serves all four.
     */
    public static Observable realVerifyAccount(final PPostRealVerifyAccount.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().realVerifyAccount(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    public static Observable realRegisterAccount(final PPostRealVerifyAccount.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().realRegisterAccount(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Each call signs the body again; re-signing clears the old qd_sc first, so passing one body
     * object to several of these methods still gives a fresh signature each time.
     */
    public static Observable realSwitchAccount(final PPostRealVerifyAccount.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().realSwitchAccount(reqBody.toMap()).subscribeOn(Schedulers.io());
    }

    public static Observable realBindAccount(final PPostRealVerifyAccount.PReqBody reqBody) {
        reqBody.sign();
        return PRequestHttp.INSTANCE.getRequestHttpService().realBindAccount(reqBody.toMap()).subscribeOn(Schedulers.io());
    }


}
