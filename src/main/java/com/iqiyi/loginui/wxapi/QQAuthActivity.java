/*
 * Starts QQ authorization through the passport SDK, passing it a Tencent instance created on
 * demand, and forwards activity results to that instance. The returned JSON is parsed into a
 * PQQResponse and sent as a third-party token login through the login callback of
 * PHttpResponseUtils. On a result the activity stores the P00807 token or shows a success toast,
 * then finishes.
 */
package com.iqiyi.loginui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.iqiyi.loginui.R;
import com.iqiyi.loginui.commands.LoginQQCommand;
import com.iqiyi.loginui.customwidgets.toast.ToastHelper;
import com.iqiyi.loginui.utils.DialogUtils;
import com.iqiyi.loginui.utils.PHttpResponseUtils;
import com.iqiyi.passportsdk.api.PManagerThirds;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.PLoginType;
import com.iqiyi.passportsdk.config.PQQResponse;
import com.iqiyi.passportsdk.config.PThirdParty;
import com.iqiyi.passportsdk.request.PCode;
import com.iqiyi.passportsdk.request.requestbody.PPostThirdPartyTokenLogin;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class QQAuthActivity extends Activity {

    private static final String TAG = "QQAuthActivity";
    /**
     * Created inside getTencent; onActivityResult dereferences it, so the SDK must have called
     * getTencent before any result arrives.
     */
    private Tencent mTencent;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mTencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "qq_login" tag separates this flow from the "qq_info" flow in QQInfoActivity.
        Passport.INSTANCE.thirdsQQLogin("qq_login", this, new PManagerThirds.IQQCallback() {
            @Override
            public Tencent getTencent() {
                String qq_appid = Passport.INSTANCE.configs().getQQAppId();
                mTencent = Tencent.createInstance(qq_appid, QQAuthActivity.this);
                return mTencent;
            }

            @Override
            public void callback(JSONObject obj) {
                // No JSON means no usable authorization, so the screen closes without logging in.
                if (obj == null) {
                    finish();
                    return;
                }
                L.d(TAG, obj.toString());
                // Round-trips through the JSON string so Gson can fill access_token, openid and
                // expires_in, which are used below.
                PQQResponse response = new Gson().fromJson(obj.toString(), PQQResponse.class);
                thirdPartyLogin(response);
            }
        });
    }

    private void thirdPartyLogin(PQQResponse response) {
        // The SDK receives the access token and openid, and expires_in as a string.
        PPostThirdPartyTokenLogin.PReqBody reqBody = new PPostThirdPartyTokenLogin.PReqBody(PThirdParty.qq, response.access_token, response.openid);
        reqBody.expire = String.valueOf(response.expires_in);

        // The loading dialog is cancelled by loginCB.onResult, and again by the callbacks below.
        DialogUtils.showLoading(this);
        // Request type 0 and the QQ login type; the QQ type also picks "access_token" as the token
        // field name inside PHttpResponseUtils.
        PHttpResponseUtils<PPostThirdPartyTokenLogin.PRespBody> httpResponseUtils =
                new PHttpResponseUtils<>(this, 0, PLoginType.QQ,
                        new PHttpResponseUtils.IHttpUICallback<PResponse<PPostThirdPartyTokenLogin.PRespBody>>() {
                            @Override
                            public void onFailed(@NonNull Throwable e) {
                                DialogUtils.cancelDialog();
                                finish();
                            }

                            @Override
                            public void onResult(@Nullable PResponse<PPostThirdPartyTokenLogin.PRespBody> dataBean) {
                                DialogUtils.cancelDialog();
                                // For P00807 the returned token is kept in the static
                                // LoginQQCommand.token and no toast is shown. The other code that
                                // reaches here, A00000, shows the success toast.
                                if (dataBean.code.equals(PCode.P00807.getValue())) {
                                    LoginQQCommand.token = dataBean.data.token;
                                } else {
                                    ToastHelper.showShortToast(QQAuthActivity.this, R.string.p_title_login_success);
                                }
                                finish();
                            }

                            @Override
                            public void onEnvToken(@NonNull String envToken) {

                            }
                        });
        Passport.INSTANCE.thirdsLogin(reqBody, httpResponseUtils.getLoginCB());
    }
}
