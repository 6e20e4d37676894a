/*
 * Represents a directive received from the server, holding its parsed header and typed payload
 * alongside raw text and JSON forms that fastjson neither reads nor writes. getPayloadJsonObject
 * returns the payload as an org.json object. It prefers the already parsed jsonObjectDirective and
 * otherwise parses noHeaderRawMessage, expecting the shape {"directive":{"payload":...}}. toString
 * returns that raw header-less text.
 */
package com.baidu.duer.dcs.util.message;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Directive implements Serializable {
    private static final String TAG = "Directive";
    @JSONField(deserialize = false, serialize = false)
    public String noHeaderRawMessage;
    @JSONField(deserialize = false, serialize = false)
    public String rawMessage;
    public Header header;

    @JSONField(deserialize = false, serialize = false)
    public String sendMessageId;

    public Payload payload;
    @JSONField(deserialize = false, serialize = false)
    public JSONObject jsonObjectDirective;

    @JSONField(deserialize = false, serialize = false)
    public JSONObject getPayloadJsonObject() {
        JSONObject payloadJsonObject = null;
        try {
            // The cached parsed directive is used when present, which avoids parsing the raw text
            // again on every call.
            if (jsonObjectDirective == null) {
                if (TextUtils.isEmpty(noHeaderRawMessage)) {
                    LogUtil.ec(TAG,"noHeaderRawMessage isEmpty");
                    return null;
                }
                payloadJsonObject = new JSONObject(noHeaderRawMessage).optJSONObject("directive").optJSONObject("payload");
            } else {
                payloadJsonObject = jsonObjectDirective.optJSONObject("payload");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.ec(TAG, "getPayloadJSONObject ", e);
        }
        return payloadJsonObject;
    }

    @JSONField(deserialize = false, serialize = false)
    public String rawPayload;


    @JSONField(deserialize = false, serialize = false)
    public String getName() {
        return header.getName();
    }

    public Payload getPayload() {
        return payload;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean hasExtension = false;

    @Override
    public String toString() {
        return noHeaderRawMessage;
    }
}
