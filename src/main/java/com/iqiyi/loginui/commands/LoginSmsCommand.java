/*
 * Drives SMS-code login. execute sets up the helper commands, places the account-entry layout in
 * the container and asks Passport for the supported areas. When the layout fires login, an SMS
 * send request goes out. On success, the CenterVerify command collects the code, and its listener,
 * inputSmsCallback, passes the code token to smsLogin. An env token returned by the server is kept
 * in envToken and reused by resend and by the login request. After login the activity finishes, or
 * in register mode a password-setting fragment is shown, and its submission calls settingPasswd.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.loginui.CommonFragment;
import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.accountlogin.PAccountLoginLayout;
import com.iqiyi.loginui.customwidgets.countrycode.CountryCodeItem;
import com.iqiyi.loginui.customwidgets.input.RegisterInputPasswdLayout;
import com.iqiyi.loginui.customwidgets.loadlayout.RegisterInputPasswdLayoutLoad;
import com.iqiyi.loginui.customwidgets.toast.ToastHelper;
import com.iqiyi.loginui.utils.DialogUtils;
import com.iqiyi.loginui.utils.InputUtils;
import com.iqiyi.loginui.utils.PHttpResponseUtils;
import com.iqiyi.loginui.utils.UIUtils;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.PLoginType;
import com.iqiyi.passportsdk.config.PParamRequestType;
import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.passportsdk.request.requestbody.PPostSetPasswd;
import com.iqiyi.passportsdk.request.requestbody.PPostSmsAuthSend;
import com.iqiyi.passportsdk.request.requestbody.PPostSmsLogin;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;

/**
 * 短信登录命令
 */

public class LoginSmsCommand extends BaseCommand implements PAccountLoginLayout.IAccountLoginEvent {

    private final String TAG = "LoginSmsCommand";
    private String areaCode; //国家代码
    private String phoneNum; //手机号
    private RelativeLayout layoutContainer;

    /**
     * Static, so register mode set through one instance carries over to every later instance until
     * setRegister is called again.
     */
    private static boolean isRegister = false;
    /**
     * Static copy of the password last entered in the register fragment, so the env-token retry in
     * settingPasswd can send the same value again.
     */
    private static String password = null;


    private CommonFragment commonFragment;

    private PAccountLoginLayout pAccountLoginLayout;
    private CountryCodeCommand countryCodeCommand;
    private CenterVerifyCommand centerVerifyCommand;
    /**
     * Env token received from the send-SMS callback. It stays null until the server asks for one,
     * and is then reused by resend and by smsLogin.
     */
    private String envToken;


    public LoginSmsCommand(Activity obj, RelativeLayout layout) {
        super(obj, layout);
        layoutContainer = layout;
    }

    /**
     * The country-code command is built once per instance and registered under Cmd.CountryCode.
     * addCommand keeps an existing entry, so showCountry runs whichever instance was registered
     * first. CenterVerify is looked up in the shared registry and only created when absent, so
     * instances share it.
     */
    private void initCommands() {
        if (countryCodeCommand == null) {
            countryCodeCommand = new CountryCodeCommand(activity.get(), null);
            countryCodeCommand.setCmdCallback(new BaseCommand.ICmdCallback<CountryCodeItem>() {
                @Override
                public void callback(CountryCodeItem obj) {
                    // Pushes the selected country into the account layout, which execute builds
                    // right after initCommands.
                    pAccountLoginLayout.setCountryItem(obj);
                }
            });
            countryCodeCommand.create();
            PCommand.INSTANCE.addCommand(Cmd.CountryCode, countryCodeCommand);
        }

        centerVerifyCommand = (CenterVerifyCommand) PCommand.INSTANCE.getCommand(Cmd.CenterVerify);
        if (centerVerifyCommand == null) {
            centerVerifyCommand = new CenterVerifyCommand(activity.get(), null);
            centerVerifyCommand.create();
            PCommand.INSTANCE.addCommand(Cmd.CenterVerify, centerVerifyCommand);
        }
    }

    @Override
    public void create() {

    }

