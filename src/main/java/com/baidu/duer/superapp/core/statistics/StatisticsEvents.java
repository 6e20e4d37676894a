/*
 * Sends statistics events. Each reportEventNNNN method builds a map of string dimensions and hands
 * it, with its event id, to StatisticsUtil.onCESEvent, or passes the id alone when it has no
 * dimensions. buildParams produces the shared identity and error dimensions and leaves out blank
 * or null values; callers extend its fresh map with url and from. reportWifiInfo nests three
 * values in a JSON object and sends it as ContentData from a task started through Captain, while
 * reportEvent5174 reports the same id through onCodeEvent. Nothing is stored between calls.
 */
package com.baidu.duer.superapp.core.statistics;

import android.text.TextUtils;

import com.baidu.duer.dcs.ces.CES;
import com.baidu.duer.dcs.ces.ContentData;

import app.task.Captain;
import logging.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件
 */

public class StatisticsEvents {

    /**
     * Each reportEventNNNN method sends the fixed id NNNN. Methods without dimensions call
     * StatisticsUtil.onCESEvent with the id alone; those with a map pass it as well.
     */
    public static void reportEvent1001() {
        StatisticsUtil.onCESEvent("1001");
    }

    /**
     * errMsg is put even when null, since a HashMap accepts null values; buildParams would drop it
     * instead.
     */
    public static void reportEvent1002(int errCode, String errMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("errCode", String.valueOf(errCode));
        params.put("errMsg", errMsg);
        StatisticsUtil.onCESEvent("1002", params);
    }

    public static void reportEvent1003() {
        StatisticsUtil.onCESEvent("1003");
    }

    /**
     * Same two dimensions as 1002, under its own id.
     */
    public static void reportEvent1004(int errCode, String errMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("errCode", String.valueOf(errCode));
        params.put("errMsg", errMsg);
        StatisticsUtil.onCESEvent("1004", params);
    }

    public static void reportEvent1005() {
        StatisticsUtil.onCESEvent("1005");
    }

    public static void reportEvent1101() {
        StatisticsUtil.onCESEvent("1101");
    }

    public static void reportEvent1102() {
        StatisticsUtil.onCESEvent("1102");
    }


    public static void reportEvent2001(String logId, String clientId, String deviceId,
            String didp) {
        // Null errCode and errMsg keep the error keys out, which leaves at most the four identity
        // dimensions.
        StatisticsUtil.onCESEvent("2001", buildParams(logId, clientId, deviceId, didp, null, null));
    }

    public static void reportEvent2002(String logId, String clientId, String deviceId, String
            didp, int errCode, String errMsg, String url, String from) {
        // The int errCode boxes to a non-null Integer, so errCode is always present; for example
        // 500 becomes "500". url and from are put afterwards, even when null.
        Map<String, String> dim = buildParams(logId, clientId, deviceId, didp, errCode, errMsg);
        dim.put("url", url);
        dim.put("from", from);
        StatisticsUtil.onCESEvent("2002", dim);
    }

    public static void reportEvent2003(String logId, int errCode, String errMsg, String url) {
        // With null ids, buildParams can only add login-oauth-logid, errCode and errMsg.
        Map<String, String> params = buildParams(logId, null, null, null, errCode, errMsg);
        params.put("url", url);
        StatisticsUtil.onCESEvent("2003", params);
    }

    public static void reportEvent2004(String logId, String clientId, String deviceId,
            String didp, int errCode, String errMsg) {
        // Same as 2002 without url and from.
        StatisticsUtil.onCESEvent("2004", buildParams(logId, clientId, deviceId, didp, errCode, errMsg));
    }


    /**
     * No dimensions, like 1001, 1003, 1005, 1101, 1102, 2030 and 2031.
     */
    public static void reportEvent2005() {
        StatisticsUtil.onCESEvent("2005");
    }

    /**
     * url and from go straight into a new map, so null values are still sent as entries.
     */
    public static void reportEvent2006(String url, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("from", from);
        StatisticsUtil.onCESEvent("2006", params);
    }

    /**
     * Same url and from shape as 2006, under its own id.
     */
    public static void reportEvent2007(String url, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("from", from);
        StatisticsUtil.onCESEvent("2007", params);
    }


