/* Stand-in for the Baidu RTC room SDK (com.baidu.rtc.BaiduRtcRoom, minified listener names): a room
 * keeps its settings, displays and switches; there is no media server or engine here, so a login is
 * answered on the delegate with the SDK's "login failed" room event (101). */
package com.baidu.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

public class BaiduRtcRoom {
    /** Room events as the SDK numbers them. */
    public static final int RTC_ROOM_EVENT_LOGIN_FAILED = 101;

    /** The room delegate (the SDK's minified callback names). */
    public interface a {
        /** An error code. */
        void H1(int msgId);

        /** A room event (100 login ok, 101/102 login or connection failed, 103 left, 104 user joined, 301 hung up). */
        void y1(int eventType, long eventId, String eventMsg);

        void x1(int audioTotalInfo);

        void w1(ByteBuffer data);

        /** A peer connection state (2001 connected, 2002 reconnecting, 2003 failed, 2100-2109 bad network). */
        void v(int peerConnectStates);

        void D0(String[] streamId);
    }

    private final Context context;
    private final String appId;
    private final String token;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private a delegate;
    private String mediaServerUrl;
    private RTCVideoView localDisplay;
    private RTCVideoView remoteDisplay;
    private RtcParameterSettings settings;
    private boolean ans = true;
    private boolean micMuted;
    private boolean loudSpeaker;
    private boolean frontCamera = true;
    private boolean previewing;
    private boolean destroyed;

    private BaiduRtcRoom(Context context, String appId, String token) {
        this.context = context;
        this.appId = appId;
        this.token = token;
    }

    public static BaiduRtcRoom initWithAppID(Context context, String appId, String token) {
        return new BaiduRtcRoom(context, appId, token);
    }

    public void enableAns(boolean enable) {
        ans = enable;
    }

    public void setBaiduRtcRoomDelegate(a delegate) {
        this.delegate = delegate;
    }

    public void setMediaServerURL(String url) {
        mediaServerUrl = url;
    }

    public void setLocalDisplay(RTCVideoView view) {
        localDisplay = view;
    }

    public void setRemoteDisplay(RTCVideoView view) {
        remoteDisplay = view;
    }

    public void setParamSettings(RtcParameterSettings settings, RtcParameterSettings.RtcParamSettingType type) {
        this.settings = settings;
    }

    public boolean loginRtcRoomWithRoomName(String roomName, long userId, String userName) {
        if (destroyed) {
            return false;
        }
        final a target = delegate;
        if (target != null) {
            handler.post(() -> target.y1(RTC_ROOM_EVENT_LOGIN_FAILED, userId, "no media server"));
        }
        return true;
    }

    public void logoutRtcRoom() {
        previewing = false;
    }

    public void destroy() {
        destroyed = true;
        delegate = null;
        localDisplay = null;
        remoteDisplay = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void muteMicphone(boolean mute) {
        micMuted = mute;
    }

    public void switchLoundSpeaker() {
        loudSpeaker = !loudSpeaker;
    }

    public void startPreview() {
        previewing = !destroyed;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }
}