    @Override
    public void execute() {
        // The helper commands are registered before the layout is built, so a showCountry event
        // from the layout finds Cmd.CountryCode in the registry.
        initCommands();

        loadAccountLogin();

        Passport.INSTANCE.requestSupportArea();
    }

    @Override
    public void destroy() {

    }

    /**
     * Builds the account layout with this command as its event listener, so showCountry and login
     * come back here. Nothing is built when the activity reference is gone.
     */
    private void loadAccountLogin() {
        if (activity != null && activity.get() != null) {
            pAccountLoginLayout = new PAccountLoginLayout.Builder(activity.get())
                    .setCmd(Cmd.Sms)
                    .setHasLogin(false)
                    .setAccountLoginEvent(this)
                    .setButtonText(activity.get().getString(R.string.obtain_sms))
                    .build();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 30dp top margin is converted to pixels for the current screen density.
            params.topMargin = UIUtils.dp2px(activity.get(), 30);
            // The container is emptied first, so repeated execute calls leave only one account
            // layout in it.
            layoutContainer.removeAllViews();
            layoutContainer.addView(pAccountLoginLayout, params);
        }
    }

    /**
     * Shows the password layout in a CommonFragment that replaces the frame container and is
     * pushed on the back stack. jump closes the activity without setting a password, and setPasswd
     * stores the value and starts settingPasswd with an empty env token.
     */
    private void loadRegisterSuccessFragment() {
        RegisterInputPasswdLayoutLoad layoutLoad = new RegisterInputPasswdLayoutLoad(activity.get());
        layoutLoad.setRegisterPasswdCallback(new RegisterInputPasswdLayout.IRegisterPasswdCallback() {
            @Override
            public void jump() {
                activity.get().finish();
            }

            @Override
            public void setPasswd(String passwd) {
                password = passwd;
                settingPasswd(passwd, "");
            }
        });

        commonFragment = new CommonFragment();
        commonFragment.setLayoutLoad(layoutLoad);
        FragmentTransaction transaction = ((FragmentActivity) activity.get()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_container, commonFragment);
        transaction.addToBackStack(CommonFragment.class.getSimpleName());
        transaction.commit();

    }

    /**
     * Writes the static flag, so it affects every instance. It returns this so it can be chained
     * after the constructor.
     */
    public LoginSmsCommand setRegister(boolean register) {
        isRegister = register;
        return this;
    }

    /**
     * 直接注册时设置密码
     */
    private void settingPasswd(String passwd, String envToken) {
        // Sends the saved auth cookie with the password. If the server asks for an env token,
        // onEnvToken calls this again with the static password and that token, so the first call
        // uses "" and the retry uses the returned token. An error dialog shows only for a non-null
        // throwable, and success closes the activity.
        PParamRequestType requestType = PParamRequestType.REQUEST_TYPE_CHANGE_PWD;
        Passport.INSTANCE.setPasswd(
                Passport.INSTANCE.loadAuthCookie(),
                passwd,
                envToken,
                new PHttpResponseUtils(activity.get(), requestType.getValue(), null, new PHttpResponseUtils.IHttpUICallback<PResponse<PPostSetPasswd.PRespBody>>() {
                    @Override
                    public void onEnvToken(String envToken) {
                        settingPasswd(password, envToken);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        if (e != null) {
                            DialogUtils.errorDialog(activity.get(), activity.get().getString(R.string.p_err_setting_pwd));
                        }
                    }

                    @Override
                    public void onResult(PResponse<PPostSetPasswd.PRespBody> result) {
                        activity.get().finish();
                    }
                }).getLoginCB());
    }

    @Override
    public void showCountry() {
        // Runs whatever command is registered under Cmd.CountryCode in the shared registry.
        PCommand.INSTANCE.executeCommand(Cmd.CountryCode);
    }

