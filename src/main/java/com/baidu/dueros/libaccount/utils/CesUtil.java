package com.baidu.dueros.libaccount.utils;

import android.os.Build;

import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.libaccount.bean.CesBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * CES event log of the device configuration: each event becomes a CesBean record carrying the
 * step, the error text and the device's ids.
 */
public class CesUtil {
    private static final String TAG = "CesUtil";

    public static final int CES_EVENT_START_CONFIG = 3001;
    public static final int CES_EVENT_CHECK_SERVER_STATUS_ONLINE = 3002;
    public static final int CES_EVENT_RESULT_FOR_AP_CONNECT_SUCC = 3101;
    public static final int CES_EVENT_RESULT_FOR_AP_CONNECT_FAIL = 3102;
    public static final int CES_EVENT_RESULT_FOR_WEB_CONNECT_SUCC = 3103;
    public static final int CES_EVENT_RESULT_FOR_WEB_CONNECT_FAIL = 3104;
    public static final int CES_EVENT_RESULT_FOR_ACCESSTOKEN_GET_SUCC = 3105;
    public static final int CES_EVENT_RESULT_FOR_ACCESSTOKEN_GET_FAIL = 3106;
    public static final int CES_EVENT_RESULT_FOR_READ_ECC_PUB_KEY_FAIL = 3107;
    public static final int CES_EVENT_RESULT_FOR_GEN_ECC_PUB_KEY_FAIL = 3108;
    public static final int CES_EVENT_RESULT_FOR_GEN_RANDOM_NUM_FAIL = 3109;
    public static final int CES_EVENT_RESULT_FOR_ENCRYT_RANDOM_NUM_FAIL = 3110;

    private static String lastRecord;

    /** Builds the event's record and writes it to the SDK log; returns the record's JSON. */
    public static String uploadCesLog(int eventType, String errorMessage, String deviceName, String deviceId,
                                      String clientId) {
        HashMap<String, String> description = new HashMap<>();
        description.put("event", String.valueOf(eventType));
        description.put("error_message", errorMessage);
        description.put("device_name", deviceName);
        description.put("device_id", deviceId);
        description.put("client_id", clientId);

        CesBean.CesContent content = new CesBean.CesContent();
        content.setErrorType(String.valueOf(eventType));
        content.setDescription(description);
        CesBean.CesMainData data = new CesBean.CesMainData();
        data.setContent(content);
        List<CesBean.CesMainData> list = new ArrayList<>();
        list.add(data);

        CesBean bean = new CesBean();
        bean.setData(list);
        bean.setDeviceBrand(Build.BRAND);
        bean.setDeviceModel(Build.MODEL);
        bean.setOperationSystem("android");
        bean.setOperationSystemVersion(Build.VERSION.RELEASE);
        lastRecord = new Gson().toJson(bean);
        Logger.i(TAG, "ces event: " + lastRecord);
        return lastRecord;
    }

    public static String getLastRecord() {
        return lastRecord;
    }
}
