/*
 * Measures two durations and posts each one as a StatEvent on the default EventBus. Call time runs
 * from onCallConnection to onCallDisconnection for the same remote uri. Video start-up time runs
 * from onPushReceive to onVideoLoadSuccess for the same meeting id. The start times wait in two
 * static maps shared by every caller.
 */
package com.valvirex.vulture.business.call.utils;

import android.log.L;
import android.text.TextUtils;

import com.valvirex.vulture.event.StatEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CallRecordUtils {
    /**
     * Start time per remote uri; a second connect for the same uri overwrites the earlier start.
     */
    private static Map<String, Long> meetingMap = new HashMap<>();
    private static Map<String, Long> videoSuccessMap = new HashMap<>();

    public static void onCallConnection(String remoteUri) {
        if (TextUtils.isEmpty(remoteUri)) {
            return;
        }
        meetingMap.put(remoteUri, System.currentTimeMillis());
    }

    public static void onCallDisconnection(String remoteUri, String hasVideo) {
        if (TextUtils.isEmpty(remoteUri)) {
            return;
        }
        // Because the entry is removed, a disconnect with no matching connect, or a repeated
        // disconnect, posts nothing. For example, a connect at 1000 ms and a disconnect at 61000
        // ms report 60000.
        Long startTime = meetingMap.remove(remoteUri);
        if (startTime == null) {
            return;
        }
        long useTime = System.currentTimeMillis() - startTime;
        EventBus.getDefault().post(new StatEvent("call_record", new String[]{remoteUri, String.valueOf(useTime), hasVideo}));
    }

    public static void onPushReceive(String meetingId) {
        if (TextUtils.isEmpty(meetingId)) {
            return;
        }
        L.i("CallRecordUtils##onPushReceive, currentTimeMillis:" + System.currentTimeMillis());
        videoSuccessMap.put(meetingId, System.currentTimeMillis());
    }

    public static void onVideoLoadSuccess(String meetingId, String remoteUri) {
        if (TextUtils.isEmpty(meetingId)) {
            return;
        }
        // The start is looked up by meeting id, but the log and the event carry the remote uri. A
        // success with no recorded push is ignored.
        Long push = videoSuccessMap.remove(meetingId);
        if (push == null) {
            return;
        }
        long time = System.currentTimeMillis() - push;
        L.i("CallRecordUtils(), meetingId:" + remoteUri + ", duration:" + time);
        EventBus.getDefault().post(new StatEvent("11226", new String[]{remoteUri, String.valueOf(time)}));
    }
}
