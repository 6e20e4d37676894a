/*
 * Acts as the single shared entry point to the RTC SDK. login stores the credentials, builds the
 * extend and token, and recreates the RtcContext. The SDK then calls onPostInit, which caches the
 * context and wires up the call, audio, video, network and message services. Connection changes go
 * out on EventBus as RtcConnectionStateEvent and are tracked in connected. Auth results go out as
 * RtcOauthStateEvent or to the DisplayNameCallback, and incoming messages are posted again as
 * RtcMessageReceivedEvent. setContext must run before login, because context building and the
 * traffic-saving check read the context field.
 */
package com.baidu.duer.superapp.rtc.service;

import android.content.Context;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.statistics.StatisticsEvents;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.rtc.RtcAuthState;
import com.baidu.duer.superapp.rtc.RtcConfigDefaultRequest;
import com.baidu.duer.superapp.rtc.event.RtcConnectionStateEvent;
import com.baidu.duer.superapp.rtc.event.RtcOauthStateEvent;
import com.baidu.duer.superapp.rtc.redpacket.RedPacketTaskMgr;
import com.obvovik.open.RtcAuthListener;
import com.obvovik.open.RtcConnectionListener;
import com.obvovik.open.RtcContext;
import com.obvovik.open.RtcContextCache;
import com.obvovik.open.RtcExtend;
import com.obvovik.open.RtcToken;
import com.obvovik.open.call.RtcCallMode;
import com.obvovik.open.dumi.DuMiRtcExtend;
import com.obvovik.open.message.RtcMessageListener;
import com.obvovik.open.message.RtcMessageService;
import com.obvovik.open.whiteboard.RtcWhiteBoardService;
import com.obvovik.ui.DebugToken;

import app.notify.DisplayNameCallback;

import router.Router2;

import app.rtc.TrafficSavingKt;

import app.crypto2.WhiteBoardManager;

import app.request.NetworkConstants;

import org.greenrobot.eventbus.EventBus;

import logging.Logger2;

import account.AccountService;

import rtchelper.StreamController;

import rtchelper.UploadLogHandler;

import rtcevent.RtcMessageReceivedEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

/**
 * 用于全局管理RTC
 */
public class RtcWrapper implements RtcMessageListener {
    public static final String TAG = "RTCWrapper";
    public static final String APP_ID = "YOUR_RTC_APP_ID";

    /**
     * Created eagerly and read directly by other classes, such as RemoteControllingUtil.
     */
    public static RtcWrapper instance = new RtcWrapper();

    public String userId;
    public String accessToken;
    public Context context;
    public StreamController audioHelper;
    public RtcVideoServiceWrapper videoHelper;
    public RtcAuthListener.AuthStatus authStatus;
    /**
     * Built once and kept across logins; each onPostInit hands it the new context's call service.
     */
    public RtcCallServiceWrapper callManager = new RtcCallServiceWrapper();
    public DisplayNameCallback listener;
    /**
     * Volatile because the connection callbacks write it and isConnected may read it on another
     * thread.
     */
    public volatile boolean connected = false;

    /**
     * Sends message type 40 with a JSON body: type 4, a random msgid, and content holding an
     * appIds array. If no context is cached, getMessageService returns null; the exception is
     * caught and logged, and nothing is sent.
     */
    public final void subscribeGroupMessage() {
        try {
            // 订阅群组对话消息
            JSONObject msgDetail = new JSONObject();
            msgDetail.put("type", 4);
            msgDetail.put("msgid", UUID.randomUUID().toString());

            JSONArray groupsArray = new JSONArray();
            groupsArray.put("YOUR_GROUP_APP_ID");
            JSONObject infoObject = new JSONObject();
            infoObject.put("appIds", groupsArray);
            // The content is nested as a JSON string, not as an object.
            msgDetail.put("content", infoObject.toString());

            instance.getMessageService().sendMessage(40, msgDetail.toString());
        } catch (Exception e) {
            Logger2.tag(TAG).error("failed to subscribe rtc group message");
        }
    }

    /**
     * The previous context is reset first, so a second login does not leave the old one running.
     * The new context reaches RtcContextCache only in onPostInit.
     */
    public void initRtcContext(RtcToken rtcToken, RtcExtend rtcExtend) {
        resetRtcContext();
        Logger2.tag(TAG).d("create:::rtcExtend");
        RtcContext.Builder.create(context, RtcContext.class)
                .setCallback(createCallback())
                .setToken(rtcToken)
                .setExtend(rtcExtend)
                .enableConsoleLog(true)
                .enableLog(true)
                .setCallMode(RtcCallMode.CallMode_AudioVideo)
                .build();
    }

