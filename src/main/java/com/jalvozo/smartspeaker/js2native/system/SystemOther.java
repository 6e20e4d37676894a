/*
 * Exposes assorted device queries and settings to React Native JavaScript. These cover the process
 * id, the byte values of text, external storage writability and free space, WebView cookies,
 * build-type strings, the music stream volume, and whether location and Wi-Fi are on. Each method
 * is independent and answers through its Callback. The only shared state is the application
 * context and the AudioManager fetched once in the constructor.
 */
package com.jalvozo.smartspeaker.js2native.system;

import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.webkit.CookieManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.jalvozo.proxy.ProxyLog;
import com.jalvozo.smartspeaker.R;

import java.io.File;

import util.StringUtil2;

public class SystemOther extends ReactContextBaseJavaModule {
    private static final String TAG = SystemOther.class.getSimpleName();
    private ReactApplicationContext mReactContext;

    private Context mContext = null;

    /**
     * Set only when the application context is non-null; getVolume and setVolume dereference it.
     */
    private AudioManager mAudioManager;

    /**
     *  初始化
     */
    public SystemOther(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;

        mContext = reactContext.getApplicationContext();
        if (mContext != null) {
            mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    @Override
    public String getName() {
        return "SystemOther";
    }

    @ReactMethod
    public void printMessage(int level, String message) {
    }

    /**
     * 获取当前进程的PID
     */
    @ReactMethod
    public void getPid(Callback callback) {
        if (callback != null) {
            // The PID is sent as a string, so 1234 becomes "1234".
            callback.invoke(""+android.os.Process.myPid());
        }
    }

    @ReactMethod
    public void utf8Text2ByteArray(String text, Callback callback) {
        WritableNativeMap resultMap = new WritableNativeMap();
        // Empty or null text yields an empty map with no "textByteArray" key.
        if (!StringUtil2.isEmpty(text)) {
            // String.getBytes uses the platform default charset, which on Android is UTF-8.
            byte[] byteArray = text.getBytes();

            WritableArray writableArray = Arguments.createArray();
            for (int i = 0; i < byteArray.length; ++i) {
                // Masking turns Java's signed bytes into the range 0–255; for example, the first
                // byte of "é", -61, becomes 195.
                writableArray.pushInt(byteArray[i] & 0xFF);
            }
            resultMap.putArray("textByteArray", writableArray);
        }

        if (callback != null) {
            callback.invoke(resultMap);
        }
        return;
    }

    /**
     * 检测文件存储是否可用及剩余空间
     */
    @ReactMethod
    public void checkFileStorageUsability(Callback callback) {
        // JS receives the writable flag followed by the free byte count as a decimal string.
        boolean isFileStorageUsability = false;
        long storageRemainBytesSize = 0l;
        String sdCardRootPath = null;
        try {
            sdCardRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/baidu_speaker";
            File rootDir = new File(sdCardRootPath);
            // If the directory does not exist, storage is reported as unusable.
            if (!rootDir.exists()) {
                if (callback != null) {
                    callback.invoke(isFileStorageUsability, String.valueOf(storageRemainBytesSize));
                }
                return;
            }

            // Free space is measured before the write test, so it is reported even when that test
            // fails or throws.
            storageRemainBytesSize = rootDir.getUsableSpace();
            //判断是否可写
            String tmpFileName = sdCardRootPath + "/" + System.currentTimeMillis() + ".tst";
            // The probe file is named after the current time in milliseconds; if a file with that
            // name already exists, it is deleted first.
            File tmpFile = new File(tmpFileName);
            if (tmpFile.exists()) {
                isFileStorageUsability = tmpFile.delete();
            }
            // Writability is proven by actually creating and then deleting the file. Any exception
            // jumps to the catch, and the callback still fires with the values reached so far.
            tmpFile.createNewFile();
            if (tmpFile.exists()) {
                isFileStorageUsability = true;
                tmpFile.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.invoke(isFileStorageUsability, String.valueOf(storageRemainBytesSize));
        }
        return;
    }

    @ReactMethod
    public void setCookie(String domain, String key, String value, Callback callback) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            // The cookie is written as "key=value" for the given domain, with no other attributes.
            String str = key + "=" + value;
            cookieManager.setCookie(domain, str);
        }
        if (callback != null) {
            // The callback is invoked with no arguments, even when no CookieManager was obtained.
            callback.invoke();
        }
    }

    @ReactMethod
    public void getAppVersionType(Callback callback) {
        // Returns the raw build-type resource string unchanged.
        String appVersionType = mContext.getString(
                R.string.app_version_type);
        StringBuilder logContentBuilder = new StringBuilder();

        logContentBuilder.append("getAppVersionType   type= ").append(appVersionType);
        if (callback != null) {
            callback.invoke(appVersionType);
        }
    }


    @ReactMethod
    public void getAppVersionTypeName(Callback callback) {
        String appVersionType = mContext.getString(
                R.string.app_version_type);
        String typeName = "";
        StringBuilder logContentBuilder = new StringBuilder();

        // Maps the build type to its display string; any value other than "release", "devel" or
        // "test" gives an empty name.
        if ("release".equals(appVersionType)){
             typeName = mContext.getString(
                    R.string.release_version);
        } else if ("devel".equals(appVersionType)){
            typeName = mContext.getString(
                    R.string.devel_version);
        } else if ("test".equals(appVersionType)){
            typeName = mContext.getString(
                    R.string.test_version);
        }
        logContentBuilder.append("getAppVersionTypeName   type= ").append(appVersionType).append(", versionTypeName= ").append(typeName);
        if (callback != null) {
            callback.invoke(typeName);
        }
    }

    /**
     * 获取音量
     */
    @ReactMethod
    public float getVolume(Callback callback) {
        int currentVolume =  mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Volume is a fraction of the maximum, so 7 of 15 gives about 0.467; a maximum of zero
        // gives 0.
        float floatCurrentVolume = 0.0f;
        if (maxVolume > 0) {
            floatCurrentVolume = (currentVolume * 1.0f) / maxVolume;
        }

        if (callback != null) {
            callback.invoke(floatCurrentVolume);
        }

        return floatCurrentVolume;
    }

    /**
     * 设置音量
     */
    @ReactMethod
    public void setVolume(float newValue) {
        // The input is clamped to the range 0 to 1 before scaling.
        if (newValue > 1.0f) {
            newValue = 1.0f;
        }
        if (newValue < 0) {
            newValue = 0.00f;
        }
        // The value is scaled to the stream's step count and truncated; for example, 0.5 with a
        // maximum of 15 gives 7.5, which is stored as 7.
        int newVolume = (int)((newValue * 1.0) * (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * 位置服务是否打开
     */
    @ReactMethod
    public void isLocationServiceEnable(Callback callback) {
        boolean agpsLocationPermission = false;
        LocationManager locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean networkIsEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean gpsIsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Location counts as on if either the network provider or the GPS provider is enabled.
            if (networkIsEnable || gpsIsEnable) {
                agpsLocationPermission = true;
                ProxyLog.log(TAG, "checkGetWifiListPermission()======NETWORK_PROVIDER or GPS_PROVIDER is enable.");
            }
        }

        if (callback != null) {
            callback.invoke(agpsLocationPermission);
        }
    }

    /**
     * WiFi功能是否打开
     */
    @ReactMethod
    public void isWifiServiceEnable(Callback callback) {
        boolean wifiServiceIsEnable = false;
        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // Reports only whether the Wi-Fi radio is enabled, not whether a network is connected.
            wifiServiceIsEnable = wifiManager.isWifiEnabled();
        }

        if (callback != null) {
            callback.invoke(wifiServiceIsEnable);
        }
    }

}
