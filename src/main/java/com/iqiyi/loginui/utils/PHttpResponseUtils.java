/*
 * Turns passport SDK response callbacks into calls on an optional UI callback, holding the owning
 * activity only weakly. A response whose code is A00000 is forwarded to the UI callback; login
 * responses also report the raw JSON to PassportClient first. Code P00223 pulls a PValidate out of
 * the response data by reflection and starts center verification, whose listener later delivers a
 * token through onEnvToken. Any other code shows an error dialog. Callers pick getLoginCB for
 * login requests and getNormalCB for other requests.
 */
package com.iqiyi.loginui.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.commands.CenterVerifyCommand;
import com.iqiyi.loginui.commands.Cmd;
import com.iqiyi.loginui.commands.PCommand;
import com.iqiyi.loginui.commands.RealNameValidationCommand;
import com.iqiyi.loginui.commands.ValidateWebSlideCommand;
import com.iqiyi.loginui.customwidgets.toast.ToastHelper;
import com.iqiyi.passportsdk.api.PassportClient;
import com.iqiyi.passportsdk.config.PLoginType;
import com.iqiyi.passportsdk.config.PValidate;
import com.iqiyi.passportsdk.request.PCode;
import com.iqiyi.passportsdk.request.responsebody.IDoubleCallback;
import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class PHttpResponseUtils<T> {

    /**
     * Weak so this helper does not keep the activity alive; get() may return null once it is gone,
     * which loginCB.onFailed checks before building its dialog.
     */
    private WeakReference<Activity> activity;
    /**
     * Passed unchanged to the center verify command as its request type.
     */
    private int requestType;
    private PLoginType loginType;
    /**
     * May be null; every use in this class checks it first.
     */
    private IHttpUICallback<PResponse<T>> callback;

    public PHttpResponseUtils(@NonNull Activity activity,
                              int requestType,
                              @NonNull PLoginType loginType,
                              @Nullable IHttpUICallback<PResponse<T>> callback) {
        this.activity = new WeakReference<Activity>(activity);
        this.requestType = requestType;
        this.loginType = loginType;
        this.callback = callback;
    }

    /**
     * onResult gets successful responses (and P00807 on the login path), onFailed gets request or
     * verification failures, and onEnvToken gets the token produced by center verification.
     */
    public static interface IHttpUICallback<T> {
        public void onFailed(@NonNull Throwable e);

        public void onResult(@Nullable T data);

        public void onEnvToken(@NonNull String envToken);
    }

    private CenterVerifyCommand centerVerifyCommand;
    private RealNameValidationCommand realNameValidationCommand;

    /**
     * Chooses the field name by login type: access_token for QQ, token for Wechat, and an empty
     * name for any other type, which matches no field, so "" is returned. Only fields declared on
     * the bean's own runtime class are searched, matched ignoring case. The first match is cast to
     * String, and "" is kept if the read fails.
     */
    private String getThirdsToken(T bean) {
        String token = "";
        if (bean == null) {
            return token;
        }

        String fieldTokenStr = "";
        if (loginType.equals(PLoginType.QQ)) {
            fieldTokenStr = "access_token";
        } else if (loginType.equals(PLoginType.Wechat)) {
            fieldTokenStr = "token";
        }

        Field[] fields = bean.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (!field.getName().equalsIgnoreCase(fieldTokenStr)) {
                continue;
            }
            try {
                token = (String) field.get(bean);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            break;
        }
        return token;
    }

    /**
     * Returns the first declared field whose type name equals PValidate's exactly, so a field of a
     * subclass type is not matched; null when the bean is null or no such field exists.
     */
    private PValidate getValidate(T bean) {
        PValidate validate = null;
        if (bean == null) {
            return validate;
        }

        Field[] fields = bean.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getType().getName().equals(PValidate.class.getName())) {
                try {
                    validate = (PValidate) field.get(bean);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return validate;
    }

    /**
     * validate must be non-null, since its auth_type and token are read directly. The listener is
     * set on the CenterVerifyCommand class, not the instance, so the most recent caller's listener
     * is the one in effect.
     */
    private void goCenterVerify(PValidate validate) {
        initCommands();
        CenterVerifyCommand.setListener(centerVerifyListener);
        centerVerifyCommand.goCenterVerify(validate.auth_type, validate.token, requestType);
    }

    private void goRealNameVerify(String thirdsToken) {
        initCommands();
        realNameValidationCommand.setThirdPartyInfo(thirdsToken);
        realNameValidationCommand.execute();
    }

    /**
     * The real-name command is built once per helper. The center verify command is looked up in
     * the shared PCommand registry on each call and only created and registered when absent, so
     * all helpers reuse one instance.
     */
    private void initCommands() {
        if (realNameValidationCommand == null) {
            realNameValidationCommand = new RealNameValidationCommand(activity.get(), null);
            realNameValidationCommand.create();
        }

        // The assignment inside the condition overwrites the field with the registry entry on
        // every call.
        if ((centerVerifyCommand = (CenterVerifyCommand) PCommand.INSTANCE.getCommand(Cmd.CenterVerify)) == null) {
            centerVerifyCommand = new CenterVerifyCommand(activity.get(), null);
            centerVerifyCommand.create();
            PCommand.INSTANCE.addCommand(Cmd.CenterVerify, centerVerifyCommand);
        }
    }

    public IDoubleCallback<T> getLoginCB() {
        return loginCB;
    }

    /**
     * Login path: A00000 reports the JSON to PassportClient.loginSuccess before reaching the UI
     * callback. Failures are never forwarded to callback.onFailed here; they end in a dialog
     * instead.
     */
    private IDoubleCallback<T> loginCB = new IDoubleCallback<T>() {
        @Override
        public void onFailed(@NonNull Throwable e) {
            L.e(loginType.name() + ":loginCB", e.toString());
            PassportClient.INSTANCE.loginError(loginType.name() + ":loginCB", e);
            Activity act = activity.get();
            if (act == null) {
                return;
            }
            String textErr = act.getString(R.string.p_err_login);
            // Confirming the dialog finishes the activity.
            DialogUtils.errorDialog(act, textErr, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.get().finish();
                }
            });
        }

        @Override
        public void onResult(@Nullable PResponse<T> dataBean, String json) {
            // dataBean must be non-null, since its code is read directly.
            DialogUtils.cancelDialog();
            if (dataBean.code.equals(PCode.A00000.getValue())) {
                PassportClient.INSTANCE.loginSuccess(json);
                if (callback == null) {
                    return;
                }
                callback.onResult(dataBean);
                return;
            }
            // P00807 reaches the UI callback without loginSuccess; the QQ and WeChat screens store
            // the returned token in that case.
            if (dataBean.code.equals(PCode.P00807.getValue())) {
                if (callback == null) {
                    return;
                }
                callback.onResult(dataBean);
                return;
            } else if (dataBean.code.equals(PCode.P00223.getValue())) {
                PValidate validate = getValidate(dataBean.data);
                goCenterVerify(validate);
                return;
            }
            // Any other code shows the server message in a dialog whose button does nothing.
            DialogUtils.errorDialog(activity.get(), dataBean.msg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    };

    public IResponseCallback<PResponse<T>> getNormalCB() {
        return normalCB;
    }

    /**
     * Same routing as loginCB, but with no loginSuccess report and no P00807 branch. Request
     * failures go to callback.onFailed instead of a dialog.
     */
    private IResponseCallback<PResponse<T>> normalCB = new IResponseCallback<PResponse<T>>() {
        @Override
        public void onFailed(@NonNull Throwable e) {
            if (loginType != null) {
                L.e(loginType.name() + ":normalCB", e.toString());
            }
            if (callback != null) {
                callback.onFailed(e);
            }
        }

        @Override
        public void onResult(@Nullable PResponse<T> dataBean) {
            DialogUtils.cancelDialog();
            if (dataBean.code.equals(PCode.A00000.getValue())) {
                if (callback != null) {
                    callback.onResult(dataBean);
                }
            } else if (dataBean.code.equals(PCode.P00223.getValue())) {
                PValidate validate = getValidate(dataBean.data);
                goCenterVerify(validate);
            } else {
                DialogUtils.errorDialog(activity.get(), dataBean.msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }
    };

    /**
     * Receives the center verification outcome. A null or empty token shows a toast and does not
     * notify the UI callback; otherwise the token goes to onEnvToken. resend is ignored.
     */
    public ValidateWebSlideCommand.IVerifyListener centerVerifyListener = new ValidateWebSlideCommand.IVerifyListener() {
        @Override
        public void resend() {

        }

        @Override
        public void onFailed(@NonNull Throwable e) {
            if (callback != null) {
                callback.onFailed(e);
            }
        }

        @Override
        public void onToken(String token) {
            if (TextUtils.isEmpty(token)) {
                ToastHelper.showShortToast(PassportUI.INSTANCE.getContext(), R.string.p_token_failed);
                return;
            }
            if (callback != null) {
                callback.onEnvToken(token);
            }
        }
    };
}
