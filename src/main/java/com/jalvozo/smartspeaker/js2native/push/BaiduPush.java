/*
 * Forwards push notification arrivals and clicks to React Native as events, holding them back
 * until JavaScript calls setReactEnabled. The state is static and shared by all instances, guarded
 * by the class lock: early arrivals queue in a list, while only the latest early click is kept.
 * Clicks are always delivered through a main-looper handler after a one-second delay; arrivals are
 * emitted at once.
 */
package com.jalvozo.smartspeaker.js2native.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.baidu.android.common.util.DeviceId;
import com.baidu.android.pushservice.PushManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.baidu.duer.superapp.push.PushManager2;

import java.util.ArrayList;

public class BaiduPush extends ReactContextBaseJavaModule {
    private static final String TAG = "BaiduPush";

    /**
     * Static so the static notification hooks can reach it; each new module instance replaces this
     * and the handler.
     */
    private static ReactApplicationContext reactContext;
    private static boolean isReactEnabled = false;
    /**
     * A newer click before setReactEnabled replaces any earlier one.
     */
    private static Message retainClickMsg;
    private static ArrayList<Message> retainArrivedMsgArray;

    private static Handler innerHandler;

    public BaiduPush(ReactApplicationContext reactContext) {
        super(reactContext);
        BaiduPush.reactContext = reactContext;
        innerHandler = new InnerHandler(Looper.getMainLooper());
    }

    @ReactMethod
    public void getParams(final Callback callback){
        if (callback == null){
            return;
        }
        WritableMap params = new WritableNativeMap();
        params.putString("cuid", DeviceId.getCUID(reactContext));
        params.putString("channelId", PushManager2.getInstance().getChannelId());
        params.putString("bind_type",String.valueOf(PushManager.getBindType(reactContext)));
        // device_token is always sent as an empty string.
        params.putString("device_token","");
        callback.invoke(params);
    }

    @ReactMethod
    public void setReactEnabled(){
        // Locks the same monitor as the static synchronized hooks, so no notification can slip in
        // between setting the flag and flushing the queue.
        synchronized (BaiduPush.class) {
        isReactEnabled = true;

        // 如果在setReactEnabled接口调用之前有push接收到, 那么在这里发出去
        if (retainArrivedMsgArray != null && retainArrivedMsgArray.size() > 0){
            // Queued arrivals are sent in the order they came.
            for (Message msg : retainArrivedMsgArray){
                sendEvent("BaiduPushOnNotificationArrived",(WritableMap) (msg.obj));
            }
            retainArrivedMsgArray.clear();
        }

        if (retainClickMsg != null){
            // 之前缓存的点击消息延迟一点再发送
            innerHandler.sendMessageDelayed(retainClickMsg,1000L);
            retainClickMsg = null;
        }
        }
    }

    private class InnerHandler extends Handler {
        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each click reaches JS here, on the main thread.
            sendEvent("BaiduPushOnNotificationClicked",(WritableMap) (msg.obj));
        }
    }

    public static synchronized void onNotificationArrived(String title,String desc,String customContent){
        WritableMap map = new WritableNativeMap();
        map.putString("title",title);
        map.putString("description", desc);
        map.putString("customContent", customContent);

        // 如果RN没有完全准备好, 那么缓存起来
        if (!isReactEnabled){
            if (retainArrivedMsgArray == null){
                retainArrivedMsgArray = new ArrayList<>();
            }
            Message msg = new Message();
            msg.what = 0;
            msg.obj = map;
            retainArrivedMsgArray.add(msg);
        }else {
            sendEvent("BaiduPushOnNotificationArrived",map);
        }
    }

    public static synchronized void onNotificationClicked(String title,String desc,String customContent){
        WritableMap map = new WritableNativeMap();
        map.putString("title",title);
        map.putString("description", desc);
        map.putString("customContent", customContent);

        Message msg = new Message();
        msg.what = 0;
        msg.obj = map;

        if (!isReactEnabled){
            retainClickMsg = msg;
        }else {
            // Relies on the handler created by the constructor.
            innerHandler.sendMessageDelayed(msg,1000L);
        }
    }

    private static void sendEvent(String eventName,
                           @Nullable WritableMap params) {
        reactContext
                .getJSModule(RCTNativeAppEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public String getName() {
        // Name under which JavaScript finds this module.
        return "BaiduPush";
    }
}