    @Override
    public void login(String env_token) {
        // The area code is read from saved preferences, while the number comes from what was typed
        // in the layout. Both are kept in fields for smsLogin.
        areaCode = PrefUtils.getAreaCode(activity.get());
        phoneNum = pAccountLoginLayout.getAccount();
        // A check result of 0 stops here, before any loading dialog or request.
        if (InputUtils.isAccountIllegal(activity.get(), phoneNum) == 0) {
            return;
        }
        PPostSmsAuthSend.PReqBody body = new PPostSmsAuthSend.PReqBody(areaCode, phoneNum);
        // The token is attached only when non-empty, so a first attempt with null sends just the
        // area code and number.
        if (!TextUtils.isEmpty(env_token)) {
            body.env_token = env_token;
        }
        DialogUtils.showLoading(activity.get());
        PHttpResponseUtils httpResponseUtils = new PHttpResponseUtils(
                activity.get(),
                PParamRequestType.REQUEST_TYPE_CELLPHONE_AUTHCODE_LOGIN.getValue(),
                null,
                new PHttpResponseUtils.IHttpUICallback<PResponse<PPostSmsAuthSend.PRespBody>>() {
                    @Override
                    public void onEnvToken(String envToken) {
                        // Saves the token for resend and smsLogin, then repeats the send with it
                        // attached.
                        LoginSmsCommand.this.envToken = envToken;
                        login(envToken);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        if (e != null) {
                            DialogUtils.errorDialog(activity.get(), activity.get().getString(R.string.p_err_send_sms));
                        }
                    }

                    @Override
                    public void onResult(PResponse<PPostSmsAuthSend.PRespBody> result) {

                        // Reads CenterVerify from the shared registry again, so the instance
                        // registered there is the one that receives the listener.
                        initCommands();
                        centerVerifyCommand.setListener(inputSmsCallback);
                        // Opens the code-input step for this number and area. The entered code
                        // comes back through inputSmsCallback.
                        centerVerifyCommand.goSmsInputVerify(phoneNum, areaCode);
                    }
                });
        // The send step uses getNormalCB, while the login step in smsLogin uses getLoginCB with
        // PLoginType.SMS.
        Passport.INSTANCE.sendSms(body, httpResponseUtils.getNormalCB());
    }

    /**
     * Listener given to CenterVerify. onToken passes the verified code token to smsLogin, resend
     * repeats the send with the saved envToken, and failures are only logged.
     */
    public ValidateWebSlideCommand.IVerifyListener inputSmsCallback = new ValidateWebSlideCommand.IVerifyListener() {

        @Override
        public void onFailed(Throwable e) {
            L.e("LoginSmsCommand:input_sms_callback", e.toString());
        }

        @Override
        public void onToken(String token) {
            smsLogin(token);
        }

        @Override
        public void resend() {
            login(envToken); //重新发送时带上之前获取的token
        }
    };

    /**
     * Combines the token with the area code and phone number saved by the last login call. A saved
     * envToken goes into the qr_token field. This callback's onEnvToken and onFailed do nothing.
     */
    public void smsLogin(String tk) {
        PPostSmsLogin.PReqBody body = new PPostSmsLogin.PReqBody(tk, areaCode, phoneNum);
        if (envToken != null) {
            body.qr_token = envToken;
        }
        DialogUtils.showLoading(activity.get());
        PHttpResponseUtils httpResponseUtils = new PHttpResponseUtils(activity.get(), PParamRequestType.REQUEST_TYPE_CELLPHONE_AUTHCODE_LOGIN.getValue(), PLoginType.SMS, new PHttpResponseUtils.IHttpUICallback<PResponse<PPostSmsLogin.PRespBody>>() {
            @Override
            public void onEnvToken(String envToken) {

            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onResult(PResponse<PPostSmsLogin.PRespBody> result) {
                // Both branches show the same success toast. Register mode then opens the password
                // fragment instead of closing the activity.
                if (isRegister) {
                    ToastHelper.showShortToast(activity.get(), R.string.p_title_login_success);
                    loadRegisterSuccessFragment();
                } else {
                    ToastHelper.showShortToast(activity.get(), R.string.p_title_login_success);
                    activity.get().finish();
                }
            }
        });

        Passport.INSTANCE.smsLogin(body, httpResponseUtils.getLoginCB());
    }

    @Override
    public void forgetPassword() {

    }

    @Override
    public void switchAccount() {

    }
}