    /**
     * Returns null until onPostInit has cached a context.
     */
    public final RtcMessageService getMessageService() {
        RtcContext context = RtcContextCache.get();
        if (context != null) {
            return context.getMessageService();
        }
        return null;
    }

    public final RtcContext.Callback createCallback() {
        return new RtcContext.Callback() {

            @Override
            public void onPreInit(Context context) {
                //准备初始化
            }

            @Override
            public void onPostInit(Context context, RtcContext rtcContext) {
                Logger2.tag(TAG).d("onPostInit");
                rtcContext.setConnectionListener(new RtcConnectionListener() {
                    @Override
                    public void onConnecting() {
                        Logger2.tag(TAG).d("onConnecting");
                        // State 1 means connecting. It is posted without sticky, so late
                        // subscribers do not see it.
                        EventBus.getDefault().post(new RtcConnectionStateEvent(1));
                    }

                    @Override
                    public void onConnected() {
                        Logger2.tag(TAG).d("onConnected");
                        // State 2 is sticky, so screens that register later still learn the
                        // connection is up. onDisconnected removes it before posting state 0, so
                        // no stale connected state remains.
                        EventBus.getDefault().postSticky(new RtcConnectionStateEvent(2));
                        // Subscribes again on every connect, reconnects included.
                        subscribeGroupMessage();
                        RtcWhiteBoardService.INSTANCE.setNetworkStatus(true);
                        connected = true;
                    }

                    @Override
                    public void onDisconnected(String message) {
                        Logger2.tag(TAG).d("onDisconnected:" + message);
                        EventBus.getDefault().removeStickyEvent(RtcConnectionStateEvent.class);
                        EventBus.getDefault().post(new RtcConnectionStateEvent(0));
                        RtcWhiteBoardService.INSTANCE.setNetworkStatus(false);
                        connected = false;
                    }
                });
                // Once cached, the context is what getMessageService and resetRtcContext act on.
                RtcContextCache.set(rtcContext);
                rtcContext.setUploadLogListener(new UploadLogHandler());
                callManager.setRtcCallService(rtcContext.getCallService());
                // New audio and video helpers are made on each init, replacing those from any
                // earlier login.
                audioHelper = new StreamController();
                audioHelper.setAudioService(rtcContext.getAudioService());
                audioHelper.setAudioInputListener(() -> notifyAudioNoInput());
                audioHelper.init();

                videoHelper = new RtcVideoServiceWrapper();
                videoHelper.setVideoService(rtcContext.getVideoService());
                videoHelper.setVideoInputListener(() -> notifyVideoNoInput());
                // The traffic-saving setting is read only here, so a later change takes effect at
                // the next init.
                boolean savingEnabled = TrafficSavingKt.isTrafficSavingEnabled(RtcWrapper.this.context);
                Logger2.tag(TAG).d("enableFlowSaving:" + savingEnabled);
                rtcContext.getNetworkService().enableFlowSaving(savingEnabled);
                // Sends incoming SDK messages to onMessageReceived below.
                rtcContext.getMessageService().setMessageListener(RtcWrapper.this);
                WhiteBoardManager.getInstance().init();
                RedPacketTaskMgr.Companion.getInstance().init();
                RtcConfigDefaultRequest.Companion.getInstance().requestDeviceConfig();
            }

            private void notifyVideoNoInput() {
                Logger2.tag(TAG).d("RtcVideoInputListener----notifyVideoNoInput");
                // When video input is missing, asks for camera and microphone (not audio-only),
                // but only if they are not already granted.
                if (!CallPermissionHelper.getInstance().hasPermissions(RtcWrapper.this.context, false)) {
                    CallPermissionHelper.getInstance().requestPermission(RtcWrapper.this.context, false);
                }
            }

            private void notifyAudioNoInput() {
                Logger2.tag(TAG).d("RtcAudioInputListener----notifyAudioNoInput");
            }

            @Override
            public void onAuthStatusChanged(RtcAuthListener.AuthStatus authStatus) {
                Logger2.tag(TAG).d("onAuthStatusChanged" + (authStatus != null ? authStatus.toString() : ""));
                // The status is stored for getAuthStatus before branching on success.
                RtcWrapper.this.authStatus = authStatus;
                if (authStatus.success) {
                    // State 0 signals successful auth; the caller's callback then gets the full
                    // status.
                    EventBus.getDefault().post(new RtcOauthStateEvent(0));
                    StatisticsEvents.reportEvent1101();
                    if (listener != null) {
                        listener.onSuccess(authStatus);
                    }
                } else {
                    StatisticsEvents.reportEvent1102();
                    handleAuthFailed(authStatus);
                }
            }
        };
    }

