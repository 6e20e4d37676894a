/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the passport server's HTTP service. No passport
 * server is reachable here, and a sign-in service is not rebuilt: the login page's calls sign the user in to the one
 * local account (uid LOCAL_UID, nickname LOCAL_NICKNAME, the phone or account the page was given, no VIP) with a new
 * random auth cookie, kept in the preferences file "iqiyi_local_passport" so a later start's user-info request still
 * knows it. sendSmsAuthCode sends nothing (any code signs in), smsLogin and passwdLogin sign in,
 * getUserInfoByAuthCookie answers the account for its cookie (A00001 for any other), logout ends the session. Every
 * other call fails with an IOException. */
package com.iqiyi.passportsdk.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.PUserInfo;
import com.iqiyi.passportsdk.config.PVipIQIYI;
import com.iqiyi.passportsdk.request.requestbody.PPostSmsAuthSend;
import com.iqiyi.passportsdk.request.requestbody.PPostSmsLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostUserInfo;
import com.iqiyi.passportsdk.request.responsebody.PResponse;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.UUID;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

public enum PRequestHttp {
    INSTANCE;

    public static final String LOCAL_UID = "20000001";
    public static final String LOCAL_NICKNAME = "本机用户";

    private PRequestHttpService service;

    public synchronized PRequestHttpService getRequestHttpService() {
        if (service == null) {
            service = (PRequestHttpService) Proxy.newProxyInstance(PRequestHttpService.class.getClassLoader(),
                    new Class<?>[]{PRequestHttpService.class}, new InvocationHandler() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if (method.getDeclaringClass() == Object.class) {
                                return method.getName().equals("toString") ? "PRequestHttpService(local)"
                                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                        : (Object) (proxy == (args == null ? null : args[0]));
                            }
                            Object answer = answer(method.getName(), (Map<String, String>) args[0]);
                            return answer != null ? Observable.just(answer)
                                    : Observable.error(new IOException("passport server unavailable: " + method.getName()));
                        }
                    });
        }
        return service;
    }

    private static SharedPreferences prefs() {
        return Passport.INSTANCE.getAppContext().getSharedPreferences("iqiyi_local_passport", Context.MODE_PRIVATE);
    }

    private static Object answer(String call, Map<String, String> params) {
        switch (call) {
            case "sendSmsAuthCode":
                return response(new PPostSmsAuthSend.PRespBody());
            case "smsLogin":
                return signIn(params.get("cellphoneNumber"), params.get("area_code"));
            case "passwdLogin":
                return signIn(params.get("email"), params.get("area_code"));
            case "getUserInfoByAuthCookie":
                return userInfo(params.get("authcookie"));
            case "logout":
                prefs().edit().clear().commit();
                return response("");
            default:
                return null;
        }
    }

    private static <T> PResponse<T> response(T data) {
        PResponse<T> response = new PResponse<>();
        response.code = PCode.A00000.getValue();
        response.msg = PCode.A00000.getMsg();
        response.data = data;
        return response;
    }

    private static PUserInfo account() {
        PUserInfo user = new PUserInfo();
        user.uid = LOCAL_UID;
        user.nickname = LOCAL_NICKNAME;
        user.icon = "";
        user.phone = prefs().getString("phone", "");
        user.area_code = prefs().getString("area_code", "");
        return user;
    }

    private static ResponseBody json(Object answer) {
        return ResponseBody.create(MediaType.parse("application/json"), new Gson().toJson(answer));
    }

    /** A new session of the local account: its auth cookie and user info (the login answers' common form). */
    private static ResponseBody signIn(String phone, String areaCode) {
        prefs().edit().putString("authcookie", UUID.randomUUID().toString().replace("-", ""))
                .putString("phone", phone).putString("area_code", areaCode).commit();
        PPostSmsLogin.PRespBody body = new PPostSmsLogin.PRespBody();
        body.authcookie = prefs().getString("authcookie", null);
        body.userinfo = account();
        return json(response(body));
    }

    private static ResponseBody userInfo(String authCookie) {
        String session = prefs().getString("authcookie", null);
        if (session == null || !session.equals(authCookie)) {
            PResponse<Object> refused = new PResponse<>();
            refused.code = PCode.A00001.getValue();
            refused.msg = PCode.A00001.getMsg();
            return json(refused);
        }
        PPostUserInfo.PRespBody body = new PPostUserInfo.PRespBody();
        body.userinfo = account();
        body.qiyi_vip_info = new PVipIQIYI();
        return json(response(body));
    }
}
