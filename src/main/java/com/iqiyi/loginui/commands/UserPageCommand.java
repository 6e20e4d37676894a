/*
 * Shows a login panel for the phone number stored in preferences and runs the SMS-code login for
 * it. execute() first makes sure a CenterVerifyCommand is registered in PCommand, then reads the
 * Passport user info. With no stored phone it hands over to the SMS command; otherwise it shows a
 * PAccountLoginLayout with the area code and phone. login() asks the server to send an SMS, then
 * opens code entry through CenterVerifyCommand, whose listener inputSmsCallback passes the entered
 * code to smsLogin(). envToken carries a token from the sending step into resends and into the
 * final login request.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.loginui.LoginFragment;
import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.accountlogin.PAccountLoginLayout;
import com.iqiyi.loginui.customwidgets.toast.ToastHelper;
import com.iqiyi.loginui.utils.DialogUtils;
import com.iqiyi.loginui.utils.InputUtils;
import com.iqiyi.loginui.utils.PHttpResponseUtils;
import com.iqiyi.loginui.utils.UIUtils;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.PLoginType;
import com.iqiyi.passportsdk.config.PParamRequestType;
import com.iqiyi.passportsdk.config.PUserInfo;
import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.passportsdk.request.PCode;
import com.iqiyi.passportsdk.request.requestbody.PPostSmsAuthSend;
import com.iqiyi.passportsdk.request.requestbody.PPostSmsLogin;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;
import com.iqiyi.passportsdk.utils.PsdkUtils;

public class UserPageCommand extends BaseCommand implements PAccountLoginLayout.IAccountLoginEvent {

    /**
     * Fetched from the PCommand registry or created by initCommands(); login's result callback
     * needs it to be set.
     */
    private CenterVerifyCommand centerVerifyCommand;
    /**
     * Set only from onEnvToken while sending the SMS; resend() reuses it and smsLogin sends it as
     * qr_token.
     */
    private String envToken;

    private RelativeLayout layoutContainer;
    private PAccountLoginLayout pAccountLoginLayout;

    /**
     * phoneNum and areaCode are overwritten by login() and then read by smsLogin, so the code must
     * be entered after a login call.
     */
    private String phoneNum;
    private String areaCode;
    private LoginFragment.ILoginTypeChanged loginTypeChanged;
    private final String TAG = "UserPageCommand";

    /**
     * Given to CenterVerifyCommand once the SMS has been sent; onToken passes the received value
     * to smsLogin as the SMS code, and resend repeats login with the saved envToken.
     */
    public ValidateWebSlideCommand.IVerifyListener inputSmsCallback = new ValidateWebSlideCommand.IVerifyListener() {

        @Override
        public void onFailed(final Throwable throwable) {
            // A failed verification is only logged; the screen stays as it is.
            L.e("UserPageCommand:input_sms_callback", throwable.toString());
        }

        @Override
        public void onToken(String token) {
            smsLogin(token);
        }

        @Override
        public void resend() {
            login(envToken);
        }
    };

    public UserPageCommand(Activity activity, RelativeLayout layoutContainer) {
        super(activity, layoutContainer);
        // Kept here because loadAccountLogin replaces this container's children with the login
        // layout.
        this.layoutContainer = layoutContainer;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public UserPageCommand setLoginTypeChanged(LoginFragment.ILoginTypeChanged loginTypeChanged) {
        this.loginTypeChanged = loginTypeChanged;
        return this;
    }

    /**
     * Reuses the CenterVerifyCommand already held by the PCommand singleton; if there is none, it
     * creates one without a view, calls create() and registers it so later lookups get the same
     * instance.
     */
    private void initCommands() {
        PCommand pCommand = PCommand.INSTANCE;

        centerVerifyCommand = (CenterVerifyCommand) pCommand.getCommand(Cmd.CenterVerify);
        if (centerVerifyCommand == null) {
            centerVerifyCommand = new CenterVerifyCommand(activity.get(), null);
            centerVerifyCommand.create();
            pCommand.addCommand(Cmd.CenterVerify, centerVerifyCommand);
        }
    }

    private void initAccount() {
        Passport passport = Passport.INSTANCE;
        PUserInfo userInfo = passport.getUserInfo();

        // Without user info the activity is closed at once, after logging the message of
        // PCode.A00001.
        if (null == userInfo) {
            L.error(TAG, PCode.A00001.getMsg());
            activity.get().finish();
            return;
        }

        phoneNum = PrefUtils.getPhone(activity.get());
        // No stored phone means there is nothing to show, so the flow switches to plain SMS login
        // instead.
        if (PsdkUtils.isEmpty(phoneNum)) {
            switchAccount();
        } else {
            // Without an area code in the user info, the stored one is used; otherwise the value
            // is normalised to one leading plus, so "86" and "+86" both become "+86".
            areaCode = PsdkUtils.isEmpty(userInfo.area_code)
                    ? PrefUtils.getAreaCode(activity.get())
                    : ("+" + userInfo.area_code.replace("+", ""));

            loadAccountLogin();
            passport.requestSupportArea();
        }
    }

    private void loadAccountLogin() {
        if (activity == null || activity.get() == null) {
            return;
        }

        // The account text is the area code and phone joined by a space; hasLogin is false and the
        // button asks for an SMS code.
        pAccountLoginLayout = new PAccountLoginLayout
                .Builder(activity.get())
                .setCmd(Cmd.UserPage)
                .setHasLogin(false)
                .setAccount(areaCode + " " + phoneNum)
                .setAccountLoginEvent(this)
                .setButtonText(activity.get().getString(R.string.obtain_sms))
                .build();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = UIUtils.dp2px(activity.get(), 30);

        // Clearing first means repeated calls leave only one login layout in the container.
        layoutContainer.removeAllViews();
        layoutContainer.addView(pAccountLoginLayout, params);

    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void execute() {
        // The verify command must exist before initAccount, which may build the layout whose
        // events lead to login().
        initCommands();
        initAccount();
    }

    @Override
    public void forgetPassword() {

    }

    @Override
    public void login(String env_token) {
        // The area code is read again from preferences, not taken from the value initAccount
        // derived from the user info, and the phone comes from what the layout shows now.
        areaCode = PrefUtils.getAreaCode(activity.get());
        phoneNum = pAccountLoginLayout.getAccount();
        // The request goes on only when InputUtils returns a non-zero code; zero ends the call
        // silently.
        boolean valid = InputUtils.isAccountIllegal(activity.get(), phoneNum) != 0;
        if (!valid) {
            return;
        }

        PPostSmsAuthSend.PReqBody reqBody = new PPostSmsAuthSend.PReqBody(areaCode, phoneNum);
        // A null or empty token sends the request without env_token.
        if (!TextUtils.isEmpty(env_token)) {
            reqBody.env_token = env_token;
        }

        DialogUtils.showLoading(activity.get());
        PHttpResponseUtils<PPostSmsAuthSend.PRespBody> smsResponse =
                new PHttpResponseUtils<>(activity.get(), PParamRequestType.REQUEST_TYPE_CELLPHONE_AUTHCODE_LOGIN.getValue(), null,
                        new PHttpResponseUtils.IHttpUICallback<PResponse<PPostSmsAuthSend.PRespBody>>() {
                            @Override
                            public void onEnvToken(String token) {
                                // Saving the token first lets resend and smsLogin use it; login
                                // then runs again with it, so the SMS request is sent a second
                                // time carrying the token.
                                envToken = token;
                                login(token);
                            }

                            @Override
                            public void onFailed(Throwable error) {
                                // A null error shows no dialog.
                                if (error != null) {
                                    DialogUtils.errorDialog(activity.get(), activity.get().getString(R.string.p_err_send_sms), null);
                                }
                            }

                            @Override
                            public void onResult(PResponse<PPostSmsAuthSend.PRespBody> result) {
                                // 显示二次验证
                                initCommands();
                                // setListener is called on the class itself, so this listener is
                                // shared by every CenterVerifyCommand rather than set on one
                                // instance.
                                CenterVerifyCommand.setListener(inputSmsCallback);

                                centerVerifyCommand.goSmsInputVerify(phoneNum, areaCode);
                            }
                        });
        Passport.INSTANCE.sendSms(reqBody, smsResponse.getNormalCB());
    }

    @Override
    public void showCountry() {
        // Opens country-code selection through the PCommand registry.
        PCommand.INSTANCE.executeCommand(Cmd.CountryCode);
    }

    /**
     * Sends the code together with the areaCode and phoneNum saved by login. It uses the login
     * callback and the SMS login type, unlike the send step, which uses the normal callback and no
     * login type.
     */
    public void smsLogin(String smsCode) {
        DialogUtils.showLoading(activity.get());
        PPostSmsLogin.PReqBody reqBody = new PPostSmsLogin.PReqBody(smsCode, areaCode, phoneNum);
        if (null != envToken) {
            reqBody.qr_token = envToken;
        }

        DialogUtils.showLoading(activity.get());
        PHttpResponseUtils<PPostSmsLogin.PRespBody> httpResponse =
                new PHttpResponseUtils<>(activity.get(), PParamRequestType.REQUEST_TYPE_CELLPHONE_AUTHCODE_LOGIN.getValue(), PLoginType.SMS,
                        new PHttpResponseUtils.IHttpUICallback<PResponse<PPostSmsLogin.PRespBody>>() {
                            @Override
                            public void onEnvToken(String token) {
                            }

                            @Override
                            public void onFailed(Throwable error) {
                                // Any login failure closes the activity.
                                activity.get().finish();
                            }

                            @Override
                            public void onResult(PResponse<PPostSmsLogin.PRespBody> result) {
                                // Login success.

                                // Show toast and close activity.
                                ToastHelper.showShortToast(activity.get(), R.string.p_title_login_success);
                                activity.get().finish();
                            }
                        });
        Passport.INSTANCE.smsLogin(reqBody, httpResponse.getLoginCB());
    }

    @Override
    public void switchAccount() {
        PCommand.INSTANCE.executeCommand(Cmd.Sms);
        // Tells the host that the active login type is now SMS; a null listener is skipped.
        if (loginTypeChanged != null) {
            loginTypeChanged.loginTypeChanged(Cmd.Sms);
        }
    }
}