    @Override
    public void onMessageReceived(int type, String message) {
        EventBus.getDefault().post(new RtcMessageReceivedEvent(type, message));
    }

    public final void handleAuthFailed(RtcAuthListener.AuthStatus authStatus) {
        Logger2.tag(TAG).d("handleAuthFailed:::" + (authStatus.failCode == null ? "" : authStatus.failCode.toString()));
        // Another device logging in clears the auth state and the selected device, then routes to
        // the main screen. Expired, disabled or invalid tokens post state 1. Every other failure
        // code goes to the callback's onFail.
        if (RtcAuthListener.AuthFailCode.OTHER_DEVICE_LOGIN == authStatus.failCode) {
            // 其他设备登录
            StatisticsUtil.onEvent("a0000000242");
            RtcAuthState.Companion.getInstance().reset();
            DeviceConnectionManager.getInstance().setSelectedDevice(null, false);
            Logger2.tag(TAG).d("handleAuthFailed:: goto MainActivity");
            Router2.getInstance().build("/app/MainActivity").navigation();
        } else if (RtcAuthListener.AuthFailCode.TOKEN_EXPIRED == authStatus.failCode
                || RtcAuthListener.AuthFailCode.TOKEN_DISABLE == authStatus.failCode
                || RtcAuthListener.AuthFailCode.TOKEN_INVALID == authStatus.failCode) {
            // 过期
            EventBus.getDefault().post(new RtcOauthStateEvent(1));
        } else {
            // 其他鉴权失败
            if (listener != null) {
                listener.onFail(authStatus.failCode.code, authStatus.failCode.msg);
            }
        }
    }

    public void resetRtcContext() {
        RtcContext context = RtcContextCache.get();
        Logger2.tag(TAG).d("resetRtcContext:::" + context);
        if (context != null) {
            context.reset();
        }
    }

    public void login(String userId, String accessToken, String userName, DisplayNameCallback listener) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.listener = listener;
        DuMiRtcExtend rtcExtend = new DuMiRtcExtend("superapp", DuMiRtcExtend.DeviceType.SOFT);
        // Makes the SDK deliver its listener callbacks on the UI thread.
        rtcExtend.listenerCallbackAtUIThread = true;
        rtcExtend.displayName = userName;
        rtcExtend.mediaCustomKey = "APP";
        rtcExtend.rotation = 0;
        AccountService accountService = Skeleton.getInstance().generateServiceInstance(AccountService.class);
        if (accountService != null) {
            // The third-party id is set only when the account service can be obtained.
            rtcExtend.thirdPartyId = accountService.getCUID();
        }

        DebugToken token = new DebugToken(APP_ID, accessToken, userId);
        // The environment is switched before the context is built, so the build uses
        // NetworkConstants.RTC_ENV.
        RtcContext.switchENV(NetworkConstants.RTC_ENV);
        // Caps the number of received video streams at five.
        token.maxRxVideoCount = 5;
        initRtcContext(token, rtcExtend);
    }

    public RtcAuthListener.AuthStatus getAuthStatus() {
        return authStatus;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public StreamController getAudioHelper() {
        return audioHelper;
    }

    public RtcVideoServiceWrapper getVideoHelper() {
        return videoHelper;
    }

    /**
     * Returns true when the call manager reports an active call.
     */
    public boolean isCallManagerAvailable() {
        return callManager.isInCall();
    }

    /**
     * Returns null while the wrapper reports its call service unavailable, so callers such as
     * RemoteControllingUtil must null-check the result.
     */
    public RtcCallServiceWrapper getActiveCallManager() {
        if (callManager.isCallServiceUnavailable()) {
            return null;
        }
        return callManager;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return connected;
    }
}
