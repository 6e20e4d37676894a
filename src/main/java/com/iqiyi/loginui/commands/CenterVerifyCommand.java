/*
 * Coordinates secondary verification: an environment check, SMS code input and web slide
 * verification. The outcome is reported as a token, or as a failure message, to one static
 * listener. create makes the SMS and slide sub-commands and registers them with PCommand under
 * Cmd.SmsValidate and Cmd.SlidingValidate. The sub-commands report back through the callbacks this
 * class implements. goEnvironmentCheck shows the environment fragment in its verifying state, runs
 * the check, stores a successful response and switches the fragment to safety, warn or danger.
 * From that fragment, onPassEnv reports the stored token and onPhoneVerify starts slide
 * verification. The request type and response are static, so they are shared across instances.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.loginui.EnvironmentVerifyFragment;
import com.iqiyi.loginui.ForgetPwdFragment;
import com.iqiyi.loginui.R;
import com.iqiyi.loginui.ValidateFragment;
import com.iqiyi.loginui.customwidgets.forgetpwd.EnvironmentVerifyLayout;
import com.iqiyi.loginui.utils.DialogUtils;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.PParamRequestType;
import com.iqiyi.passportsdk.config.PVerifyType;
import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.passportsdk.request.PCode;
import com.iqiyi.passportsdk.request.requestbody.PPostEnvironmentVerify;
import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;

import java.lang.ref.SoftReference;
import java.util.Objects;

public class CenterVerifyCommand extends BaseCommand implements ValidateFragment.IValidateInput, ValidateWebSlideCommand.IVerifyListener, EnvironmentVerifyLayout.IEnvCallback {

    private static final String TAG = "CenterVerifyCommand";
    private ValidateWebSlideCommand validateWebSlideCommand;
    private ValidateSmsInputCommand validateSmsInputCommand;
    /**
     * Static, so one listener serves every instance. success and failed do nothing while it is
     * null.
     */
    private static ValidateWebSlideCommand.IVerifyListener listener;
    private EnvironmentVerifyFragment environmentVerifyFragment;

    /**
     * Set by goEnvironmentCheck and goCenterVerify. onPhoneVerify reuses it later.
     */
    private static int requestType;
    /**
     * Holds only the last successful environment-check response. onPassEnv and onPhoneVerify read
     * it.
     */
    private static PResponse<PPostEnvironmentVerify.PRespBody> response;

    public static void setListener(ValidateWebSlideCommand.IVerifyListener listener) {
        CenterVerifyCommand.listener = listener;
    }

    public CenterVerifyCommand(Activity activity, View fragmentHost) {
        super(activity, fragmentHost);
    }

    /**
     * Creates each sub-command only if it is still null and registers it, so repeated calls do not
     * create duplicates.
     */
    private void initCommands() {

        if (null == validateSmsInputCommand) {
            // The sub-commands get no fragment host.
            validateSmsInputCommand = new ValidateSmsInputCommand(activity.get(), null);
            validateSmsInputCommand.create();
            PCommand.INSTANCE.addCommand(Cmd.SmsValidate, validateSmsInputCommand);
        }

        if (null == validateWebSlideCommand) {
            validateWebSlideCommand = new ValidateWebSlideCommand(activity.get(), null);
            validateWebSlideCommand.create();
            PCommand.INSTANCE.addCommand(Cmd.SlidingValidate, validateWebSlideCommand);
        }
    }

    @Override
    public void create() {
        initCommands();
    }

    @Override
    public void execute() {

    }

    @Override
    public void destroy() {

    }

    /**
     * 验证码SMS
     */
    @Override
    public void finishInput(String token) {
        success(token);
    }

    @Override
    public void resend() {
        if (!Objects.isNull(listener)) {
            listener.resend();
        }
    }

    @Override
    public void onBack() {
        activity.get().onBackPressed();
    }

    @Override
    public void onPhoneVerify() {
        // Acts only when a successful check has been stored and its auth_type is non-zero. An
        // auth_type that PVerifyType does not know is logged and ignored.
        if (null != response) {
            if (response.data.auth_type != 0) {
                final PVerifyType authType = PVerifyType.fromTypeName(response.data.auth_type);
                if (null != authType) {
                    // Passes the server's auth_type as the verify type and the stored requestType
                    // as the last argument.
                    goCenterVerify(response.data.auth_type, response.data.token, requestType);
                } else {
                    L.error(TAG + ":onPhoneVerify", "Don't support this authType : " + response.data.auth_type);
                }
            }
        }
    }

    @Override
    public void onEmailVerify() {

    }

    @Override
    public void onToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            success(token);
        } else {
            // An empty token from slide verification is reported as a PP_ERR_2 failure.
            failed(getError(PCode.PP_ERR_2));
        }
    }

    @Override
    public void onPassEnv() {

        // Returns silently when no successful environment check has been stored yet.
        if (null == response) return;
        success(response.data.token);
    }

    @Override
    public void onDanger() {
        // The danger level offers no way to go on, so the whole activity is closed.
        activity.get().finish();
    }

    @Override
    public void onFailed(Throwable throwable) {
        // The message is the formatted PP_ERR_2 text followed directly by the throwable's text.
        failed(getError(PCode.PP_ERR_2) + throwable.toString());
    }

    private void success(String token) {
        L.d(TAG, "Verify success.");
        if (!Objects.isNull(listener)) {
            listener.onToken(token);
        }
    }

    private void failed(String errMsg) {
        L.d(TAG, errMsg);
        if (!Objects.isNull(listener)) {
            listener.onFailed(new Throwable(errMsg));
        }
    }

    private String getError(PCode pCode) {
        // Formats a code as "{value:msg}". For example, a value "X" with message "Y" gives
        // "{X:Y}".
        return "{" + pCode.getValue() + ":" + pCode.getMsg() + "}";
    }

    public void goSmsInputVerify(String phoneNumber, String areaCode) {

        // Both the phone number and the area code are required. If either is empty, the listener
        // gets a failure and no SMS screen is shown.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(areaCode)) {
            failed("goSmsInputVerify arguments are null.");
            return;
        }

        // Uses the instance registered with PCommand, so the phone info goes to the same object
        // that executeCommand runs.
        validateSmsInputCommand = (ValidateSmsInputCommand) PCommand.INSTANCE.getCommand(Cmd.SmsValidate);
        if (null == validateWebSlideCommand) {
            initCommands();
        }

        // 设置手机号与区号信息
        validateSmsInputCommand.setPhoneInfo(phoneNumber, areaCode);
        // 设置验证码输入框监听
        validateSmsInputCommand.setIValidateInput(this);
        // 执行
        PCommand.INSTANCE.executeCommand(Cmd.SmsValidate);
    }

    /**
     * 启动滑动验证
     */
    public void goCenterVerify(int type, String token, int authType) {

        // Without a token, slide verification cannot start, so it is reported as a PP_ERR_2
        // failure.
        if (TextUtils.isEmpty(token)) {
            failed(getError(PCode.PP_ERR_2));
            return;
        }

        // Stored statically so that a later onPhoneVerify can pass the same request type again.
        requestType = authType;
        this.validateWebSlideCommand = (ValidateWebSlideCommand) PCommand.INSTANCE.getCommand(Cmd.SlidingValidate);
        if (null == validateWebSlideCommand) {
            initCommands();
        }
        // Phone and area code come from saved preferences, not from the caller.
        final String phone = PrefUtils.getPhone(activity.get());
        final String areaCode = PrefUtils.getAreaCode(activity.get());

        validateWebSlideCommand.setVerifyType(type, token, phone, areaCode, requestType);
        validateWebSlideCommand.setVerifyListener(this);
        PCommand.INSTANCE.executeCommand(Cmd.SlidingValidate);
    }

    public void goEnvironmentCheck(final String phone, final String areaCode, final int type) {

        requestType = type;
        // 开始展示验证中
        showEnvironmentVerify(EnvironmentVerifyLayout.VerifyState.verify);
        envCheck(phone, areaCode, requestType);
    }

    private void envCheck(String phone, String areaCode, int authType) {
        // Password-type requests are sent with an empty cookie. Every other type needs a saved
        // login cookie. Without one, an error dialog is shown whose button goes back, and a
        // PP_ERR_1 failure is reported.
        String authCookie = "";
        if (authType != PParamRequestType.REQUEST_TYPE_PWD.getValue()) {
            authCookie = Passport.INSTANCE.loadAuthCookie();
            if (TextUtils.isEmpty(authCookie)) {
                L.error("CenterVerifyCommand:envCheck", "Can not envCheck without login.");
                DialogUtils.errorDialog(activity.get(), PCode.PP_ERR_1.getMsg(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.get().onBackPressed();
                    }
                });
                failed(getError(PCode.PP_ERR_1));
                return;
            }
        }

        Passport.INSTANCE.environmentCheckByPhone(phone, areaCode, authType, authCookie, new IResponseCallback<PResponse<PPostEnvironmentVerify.PRespBody>>() {
            @Override
            public void onFailed(Throwable throwable) {
                L.e(TAG, throwable.toString());
                failed(throwable.toString());
                DialogUtils.errorDialog(activity.get(), activity.get().getString(R.string.p_err_env_verify), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.get().onBackPressed();
                    }
                });
            }

            @Override
            public void onResult(PResponse<PPostEnvironmentVerify.PRespBody> responseVal) {
                // A non-null response with a code other than A00000 is reported and shown in a
                // dialog. A null response returns without reporting anything.
                if (Objects.isNull(responseVal) || !responseVal.code.equals(PCode.A00000.getValue())) {
                    if (!Objects.isNull(responseVal)) {
                        failed("{" + responseVal.code + ":" + responseVal.msg + "}");
                        DialogUtils.errorDialog(activity.get(), responseVal.msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.get().onBackPressed();
                            }
                        });
                    }
                    return;
                }

                // Level返回状态不等于1需要验证
                response = responseVal;
                // Levels 1, 2 and 3 map to safety, warn and danger. Any other level leaves the
                // verifying state on screen.
                if (response.data.level == 1) {
                    showEnvironmentVerify(EnvironmentVerifyLayout.VerifyState.safety);
                } else if (response.data.level == 2) {
                    showEnvironmentVerify(EnvironmentVerifyLayout.VerifyState.warn);
                } else if (response.data.level == 3) {
                    showEnvironmentVerify(EnvironmentVerifyLayout.VerifyState.danger);
                }
            }
        });
    }

    private void showEnvironmentVerify(EnvironmentVerifyLayout.VerifyState verifyState) {
        if (this.activity != null && this.activity.get() != null) {
            // One fragment is reused for each command instance. Every call replaces the
            // container's content and pushes a back-stack entry named after ForgetPwdFragment.
            if (environmentVerifyFragment == null) {
                environmentVerifyFragment = new EnvironmentVerifyFragment();
            }
            environmentVerifyFragment.setVerifyState(verifyState);
            environmentVerifyFragment.setEnvCallback(this);
            FragmentTransaction transaction = (((FragmentActivity) this.activity.get()).getSupportFragmentManager()).beginTransaction();
            transaction.replace(R.id.frame_layout_container, environmentVerifyFragment);
            transaction.addToBackStack(ForgetPwdFragment.class.getSimpleName());
            // Allows the commit even after the activity has saved its state, because this runs
            // from an asynchronous network callback.
            transaction.commitAllowingStateLoss();
        }
    }
}