    /**
     * This shape, identity dimensions plus url and from with no error keys, is shared by 2009,
     * 2011, 2012, 2024, 2026 and 2027.
     */
    public static void reportEvent2008(String logId, String clientId, String deviceId,
            String didp, String url, String from) {
        Map<String, String> dim = buildParams(logId, clientId, deviceId, didp, null, null);
        dim.put("url", url);
        dim.put("from", from);
        StatisticsUtil.onCESEvent("2008", dim);
    }

    public static void reportEvent2009(String logId, String clientId, String deviceId,
            String didp, String url, String from) {
        Map<String, String> dim = buildParams(logId, clientId, deviceId, didp, null, null);
        dim.put("url", url);
        dim.put("from", from);
        StatisticsUtil.onCESEvent("2009", dim);
    }

    public static void reportEvent2010(String logId, String clientId, String deviceId,
            String didp) {
        // Identity dimensions only; 2001, 2013, 2015 to 2017 and 2019 to 2023 send the same shape.
        StatisticsUtil.onCESEvent("2010", buildParams(logId, clientId, deviceId, didp, null, null));
    }

    public static void reportEvent2011(String logId, String clientId, String deviceId,
            String didp, String url, String from) {
        Map<String, String> dim = buildParams(logId, clientId, deviceId, didp, null, null);
        dim.put("url", url);
        dim.put("from", from);
        StatisticsUtil.onCESEvent("2011", dim);
    }

    public static void reportEvent2012(String logId, String clientId, String deviceId,
            String didp, String url, String from) {
        Map<String, String> dim = buildParams(logId, clientId, deviceId, didp, null, null);
        dim.put("url", url);
        dim.put("from", from);
        StatisticsUtil.onCESEvent("2012", dim);
    }

    public static void reportEvent2013(String logId, String clientId, String deviceId,
            String didp) {
        StatisticsUtil.onCESEvent("2013", buildParams(logId, clientId, deviceId, didp, null, null));
    }

    public static void reportEvent2014(String logId, String clientId, String deviceId,
            String didp, int errCode, String errMsg) {
        // Like 2004, this sends identity plus both error dimensions.
        StatisticsUtil.onCESEvent("2014", buildParams(logId, clientId, deviceId, didp, errCode, errMsg));
    }

    public static void reportEvent2015(String logId, String clientId, String deviceId,
            String didp) {
        StatisticsUtil.onCESEvent("2015", buildParams(logId, clientId, deviceId, didp, null, null));
    }

    public static void reportEvent2016(String logId, String clientId, String deviceId,
            String didp) {
        StatisticsUtil.onCESEvent("2016", buildParams(logId, clientId, deviceId, didp, null, null));
    }

    public static void reportEvent2017(String logId, String clientId, String deviceId,
            String didp) {
        StatisticsUtil.onCESEvent("2017", buildParams(logId, clientId, deviceId, didp, null, null));
    }

    /**
     * A single url dimension, the same shape as 2025 and 2028; a null url is still put.
     */
    public static void reportEvent2018(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        StatisticsUtil.onCESEvent("2018", params);
    }

    public static void reportEvent2019(String logId, String clientId, String deviceId,
                                       String didp) {
        StatisticsUtil.onCESEvent("2019", buildParams(logId, clientId, deviceId, didp, null, null));
    }

    public static void reportEvent2020(String logId, String clientId, String deviceId,
                                       String didp) {
        StatisticsUtil.onCESEvent("2020", buildParams(logId, clientId, deviceId, didp, null, null));
    }

    public static void reportEvent2021(String logId, String clientId, String deviceId,
                                       String didp) {
        StatisticsUtil.onCESEvent("2021", buildParams(logId, clientId, deviceId, didp, null, null));
    }

    public static void reportEvent2022(String logId, String clientId, String deviceId,
                                       String didp) {
        StatisticsUtil.onCESEvent("2022", buildParams(logId, clientId, deviceId, didp, null, null));
    }

    public static void reportEvent2023(String logId, String clientId, String deviceId,
                                      String didp) {
        StatisticsUtil.onCESEvent("2023", buildParams(logId, clientId, deviceId, didp, null, null));
    }

    public static void reportEvent2024(String logId, String clientId, String deviceId,
                                       String didp, String url, String from) {
        Map<String, String> dim = buildParams(logId, clientId, deviceId, didp, null, null);
        dim.put("url", url);
        dim.put("from", from);
        StatisticsUtil.onCESEvent("2024", dim);
    }

