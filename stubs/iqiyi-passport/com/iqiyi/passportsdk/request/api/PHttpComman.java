/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the common requests (user info, area codes) through the passport HTTP service. */
package com.iqiyi.passportsdk.request.api;

import com.iqiyi.passportsdk.request.PRequestHttp;
import com.iqiyi.passportsdk.request.requestbody.PPostAreaCode;
import com.iqiyi.passportsdk.request.requestbody.PPostUserInfo;
import com.iqiyi.passportsdk.request.responsebody.PResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class PHttpComman {
    public static Observable<ResponseBody> getUserInfo(PPostUserInfo.PReqBody reqBody) {
        return PRequestHttp.INSTANCE.getRequestHttpService().getUserInfoByAuthCookie(reqBody.toMap())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<PResponse<PPostAreaCode.PRespBody>> getAreaCode(PPostAreaCode.PReqBody reqBody) {
        return PRequestHttp.INSTANCE.getRequestHttpService().areaCode(reqBody.toMap()).subscribeOn(Schedulers.io());
    }
}
