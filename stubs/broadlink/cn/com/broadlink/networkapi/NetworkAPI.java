/* Stand-in for the Broadlink IoT SDK's native network layer (cn.com.broadlink.networkapi.NetworkAPI, a JNI library):
 * it takes JSON requests and answers JSON. This stand-in has no LAN radio or cloud link: a probe finds no device,
 * commands to a device answer "device not reachable" (-3103), configuration answers "not supported" (-3007); the
 * licence is never verified (init and the session answer a refusal, so no licence or user id). */
package cn.com.broadlink.networkapi;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkAPI {
    public static final int DEVICE_NOT_REACHABLE = -3103;
    public static final int NOT_SUPPORTED = -3007;
    public static final int LICENSE_REFUSED = -3004;

    private static NetworkAPI instance;

    private String initParam;
    private NetworkControlCallback controlCallback;
    private NetworkIRCodeCallback irCodeCallback;
    private NetworkCallback networkCallback;

    public static synchronized NetworkAPI getInstanceBLNetwork(Context context) {
        if (instance == null) {
            instance = new NetworkAPI();
        }
        return instance;
    }

    /** Keeps the init parameters (file path, log level, local-control flag); the licence is not verified here, so the
     * answer is a licence refusal (the SDK's callers only log it). */
    public String SDKInit(String param) {
        initParam = param;
        return answer(LICENSE_REFUSED, "license not verified");
    }

    /** The session the native layer reads from a verified licence: none here, so no lid or uid. */
    public String sdkSession() {
        return answer(LICENSE_REFUSED, "license not verified");
    }

    public void setDeviceControlCallback(NetworkControlCallback callback) {
        controlCallback = callback;
    }

    public void setIRCodeCallback(NetworkIRCodeCallback callback) {
        irCodeCallback = callback;
    }

    public void setNetworkCallback(NetworkCallback callback) {
        networkCallback = callback;
    }

    /** LAN probe: no device answers. */
    public String deviceProbe(String param) {
        try {
            return new JSONObject().put("status", 0).put("msg", "success").put("list", new org.json.JSONArray()).toString();
        } catch (JSONException e) {
            return answer(-1, e.getMessage());
        }
    }

    /** A command to one device (control, pair, query, passthrough, ...): no device answers. */
    public String dnaControl(String devInfo, String subDevInfo, String data, String desc) {
        return answer(DEVICE_NOT_REACHABLE, "device not reachable");
    }

    /** Smart-config / AP-mode configuration and the AP scan need the radio this stand-in lacks. */
    public String deviceConfig(String param) {
        return answer(NOT_SUPPORTED, "device configuration not supported");
    }

    public String deviceConfigCancel() {
        return answer(0, "success");
    }

    private static String answer(int status, String msg) {
        try {
            return new JSONObject().put("status", status).put("msg", msg).toString();
        } catch (JSONException e) {
            return "{\"status\":-1}";
        }
    }
}
