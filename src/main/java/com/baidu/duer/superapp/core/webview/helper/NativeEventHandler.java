/*
 * Decodes JSON messages from web pages and turns each numeric type into an app action: posting an
 * EventBus event, calling a service obtained from Skeleton, or sending a DLP request to the
 * current device. handleNativeEvent is the entry point; it drops empty input and calls that
 * SystemUtils.isFastClick flags, then branches on the "type" field. The helpers build the
 * alarm-volume DLP requests, post the delayed schedule event and handle a finished skill. No state
 * is kept between calls.
 */
package com.baidu.duer.superapp.core.webview.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.dcs.devicemodule.alerts.GetAlarmVolumePayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.alerts.SetAlarmVolumePayload;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.event.CheckedEvent;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.ToServer;

import music.SubscribeEvent;
import org.greenrobot.eventbus.EventBus;
import music.DbManager;

import app.util5.SystemUtils;
import app.call3.ListItemSelectEvent;
import app.config8.RefreshOptions;
import app.flags.FlagHolderA;
import com.baidu.duer.superapp.core.event.RefreshEvent;
import app.models.ScheduleRule;

import miniprogram.HomeService;

import favorite.FavoriteChangedEvent;

import debug.DebugHelper2;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeEventHandler {

    /**
     * Sends GetStatus under dlp.system_information with a GetAlarmVolumePayload to the current
     * device. No callback is passed, so no result comes back through this method.
     */
    public final void queryAlarmVolume() {
        Header header = new Header("dlp.system_information", "GetStatus");
        ToServer req = new ToServer(header, new GetAlarmVolumePayload());
        DlpClientManager.getInstance().sendEventToCurrentDevice(req, null);
    }

    public void handleNativeEvent(String params) {
        // Any call judged a fast click is dropped entirely, whatever its type.
        if (SystemUtils.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(params)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            // optInt yields 0 for a missing or non-numeric type, and 0 matches no branch, so such
            // messages do nothing. Unlisted types such as 2 or 5 are ignored in the same way.
            int type = jsonObject.optInt("type");
            if (type == 1) {
                int isSubscribe = jsonObject.optInt("subscribe");
                // The value of the title field, held in albumId, is what goes into event.title.
                String albumId = jsonObject.optString("title");
                SubscribeEvent event = new SubscribeEvent();
                event.subscribe = isSubscribe;
                event.title = albumId;
                EventBus.getDefault().post(event);
            } else if (type == 3) {
                String eventType = jsonObject.optString("eventType");
                // Only the syncFeedStatus event is handled. eventName is read from the top level,
                // while id and finalStatus come from eventPayload; a missing eventPayload drops
                // the message.
                if ("syncFeedStatus".equals(eventType)) {
                    JSONObject eventPayload = jsonObject.optJSONObject("eventPayload");
                    String eventName = jsonObject.optString("eventName");
                    if (eventPayload != null) {
                        String feedId = eventPayload.optString("id");
                        boolean finalStatus = eventPayload.optBoolean("finalStatus");
                        EventBus.getDefault()
                            .post(
                                    new DbManager(
                                            eventName, feedId, finalStatus));
                    }
                }
            } else if (type == 4) {
                String tabIndex = jsonObject.optString("tabIndex");
                // An empty or missing tabIndex posts nothing.
                if (!TextUtils.isEmpty(tabIndex)) {
                    ListItemSelectEvent event = new ListItemSelectEvent();
                    event.tabIndex = tabIndex;
                    EventBus.getDefault()
                        .post(event);
                }
            } else if (type == 6) {
                HomeService homeService = Skeleton.getInstance()
                                                  .generateServiceInstance(HomeService.class);
                // Nothing happens when no HomeService instance is obtained.
                if (homeService != null) {
                    homeService.openDefaultMiniProgram();
                }
            } else if (type == 7) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // The data object is not posted immediately; it is posted as a ScheduleRule
                    // 500 ms later on the main thread.
                    postEventDelayed(data);
                }
            } else if (type == 8) {
                postStateChangedEvent();
            } else if (type == 9) {
                // Type 9 posts two events in order: RefreshEvent first, then RefreshOptions.
                EventBus.getDefault()
                    .post(new RefreshEvent());
                EventBus.getDefault()
                    .post(new RefreshOptions());
            } else if (type == 10) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    handleSkillFinished(data);
                }
            } else if (type == 51) {
                queryAlarmVolume();
            } else if (type == 52) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // The default of -1 marks a missing or non-numeric volume, and only values of
                    // 0 or more are sent. For example, {"volume":30} sends 30 and {} sends
                    // nothing. No upper bound is applied here.
                    int volume = data.optInt("volume", -1);
                    if (volume >= 0) {
                        setAlarmVolume(volume);
                    }
                }
            } else if (type == 1000) {
                EventBus.getDefault()
                    .post(new FlagHolderA(true));
            } else if (type == 13) {
                JSONObject datas = jsonObject.optJSONObject("data");
                if (datas != null) {
                    // Both id and cardName must be non-empty, otherwise the method returns without
                    // posting. favorited defaults to false.
                    String scheduleId = datas.optString("id", null);
                    String action = datas.optString("cardName", null);
                    boolean isChecked = datas.optBoolean("favorited", false);
                    if (TextUtils.isEmpty(scheduleId) || TextUtils.isEmpty(action)) {
                        return;
                    }
                    EventBus.getDefault()
                        .post(
                                new FavoriteChangedEvent(
                                        scheduleId, action, isChecked));
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; any other exception thrown by a branch propagates
            // to the caller.
            Logger2.error(e, "get exception here");
        }
    }

    /**
     * Passes data to the DebugHelper2 service, then finishes the most recent activity, but only
     * when that activity is a CommonWebActivity.
     */
    public final void handleSkillFinished(JSONObject data) {
        Skeleton.getInstance()
                .generateServiceInstance(DebugHelper2.class)
                .process(data);
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity instanceof CommonWebActivity) {
            activity.finish();
        }
    }

    /**
     * Sends SetAlarmVolume under dlp.alerts to the current device without a callback. The int
     * volume from handleNativeEvent widens to long.
     */
    public final void setAlarmVolume(long volume) {
        Header header = new Header("dlp.alerts", "SetAlarmVolume");
        ToServer req = new ToServer(header, new SetAlarmVolumePayload(volume));
        DlpClientManager.getInstance().sendEventToCurrentDevice(req, null);
    }

    /**
     * Wraps the JSON in a ScheduleRule and posts it on the default EventBus. Because it is static,
     * it needs no handler instance.
     */
    public static void postJsonEvent(JSONObject info) {
        EventBus.getDefault()
            .post(new ScheduleRule(info));
    }

    /**
     * Type 8 posts a CheckedEvent carrying false.
     */
    public final void postStateChangedEvent() {
        EventBus.getDefault().post(new CheckedEvent(false));
    }

    /**
     * Creates a new main-looper Handler on each call. The lambda holds on to data until it runs
     * 500 ms later.
     */
    public final void postEventDelayed(JSONObject data) {
        (new Handler(Looper.getMainLooper())).postDelayed(() -> postJsonEvent(data), 500L);
    }
}
