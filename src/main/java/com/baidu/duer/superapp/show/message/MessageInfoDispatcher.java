/*
 * Turns a notification-center click into an action. The click payload is parsed with JsonUtils
 * into a NotificationRest, and its content string is parsed again for each type. Only the
 * missed-call type does any work: it calls back the missed address through RtcCallHelper and
 * records a statistics event with the message id, call address, mode and miss time. Other known
 * types are accepted and ignored, and unknown types are only logged.
 */
package com.baidu.duer.superapp.show.message;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.rtc.CallUtils;
import com.baidu.duer.superapp.rtc.bean.CallMiss;
import com.baidu.duer.superapp.rtc.bean.NotificationContent;
import com.baidu.duer.superapp.rtc.bean.NotificationRest;
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo;
import com.obvovik.open.call.RtcCallMode;

import app.notify.NotificationClickEvent;

import java.util.HashMap;
import java.util.Map;

import app.rtc.RtcCallHelper;

import app.call2.JsonUtils;

import messaging.MessageHandler;

import logging.Logger2;

public class MessageInfoDispatcher implements MessageHandler {

    public static final String TAG = "MessageInfoDispatcher";
    public Context context;

    public MessageInfoDispatcher(Context context) {
        this.context = context;
    }

    /**
     * 通知中心事件的响应处理
     */
    @Override
    public void handle(NotificationClickEvent event) {
        NotificationRest notificationRest = JsonUtils.fromJson(event.payload, NotificationRest.class);
        // A zero timestamp is treated like a payload that failed to parse: handling ends before
        // the content is read.
        if (notificationRest == null || notificationRest.getTimestamp() == 0) {
            Logger2.info("onNotificationEvent: receive a invalid event");
            return;
        }
        NotificationContent notificationContent = JsonUtils.fromJson(notificationRest.getContent(), NotificationContent.class);
        // The msgId check applies only to the other types. A missed call's content is decoded
        // later as CallMiss, so a missing or empty NotificationContent does not reject it.
        if (!"NOTIFY_CALLED_MISSED_CALL".equals(notificationRest.getType()) &&
                (notificationContent == null || TextUtils.isEmpty(notificationContent.getMsgId()))) {
            Logger2.tag(TAG).info("onNotificationEvent: receive a invalid event content");
            return;
        }
        Logger2.tag(TAG).info("onNotificationEvent: receive a invalid event type " + notificationRest.getType());
        switch (notificationRest.getType()) {
            case "NOTIFY_CALLED_MISSED_CALL":
                // The same content string is decoded a second time, into CallMiss, which carries
                // the call address, call type string and miss time used below.
                CallMiss callMiss = JsonUtils.fromJson(notificationRest.getContent(), CallMiss.class);
                if (callMiss == null) {
                    Logger2.tag(TAG).info("onNotificationEvent: receive a invalid event content");
                    break;
                }
                // The call back uses the mode parsed from the missed call's type string and is
                // tagged with the source label CallFromMessageList.
                RtcCallMode callMode = CallUtils.parseCallMode(callMiss.callType);
                RtcInvokeInfo rtcInvokeInfo = new RtcInvokeInfo(callMiss.callUri, callMode, 0);
                RtcCallHelper.startCall(rtcInvokeInfo, "CallFromMessageList");
                Map<String, String> map = new HashMap<>();
                // Concatenating with an empty string turns the message id into text whatever its
                // declared type.
                map.put("messageId", event.messageId + "");
                map.put("callUrl", callMiss.callUri);
                map.put("callMode", callMode.name());
                map.put("timestamp", String.valueOf(callMiss.missTime));
                StatisticsUtil.onEvent("evnonex://videocall/CallBack", map);
                break;

            // These types are recognised but need no action here, so they skip the not-matched log
            // in the default branch.
            case "FRIEND_REQ":
            case "KIDS_GUARD":
            case "NEMO_REQ":
                break;
            default:
                Logger2.tag(TAG).info("onNotificationEvent:  not match type" + notificationRest.getType());
        }
    }

}
