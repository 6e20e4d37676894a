/*
 * Exposes phone-call actions to JS under the name "Call". notifyDeviceName is the one JS method
 * here with a body: it looks up two services from the Skeleton service registry and passes each
 * the device identifiers JS supplies, and a service that comes back null is skipped, so the call
 * does not fail when either is absent.
 */
package com.baidu.smartspeaker.xiaoduspeaker.skip;

import com.baidu.android.skeleton.Skeleton;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.config8.UnicomBindApi;

import call.CallGuard;

/**
 * 电话模块桥接文件
 */
public class CallBridgeModule extends ReactContextBaseJavaModule {

    public CallBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS reaches this module as NativeModules.Call; renaming it breaks every JS caller.
        return "Call";
    }

    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void setCallApiKey(String appName, String apiKey) {

    }

    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void decryptData(final String credential, Promise promise) {
    }


    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void notifyLogin(final String exUid) {
    }


    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void getMyCardInfo(final Callback callback) {
    }

    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void openContact() {
    }


    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void openMyCard() {
    }

    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void configWifiSuccess(final String data, final String usn) {
    }

    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void notifyLoginOut() {

    }


    /**
     * Called from JS with the three identifiers; nothing is returned, and no callback or promise
     * reports whether either service ran.
     */
    @ReactMethod
    public void notifyDeviceName(final String usn, String deviceName, String displayerSn) {
        new StringBuilder().append("notifyDeviceName：：name：：").append(usn).append("-clientId--")
                .append(deviceName).append("---usn--").append(displayerSn);

        // Each service is null-checked before use, so a missing UnicomBindApi does not stop the
        // CallGuard update below.
        UnicomBindApi unicomBindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
        if (unicomBindApi != null) {
            // Argument order here is deviceName, displayerSn, usn, which differs from the JS
            // parameter order usn, deviceName, displayerSn; keep both in step if either signature
            // changes.
            unicomBindApi.bindDevice(deviceName,displayerSn,usn);
        }
        // Looked up independently of the first service, so each side runs on its own.
        CallGuard callGuard = Skeleton.getInstance().generateServiceInstance(CallGuard.class);
        if(callGuard != null){
            // Same first two arguments as bindDevice, with usn dropped and a fixed false flag.
            callGuard.updateDevice(deviceName,displayerSn,false);
        }
    }

    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void openFishCall(final String sn, String duSn) {
    }

    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void openDirectlyFishCall(final String sn, String duSn) {

    }


    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void checkMessageSwitch() {

    }


    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void action(final int type, String sn) {

    }


    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void openFishCallByDuSn(final String duSn, final String uid, String nickname, String avatar) {

    }

    @ReactMethod
    @Deprecated
    public void setApplicationIconBadgeNumber(final int num) {

    }


    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void sha256Data(final String content, Promise promise) {

    }



    /**
     * 该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void encryptData(final String data, Promise promise) {
    }


    /**
     *  该方法已经不需要
     */
    @ReactMethod
    @Deprecated
    public void unbindDeviceSuccess(final String device_id, String and_name) {
    }
}
