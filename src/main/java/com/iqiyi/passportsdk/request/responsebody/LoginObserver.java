/*
 * Handles the raw HTTP body of a login call as an RxJava observer. onNext reads the body once and
 * parses it into PResponse<T> with the given Type. It then looks for an authcookie or
 * cookie_qencry field in the parsed data, and when that value is non-empty it asks Passport to
 * fetch user info and routes the result to the registered user-info module. The caller's
 * IDoubleCallback then gets the parsed object and the raw JSON. A null body, a read or parse
 * failure, or a null parse result goes to onFailed instead, and no user-info request is made.
 */
package com.iqiyi.passportsdk.request.responsebody;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.api.PassportClient;
import com.iqiyi.passportsdk.request.requestbody.PPostUserInfo;
import com.iqiyi.passportsdk.utils.AnalyseResponseBodyUtils;
import com.iqiyi.passportsdk.utils.L;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class LoginObserver<T> implements Observer<ResponseBody> {
    /**
     * Static, so the type name of the last constructed observer becomes the log tag of every
     * instance.
     */
    private static String tag = "LoginObserver-->";

    private IDoubleCallback<T> doubleCallback;
    private Type type;

    public LoginObserver(IDoubleCallback<T> doubleCallback, Type type) {
        this.doubleCallback = doubleCallback;
        this.type = type;
        tag = type.toString();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        if (responseBody == null) {
            L.error(tag, "Request has returned a null object.");
            if (doubleCallback != null) {
                doubleCallback.onFailed(new NullPointerException("Request has returned a null object."));
            }
            return;
        }
        L.debug(tag, "Login success");

        String string = null;
        PResponse<T> object = null;
        try {
            // An OkHttp body can be read only once, so the text is kept and passed to onResult
            // alongside the parsed object.
            string = responseBody.string();
            object = AnalyseResponseBodyUtils.analyseResponseBody(string, type);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if(doubleCallback != null){
                doubleCallback.onFailed(e);
            }
            return;
        }
        if (object == null) {
            L.error(tag, "Response body could not be parsed.");
            if (doubleCallback != null) {
                doubleCallback.onFailed(new NullPointerException("Response body could not be parsed."));
            }
            return;
        }

        String authCookie = getAuthCookie(object.data);
        // Issued before onResult; an empty cookie skips the request without any callback.
        getUserInfo(authCookie);

        if (doubleCallback != null) {
            doubleCallback.onResult(object, string);
        }
    }

    @Override
    public void onError(Throwable e) {
        L.error(tag + ":observer", e.toString());
        if (doubleCallback != null) {
            doubleCallback.onFailed(e);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * 通过反射读取响应数据中的authcookie或cookie_qencry字段
     */
    private String getAuthCookie(T data) {
        if (data == null) {
            return "";
        }
        // Only fields declared on the runtime class itself are searched, not inherited ones. The
        // first case-insensitive match ends the loop, and its value must be a String. Returns ""
        // if nothing matches or access fails, and null if the matching field holds null.
        Field[] fields = data.getClass().getDeclaredFields();
        String authCookie = "";
        for (Field field : fields) {
            field.setAccessible(true);
            if ("authcookie".equalsIgnoreCase(field.getName()) || "cookie_qencry".equalsIgnoreCase(field.getName())) {
                try {
                    authCookie = (String) field.get(data);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return authCookie;
    }

    /**
     * The field list comes from the registered user-info module and stays null when no module is
     * registered. Both callbacks forward to that module's userInfoCallback, passing the raw JSON
     * on success; without a module they only log.
     */
    private void getUserInfo(String authCookie){
        if(PsdkUtils.isEmpty(authCookie)){
            return;
        }
        PassportClient client = PassportClient.INSTANCE;
        String fields = null;
        if(client.getModuleUserInfo() != null){
            fields = client.getModuleUserInfo().fields();
        }
        Passport.INSTANCE.doAfterLogin(authCookie, fields, new IDoubleCallback<PPostUserInfo.PRespBody>() {
            @Override
            public void onResult(PResponse<PPostUserInfo.PRespBody> object, String string) {
                L.d(tag, object.code+":"+object.msg);
                PassportClient client = PassportClient.INSTANCE;
                if(client.getModuleUserInfo() != null){
                    client.getModuleUserInfo().userInfoCallback().onResult(string);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                L.e(tag, e.toString());
                PassportClient client = PassportClient.INSTANCE;
                if(client.getModuleUserInfo() != null){
                    client.getModuleUserInfo().userInfoCallback().onFailed(e);
                }
            }
        });
    }
}
