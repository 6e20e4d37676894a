package controller;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The JSON text the IoT bridge (SydaTo) answers the React module with: "status" (0 success, -3001
 * failed, -3002 bad parameters, -3007 unknown action, -3008 busy, or the SDK's own status) and the
 * answer's fields; errorResponse gives just the status with its message. The SDK bridge's callers
 * also name these build/buildError/error and success; a device cookie travels as Base64 of its JSON
 * text (encode/encodeCookie, decode/decodeCookie).
 */
public final class ResponseBuilder {

    private ResponseBuilder() {
    }

    public static String errorResponse(int status) {
        JSONObject response = new JSONObject();
        try {
            response.put("status", status);
            response.put("msg", messageOf(status));
        } catch (JSONException ignored) {
        }
        return response.toString();
    }

    public static String buildResponse(int status, Map<String, Object> fields) {
        JSONObject response = new JSONObject();
        try {
            response.put("status", status);
            if (fields != null) {
                for (Map.Entry<String, Object> field : fields.entrySet()) {
                    response.put(field.getKey(), field.getValue());
                }
            }
            if (!response.has("msg")) {
                response.put("msg", messageOf(status));
            }
        } catch (JSONException ignored) {
        }
        return response.toString();
    }

    public static String build(int status) {
        return errorResponse(status);
    }

    public static String buildError(int status) {
        return errorResponse(status);
    }

    public static String error(int status) {
        return errorResponse(status);
    }

    public static String build(int status, Map<String, Object> fields) {
        return buildResponse(status, fields);
    }

    public static String success(int status, Map<String, Object> fields) {
        return buildResponse(status, fields);
    }

    public static String encodeCookie(String cookie) {
        return cookie == null ? null : Base64.encodeToString(cookie.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encode(String cookie) {
        return encodeCookie(cookie);
    }

    public static String decodeCookie(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String decode(String encoded) {
        return decodeCookie(encoded);
    }

    private static String messageOf(int status) {
        switch (status) {
            case 0:
                return "success";
            case -3001:
                return "failed";
            case -3002:
                return "invalid param";
            case -3007:
                return "not support";
            case -3008:
                return "busy";
            default:
                return "error " + status;
        }
    }
}
