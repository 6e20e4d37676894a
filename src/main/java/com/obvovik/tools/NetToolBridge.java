package com.obvovik.tools;

import android.os.Handler;
import android.os.Message;

import com.obvovik.tools.model.BandwidthResultMessage;
import com.obvovik.tools.model.BandwidthStatMessage;
import com.obvovik.tools.model.ExceptionMessage;
import com.obvovik.tools.model.PingResultMessage;
import com.obvovik.tools.model.TestStartResponse;
import com.obvovik.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Receives the network-test tool's callbacks (through NetToolNative) and posts them, parsed, to
 * NetworkTestModule's handler: 4001 ping result, 4002 bandwidth result, 4003 bandwidth stage,
 * 4004 exception, 4005 test complete.
 */
class NetToolBridge implements NetToolCallback {
    private final Handler handler;

    NetToolBridge(Handler handler) {
        this.handler = handler;
        NetToolNative.register(this);
    }

    private void post(int what, Object obj) {
        if (obj != null) {
            handler.sendMessage(Message.obtain(handler, what, obj));
        }
    }

    @Override
    public void onResult(String data) {
        String type = "";
        try {
            type = new JSONObject(data).optString("type");
        } catch (Exception e) {
            com.obvovik.log.LoggerFactory.getLogger("NWT").severe("onResult: " + data);
        }
        if ("ping".equals(type)) {
            post(4001, JsonUtil.toObject(data, PingResultMessage.class));
        } else {
            post(4002, JsonUtil.toObject(data, BandwidthResultMessage.class));
        }
    }

    @Override
    public void onStat(String data) {
        post(4003, JsonUtil.toObject(data, BandwidthStatMessage.class));
    }

    @Override
    public void onException(String data) {
        post(4004, JsonUtil.toObject(data, ExceptionMessage.class));
    }

    @Override
    public void onComplete(String data) {
        post(4005, JsonUtil.toObject(data, TestStartResponse.class));
    }
}
