/*
 * Runs the forgotten-password flow across two fragments that take turns in frame_layout_container.
 * execute makes sure a CenterVerify command is registered and points its static listener here,
 * then shows a phone-input fragment. Submitting a legal account stores it and starts the
 * environment check. The token that check returns is stored, and the new-password fragment
 * appears. Entering a password calls findPwd, which sends the account, password and token to
 * Passport.INSTANCE.findPasswd and closes the activity on success. account and env_token are
 * static, so every instance shares them and they persist until overwritten.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.loginui.CommonFragment;
import com.iqiyi.loginui.ForgetPwdFragment;
import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.forgetpwd.ForgetPwdInputLayout;
import com.iqiyi.loginui.customwidgets.loadlayout.InputPhoneLayoutLoad;
import com.iqiyi.loginui.customwidgets.toast.ToastHelper;
import com.iqiyi.loginui.utils.InputUtils;
import com.iqiyi.loginui.utils.PHttpResponseUtils;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.PParamRequestType;
import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.passportsdk.request.requestbody.PPostFindPasswd;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;

public class ForgetPasswdCommand extends BaseCommand {
    private static final String TAG = "ForgetPasswdCommand";
    private RelativeLayout layoutContainer;
    private CommonFragment commonFragment;
    private CenterVerifyCommand centerVerifyCommand;
    private ForgetPwdFragment forgetPwdFragment;
    /**
     * Written by the phone-input callback and read by goFindPasswd and findPwd. Because it is
     * static, a value entered through one instance is visible to any other.
     */
    private static String account;
    /**
     * Environment-check token. It is filled by the verify listener or by a server retry request,
     * and it is sent with each findPasswd call.
     */
    private static String env_token;

    public ForgetPasswdCommand(Activity activity, RelativeLayout layoutContainer) {
        super(activity, layoutContainer);
        this.layoutContainer = layoutContainer;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Registered through the static CenterVerifyCommand.setListener in initCommands. onToken moves
     * on to the password step; a failure is only logged, and the phone screen stays in place.
     */
    public ValidateWebSlideCommand.IVerifyListener verifyListener = new ValidateWebSlideCommand.IVerifyListener() {
        @Override
        public void onToken(String token) {
            env_token = token;
            loadInputPwdFragment();
        }

        @Override
        public void resend() {

        }

        @Override
        public void onFailed(Throwable e) {
            L.e(TAG, e.toString());
        }
    };

    public InputPhoneLayoutLoad.OnInputListener inputListener = new InputPhoneLayoutLoad.OnInputListener() {
        @Override
        public void onBtnClick(String user_name) {
            account = user_name;
            String area_code = PrefUtils.getAreaCode(activity.get());
            // The account is stored before this check runs, so a rejected value still overwrites
            // the previous one. A result of 0 aborts before the environment check starts.
            if (InputUtils.isAccountIllegal(activity.get(), user_name) == 0) {
                return;
            }
            centerVerifyCommand.goEnvironmentCheck(user_name, area_code, PParamRequestType.REQUEST_TYPE_PWD.getValue());
        }
    };

    public ForgetPwdInputLayout.IForgetPwdInputCallback forgetPwdCallback = new ForgetPwdInputLayout.IForgetPwdInputCallback() {
        @Override
        public void goFindPasswd(String passwd) {
            // An empty or null account shows a toast and sends no request.
            if (TextUtils.isEmpty(account)) {
                ToastHelper.showShortToast(activity.get(), R.string.p_forget_pwd_failed_not_account);
                return;
            }
            findPwd(passwd);
        }
    };

    private void initCommands() {
        // A CenterVerify command already in the registry is reused. Otherwise one is built without
        // a container, created, and registered so that later lookups find it.
        centerVerifyCommand = (CenterVerifyCommand) PCommand.INSTANCE.getCommand(Cmd.CenterVerify);
        if (centerVerifyCommand == null) {
            centerVerifyCommand = new CenterVerifyCommand(activity.get(), null);
            centerVerifyCommand.create();
            PCommand.INSTANCE.addCommand(Cmd.CenterVerify, centerVerifyCommand);
        }
        CenterVerifyCommand.setListener(verifyListener);
    }

    private void loadInputPhoneFragment() {


        if (this.activity != null && this.activity.get() != null) {
            InputPhoneLayoutLoad inputPhoneLayoutLoad = new InputPhoneLayoutLoad(this.activity.get());
            inputPhoneLayoutLoad.setInputListener(inputListener);
            inputPhoneLayoutLoad.setRequestType(PParamRequestType.REQUEST_TYPE_PWD.getValue());

            commonFragment = new CommonFragment();
            commonFragment.setLayoutLoad(inputPhoneLayoutLoad);
            FragmentManager fragmentManager = ((FragmentActivity) this.activity.get()).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_layout_container, commonFragment);
            // Adding to the back stack lets back navigation return from this step to the fragment
            // it replaced.
            transaction.addToBackStack(CommonFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    private void loadInputPwdFragment() {
        if (this.activity != null && this.activity.get() != null) {
            // The password fragment is built once per command and reused; its callback and request
            // type are set again on every call.
            if (forgetPwdFragment == null)
                forgetPwdFragment = new ForgetPwdFragment();
            forgetPwdFragment.setPwdInputCallback(forgetPwdCallback);
            forgetPwdFragment.setRequestType(PParamRequestType.REQUEST_TYPE_PWD.getValue());
            FragmentManager fragmentManager = ((FragmentActivity) this.activity.get()).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_layout_container, forgetPwdFragment);
            transaction.addToBackStack(ForgetPwdFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    @Override
    public void execute() {
        initCommands();
        loadInputPhoneFragment();
    }

    public void findPwd(final String passwd) {
        // The callback routes the response. onResult shows a success toast and finishes the
        // activity. onEnvToken means the server wants a fresh environment token. onFailed only
        // logs.
        PHttpResponseUtils<PPostFindPasswd.PRespBody> pHttpResponseUtils = new PHttpResponseUtils<>(activity.get(), PParamRequestType.REQUEST_TYPE_PWD.getValue(), null, new PHttpResponseUtils.IHttpUICallback<PResponse<PPostFindPasswd.PRespBody>>() {
            @Override
            public void onResult(PResponse<PPostFindPasswd.PRespBody> result) {
                L.debug("ForgetPasswdCommand:findPasswd", "success");
                ToastHelper.showShortToast(activity.get(), R.string.p_forget_pwd_success);
                activity.get().finish();
            }

            @Override
            public void onEnvToken(String envToken) {
                env_token = envToken;
                // The retry reuses the password captured by this call, the account in the static
                // field, and the token just stored.
                findPwd(passwd);
            }

            @Override
            public void onFailed(Throwable t) {
                L.debug("ForgetPasswdCommand:findPasswd", t.toString());
            }
        });


        Passport.INSTANCE.findPasswd(account, passwd, env_token, pHttpResponseUtils.getNormalCB());
    }
}
