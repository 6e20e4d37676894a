/*
 * Converts between JSON strings and DLP message beans, and pretty-prints objects for logs. The two
 * parsers use Gson to read a header and a payload, build a Header from namespace and name, and
 * keep the payload as raw JSON text rather than a typed object; the outer parser also attaches a
 * uuid. The reverse direction splices the raw payload back into the bean's JSON as a nested
 * object. Each conversion catches exceptions, logs them and returns null instead of throwing.
 */
package com.baidu.duer.superapp.dlp.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.dueros.libdlp.DlpConverter;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.Payload;
import com.baidu.evnonex.libdlp.bean.ToClientOuter;
import com.baidu.evnonex.libdlp.bean.ToServer;
import com.baidu.evnonex.libdlp.bean.ToServerOuter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import logging.Logger2;

public class DlpUtil {

    private static final String TAG = "DlpUtil";

    /**
     * Builds a fresh Gson on each call. HTML escaping is off, so characters such as < and = stay
     * literal in the output.
     */
    public static String printMessage(Object message) {
        return new GsonBuilder()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create()
                .toJson(message);
    }

    public static ToServer stringToToServer(String toServerString) {
        try {
            Gson gson = new Gson();
            // Gson returns null for empty input, which ends here as a null result; malformed JSON
            // throws and is caught below.
            JsonObject jsonObject = gson.fromJson(toServerString, JsonObject.class);
            if (jsonObject == null) {
                return null;
            }
            // Accepts either a bare object with header and payload or one wrapped under to_server;
            // the wrapper wins when present.
            JsonObject dataObject = jsonObject;
            JsonObject toServerObject = jsonObject.getAsJsonObject("to_server");
            if (toServerObject != null) {
                dataObject = toServerObject;
            }
            JsonObject headerObject = dataObject.getAsJsonObject("header");
            // getAsJsonObject throws ClassCastException when payload is not an object, for example
            // an array, and the catch turns that into null.
            JsonElement payloadObject = dataObject.getAsJsonObject("payload");

            if (headerObject == null || payloadObject == null) {
                return null;
            }

            // A header field set to JSON null is not Java null here, and getAsString on it throws,
            // which also ends in a null result.
            String namespace = headerObject.get("namespace") != null ? headerObject.get("namespace").getAsString() : null;
            String name = headerObject.get("name") != null ? headerObject.get("name").getAsString() : null;
            String messageId = headerObject.get("messageId") != null ? headerObject.get("messageId").getAsString() : null;
            String dialogRequestId = headerObject.get("dialogRequestId") != null ? headerObject.get("dialogRequestId").getAsString() : null;

            // messageId and dialogRequestId may stay null, but without both namespace and name the
            // method falls through and returns null.
            if (namespace != null && name != null) {
                Header header = new Header(namespace, name);
                header.setMessageId(messageId);
                header.setDialogRequestId(dialogRequestId);

                Payload payload = new Payload();
                // toString reserializes the payload compactly, so the raw message can differ in
                // whitespace from the input text.
                payload.setRawMessage(payloadObject.toString());
                ToServer toServer = new ToServer(header, payload);
                return toServer;
            }
        } catch (Exception exception) {
            Logger2.tag(TAG).error(exception, "stringToToServerOuter:: illegal format");
        }

        return null;
    }

    public static ToServerOuter stringToToServerOuter(String toServerOuterString, String defaultUuid) {
        try {
            Gson gson = new Gson();

            JsonObject jsonObject = gson.fromJson(toServerOuterString, JsonObject.class);
            if (jsonObject == null) {
                return null;
            }

            JsonObject dataObject = jsonObject;
            JsonObject toServerObject = jsonObject.getAsJsonObject("to_server");
            // A non-empty top-level uuid replaces defaultUuid. For example, with no uuid key the
            // caller's defaultUuid is used unchanged.
            String uuid = jsonObject.get("uuid") != null ? jsonObject.get("uuid").getAsString() : null;

            // Unlike stringToToServer, the to_server wrapper is required here, so a bare message
            // returns null.
            if (toServerObject == null) {
                return null;
            }

            if (!TextUtils.isEmpty(uuid)) {
                defaultUuid = uuid;
            }

            dataObject = toServerObject;
            JsonObject headerObject = dataObject.getAsJsonObject("header");
            JsonElement payloadObject = dataObject.getAsJsonObject("payload");

            if (headerObject == null || payloadObject == null) {
                return null;
            }

            String namespace = headerObject.get("namespace") != null ? headerObject.get("namespace").getAsString() : null;
            String name = headerObject.get("name") != null ? headerObject.get("name").getAsString() : null;
            String messageId = headerObject.get("messageId") != null ? headerObject.get("messageId").getAsString() : null;
            String dialogRequestId = headerObject.get("dialogRequestId") != null ? headerObject.get("dialogRequestId").getAsString() : null;

            if (namespace != null && name != null) {
                Header header = new Header(namespace, name);
                header.setMessageId(messageId);
                header.setDialogRequestId(dialogRequestId);

                Payload payload = new Payload();
                payload.setRawMessage(payloadObject.toString());
                ToServer toServer = new ToServer(header, payload);
                ToServerOuter toServerOuter = new ToServerOuter(toServer, defaultUuid);
                return toServerOuter;
            }
        } catch (Exception exception) {
            Logger2.tag(TAG).error(exception, "stringToToServerOuter:: illegal format");
        }

        return null;
    }

    @Nullable
    public static String toClientOuterToString(@NonNull ToClientOuter toClientOuter) {
        try {
            Gson gson = new Gson();
            // Needs a to_client, a payload and a non-empty raw message; otherwise the method
            // returns null.
            if (toClientOuter.getToClient() != null && toClientOuter.getToClient().getPayload() != null
                    && !TextUtils.isEmpty(toClientOuter.getToClient().getPayload().getRawMessage())) {
                String rawMessage = toClientOuter.getToClient().getPayload().getRawMessage();
                // Serializes the bean, then reparses both it and the raw text, so the payload can
                // be reinserted as a nested JSON object rather than an escaped string.
                String jsonString = gson.toJson(toClientOuter);
                JsonObject jsonObject = gson.fromJson(jsonString, JsonObject.class);
                JsonObject payloadObject = gson.fromJson(rawMessage, JsonObject.class);
                JsonObject toClient = jsonObject.getAsJsonObject("to_client");
                // If the serialized bean has no to_client member, or the raw text parses to null,
                // the method returns null. A raw message that is not a JSON object throws and is
                // caught.
                if (toClient != null && payloadObject != null) {
                    // add replaces any payload member that Gson wrote for the bean.
                    toClient.add("payload", payloadObject);
                    jsonString = gson.toJson(jsonObject);
                    return jsonString;
                }
            }
        } catch (Exception exception) {
            Logger2.tag(TAG).error(exception, "toClientOuterToString:: exception");
        }

        return null;
    }

    @Nullable
    public static String toServerOuterToString(ToServerOuter toServerOuter) {
        try {
            // Only exceptions are mapped to null here, so a null string from the converter passes
            // through unchanged.
            String jsonString = DlpConverter.toServerOuterToString(toServerOuter);
            return jsonString;
        } catch (Exception exception) {
            Logger2.tag(TAG).error(exception, "toServerOuterToString:: exception");
        }

        return null;
    }
}
