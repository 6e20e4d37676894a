/*
 * Reports CES statistics events: each method sends a fixed numeric event code to
 * StatisticsUtil.onCESEvent, plus a string-to-string map of its arguments when it has any. Codes
 * in the 1000 range mark the wake-up, audio and request stages; codes in the 2000 range mark
 * client-object callbacks. The class keeps no state, so calls are independent and may come in any
 * order.
 */
package com.baidu.duer.superapp.core.statistics;

import java.util.HashMap;
import java.util.Map;

public class CESUtil {

    /**
     * 唤醒开始事件
     */
    public static void onType1001() {
        // Events without a payload use the single-argument overload and send no map.
        StatisticsUtil.onCESEvent("1001");
    }

    /**
     * 唤醒结束事件
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    public static void onType1002(int errCode, String errMsg) {
        // Integer error codes are sent as text, so onType1002(-3, "timeout") sends {errCode="-3",
        // errMsg="timeout"}. A null errMsg is stored as a null value, which HashMap allows.
        Map<String, String> map = new HashMap<>();
        map.put("errCode", String.valueOf(errCode));
        map.put("errMsg", errMsg);
        StatisticsUtil.onCESEvent("1002", map);
    }

    /**
     * 1003音频准备事件
     */
    public static void onType1003() {
        StatisticsUtil.onCESEvent("1003");
    }

    /**
     * 1004请求开始事件
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    public static void onType1004(int errCode, String errMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("errCode", String.valueOf(errCode));
        map.put("errMsg", errMsg);
        StatisticsUtil.onCESEvent("1004", map);
    }

    /**
     * 1005请求结束事件
     */
    public static void onType1005() {
        StatisticsUtil.onCESEvent("1005");
    }

    /**
     * 端对象cancel事件
     */
    public static void onType2001() {
        // Codes 2001 to 2010 follow the client-object callback names given in each method's
        // comment.
        StatisticsUtil.onCESEvent("2001");
    }

    /**
     * 端对象Error事件
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    public static void onType2002(int errCode, String errMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("errCode", String.valueOf(errCode));
        map.put("errMsg", errMsg);
        StatisticsUtil.onCESEvent("2002", map);
    }

    /**
     * 端对象startDialog事件
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     * @param url     请求地址
     */
    public static void onType2003(int errCode, String errMsg, String url) {
        // The same error pair as the other error events plus the request url, giving three keys.
        Map<String, String> map = new HashMap<>();
        map.put("errCode", String.valueOf(errCode));
        map.put("errMsg", errMsg);
        map.put("url", url);
        StatisticsUtil.onCESEvent("2003", map);
    }

    /**
     * 端对象ContinueDialog事件
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    public static void onType2004(int errCode, String errMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("errCode", String.valueOf(errCode));
        map.put("errMsg", errMsg);
        StatisticsUtil.onCESEvent("2004", map);
    }

    /**
     * 端对象finish事件
     */
    public static void onType2005() {
        StatisticsUtil.onCESEvent("2005");
    }

    /**
     * 端对象getNotSentData事件
     */
    public static void onType2006() {
        StatisticsUtil.onCESEvent("2006");
    }

    /**
     * 端对象onStartAsrStream事件
     *
     * @param url 请求地址
     */
    public static void onType2007(String url) {
        // Only the url is sent; a null url becomes a null value in the map.
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        StatisticsUtil.onCESEvent("2007", map);
    }

    /**
     * 端对象onStartDialog事件
     *
     * @param clientId 客户端ID
     * @param deviceId 设备ID
     */
    public static void onType2008(String clientId, String deviceId) {
        // onType2008 and onType2010 send identical key sets and differ only in event code.
        Map<String, String> map = new HashMap<>();
        map.put("clientId", clientId);
        map.put("deviceId", deviceId);
        StatisticsUtil.onCESEvent("2008", map);
    }

    /**
     * 端对象onStartToken事件
     */
    public static void onType2009() {
        StatisticsUtil.onCESEvent("2009");
    }

    /**
     * 端对象onStartUrl事件
     *
     * @param clientId 客户端ID
     * @param deviceId 设备ID
     */
    public static void onType2010(String clientId, String deviceId) {
        Map<String, String> map = new HashMap<>();
        map.put("clientId", clientId);
        map.put("deviceId", deviceId);
        StatisticsUtil.onCESEvent("2010", map);
    }
}
