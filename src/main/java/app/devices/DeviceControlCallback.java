/*
 * Sends a control request for a device through the server instead of straight to the device.
 * processControl finds the did in the controller's device map and wraps the caller's payload in a
 * DNA.TransmissionControl directive whose endpoint carries the device's pairing data. It posts
 * that directive with the controller's user, session and license values. It returns the reply's
 * event.payload when there is one and the raw reply otherwise; failures come back as JSON strings
 * with a negative status, not as exceptions.
 */
package app.devices;

import android.util.Base64;

import cn.com.broadlink.networkapi.NetworkControlCallback;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import java.util.HashMap;

import core.ApiConfig.ApiUrls;
import core.DefaultRequestConfig;
import core.SdkHttpClient;
import logging.Logger2;

import org.json.JSONObject;

/**
 * 控制回调类，控制信令通过服务端转发
 *
 */
public final class DeviceControlCallback implements NetworkControlCallback {
    /**
     * Every value used here (device map, user id, session, license, extra params) comes from this
     * controller through DeviceController's static getters.
     */
    public final DeviceController controller;

    public DeviceControlCallback(DeviceController controller) {
        this.controller = controller;
    }

    @Override
    public final String processControl(String did, String data) {

        try {
            //寻找设备
            BLDNADevice device = DeviceController.getDevices(controller).get(did);
            // 找不到设备
            if (device == null) {
                // An unknown did is answered with status -3103 and no network call is made.
                Logger2.warn("Can not find device: " + did);
                JSONObject jsonOutput = new JSONObject();
                jsonOutput.put("status", -3103);
                jsonOutput.put("msg", "Can not find device: " + did);
                return jsonOutput.toString();
            }

            // 构造设备信息
            JSONObject jsonSubDevice = new JSONObject();
            jsonSubDevice.put("id", device.getId());
            jsonSubDevice.put("key", device.getKey());
            jsonSubDevice.put("aeskey", device.getKey());
            jsonSubDevice.put("did", device.getDid());
            jsonSubDevice.put("pid", device.getPid());
            jsonSubDevice.put("mac", device.getMac());

            // 构造 cookie
            JSONObject jsonDevice = new JSONObject();
            jsonDevice.put("device", jsonSubDevice);
            // The cookie is the JSON {"device": {...}} turned into bytes with the platform default
            // charset and then Base64-encoded; NO_WRAP keeps it on one line so it fits inside a
            // JSON string.
            String cookie = Base64.encodeToString(jsonDevice.toString().getBytes(), Base64.NO_WRAP);

            // 构造 devicePairedInfo
            JSONObject jsonPaired = new JSONObject();
            jsonPaired.put("did", device.getDid());
            jsonPaired.put("pid", device.getPid());
            jsonPaired.put("mac", device.getMac());
            jsonPaired.put("cookie", cookie);

            // 构造 endpoint
            JSONObject jsonEndpoint = new JSONObject();
            jsonEndpoint.put("devicePairedInfo", jsonPaired);
            jsonEndpoint.put("endpointId", did);
            jsonEndpoint.put("cookie", new JSONObject());

            // 构造 header
            JSONObject jsonHeader = new JSONObject();
            jsonHeader.put("namespace", "DNA.TransmissionControl");
            jsonHeader.put("name", "commonControl");
            jsonHeader.put("interfaceVersion", "2");
            // messageId joins the did and the current time in whole seconds: did "abc" at 5000 ms
            // gives "abc-5", so two calls for one did in the same second share an id.
            jsonHeader.put("messageId", did + "-" + String.valueOf(System.currentTimeMillis() / 1000));

            // 构造 directive
            JSONObject jsonDirective = new JSONObject();
            jsonDirective.put("header", jsonHeader);
            jsonDirective.put("endpoint", jsonEndpoint);
            // data must be the text of a JSON object; any other text throws JSONException, which
            // the catch below turns into the bare -3001 status.
            jsonDirective.put("payload", new JSONObject(data));

            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("directive", jsonDirective);
            String param = jsonRequest.toString();

            //使用透传地址，通过服务端转发控制
            String url = ApiUrls.buildUrl("/device/control/v2/sdkcontrol");

            // 构造 headers
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("userid", DeviceController.getUserId(controller));
            headers.put("loginsession", DeviceController.getLoginSession(controller));
            headers.put("licenseid", DeviceController.getLicenseId(controller));
            headers.put("lid", DeviceController.getLicenseId(controller));

            String result;
            // The license goes in the query string, while its id goes in the headers.
            String urlWithLicense = url + "?license=" + DeviceController.getLicense(controller);

            // 请求体中含有设备密钥，只记录 header
            Logger2.info(jsonHeader.toString());

            result = SdkHttpClient.post(urlWithLicense, headers, param.getBytes(), DeviceController.getExtraParams(controller), new DefaultRequestConfig());

            if (result != null) {

                Logger2.info(result);

                JSONObject jsonResult = new JSONObject(result);

                JSONObject jsonEvent = jsonResult.optJSONObject("event");
                // A reply with no event object, or with no payload inside it, falls through to
                // returning the whole reply text.
                JSONObject ebody = jsonEvent != null ? jsonEvent.optJSONObject("payload") : null;

                //返回 payload，不存在时返回原始结果
                return ebody != null ? ebody.toString() : result;
            } else {
                //{"status":-3001,"msg":"Unkown Error"}
                JSONObject jsonResult = new JSONObject();
                jsonResult.put("status", -3001);
                jsonResult.put("msg", "Unkown Error");
                // A null reply from the HTTP client becomes status -3001 with a message.
                return jsonResult.toString();
            }

        } catch (Exception exp) {
            Logger2.error(exp);
        }
        // Reached only after an exception, for example a reply that is not JSON; it returns -3001
        // with no msg field.
        return "{\"status\": -3001}";
    }
}
