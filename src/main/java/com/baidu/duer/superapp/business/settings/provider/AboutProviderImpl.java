/*
 * Serves the settings "about" entries and a log-upload request behind the PermissionController
 * interface. setState and setMode only open web pages: setState opens one fixed help-center
 * address through the router, and setMode opens one of four protocol pages through openWebPage.
 * requestPermission first fetches the account's user info, then builds an upload name from the
 * selected device with buildDeviceInfo, then hands it to uploadLogFile, which reports the outcome
 * to the caller's callback. isSupported just reflects a switch held by SettingsManager.
 */
package com.baidu.duer.superapp.business.settings.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import permission.PermissionController;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.log.DeviceLogUploader;
import com.baidu.duer.superapp.core.log.UploadCallback;
import com.baidu.duer.superapp.core.webview.helper.WebLauncher;
import com.baidu.duer.superapp.service.user.SaiyaUserInfo;

import app.request.NetworkConstants;

import app.settings.SettingsManager;

import callback.ResultCallback2;

import logging.Logger2;

import router.Router2;

import account.AccountService;
import account.SaiyaUserInfoCallback;

/**
 * Declared under PermissionController, so callers that look the service up by that interface get
 * this class.
 */
@Service(declare = PermissionController.class)
public class AboutProviderImpl implements PermissionController {

    public static final String TAG = "AboutProviderImpl";

    @Override
    public void setState(Context context, int position) {
        // Both context and position are ignored: every call routes to the common web activity with
        // the same help-center address and webview_type 0.
        Bundle bundle = new Bundle();
        bundle.putString("web_url", "https://ufosdk.baidu.com/ufosdk/helpCenter/YMZLKkuOr77raAS85lSzdg%3D%3D?pkgname=%E5%B0%8F%E5%BA%A6APP&appvn=1.1.0");
        bundle.putInt("webview_type", 0);
        Router2.getInstance().route("/core/CommonWebActivity").withExtras(bundle).navigate();
    }

    /**
     * The title, the address and a hidden floating button travel in the bundle, and the launch
     * uses the application context rather than a caller's activity.
     */
    private void openWebPage(String title, String url) {
        Bundle bundle1 = new Bundle();
        bundle1.putString("webview_title", title);
        bundle1.putString("web_url", url);
        bundle1.putBoolean("is_show_floating_btn", false);
        WebLauncher.INSTANCE.launchWithBundle(BaseApplication.Companion.getAppContext(), bundle1);
    }

    @Override
    public void requestPermission(final Context context, final String textInfo,
            final String reportId, final ResultCallback2<Void> callback) {
        // If the AccountService lookup yields null, nothing happens and the callback is never
        // called.
        final AccountService accountService = Skeleton.getInstance().generateServiceInstance(AccountService.class);
        if (accountService != null) {
            accountService.getSaiyaUserInfo(new SaiyaUserInfoCallback() {
                @Override
                public void onSuccess(SaiyaUserInfo saiyaUserInfo) {
                    Logger2.forTag(TAG).debug("uploadLog getDumiUserInfo success");
                    // Upload only goes ahead for a positive user id. A null info, a user id of
                    // zero or less, and the onFail path all end without invoking the callback, so
                    // callers get no result in those cases.
                    if (saiyaUserInfo != null && saiyaUserInfo.userId > 0) {
                        uploadLogFile(context, buildDeviceInfo(saiyaUserInfo.userId, reportId), textInfo, callback);
                    }
                }

                @Override
                public void onFail(int code, Throwable throwable) {
                    Logger2.forTag(TAG).debug("uploadLog getDumiUserInfo failed");
                }
            });
        }
    }

    @Override
    public boolean isSupported() {
        // Returns the app-recommend switch from SettingsManager as-is.
        SettingsManager settingsManager = SettingsManager.getInstance();
        return settingsManager.isAppRecommendOpen();
    }

    private void uploadLogFile(final Context context, String deviceInfo, String textInfo,
            final ResultCallback2<Void> callback) {
        // An empty upload name returns early, again without calling the callback.
        if (TextUtils.isEmpty(deviceInfo)) {
            return;
        }
        // Success is mapped to onResult(true, null, 0, null), dropping the returned log url.
        // Failure passes the uploader's message as the fourth argument.
        DeviceLogUploader.getInstance().startUpload(context, deviceInfo, textInfo, new UploadCallback() {
            @Override
            public void onSuccess(String logUrl) {
                if (callback != null) {
                    callback.onResult(true, null, 0, null);
                }
            }

            @Override
            public void onFailed(String errmsg) {
                if (callback != null) {
                    callback.onResult(false, null, 0, errmsg);
                }
            }
        });
    }

    private String buildDeviceInfo(long userId, String reportId) {
        String clientId = "";
        String sn = "";
        // With no selected device, a blank BaseDevice is used so the getters below still run and
        // yield that object's default values.
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (null == device) {
            device = new BaseDevice();
        }

        String type = device.getType();
        // For "bluetooth_dma" devices the product id fills the client-id slot; every other type
        // uses the device's own client id.
        if ("bluetooth_dma".equals(type)) {
            clientId = device.getProductId();
        } else {
            clientId = device.getClientId();
        }
        sn = device.getSn();

        // The upload name is built from type, client id, serial, the user id as decimal text, and
        // the caller's report id.
        return DeviceLogUploader.getInstance().buildUploadName(
                type, clientId, sn, String.valueOf(userId), reportId);
    }

    @Override
    public void setMode(int position) {
        // Positions 0 to 3 each open one protocol page with its localized title; any other
        // position does nothing.
        if (position == 0) {
            openWebPage(BaseApplication.Companion.getAppContext().getString(R.string.settings_about_user_protocol_title), NetworkConstants.CommonProtocolUrl);

        } else if (position == 1) {
            openWebPage(BaseApplication.Companion.getAppContext().getString(R.string.settings_about_private_protocol_title), NetworkConstants.PrivatedProtocolUrl);

        } else if (position == 2) {
            openWebPage(BaseApplication.Companion.getAppContext().getString(R.string.settings_about_child_responsibility_protocol_title), NetworkConstants.MinorResponsibilityProtocolUrl);

        } else if (position == 3) {
            openWebPage(BaseApplication.Companion.getAppContext().getString(R.string.settings_about_watch_assistant_protocol_title), NetworkConstants.watchHelperProtocolUrl);

        }
    }


}
