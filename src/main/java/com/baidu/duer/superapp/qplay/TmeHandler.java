package com.baidu.duer.superapp.qplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.qplay.activity.TmeDialogActivity;
import com.baidu.duer.superapp.qplay.bean.AlraViaConfig;
import com.baidu.duer.superapp.qplay.bean.AlraViaResult;
import com.baidu.duer.superapp.qplay.bean.TmeGetbenefitRes;
import com.baidu.duer.superapp.qplay.bean.TmeItemUiInfo;
import com.baidu.duer.superapp.qplay.bean.TmePlatformSpUiInfo;
import com.baidu.duer.superapp.qplay.helper.AuthorizeListener;
import com.baidu.duer.superapp.qplay.helper.TmeAuthorizer;
import com.baidu.duer.superapp.qplay.helper.TmeAuthorizerFactory;
import com.baidu.duer.superapp.qplay.helper.TmeConstants;
import com.baidu.duer.superapp.qplay.helper.TmePlatformType;
import com.baidu.duer.superapp.qplay.helper.TmeSPUiInfoAndSpInfoStructureList;
import com.baidu.duer.superapp.qplay.helper.SpInfoStructure;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.request.JsonRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;
import http.ResponseUtils;
import logging.Logger2;
import util.AppInfo;

/**
 * Music-service (Tencent Music family: QQ Music, Kugou, Kuwo, NetEase) account binding for the
 * selected speaker: starts the authorizer a login button asks for, keeps the running authorizers
 * until the dialogs release them, and fetches the member benefit after a bind.
 */
public class TmeHandler {
    private static final String TAG = TmeConstants.LOG_TAG;

    /** Benefit fetched: the page closes. */
    public static final int RESULT_SUCCESS = Integer.MIN_VALUE;
    /** Request failed or the server refused the benefit. */
    public static final int RESULT_FAIL = -1;

    @IntDef({RESULT_SUCCESS, RESULT_FAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {
    }

    public interface ResultCallback2<T> {
        void onResult(@ResultCode int resultCode, T data);
    }

    /**
     * The speaker an account is bound to. Two configs are equal when they name the same device,
     * so an authorizer can take over the state of the previous one for that device.
     */
    public static class TmeConfig {
        private final String clientId;
        private final String cuid;
        private final String pid;
        private final String clientTypes;
        private final boolean isOwner;

        public TmeConfig(String clientId, String cuid, String pid, String clientTypes, boolean isOwner) {
            this.clientId = clientId;
            this.cuid = cuid;
            this.pid = pid;
            this.clientTypes = clientTypes;
            this.isOwner = isOwner;
        }

        public String getClientId() {
            return clientId;
        }

        public String getCuid() {
            return cuid;
        }

        public String getPid() {
            return pid;
        }

        public String getClientTypes() {
            return clientTypes;
        }

        public boolean isOwner() {
            return isOwner;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TmeConfig)) {
                return false;
            }
            TmeConfig other = (TmeConfig) o;
            return isOwner == other.isOwner && TextUtils.equals(clientId, other.clientId)
                    && TextUtils.equals(cuid, other.cuid) && TextUtils.equals(pid, other.pid)
                    && TextUtils.equals(clientTypes, other.clientTypes);
        }

        @Override
        public int hashCode() {
            int h = clientId == null ? 0 : clientId.hashCode();
            h = 31 * h + (cuid == null ? 0 : cuid.hashCode());
            h = 31 * h + (pid == null ? 0 : pid.hashCode());
            return 31 * h + (isOwner ? 1 : 0);
        }

        @NonNull
        @Override
        public String toString() {
            return "TmeConfig(clientId=" + clientId + ", cuid=" + cuid + ", pid=" + pid
                    + ", clientTypes=" + clientTypes + ", isOwner=" + isOwner + ")";
        }
    }

    private static final TmeHandler INSTANCE = new TmeHandler();

    private final List<TmeAuthorizer> loginHelpers = new ArrayList<>();
    private final Map<TmeConfig, AlraViaConfig> loginConfigs = new HashMap<>();

