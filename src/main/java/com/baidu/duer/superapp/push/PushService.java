/*
 * Started service for the Samsung click path: it reads the title, description and raw message JSON
 * that MainProcessPushClickeRecerver put in the intent, then dispatches and reports the parsed
 * message through PushManager2.
 */
package com.baidu.duer.superapp.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.service.push.PushMsg;

import logging.Logger2;

public class PushService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only; binding is not offered.
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null) {
            Logger2.tag("PushService").d("onNotificationClicked PushService onStartCommand");
            String push_msg = intent.getStringExtra("push_msg");
            String title = intent.getStringExtra("title");
            String description = intent.getStringExtra("description");
            // A null intent or an empty message extra leads to no dispatch and no report.
            if (!TextUtils.isEmpty(push_msg)) {
                PushMsg msg = JSON.parseObject(push_msg, PushMsg.class);
                PushManager2.getInstance().dispatchPushMessage(title, description, msg);
                PushManager2.getInstance().reportPushClick(msg);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
