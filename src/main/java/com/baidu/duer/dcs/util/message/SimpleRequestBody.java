/*
 * Request body that carries only client context. toJsonBody serializes it with fastjson and, when
 * raw JSON strings are present in clientContextJsonList, reparses the output with org.json and
 * appends each string to the clientContext array, creating that array if it is missing. Without
 * raw strings, the fastjson output is returned unchanged.
 */
package com.baidu.duer.dcs.util.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.dcs.util.util.FastJsonTools;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleRequestBody implements Serializable {
    private static final String TAG = "SimpleRequestBody";
    public ArrayList<ClientContext> clientContext;

    /**
     * Excluded from fastjson output; toJsonBody merges these raw JSON object strings into
     * clientContext instead.
     */
    @JSONField(deserialize = false, serialize = false)
    public ArrayList<String> clientContextJsonList;

    public String toJsonBody() {
       String bodyStr =  FastJsonTools.serialize(SimpleRequestBody.this);
        long startParseTime = System.currentTimeMillis();
        JSONObject jsonObject = null;
        try {
            if (clientContextJsonList != null && clientContextJsonList.size() > 0) {
                jsonObject = new JSONObject(bodyStr);
                JSONArray array = jsonObject.optJSONArray("clientContext");
                if (array == null) {
                    array = new JSONArray();
                    jsonObject.put("clientContext", array);
                }
                for (String s : clientContextJsonList) {
                    // A string that is not a JSON object throws, and the throw is caught below.
                    // Entries appended before it stay in the returned body, and entries after it
                    // are dropped.
                    array.put(new JSONObject(s));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.dc(TAG, "toJsonBody-JSONException,", e);
        }
        // The rebuilt text is used only when the merge path created jsonObject.
        String bodyStrNew = jsonObject == null ? bodyStr : jsonObject.toString();
        if (jsonObject != null) {
            LogUtil.dc(TAG, "toJsonBody-time=" + (System.currentTimeMillis() - startParseTime));
        }

        return bodyStrNew;
    }
}