    public static TmeHandler getInstance() {
        return INSTANCE;
    }

    /** The selected speaker as a config; null when no speaker is selected. */
    public TmeConfig currentConfig() {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device == null) {
            return null;
        }
        boolean owner = !(device instanceof GeneralDevice) || ((GeneralDevice) device).isOwner();
        return new TmeConfig(device.getClientId(), device.getSn(), String.valueOf(device.getPid()),
                device.getType(), owner);
    }

    /**
     * Starts the login the button names. With restore, the new authorizer takes over the state of
     * the last one started for the same platform and device (e.g. a poll already running).
     */
    public void login(Activity activity, AlraViaConfig.LoginButtonInfo loginButtonInfo, TmePlatformType type,
                      boolean isGetBenefit, boolean restore, AuthorizeListener listener, String from) {
        TmeConfig config = currentConfig();
        if (config == null) {
            if (listener != null) {
                listener.onTmeAuthorizeFail(type, loginButtonInfo.getLoginType(), null,
                        TmeConstants.ERROR_CODE_1001, null, "no device");
            }
            return;
        }
        TmeAuthorizer authorizer = TmeAuthorizerFactory.Companion.createAuthorizer(loginButtonInfo, type, config,
                isGetBenefit, listener, from);
        if (authorizer == null) {
            Logger2.withTag(TAG).log("tme-login: unsupported login type " + loginButtonInfo.getLoginType());
            if (listener != null) {
                listener.onTmeAuthorizeFail(type, loginButtonInfo.getLoginType(), config,
                        TmeConstants.ERROR_CODE_1005, null, null);
            }
            return;
        }
        if (restore && !loginHelpers.isEmpty()) {
            authorizer.restoreFrom(loginHelpers.get(loginHelpers.size() - 1));
        }
        loginHelpers.add(authorizer);
        authorizer.startAuthorize2(activity);
    }

    /** Stops every running authorizer; called when the login dialogs close. */
    public void releaseLoginHelpers() {
        for (TmeAuthorizer helper : loginHelpers) {
            helper.release();
        }
        loginHelpers.clear();
    }

    /** Forgets the running logins and the login settings the server sent (e.g. after sign-out). */
    public void resetLoginState() {
        releaseLoginHelpers();
        loginConfigs.clear();
    }

    public void updateLoginConfig(TmeConfig tmeConfig, AlraViaConfig appconfig) {
        loginConfigs.put(tmeConfig, appconfig);
    }

    public AlraViaConfig getLoginConfig(TmeConfig tmeConfig) {
        return loginConfigs.get(tmeConfig);
    }

    /**
     * Shows the benefit answer's toast and tells whether the benefit was granted (the page may
     * close then).
     */
    public boolean handleBenefitResult(TmeGetbenefitRes res, String from, String action, String tag) {
        Logger2.withTag(TAG).log("tme-benefit(from:" + from + " , action:" + action + " , tag:" + tag
                + " , status:" + (res == null ? null : res.getStatus()) + ")");
        if (res == null) {
            return false;
        }
        if (!TextUtils.isEmpty(res.getToastText())) {
            Toast.makeText(BaseApplication.Companion.getAppContext(), res.getToastText(), Toast.LENGTH_SHORT).show();
        }
        return res.isSuccess();
    }

    /** Asks the server for the member benefit of the bound platform sp. */
    public void receiveBenefit(String from, String sp, ResultCallback2<Void> callback) {
        TmeConfig config = currentConfig();
        if (config == null) {
            callback.onResult(RESULT_FAIL, null);
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("sp", sp);
        body.put("from", from);
        body.put("client_id", config.getClientId());
        body.put("cuid", config.getCuid());
        body.put("device_type", config.getClientTypes());
        JsonRequest<String> request = new JsonRequest<>(String.class, "/v20161223/tencentmusic/getbenefit",
                new ResponseCallback2<String>() {
                    @Override
                    public void onSuccess(@NonNull Response2<String> response) {
                        AlraViaResult result = null;
                        if (ResponseUtils.isSuccess(response)) {
                            try {
                                result = JSON.parseObject(response.getData(), AlraViaResult.class);
                            } catch (RuntimeException e) {
                                Logger2.withTag(TAG).log("tme-benefit parse error " + e);
                            }
                        }
                        boolean granted = result != null
                                && handleBenefitResult(result.getGetbenefitRes(), from, sp, null);
                        callback.onResult(granted ? RESULT_SUCCESS : RESULT_FAIL, null);
                    }

                    @Override
                    public void onFail(int code, Throwable throwable) {
                        callback.onResult(RESULT_FAIL, null);
                    }
                });
        request.setBody(JSON.toJSONString(body));
        HttpClient.getInstance().post(request);
    }

    /**
     * A speaker page that needs a music-service login (its props name the platforms to choose
     * from) opens the platform choice dialog instead. Returns whether it did.
     */
    public boolean handleLoginRequired(String param) {
        if (TextUtils.isEmpty(param)) {
            return false;
        }
        TmeItemUiInfo info;
        try {
            info = JSON.parseObject(param, TmeItemUiInfo.class);
        } catch (RuntimeException e) {
            return false;
        }
        if (info == null || info.getSpInfos() == null || info.getSpInfos().isEmpty()) {
            return false;
        }
        Context context = BaseApplication.Companion.getAppContext();
        Intent intent = new Intent(context, TmeDialogActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("from", "CommonDetail");
        intent.putExtra("data", info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * The music app's login overlay (TmeDialogActivity's type 5 page, AlraViaPage, which goes straight to the app's
     * H5 login) that the "kugouPhoneLogin" link of a push, message card or top pop-up opens for platform sp: the
     * platform's popup in the login settings the server last sent for the selected speaker (its platform choice,
     * else its expired-login popup); without one, the platform's H5 login alone, whose page address only those
     * settings carry.
     */
    public void openAppLogin(String sp, String from) {
        TmeConfig config = currentConfig();
        AlraViaConfig appconfig = config == null ? null : loginConfigs.get(config);
        AlraViaConfig.ITmeSPUiInfo popup = null;
        String status = "";
        if (appconfig != null && appconfig.getMainLogin() != null && appconfig.getMainLogin().getSpInfos() != null) {
            for (TmePlatformSpUiInfo info : appconfig.getMainLogin().getSpInfos()) {
                if (TextUtils.equals(sp, info.getSp()) && info.getPopupInfo() != null) {
                    popup = info.getPopupInfo();
                    status = info.getAccountStatus() == null ? "" : info.getAccountStatus();
                }
            }
        }
        if (popup == null && appconfig != null && appconfig.getExpiredLogin() != null
                && TextUtils.equals(sp, appconfig.getExpiredLogin().getSp())) {
            popup = appconfig.getExpiredLogin();
        }
        if (popup == null) {
            AlraViaConfig.LoginButtonInfo button = new AlraViaConfig.LoginButtonInfo();
            button.setLoginType(TmeConstants.LOGIN_TYPE_APP_H5);
            TmePlatformSpUiInfo.AlraViaSPUiInfo h5Login = new TmePlatformSpUiInfo.AlraViaSPUiInfo();
            h5Login.setSp(sp);
            h5Login.setLoginButtonInfos(Collections.singletonList(button));
            popup = h5Login;
        }
        TmePlatformType platform = TmePlatformType.Companion.parse(sp);
        Context context = BaseApplication.Companion.getAppContext();
        boolean installed = platform != null && AppInfo.isPackageInstalled(context, platform.getPackageName());
        Intent intent = new Intent(context, TmeDialogActivity.class);
        intent.putExtra("type", 5);
        intent.putExtra("from", from);
        intent.putExtra("data", new TmeSPUiInfoAndSpInfoStructureList(popup,
                Collections.singletonList(new SpInfoStructure(sp, status, installed))));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
