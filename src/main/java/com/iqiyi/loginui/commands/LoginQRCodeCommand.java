/*
 * Shows a QR-code login layout in the container and polls with that code's token until login
 * succeeds or fails, then finishes the activity. execute must run loadQRCode before startPolling,
 * because startPolling reads the token from the newly built layout. destroy stops polling.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.loginui.customwidgets.qrcodelogin.PLayoutQRCode;
import com.iqiyi.loginui.utils.UIUtils;
import com.iqiyi.passportsdk.api.PManagerQRCode;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.request.requestbody.PPostTokenLogin;
import com.iqiyi.passportsdk.utils.L;

public class LoginQRCodeCommand extends BaseCommand {
    private PLayoutQRCode layoutQRCode;
    private RelativeLayout layoutContainer;

    public LoginQRCodeCommand(Activity activity, RelativeLayout layoutContainer) {
        super(activity, layoutContainer);
        this.layoutContainer = layoutContainer;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {
        Passport.INSTANCE.stopPollingCheck();
    }

    private void loadQRCode() {
        if (activity != null && activity.get() != null) {
            layoutQRCode = new PLayoutQRCode(activity.get());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = UIUtils.dp2px(activity.get(), 30);
            layoutContainer.removeAllViews();
            layoutContainer.addView(layoutQRCode, lp);
        }
    }

    private void startPolling() {
        String token = layoutQRCode.pqrCodeImage.getQrCodeToken();
        // An empty token means no polling starts, and nothing in this class retries it.
        if (!TextUtils.isEmpty(token)) {
            PPostTokenLogin.PReqBody reqBody = new PPostTokenLogin.PReqBody(token);
            // Requests the userinfo and level fields along with the token login.
            reqBody.fields = "userinfo,level";
            Passport.INSTANCE.startPollingCheck(reqBody, new PManagerQRCode.ITokenLogin() {
                @Override
                public void onLogin(boolean isSuccess, String info) {
                    // A false result without an exception leaves polling running. Only success or
                    // onFailure stop it and close the activity.
                    if (isSuccess) {
                        L.d(info);
                        Passport.INSTANCE.stopPollingCheck();
                        activity.get().finish();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Passport.INSTANCE.stopPollingCheck();
                    activity.get().finish();
                }
            }, 3000);
        }
    }

    @Override
    public void execute() {
        loadQRCode();
        startPolling();
    }
}
