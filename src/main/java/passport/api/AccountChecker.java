/*
 * Asks the account-check endpoint whether an email or mobile account exists and reports the answer
 * through an IPsdkCallback<Boolean>. The URL carries the configured agent type and the URI-encoded
 * account, and the request goes out asynchronously on a new OkHttpClient. The JSON reply is split
 * three ways: code "A00000" gives success with the boolean data field, any other code gives
 * onFailed with code and msg, and a missing body or unparsable JSON gives onNetworkError. Every
 * outcome is posted to the UI thread through PsdkHandler, where a null callback is skipped.
 */
package passport.api;

import android.net.Uri;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.IConfig;
import com.iqiyi.passportsdk.request.responsebody.IPsdkCallback;
import com.iqiyi.passportsdk.utils.PsdkHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户账号校验
 */
public class AccountChecker {
    /**
     * 校验用户账号(email/mobile)
     *
     * @param account  email/mobile
     * @param callback 回调(成功时返回接口的data字段)
     */
    public static void checkAccount(final String account, final IPsdkCallback<Boolean> callback) {
        // Without a config the agent type is unknown, so the error is posted and no request is
        // sent.
        IConfig config = Passport.INSTANCE.configs();
        if (config == null) {
            postNetworkError(callback, new Exception("config not init"));
            return;
        }
        // Uri.encode escapes characters such as '@' and '+' in an email or phone number so they
        // survive as one query value.
        final String url = "https://passport.example/apis/user/check_account.action?agenttype=" + config.getAgentType() + "&account=" + Uri.encode(account);
        // A new client per check, so none of the cookies, interceptors or timeouts of the shared
        // HttpClient apply here.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.body() != null) {
                    // The body is read fully on the OkHttp callback thread, before any result is
                    // posted to the UI thread.
                    String resStr = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(resStr);
                        String code = jsonObject.optString("code");
                        String msg = jsonObject.optString("msg");
                        // Example: {"code":"A00000","data":true} gives onSuccess(true), while
                        // {"code":"P001","msg":"m"} gives onFailed("P001","m").
                        if ("A00000".equals(code)) {
                            // optBoolean yields false when data is absent or not a boolean, so
                            // such a reply reads as false rather than as an error.
                            boolean result = jsonObject.optBoolean("data");
                            callSuccess(callback, result);
                        } else {
                            callFailed(callback, code, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callError(callback, e);
                    }
                } else {
                    // The callback receives a null exception here, so onNetworkError
                    // implementations must accept null.
                    callError(callback, null);
                }
            }
        });
    }

    /**
     * callError, callFailed and callSuccess only forward to the matching post method, which moves
     * delivery onto the UI thread.
     */
    public static void callError(final IPsdkCallback callback, final Exception e) {
        postNetworkError(callback, e);
    }

    public static void callFailed(final IPsdkCallback callback, final String code, final String msg) {
        postFailed(callback, code, msg);
    }

    public static void callSuccess(final IPsdkCallback callback, final boolean result) {
        postSuccess(callback, result);
    }

    public static void postNetworkError(final IPsdkCallback callback, final Exception e) {
        PsdkHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the Runnable, so a null callback is dropped only
                // after the hop to the UI thread.
                if (callback != null) {
                    callback.onNetworkError(e);
                }
            }
        });
    }

    public static void postFailed(final IPsdkCallback callback, final String code, final String msg) {
        PsdkHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    public static void postSuccess(final IPsdkCallback<Boolean> callback, final boolean data) {
        PsdkHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

}
