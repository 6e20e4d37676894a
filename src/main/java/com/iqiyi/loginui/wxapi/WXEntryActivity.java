/*
 * Handles the WeChat authorization result delivered to the base class. It maps WeChat result codes
 * to string resources, starts a passport login with the token when the code is 0, and otherwise
 * shows an error dialog that closes the activity. Login results go through the login callback of
 * PHttpResponseUtils.
 */
package com.iqiyi.loginui.wxapi;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.commands.LoginWechatCommand;
import com.iqiyi.loginui.customwidgets.toast.ToastHelper;
import com.iqiyi.loginui.utils.DialogUtils;
import com.iqiyi.loginui.utils.PHttpResponseUtils;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.PLoginType;
import com.iqiyi.passportsdk.request.PCode;
import com.iqiyi.passportsdk.request.requestbody.PGetWechatLogin;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.widgets.wxapi.WXEntryActivityAbstract;

public class WXEntryActivity extends WXEntryActivityAbstract {

    private final String TAG = "WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_passport);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * code is reused: after the switch it holds a string resource id, not the WeChat code.
     * Example: -2 becomes R.string.p_auth_canc and its text is shown in the error dialog, while 0
     * starts login and shows nothing here.
     */
    @Override
    public void handleWechatResp(int code, String token) {
        // WeChat response error codes
        switch (code) {
            case -4:
                code = R.string.p_auth_err;
                break;
            case -6:
                code = R.string.p_auth_package_sign_err;
                break;
            case -2:
                code = R.string.p_auth_canc;
                break;
            case 0:
                code = R.string.p_auth_ok;

                // The WeChat token is handed over as the code argument of the login call.
                thirdWechatLogin(token);
                break;
            default:
                code = R.string.p_auth_exc;
                break;
        }

        if (code != R.string.p_auth_ok) {
            String error = getString(code);
            toShowError(error);
        }
    }

    private void thirdWechatLogin(String code) {
        // Request type 0 with the Wechat login type, which makes PHttpResponseUtils look for a
        // field named "token".
        PHttpResponseUtils<PGetWechatLogin.PRespBody> httpResponseUtils =
                new PHttpResponseUtils<>(this, 0, PLoginType.Wechat,
                        new PHttpResponseUtils.IHttpUICallback<PResponse<PGetWechatLogin.PRespBody>>() {
                            @Override
                            public void onFailed(@NonNull Throwable e) {
                                // Reached only on center verification failure; request failures
                                // are handled by loginCB's own dialog.
                                finish();
                            }

                            @Override
                            public void onResult(@Nullable PResponse<PGetWechatLogin.PRespBody> dataBean) {
                                // For P00807 the token is kept in the static
                                // LoginWechatCommand.token and no toast is shown; A00000 shows the
                                // success toast.
                                if (dataBean.code.equals(PCode.P00807.getValue())) {
                                    LoginWechatCommand.token = dataBean.data.token;
                                } else {
                                    ToastHelper.showShortToast(WXEntryActivity.this, R.string.p_title_login_success);
                                }
                                finish();
                            }

                            @Override
                            public void onEnvToken(@NonNull String envToken) {

                            }
                        });
        // The login callback also reports a successful login's JSON to PassportClient before
        // onResult above runs.
        Passport.INSTANCE.thirdsWechatLogin(code, httpResponseUtils.getLoginCB());
    }

    /**
     * Confirming the dialog finishes the activity, so every authorization error closes this
     * screen.
     */
    private void toShowError(String msg) {
        DialogUtils.errorDialog(WXEntryActivity.this, msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
