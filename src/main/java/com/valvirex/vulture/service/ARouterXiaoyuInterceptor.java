/*
 * Inspects an incoming Intent before a routed screen opens and reports the outcome through a
 * CallBack with a success, skip or fail code. Intents without the router flag are skipped and
 * passed back unchanged. Flagged ones are checked by argument type: either a UserDevice is looked
 * up from an id, or from a serial plus client id, or a JSON string must be present. On success the
 * found device or the JSON string is passed to the callback as its extra parameter.
 */
package com.valvirex.vulture.service;

import android.app.Activity;
import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.text.TextUtils;

import com.valvirex.android.rest.model.UserDevice;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuUnbindEvent;

import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class ARouterXiaoyuInterceptor {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("ARouterXiaoyuInterceptor");

    /**
     * A null activity or callback throws, while a null intent is reported as a failure with a null
     * intent.
     */
    public static void preHandle(Activity activity, Intent intent, CallBack callBack) {
        if (activity == null || callBack == null) {
            throw new RuntimeException("activity or callback is null");
        }
        if (intent == null) {
            LOGGER.severe("preHandle: intent is null");
            callBack.onCompleted(CallBack.STATUS_CODE_FAIL, null);
            return;
        }
        boolean isArouterFlag = intent.getBooleanExtra("_key_arouter_", false);
        if (!isArouterFlag) {
            callBack.onCompleted(CallBack.STATUS_CODE_SKIP, intent);
            //不是Arouter跳转,直接跳过
            return;
        }
        // A missing extra gives -1. Only types 0 and 2 are handled; any other value, including
        // that -1 default, falls through the switch and the callback is never called.
        int argsType = intent.getIntExtra("_key_args_type_", -1);
        switch (argsType) {
            case 0: {
                // A numeric id other than -1 takes priority; only when it is absent does the
                // lookup fall back to serial and client id, and both of those must be non-empty.
                long id = intent.getLongExtra("_key_deice_id_", -1);
                UserDevice userDevice;
                if (id == -1) {
                    String deviceSn = intent.getStringExtra("_key_deice_sn_");
                    String clientId = intent.getStringExtra("_key_client_id_");
                    LOGGER.severe("preHandle: deviceSn=" + deviceSn + ", clientId=" + clientId);
                    if (TextUtils.isEmpty(deviceSn) || TextUtils.isEmpty(clientId)) {
                        LOGGER.severe("preHandle: deviceSn or clientId is empty");
                        callBack.onCompleted(CallBack.STATUS_CODE_FAIL, intent);
                        return;
                    }
                    userDevice = DeviceHelper.getDevice(deviceSn, clientId);
                } else {
                    userDevice = DeviceHelper.getDevice(id);
                }
                // Before failure is reported, an unbind event is posted on the default EventBus;
                // its serial and client id are read again from the intent and may be null when the
                // numeric id path was taken.
                if (userDevice == null) {
                    String deviceSn = intent.getStringExtra("_key_deice_sn_");
                    String clientId = intent.getStringExtra("_key_client_id_");
                    LOGGER.severe("preHandle: XiaoyuUnbindEvent=> deviceSn=" + deviceSn + ", clientId=" + clientId);
                    EventBus.getDefault().post(new XiaoyuUnbindEvent(XiaoyuUnbindEvent.TYPE_DEVICE_IS_NULL, deviceSn, clientId));
                    LOGGER.severe("preHandle: device is null");
                    callBack.onCompleted(CallBack.STATUS_CODE_FAIL, intent);
                    return;
                }
                callBack.onCompleted(CallBack.STATUS_CODE_SUCCESS, intent, userDevice);
            }
            break;
            case 2: {
                String jsonString = intent.getStringExtra("_key_json_string_");
                // An empty or absent JSON string fails; otherwise the string is passed on unparsed
                // as the single extra parameter.
                if (TextUtils.isEmpty(jsonString)) {
                    //缺少参数 跳转失败
                    callBack.onCompleted(CallBack.STATUS_CODE_FAIL, intent);
                } else {
                    callBack.onCompleted(CallBack.STATUS_CODE_SUCCESS, intent, jsonString);
                    }
            }
            break;
        }
    }

    /**
     * On success, params holds a UserDevice for argument type 0 or a String for type 2; skip and
     * fail calls pass no extra parameters.
     */
    public interface CallBack {
        int STATUS_CODE_SUCCESS = 0;
        int STATUS_CODE_SKIP = 1;
        int STATUS_CODE_FAIL = 2;


        void onCompleted(
                int code,
                Intent intent,
                Object... params);
    }
}
