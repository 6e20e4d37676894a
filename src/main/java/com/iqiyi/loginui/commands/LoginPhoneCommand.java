/*
 * Runs phone and password login. execute registers a country-code command and a forgot-password
 * command in PCommand.INSTANCE if this instance has not made them yet, places an account-login
 * layout in the container, and asks Passport.INSTANCE for the supported areas. The layout reports
 * user actions through the IAccountLoginEvent methods, which either run one of those registered
 * commands or start goLogin. goLogin validates the input, shows a loading dialog and posts a
 * password-login request. When the server asks for an environment token it calls itself again with
 * the new token. Both a result and a failure finish the activity.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.accountlogin.PAccountLoginLayout;
import com.iqiyi.loginui.customwidgets.countrycode.CountryCodeItem;
import com.iqiyi.loginui.utils.DialogUtils;
import com.iqiyi.loginui.utils.InputUtils;
import com.iqiyi.loginui.utils.PHttpResponseUtils;
import com.iqiyi.loginui.utils.UIUtils;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.PLoginType;
import com.iqiyi.passportsdk.config.PParamRequestType;
import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.passportsdk.request.requestbody.PPostPasswdLogin;
import com.iqiyi.passportsdk.request.responsebody.PResponse;

public class LoginPhoneCommand extends BaseCommand implements PAccountLoginLayout.IAccountLoginEvent {
    private static final String TAG = "LoginPhoneCommand";
    private RelativeLayout layoutContainer;
    private ForgetPasswdCommand forgetPasswdCommand;
    private CountryCodeCommand countryCodeCommand;
    private PAccountLoginLayout pAccountLoginLayout;

    public LoginPhoneCommand(Activity activity, RelativeLayout layoutContainer) {
        super(activity, layoutContainer);
        this.layoutContainer = layoutContainer;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void switchAccount() {

    }

    @Override
    public void showCountry() {
        // Runs whatever is registered under Cmd.CountryCode. The callback set in initCommands
        // writes the chosen item into the login layout.
        PCommand.INSTANCE.executeCommand(Cmd.CountryCode);
    }

    @Override
    public void forgetPassword() {
        PCommand.INSTANCE.executeCommand(Cmd.ForgetPwd);
    }

    @Override
    public void login(String url) {
        goLogin(null);
    }

    /**
     * env_token is null on the first attempt from login and is set only when onEnvToken retries.
     * Area code, account and password are read again from prefs and the layout on every attempt.
     */
    private void goLogin(String env_token) {
        String area_code = PrefUtils.getAreaCode(activity.get());
        String passwd = pAccountLoginLayout.getPasswd();
        String account = pAccountLoginLayout.getAccount();

        // Both checks return early, before any loading dialog or request. isAccountIllegal signals
        // rejection with 0, and isPasswdIllegal signals it with false.
        if (InputUtils.isAccountIllegal(activity.get(), account) == 0) {
            return;
        }
        if (!InputUtils.isPasswdIllegal(activity.get(), passwd)) {
            return;
        }
        int request_type = PParamRequestType.REQUEST_TYPE_CELLPHONE_AUTHCODE_LOGIN.getValue();

        DialogUtils.showLoading(activity.get());//出现loading
        PHttpResponseUtils<PPostPasswdLogin.PRespBody> pHttpResponseUtils = new PHttpResponseUtils<>(activity.get(), request_type, PLoginType.Phone, new PHttpResponseUtils.IHttpUICallback<PResponse<PPostPasswdLogin.PRespBody>>() {
            @Override
            public void onResult(PResponse<PPostPasswdLogin.PRespBody> result) {
                activity.get().finish();
            }

            @Override
            public void onEnvToken(String envToken) {
                goLogin(envToken);
            }

            @Override
            public void onFailed(Throwable t) {
                // A failure also finishes the activity, so the login screen closes whether or not
                // the login succeeded.
                activity.get().finish();
            }
        });
        PPostPasswdLogin.PReqBody body = new PPostPasswdLogin.PReqBody(account, passwd, area_code, env_token);
        Passport.INSTANCE.passwdLogin(body, pHttpResponseUtils.getLoginCB());
    }

    private void initCommands() {
        // The null checks mean each helper command is built and registered once per
        // LoginPhoneCommand; later execute calls reuse them.
        if (countryCodeCommand == null) {
            countryCodeCommand = new CountryCodeCommand(activity.get(), null);
            countryCodeCommand.setCmdCallback(new ICmdCallback<CountryCodeItem>() {
                @Override
                public void callback(CountryCodeItem code) {
                    // pAccountLoginLayout is read when the callback fires, so the callback targets
                    // the layout from the most recent loadAccountLogin.
                    pAccountLoginLayout.setCountryItem(code);
                }
            });
            countryCodeCommand.create();
            PCommand.INSTANCE.addCommand(Cmd.CountryCode, countryCodeCommand);
        }
        if (forgetPasswdCommand == null) {
            // create is not called on this command; ForgetPasswdCommand.create is empty.
            forgetPasswdCommand = new ForgetPasswdCommand(activity.get(), null);
            PCommand.INSTANCE.addCommand(Cmd.ForgetPwd, forgetPasswdCommand);
        }
    }

    private void loadAccountLogin() {
        if (activity != null && activity.get() != null) {
            pAccountLoginLayout = new PAccountLoginLayout.Builder(activity.get())
                    .setHasLogin(false).setCmd(Cmd.Phone).setAccountLoginEvent(this)
                    .setButtonText(activity.get().getString(R.string.p_login_txt)).build();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = UIUtils.dp2px(activity.get(), 30);
            // Clearing the container first leaves exactly one login layout in it after each
            // execute.
            layoutContainer.removeAllViews();
            layoutContainer.addView(pAccountLoginLayout, lp);
        }
    }

    @Override
    public void execute() {
        initCommands();
        loadAccountLogin();
        //请求地域信息和国家码信息
        Passport.INSTANCE.requestSupportArea();
    }
}
