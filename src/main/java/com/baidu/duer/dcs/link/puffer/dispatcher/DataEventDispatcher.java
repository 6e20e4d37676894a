package com.baidu.duer.dcs.link.puffer.dispatcher;

import com.baidu.duer.dcs.link.puffer.framework.PufferDcsClient;
import com.baidu.duer.dcs.util.dispatcher.AudioData;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Hands the data the long connection pushes (a directive as JSON) to the client's response
 * dispatcher.
 */
public class DataEventDispatcher {
    private static final String TAG = "DataEventDispatcher";
    private final PufferDcsClient client;

    public DataEventDispatcher(PufferDcsClient client) {
        this.client = client;
    }

    public void dispatch(String type, String params, byte[] data, int subCode, String messageId) {
        if (data == null || data.length == 0) {
            return;
        }
        String text = new String(data, StandardCharsets.UTF_8);
        try {
            JSONObject json = new JSONObject(text);
            JSONObject directive = json.optJSONObject("directive");
            if (directive == null) {
                LogUtil.wc(TAG, "push data without directive: " + messageId);
                return;
            }
            DcsResponseBody body = DcsResponseBody.fromJSONObject(directive, text);
            if (body.getDirective() != null) {
                client.dcsResponseDispatcher.onResponseBody(body);
            }
        } catch (JSONException e) {
            client.dcsResponseDispatcher.onParseFailed(text);
        }
    }
}
