/*
 * Assembles the connection parameters for the DCS long connection, drawing device ids, the access
 * token, cookie and endpoint settings from HttpConfig, CommonUtil and DeviceUtil. The static
 * getters return single values such as port, pid, url and ids, and Util reaches them by
 * reflection. getDcsLCPam combines most of them into one JSON string, and getDumiParam just
 * returns that string.
 */
package com.baidu.speech.dcs.connection;

import android.text.TextUtils;

import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.DeviceUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DumiParams {

    private static final String TAG = "DumiParams";

    public static final String SupportFastTLV = "SupportFastTLV";
    public static final int SupportFastTLV_NUM = 2;

    public static final String LINK_VERSION = "LinkVersion";
    public static final int LINK_VERSION_NUM = 3;

    public static final String USER_AGENT = "user-agent";

    public static final String STANDBY_DEVICE_ID = "StandbyDeviceId";

    public static final String AUTHORIZATION = "authorization";

    public static String getDumiParam() {
        return getDcsLCPam();
    }

    /**
     * Turns a null standby id into an empty string, so the StandbyDeviceId key always appears in
     * the JSON.
     */
    private static String getDumiBackupCuid() {
        String uid = CommonUtil.getStandbyId();
        if (uid == null) {
            uid = "";
        }
        return uid;
    }

    public static String getDumiClientid() {
        String clientId = CommonUtil.getDeviceUniqueID();
        if (clientId == null) {
            clientId = "";
        }
        return clientId;
    }

    /**
     * A nonzero pid type multiplies the base pid, so base 100 with type 2 gives 200. Type 0
     * returns the base unchanged. The product is plain int arithmetic.
     */
    public static int getDcsLCPid() {
        int dcsLocalConfigPIdType = HttpConfig.PUFFER_dcsLCPidType;
        if(0!=dcsLocalConfigPIdType){
            return HttpConfig.PUFFER_dcsLCPid*dcsLocalConfigPIdType;
        }else {
            return HttpConfig.PUFFER_dcsLCPid;
        }
    }

    public static int getDcsLCPort() {
        return HttpConfig.PUFFER_dcsLCPort;
    }

    public static int isDcsLCSSlSocket() {
        return HttpConfig.PUFFER_isSslSocket;
    }

    public static String getDcsLCUid() {
        return CommonUtil.getDeviceUniqueID();
    }

    public static String getCuid() {
        return getDumiClientid();
    }

    public static String getDcsLCUrl() {
        return HttpConfig.PUFFER_dcsLCUrl;
    }

    /**
     * Each call makes a new random UUID, so two calls never share a log id.
     */
    public static String getLogId() {
        String logid = UUID.randomUUID().toString();
        return logid;
    }

    private static String getDumiToken() {
        String token = "Bearer " + HttpConfig.getAccessToken();
        return token;
    }

    /**
     * Key order follows the put calls. If a JSONException is thrown, the keys already added are
     * still returned, and an empty object gives "{}".
     */
    public static String getDcsLCPam() {
        JSONObject object = new JSONObject();
        try {
            // With the flag on, the standby id takes the evnonex-device-id key and the unique id
            // moves to a second key. A null id here leaves its key out.
            if (DcsGlobalConfig.enableSkyHttpHeader) {
                object.put("evnonex-device-id", CommonUtil.getStandbyId());
                object.put("chuangwei-origin-device-id", CommonUtil.getDeviceUniqueID());
            } else {
                object.put("evnonex-device-id", CommonUtil.getDeviceUniqueID());
            }
            object.put("device-tag", HttpConfig.DEVICE_TAG);
            // This key is always written, because getDumiBackupCuid never returns null.
            object.put(STANDBY_DEVICE_ID, getDumiBackupCuid());
            object.put(USER_AGENT, HttpConfig.getUserAgent());
            object.put("submodel", DeviceUtil.getSubmodel());
            object.put(LINK_VERSION, LINK_VERSION_NUM);
            object.put(SupportFastTLV, SupportFastTLV_NUM);
            object.put(AUTHORIZATION, getDumiToken());
            // Cookie, client_id and recognition-id are added only when non-empty; a null or ""
            // value leaves the key out.
            String realCookie = HttpConfig.getRealCookie();
            if (!TextUtils.isEmpty(realCookie)) {
                object.put("cookie", realCookie);
            }
            String clientId = HttpConfig.getClientId();
            if (!TextUtils.isEmpty(clientId)) {
                object.put("client_id", clientId);
            }
            if (!TextUtils.isEmpty(HttpConfig.RECOGNITION_ID)) {
                object.put("recognition-id", HttpConfig.RECOGNITION_ID);
            }
            // This key is written last, so a failure in any earlier put also drops it.
            object.put("Accept-Encoding", "gzip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
