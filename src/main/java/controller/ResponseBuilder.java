package controller;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The JSON text the IoT bridge (SydaTo) answers the React module with: "status" (0 success, -3001
 * failed, -3002 bad parameters, -3007 unknown action, -3008 busy, or the SDK's own status) and the
 * answer's fields; errorResponse gives just the status with its message.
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