    public static void reportEvent2025(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        StatisticsUtil.onCESEvent("2025", params);
    }

    public static void reportEvent2026(String logId, String clientId, String deviceId,
                                       String didp, String url, String from) {
        Map<String, String> dim = buildParams(logId, clientId, deviceId, didp, null, null);
        dim.put("url", url);
        dim.put("from", from);
        StatisticsUtil.onCESEvent("2026", dim);
    }

    public static void reportEvent2027(String logId, String clientId, String deviceId,
                                       String didp, String url, String from) {
        Map<String, String> dim = buildParams(logId, clientId, deviceId, didp, null, null);
        dim.put("url", url);
        dim.put("from", from);
        StatisticsUtil.onCESEvent("2027", dim);
    }

    public static void reportEvent2028(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        StatisticsUtil.onCESEvent("2028", params);
    }

    public static void reportEvent2029(String url, String a, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        // Besides url and from, the caller's value is sent under key "a".
        params.put("a", a);
        params.put("from", from);
        StatisticsUtil.onCESEvent("2029", params);
    }



    public static void reportEvent2030() {
        StatisticsUtil.onCESEvent("2030");
    }


    public static void reportEvent2031() {
        StatisticsUtil.onCESEvent("2031");
    }


    /*********通用方法***********/
    public static Map<String, String> buildParams(String logId, String clientId, String
            deviceId, String didp, Integer errCode, String errMsg) {
        // Returns a new mutable map on each call. logId, clientId and deviceId are left out when
        // null or empty, didp and errMsg only when null, and errCode only when the Integer is
        // null. Example: ("L", null, "D", null, 3, "bad") gives login-oauth-logid=L, deviceId=D,
        // errCode=3, errMsg=bad.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(logId)) {
            // logId is stored under login-oauth-logid, not under its parameter name.
            params.put("login-oauth-logid", logId);
        }
        if (!TextUtils.isEmpty(clientId)) {
            params.put("clientId", clientId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (didp != null) {
            params.put("didp", didp);
        }
        if (errCode != null) {
            params.put("errCode", errCode.toString());
        }
        if (errMsg != null) {
            params.put("errMsg", errMsg);
        }
        return params;
    }


    /**
     * 异步上报配网的 WiFi 信息
     */
    public static void reportWifiInfo(final String dumiUid, final String phoneId,  final String
            ssid) {

        // The JSON is built on the calling thread, and sending happens in the runnable submitted
        // to Captain with setBackgroundType(). A null argument leaves its key out of WifiInfo.
        try {
            // The payload takes the form {"WifiInfo": {dumiUid, phoneId, ssid}}.
            final JSONObject wifiInfo = new JSONObject();
            final JSONObject object = new JSONObject();
            object.put("dumiUid", dumiUid);
            object.put("phoneId", phoneId);
            object.put("ssid", ssid);
            wifiInfo.put("WifiInfo", object);
            Captain.getInstance().submitRunnable(new Runnable() {
                @Override
                public void run() {
                    // A new ContentData on each send carries error type 0001 and the JSON object
                    // as its description.
                    ContentData data = new ContentData();
                    data.mErrorType = "0001";
                    data.mDescription = wifiInfo;
                    // addRealTimeId runs on every send, before the event goes to StatisticsUtil.
                    CES.addRealTimeId("5174");
                    // The debug log includes the raw identifiers and the SSID.
                    Logger2.tag("StatisticsLog").d(
                            "onGenerlBusinessType0001: dumiUid: " + dumiUid + "  phoneId: " +
                                    phoneId + "  ssid: " + ssid);
                    // This uses onCesEvent with ContentData, not the map-based onCESEvent used by
                    // the reportEventNNNN methods.
                    StatisticsUtil.onCesEvent("5174", data);
                }
            }).setBackgroundType().start();
        } catch (JSONException e) {
            // If building the JSON fails, the error is only printed and nothing is submitted.
            e.printStackTrace();
        }
    }

    public static void reportEvent5174(String errorType, Map<String, String> desc){
        // Reports id 5174 through onCodeEvent with the caller's error type and map, unlike
        // reportWifiInfo's ContentData path.
        StatisticsUtil.onCodeEvent("5174", errorType, desc, true);
    }

}
