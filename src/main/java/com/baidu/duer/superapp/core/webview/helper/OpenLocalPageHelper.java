/*
 * Opens native screens that web pages request through a scheme URL. openLocalPageFromJs parses
 * params as JSON, reads schemeUrl and dispatches on the URI's page query parameter to login flows,
 * call-mode changes, router destinations or service calls. One branch matches open_swan_app
 * anywhere in the URL, and any URL matching no branch goes to UrlRouter unchanged. Several helpers
 * read the selected device from DeviceConnectionManager and return silently when none fits. Every
 * service is obtained from Skeleton.generateServiceInstance and null-checked before use.
 */
package com.baidu.duer.superapp.core.webview.helper;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.action.ActionData;
import app.action.WebScenesListener;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.evnonex.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import login.AudioRouter;
import login.EarDetectionService;

import logging.Logger2;

import router.UrlRouter;

import miniprogram.HomeService;
import org.greenrobot.eventbus.EventBus;

import story.ImageUploadService;

import event.CallModeListener;

import audio.music.AudioPlayerConfig;

import router.Router2;

public class OpenLocalPageHelper {
    /**
     * Used as the tag for the verbose log written when params is not valid JSON.
     */
    public static final String TAG = "JSBridgeOpenLocalPagerHelper";

    /**
     * Starts login through EarDetectionService with the application context. onLoginSuccess fires
     * only when the result reports a login and a listener was given; a failed login is not
     * reported to the listener.
     */
    public final void openIqiyiLogin(final WebScenesListener webScenesListener) {
        EarDetectionService earDetectionService = Skeleton.getInstance().generateServiceInstance(EarDetectionService.class);
        if (earDetectionService != null) {
            earDetectionService.login(BaseApplication.Companion.getAppContext(), new AudioRouter() {
                @Override
                public void onResult(boolean isLogin, String uid) {
                    if (isLogin && webScenesListener != null) {
                        webScenesListener.onLoginSuccess();
                    }
                }
            });
        }
    }

    /**
     * Logs the action, then posts an ActionData event with action and the isBindPhoneNumber
     * string. A null or empty action posts nothing.
     */
    public final void dispatchKuGouLogin(String action, String isBindPhoneNumber) {
        Logger2.d("handleKuGouLogin", "action::" + action);
        if (action != null && !action.isEmpty()) {
            EventBus.getDefault().post(new ActionData(action, isBindPhoneNumber));
        }
    }

