/*
 * Static facade for CES statistics that forwards every call to the CesManager singleton, gated by
 * a volatile init flag. init must run first: until then, and again after release, every call
 * except init, release and setOnlyWifiUploadUnReal returns early and does nothing, with beginFlow
 * returning 0. A flow is opened with beginFlow, which returns a uid, then filled through the
 * addInFlow methods, and finally closed with endFlow or endFlowNewWithDuration, or dropped with
 * deleteFlow. Standalone events go through the onEventOnContent overloads, which all end in the
 * String version.
 */
package com.baidu.duer.dcs.ces;

import android.util.Log;

import com.baidu.duer.dcs.ces.config.CESConfig;
import com.baidu.duer.dcs.ces.manager.CesManager;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.Preconditions;

import java.util.Map;

public class CES {
    private static final String TAG = "CesStatistics";
    private static volatile boolean init = false;


    /**
     * 初始化
     *
     * @param iceContext CES上下文
     */
    public static void init(ICESContext iceContext) {
        CesManager.getInstance().init(iceContext);
        // The flag is set only after the manager's init returns, so if that call throws, the
        // facade stays disabled.
        init = true;
    }

    /**
     * 释放
     */
    public static void release() {
        CesManager.getInstance().release();
        init = false;
    }


    /**
     * 开始流程
     *
     * @param flowName 流程id
     * @return 流程uid，未初始化时为0
     */
    public static int beginFlow(String flowName) {
        // This check runs before the null check, so a null flowName does not throw while CES is
        // uninitialized.
        if (!init) {
            return 0;
        }
        Preconditions.requireNonNull(flowName, "flowId is null");
        return CesManager.getInstance().beginFlow(flowName);
    }

    /**
     * 结束流程
     *
     * @param uid 流程uid
     */
    public static void endFlow(int uid) {
        if (!init) {
            return;
        }
        CesManager.getInstance().endFlow(uid);
    }

    public static void endFlowNewWithDuration(int uid) {
        if (!init) {
            return;
        }
        CesManager.getInstance().endFlowNewWithDuration(uid);
    }

    /**
     * 丢入数据
     *
     * @param uid      流程uid
     * @param dcsReqId 请求id
     * @param key      key
     * @param time     时间
     */
    public static void addInFlowOnEventList(int uid, String dcsReqId, String key, long time) {
        if (!init) {
            return;
        }
        CesManager.getInstance().addInFlowOnEventList(uid, dcsReqId, key, time);
    }


    public static void addInFlowOnEventList(int uid, String dcsReqId, String key) {
        if (!init) {
            return;
        }
        // Stamps the event with the wall-clock time of this call.
        CesManager.getInstance().addInFlowOnEventList(uid, dcsReqId, key, System.currentTimeMillis());
    }

    /**
     * 丢入数据
     *
     * @param uid         流程uid
     * @param jsonContent 内容
     */
    public static void addInFlowOnContent(int uid, String jsonContent) {
        if (!init) {
            return;
        }
        CesManager.getInstance().addInFlowOnContent(uid, jsonContent);
    }

    /**
     * 更新流程
     *
     * @param eventId eventId
     */
    public static void onEventOnContent(String eventId) {
        onEventOnContent(eventId, "");
    }

    /**
     * 更新流程
     *
     * @param eventId eventId
     * @param params  参数
     */
    public static void onEventOnContent(String eventId, Map<String, String> params) {
        // The map is serialized to a JSON string by CommonUtil, then goes through the same checks
        // as a string content.
        onEventOnContent(eventId, CommonUtil.mapToJson(params));
    }


    /**
     * 更新流程
     *
     * @param eventId eventId
     * @param content 内容
     */
    public static void onEventOnContent(String eventId, String content) {
        if (!init) {
            return;
        }
        Preconditions.requireNonNull(eventId, "eventId is null");
        try {
            // eventId must be a decimal int: "1001" passes, while "abc" is logged and dropped. The
            // parsed value is discarded, and the original string is what gets forwarded.
            Integer.parseInt(eventId);
        } catch (NumberFormatException e) {
            LogUtil.ec(TAG, "parse failed eventId:" + eventId);
            return;
        }
        // Skips building the log string when debug logging is off.
        if (LogUtil.isOpened(Log.DEBUG)) {
            LogUtil.dc(TAG, "eventId:" + eventId + ",content:" + content);
        }

        CesManager.getInstance().onEventOnContent(eventId, content);
    }


    public static void startUpload() {
        if (!init) {
            return;
        }
        CesManager.getInstance().startUpload();
    }


    /**
     * 添加实时Id
     *
     * @param dcsReqId 请求id
     */
    public static void addRealTimeId(String dcsReqId) {
        if (!init) {
            return;
        }
        Preconditions.requireNonNull(dcsReqId, "id is null");
        CesManager.getInstance().addRealTimeId(dcsReqId);
    }

    /**
     * 删除一个流程
     *
     * @param uid 流程uid
     */
    public static void deleteFlow(int uid) {
        if (!init) {
            return;
        }
        CesManager.getInstance().deleteFlow(uid);
    }


    /**
     * 设置只在wifi环境下上传非实时数据
     */
    public static void setOnlyWifiUploadUnReal() {
        // Has no init check, so it can be set before init; nothing here sets it back to false.
        CESConfig.ONLY_WIFI_UPLOAD_UNREAL = true;
    }

}
