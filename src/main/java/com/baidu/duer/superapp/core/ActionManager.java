/*
 * Reads an action payload from an intent extra and, for action type 1, schedules a one-shot timer.
 * When the timer fires, it posts the stored JSON with an added actionResult of status 0 as a
 * TokenEvent on the default EventBus. handleAction saves the raw payload in actionJson, which the
 * timer task reads later. scheduleTimeout and cancel share handler and timeoutTask, and every new
 * schedule first cancels the pending one.
 */
package com.baidu.duer.superapp.core;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.duer.superapp.core.event.TokenEvent;
import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

public class ActionManager {
    /**
     * Holds the last payload that parsed as JSON. It is set before the type check, so a payload
     * that is not handled still replaces it.
     */
    public String actionJson;
    public Handler handler;
    public Runnable timeoutTask;

    /**
     * @return 处理动作标志 true为已处理
     */
    public boolean handleAction(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String json = intent.getExtras().getString("key_link_with_action", null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    actionJson = json;
                    // optInt returns 0 when the key is missing or not a number, so such a payload
                    // is never handled.
                    int actionType = jsonObject.optInt("actionType");
                    JSONObject actionContent = jsonObject.optJSONObject("actionContent");
                    if (actionType == 1) {
                        if (actionContent != null) {
                            // A missing or non-positive time makes scheduleTimeout schedule
                            // nothing, yet handleAction still returns true.
                            long timeSeconds = actionContent.optLong("timeSeconds", 0);
                            scheduleTimeout(timeSeconds);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Every unhandled path reaches this line, including a parse exception and type 1 without
        // actionContent, and each one drops any pending timeout.
        cancel();
        return false;
    }

    public void cancel() {
        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            // Clearing handler makes a repeated cancel a no-op.
            handler = null;
        }
    }

    public final void scheduleTimeout(long timeSeconds) {
        cancel();
        if (timeSeconds > 0) {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one.
            handler = new Handler();
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // 超时后回传动作结果
                    if (!TextUtils.isEmpty(actionJson)) {
                        try {
                            // Parses a fresh object, so actionJson itself stays unchanged.
                            JSONObject jsonObject = new JSONObject(actionJson);
                            JSONObject actionResult = new JSONObject();
                            actionResult.put("status", 0);
                            jsonObject.put("actionResult", actionResult);
                            EventBus.getDefault().post(new TokenEvent(jsonObject.toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // Seconds become milliseconds; for example, 5 schedules the task after 5000 ms.
            handler.postDelayed(timeoutTask, timeSeconds * 1000);
        }
    }
}
