/*
 * Builds the body of an event request sent to the server, serialized with fastjson. The header
 * accessors inspect the runtime type of the event's header and return an empty string rather than
 * null when the event, the header type or the value is missing. toJsonBody first serializes the
 * object and then, when raw client-context JSON strings are present, reparses that output with
 * org.json and appends each string to the clientContext array. This lets contexts already held as
 * JSON be sent without modelling them as ClientContext objects. setDebugBot attaches a debug block
 * that marks the request as coming from a simulator bot.
 */
package com.baidu.duer.dcs.util.message;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.dcs.util.util.FastJsonTools;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DcsRequestBody implements Serializable {
    private static final String TAG = "DcsRequestBody";
    public static final String CUSTOM_USER_INTERACTION = "ai.evnonex.device_interface.extensions.custom_user_interaction";
    public static final String ALERT = "ai.evnonex.device_interface.alerts";
    public Debug debug;
    private Event event;
    public ArrayList<ClientContext> clientContext;

    /**
     * Excluded from JSON so the getter is not written out as an extra "dialogRequestId" field.
     */
    @JSONField(deserialize = false, serialize = false)
    public String getDialogRequestId() {
        BaseMessage event = this.event;
        String dialogRequestId = "";
        if (event != null) {
            Header header = event.getHeader();
            DialogRequestIdHeader contextHeader = null;
            // Only a DialogRequestIdHeader carries a dialog request ID; for any other header type
            // the result stays "".
            if (header instanceof DialogRequestIdHeader) {
                contextHeader = (DialogRequestIdHeader) this.event.getHeader();
            }
            if (contextHeader != null && !TextUtils.isEmpty(contextHeader.getDialogRequestId())) {
                dialogRequestId = contextHeader.getDialogRequestId();
            }
        }
        LogUtil.dc(TAG, "dialogRequestId:" + dialogRequestId);
        return dialogRequestId;
    }

    @JSONField(deserialize = false, serialize = false)
    public String getEventName() {
        BaseMessage event = this.event;
        if (event != null) {
            Header header = event.getHeader();
            MessageIdHeader messageIdHeader = null;
            if (header instanceof MessageIdHeader) {
                messageIdHeader = (MessageIdHeader) this.event.getHeader();
            }
            if (messageIdHeader != null) {
                return messageIdHeader.getName();
            }
        }
        return "";
    }

    @JSONField(deserialize = false, serialize = false)
    public String getMessageId() {
        BaseMessage event = this.event;
        String messageId = "";
        if (event != null) {
            Header header = event.getHeader();
            MessageIdHeader messageIdHeader;
            DialogRequestIdHeader dialogRequestIdHeader;
            // DialogRequestIdHeader is tested first, so its message ID is used whenever the header
            // is of that type; an empty ID in either header type still yields "".
            if (header instanceof DialogRequestIdHeader) {
                dialogRequestIdHeader = (DialogRequestIdHeader) header;
                if (!TextUtils.isEmpty(dialogRequestIdHeader.getMessageId())) {
                    messageId = dialogRequestIdHeader.getMessageId();
                }
            } else if (header instanceof MessageIdHeader) {
                messageIdHeader = (MessageIdHeader) header;
                if (!TextUtils.isEmpty(messageIdHeader.getMessageId())) {
                    messageId = messageIdHeader.getMessageId();
                }
            }
        }
        return messageId;
    }

    /**
     * Kept out of fastjson output on purpose; these strings are merged into clientContext by
     * toJsonBody instead.
     */
    @JSONField(deserialize = false, serialize = false)
    public ArrayList<String> clientContextJsonList;

    public String toJsonBody() {
       String bodyStr =  FastJsonTools.serialize(DcsRequestBody.this);
        long startParseTime = System.currentTimeMillis();
        JSONObject jsonObject = null;
        try {
            // With a null or empty list, jsonObject stays null and the fastjson string is returned
            // as is, skipping the reparse.
            if (clientContextJsonList != null && clientContextJsonList.size() > 0) {
                jsonObject = new JSONObject(bodyStr);
                JSONArray array = jsonObject.optJSONArray("clientContext");
                // When the serialized body has no clientContext array, an empty one is inserted
                // first so the raw entries still have somewhere to go.
                if (array == null) {
                    array = new JSONArray();
                    jsonObject.put("clientContext", array);
                }
                for (String s : clientContextJsonList) {
                    // Each string must parse as a JSON object. If, for example, the second of two
                    // strings is malformed, the first has already been appended, the exception is
                    // logged, and the partially merged object is still returned.
                    array.put(new JSONObject(s));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.dc(TAG, "toJsonBody-JSONException,", e);
        }
        // A non-null jsonObject means the merge path ran, so its rebuilt text replaces the plain
        // fastjson output.
        String bodyStrNew = jsonObject == null ? bodyStr : jsonObject.toString();
        if (jsonObject != null) {
            LogUtil.dc(TAG, "toJsonBody-time=" + (System.currentTimeMillis() - startParseTime));
        }

        return bodyStrNew;
    }

    public DcsRequestBody() {
    }

    public DcsRequestBody(Event event) {
        this.event = event;
    }

    public ArrayList<ClientContext> getClientContext() {
        return this.clientContext;
    }

    public Event getEvent() {
        return this.event;
    }

    public void setClientContext(ArrayList<ClientContext> clientContext) {
        this.clientContext = clientContext;
    }

    /**
     * Creates a Debug block with simulator set to true and the given bot id, replacing any earlier
     * one.
     */
    public void setDebugBot(String id) {
        this.debug = new Debug(id);
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public static class Debug implements Serializable {
        /**
         * Written to JSON as "simulator" and defaults to true, so any Debug instance marks the
         * request as simulated.
         */
        @JSONField(name = "simulator")
        public boolean debugBot = true;
        public Bot bot;

        public Debug() {
        }

        public Debug(String id) {
            this.bot = new Bot(id);
        }

        public static class Bot implements Serializable {
            public String id;

            public Bot() {
            }

            public Bot(String id) {
                this.id = id;
            }
        }
    }
}