    public void openLocalPageFromJs(String params, Activity activity,WebScenesListener webScenesListener) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String schemeUrl = jsonObject.optString("schemeUrl");
            // An empty or missing schemeUrl does nothing.
            if (!TextUtils.isEmpty(schemeUrl)) {
                Uri uri = Uri.parse(schemeUrl);
                if (uri == null) {
                    return;
                }
                // page may be null; TextUtils.equals accepts null, so a URL without a page
                // parameter falls through to the later branches and, unless it contains
                // open_swan_app, to UrlRouter.
                String pageName = uri.getQueryParameter("page");
                if (TextUtils.equals("openQQMusicLogin",pageName)) {
                    String musicType = uri.getQueryParameter("type");
                    // openQQMusicLogin needs an activity; without one the request is dropped.
                    if (activity != null) {
                        openQQMusicLogin(activity,musicType);
                    }
                } else if (TextUtils.equals("openiqiyi",pageName)) {
                    openIqiyiLogin(webScenesListener);
                } else if (TextUtils.equals("openQQMusicDetail",pageName)) {
                    Router2.getInstance().build("/qplay/MusicAccountActivity").navigation();
                } else if (schemeUrl.contains("open_swan_app")) {
                    String link = uri.getQueryParameter("link");
                    HomeService homeService = Skeleton.getInstance()
                                                     .generateServiceInstance(HomeService.class);
                    if (homeService != null) {
                        homeService.openMiniProgram(link, null, true);
                    }
                } else if (TextUtils.equals("openFishCall", pageName)) {
                    CallModeListener service = Skeleton.getInstance()
                                                       .generateServiceInstance(CallModeListener.class);
                    if (service != null) {
                        // openFishCall sets call mode 0, while openDirectlyFishCall below sets
                        // mode 1.
                        service.onCallModeChanged(0);
                    }
                } else if (TextUtils.equals("openDirectlyFishCall", pageName)) {
                    CallModeListener service = Skeleton.getInstance()
                                                       .generateServiceInstance(CallModeListener.class);
                    if (service != null) {
                        service.onCallModeChanged(1);
                    }
                } else if (TextUtils.equals("chatmessagelist", pageName)) {
                    openChatMessageList();
                } else if (TextUtils.equals("ttsstory", pageName)) {
                    openTtsStory();
                } else if (TextUtils.equals("video_detail", pageName)) {
                    // The interface query value is passed on as-is and may be null.
                    openVideoDetail(uri.getQueryParameter("interface"));
                } else if (TextUtils.equals("TimekeeperSetting", pageName)) { // 计时器
                    openTimekeeperSetting();
                } else if (TextUtils.equals("NightModePage", pageName)) { // 夜间模式
                    openNightModePage();
                } else if (TextUtils.equals("kugou_login",pageName)) {
                    dispatchKuGouLogin(uri.getQueryParameter("action"), uri.getQueryParameter("isBindPhoneNumber"));
                } else {
                    // Fallback: the full scheme URL is handed to UrlRouter unchanged.
                    UrlRouter.getInstance().open(schemeUrl);
                }
            }
        } catch (JSONException e) {
            // Malformed params JSON is only logged, at verbose level.
            AudioLog.verbose(TAG, "openLocalPageFromJS JSONException=" + e.toString());
        }
    }

    /**
     * Opens SpeakerActivity on the NightModePage scene, navigating from the application context.
     */
    public final void openNightModePage() {
        Bundle params = new Bundle();
        params.putString("defaultScene","NightModePage");
        Router2.getInstance().build("/xiaoduspeaker/SpeakerActivity").with(params).navigation(BaseApplication.Companion.getAppContext());
    }

    public final void openTimekeeperSetting() {
        BaseDevice mCurrentDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // Only a selected GeneralDevice is accepted; with no device, or any other kind of device,
        // nothing opens.
        if (mCurrentDevice == null || !(mCurrentDevice instanceof GeneralDevice)){
            return;
        }
        GeneralDevice selectedDevice = (GeneralDevice) mCurrentDevice;
        UrlRouter.getInstance().open("xiaoduapp"
                + "://open_flutter_page?page="
                + "TimekeeperSetting"
                + "&deviceId="
                + selectedDevice.getCuid()
                + "&clientId="
                + selectedDevice.getClientId());
    }

    /**
     * 进入有声听书
     */
    public final void openTtsStory() {
        // Nothing happens if no ImageUploadService instance is obtained.
        ImageUploadService webProvider =
                Skeleton.getInstance()
                        .generateServiceInstance(ImageUploadService.class);
        if (webProvider != null) {
            webProvider.openTtsStory();
        }
    }

    /**
     * Wraps the interface value in a nativeProps JSON string and opens SpeakerActivity on the
     * VideoDetail scene. With a null value, org.json put removes the key, so nativeProps becomes
     * {}.
     */
    public final void openVideoDetail(String mInterface) {
        Bundle params = new Bundle();
        params.putString("defaultScene","VideoDetail");
        try {
            JSONObject nativeProps = new JSONObject();
            nativeProps.put("interface",mInterface);
            params.putString("nativeProps",nativeProps.toString());
            Router2.getInstance().build("/xiaoduspeaker/SpeakerActivity").with(params).navigation(BaseApplication.Companion.getAppContext());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
    }

    /**
     * Builds nativeProps as {"payLoad":{"deviceId":sn,"clientId":clientId}} from the selected
     * device and opens SpeakerActivity on the MessageChat scene. With no selected device, nothing
     * opens. Unlike the other SpeakerActivity helpers, it calls navigation without a context.
     */
    public final void openChatMessageList() {
        Bundle param = new Bundle();
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (selectedDevice == null) {
            return ;
        }
        JSONObject payLoad = new JSONObject();

        try {
            // deviceId is filled from getSn here, whereas openTimekeeperSetting uses getCuid.
            payLoad.put("deviceId", selectedDevice.getSn());
            payLoad.put("clientId", selectedDevice.getClientId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject nativeProps = new JSONObject();

        try {
            nativeProps.put("payLoad", payLoad);
            //把nativeProps封装为字符串格式
            param.putString("nativeProps", nativeProps.toString());
            param.putString("defaultScene", "MessageChat");


            Router2.getInstance().build("/xiaoduspeaker/SpeakerActivity").with(param).navigation();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Delegates to AudioPlayerConfig with the activity and the type query value; nothing happens
     * when no instance is obtained.
     */
    public final void openQQMusicLogin(Activity activity,String type) {
        AudioPlayerConfig playerService = Skeleton.getInstance()
                                   .generateServiceInstance(AudioPlayerConfig.class);
        if (playerService != null) {
            playerService.openQQMusicLogin(activity,type);
        }
    }
}
