package com.baidu.duer.dcs.util.message;

import com.baidu.duer.dcs.util.util.FastJsonTools;
import com.baidu.duer.dcs.util.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One directive received from the voice service ({"directive":{"header":...,"payload":...}}).
 */
public class DcsResponseBody implements Serializable {
    private static final String TAG = "DcsResponseBody";
    private Directive directive;

    public DcsResponseBody() {
    }

    public DcsResponseBody(Directive directive) {
        this.directive = directive;
    }

    public Directive getDirective() {
        return directive;
    }

    public void setDirective(Directive directive) {
        this.directive = directive;
    }

    /**
     * Builds the body from a parsed "directive" object. The header becomes a DialogRequestIdHeader
     * when it carries a dialogRequestId, else a MessageIdHeader. The payload is bound to the class
     * PayloadConfig holds for namespace + name (a plain Payload when none is registered; null when
     * the directive has no payload). rawMessage keeps the text received.
     */
    public static DcsResponseBody fromJSONObject(JSONObject directiveJson, String rawMessage) {
        Directive directive = new Directive();
        directive.rawMessage = rawMessage;
        directive.jsonObjectDirective = directiveJson;
        JSONObject headerJson = directiveJson.optJSONObject("header");
        String namespace = "";
        String name = "";
        if (headerJson != null) {
            namespace = headerJson.optString("namespace");
            name = headerJson.optString("name");
            MessageIdHeader header;
            if (headerJson.has("dialogRequestId")) {
                header = new DialogRequestIdHeader(namespace, name,
                        headerJson.optString("dialogRequestId"));
            } else {
                header = new MessageIdHeader(namespace, name);
            }
            header.setMessageId(headerJson.optString("messageId"));
            directive.header = header;
        }
        JSONObject payloadJson = directiveJson.optJSONObject("payload");
        if (payloadJson != null) {
            directive.rawPayload = payloadJson.toString();
            Class<?> payloadClass = PayloadConfig.getInstance().findPayloadClass(namespace, name);
            Payload payload = null;
            if (payloadClass != null && Payload.class.isAssignableFrom(payloadClass)) {
                payload = (Payload) FastJsonTools.deserialize(directive.rawPayload, payloadClass);
            } else {
                LogUtil.dc(TAG, "no payload class for " + namespace + name);
            }
            directive.payload = payload != null ? payload : new Payload();
            try {
                JSONObject message = new JSONObject();
                JSONObject noHeaderDirective = new JSONObject();
                noHeaderDirective.put("payload", payloadJson);
                message.put("directive", noHeaderDirective);
                directive.noHeaderRawMessage = message.toString();
            } catch (JSONException e) {
                LogUtil.ec(TAG, "fromJSONObject", e);
            }
        }
        return new DcsResponseBody(directive);
    }
}
