/*
 * Holds the library's single setup object. getInstance returns the instance kept by an enum
 * constant, and init passes the Application to CzlyInit and then writes the key and channel
 * values. Each setter forwards one value to CzlyInit and returns the same instance, so calls can
 * be chained. getDeviceID reads a device id through CallSessionHub using the application context.
 */
package com.rich.czlylibary.sdk;

import android.annotation.SuppressLint;
import android.app.Application;

import com.rich.czlylibary.util.CallSessionHub;
import com.rich.czlylibary.util.ListUpdateEvent;
import com.rich.czlylibary.manager.CzlyInit;

import java.lang.reflect.Method;

public class MiguCzlySDK {
    /**
     * Private so the enum constant holds the only instance.
     */
    private MiguCzlySDK() {
    }

    // 通过反射读取系统属性，失败时返回空字符串
    private String get(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // SystemProperties is not part of the public Android SDK, so its static get(String,
            // String) is looked up by reflection and invoked with a null receiver.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            get.setAccessible(true);
            value = (String) (get.invoke(null, key, defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * The JVM creates this constant, and with it the single instance, once, when the enum is first
     * used.
     */
    public enum Instance {
        CZLYSDK;
        private MiguCzlySDK czlySDK = new MiguCzlySDK();

        public MiguCzlySDK getCzlyInit() {
            return czlySDK;
        }
    }


    public static MiguCzlySDK getInstance() {
        return Instance.CZLYSDK.getCzlyInit();
    }

    public String getDeviceID() {
        // A new CallSessionHub is built on every call; nothing is cached between calls.
        CallSessionHub manager = new CallSessionHub();
        String id = manager.getDeviceId(ListUpdateEvent.getContext().getApplicationContext());
        return id;
    }


    @SuppressLint("MissingPermission")
    public MiguCzlySDK init(Application app) {
        CzlyInit.getInstance().init(app);
        // initKey runs after CzlyInit.init, so every init call writes the key and channel values
        // again; the sub-channel receives the same string as the channel.
        initKey();
        return this;
    }

    private void initKey() {
        CzlyInit.getInstance().setSdkKey("YOUR_SDK_KEY");
        CzlyInit.getInstance().setChannelId("YOUR_CHANNEL_ID");
        CzlyInit.getInstance().setSubChannelId("YOUR_CHANNEL_ID");
    }
    /**
     * Each setter only forwards its value to CzlyInit and returns this; no value is kept in this
     * object.
     */
    public MiguCzlySDK setAppId(String appId) {
        CzlyInit.getInstance().setAppId(appId);
        return this;
    }

    public MiguCzlySDK setPubKey(String pubKey) {
        CzlyInit.getInstance().setPubKey(pubKey);
        return this;
    }

    public MiguCzlySDK setSmartDeviceId(String smartId) {
        CzlyInit.getInstance().setSmartDeviceId(smartId);
        return this;
    }

    public MiguCzlySDK setAppUid(String appUid) {
        CzlyInit.getInstance().setAppUid(appUid);
        return this;
    }

    public MiguCzlySDK setUid(String uid) {
        CzlyInit.getInstance().setUid(uid);
        return this;
    }

    public MiguCzlySDK setPhoneNum(String phoneNum) {
        CzlyInit.getInstance().setPhoneNum(phoneNum);
        return this;
    }

    public MiguCzlySDK setDebugMode(String model) {
        CzlyInit.getInstance().setDebugMode(model);
        return this;
    }

    public MiguCzlySDK setSecretToken(String secretToken) {
        CzlyInit.getInstance().setSecretToken(secretToken);
        return this;
    }

    /**设置请求超时时间
     *
     * @param milliSeconds 超时时间（毫秒）
     * @return 当前实例
     */
    public MiguCzlySDK setTimeOutMilliSeconds(long milliSeconds){
        CzlyInit.getInstance().setTimeOutMilliSeconds(milliSeconds);
        return this;
    }
}
