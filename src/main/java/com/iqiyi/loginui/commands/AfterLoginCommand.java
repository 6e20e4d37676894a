/*
 * When executed, sends the stored auth cookie and any requested user-info fields to Passport's
 * after-login call. The raw JSON result, or the failure, goes to the user-info callback of
 * PassportClient's module, if one is registered. The cookie is static, so setAuthCookie on any
 * instance affects every instance. Executing before a cookie is set does nothing and reports
 * nothing.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.api.PassportClient;
import com.iqiyi.passportsdk.request.requestbody.PPostUserInfo;
import com.iqiyi.passportsdk.request.responsebody.IDoubleCallback;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;

public class AfterLoginCommand extends BaseCommand {

    private static final String TAG = "AfterLoginCommand";
    /**
     * Static: shared by all instances and kept until it is overwritten.
     */
    private static String authCookie;

    public AfterLoginCommand(Activity activity, View fragmentHost) {
        super(activity, fragmentHost);
    }

    private void getUserInfo() {

        // A null or empty cookie returns silently, without calling any callback.
        if (TextUtils.isEmpty(authCookie)) return;
        PassportClient passportClient = PassportClient.INSTANCE;
        // Fields stay null when no user-info module is registered.
        final String fields = null != passportClient.getModuleUserInfo() ? passportClient.getModuleUserInfo().fields() : null;
        Passport.INSTANCE.doAfterLogin(authCookie, fields, new IDoubleCallback<PPostUserInfo.PRespBody>() {

            @Override
            public void onResult(PResponse<PPostUserInfo.PRespBody> response, String json) {
                L.d(TAG, response.code + ":" + response.msg);
                // The module is looked up again when the response arrives, so a module registered
                // or cleared while the request was running is respected.
                PassportClient passportClient = PassportClient.INSTANCE;
                if (null != passportClient.getModuleUserInfo()) {
                    // Passes the raw JSON string, not the parsed response, to the module.
                    passportClient.getModuleUserInfo().userInfoCallback().onResult(json);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                L.e(TAG, throwable.toString());
                PassportClient passportClient = PassportClient.INSTANCE;
                if (null != passportClient.getModuleUserInfo()) {
                    passportClient.getModuleUserInfo().userInfoCallback().onFailed(throwable);
                }
            }
        });
    }

    public void setAuthCookie(String authCookie) {
        AfterLoginCommand.authCookie = authCookie;
    }

    @Override
    public void create() {

    }

    @Override
    public void execute() {
        getUserInfo();
    }

    @Override
    public void destroy() {

    }
}
