/*
 * Static helpers for a Bluetooth voice-device app: they buffer incoming PCM audio, turn on and
 * query the Bluetooth adapter, read phone contacts, map connection errors to user-facing text,
 * hash files, compare dotted version strings and check OS, location and notification settings.
 * State lives in public static fields. pcmBuffer and paused gate addPcmData, and lastCallTime
 * backs isIntervalElapsed. A shared preference counter links checkFirstBoot with isFirstColdBoot.
 * compareVersion pads three-part versions to four parts before handing them to
 * compareVersionParts.
 */
package com.baidu.duer.superapp.device.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import app.task.Captain;
import logging.Logger2;
import account.AccountService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleUtils {
    public static final String TAG = "Utils";
    public static final String QQ_MUSIC_PACKAGE = "com.tencent.qqmusic";
    /**
     * Capacity passed to the ByteRingBuffer constructor for pcmBuffer.
     */
    public static final int BUFFER_SIZE = 72000;  // 设置合适的缓冲区大小
    public static final int MAX_RETRY_COUNT = 3;
    public static final int MAX_ERROR_COUNT = 4;
    /**
     * Shared by every caller because it is static; addPcmData is the only writer shown here.
     */
    public static ByteRingBuffer pcmBuffer = new ByteRingBuffer(BUFFER_SIZE);
    public static List<byte[]> pcmDataList = new CopyOnWriteArrayList<>();
    /**
     * Threshold used by isIntervalElapsed.
     */
    public static final int MIN_INTERVAL_MS = 500;   //最短间隔
    /**
     * Starts at 0, so the first isIntervalElapsed call always sees an elapsed time far above
     * MIN_INTERVAL_MS and returns true.
     */
    public static long lastCallTime = 0L;
    /**
     * Volatile so that a pause set on one thread is seen at once by the thread calling addPcmData.
     */
    public static volatile boolean paused = false;

    // 将PCM数据写入缓冲区
    public static void addPcmData(byte[] data) {
        try {
            // While paused, incoming data is dropped rather than held back, so nothing from the
            // paused period reaches pcmBuffer later.
            if (paused) {
                return;
            }
            pcmBuffer.write(data);
        } catch (Exception e) {
            // Write failures are logged and swallowed so the caller's audio delivery keeps
            // running.
            Logger2.error(TAG, "addPcmData", e);
        }
    }

    /**
     * Returns true only when the adapter is already on. If it is off, enabling is started in the
     * background and false is returned, so false means either no adapter or "not on yet", and
     * callers must check again later.
     */
    public static boolean enableBluetooth() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }

        if (adapter.isEnabled()) {
            return true;
        }

        // adapter.enable() should be called on other threads
        Captain.getInstance().submitRunnable(new Runnable() {

            @Override
            public void run() {
                adapter.enable();
            }

        }).execute();

        return false;
    }

    /**
     * 首次开机检查
     */
    public static void checkFirstBoot() {
        // The "voice_cmd_is_oobe_show" counter climbs 0→1→2 and then stays at 2. If this runs at
        // each start before isFirstColdBoot, the first start reads 1 (true) and the second reads 2
        // (false).
        int times = (int) DeviceConfigPrefs.getPref(BaseApplication.Companion.getAppContext(),
                "voice_cmd_is_oobe_show", 0);
        Logger2.tag(TAG).debug("checkFirstBoot:: times = " + times);
        if (times > 1) {
            //已经开机两次
            return;
        }

        DeviceConfigPrefs.setPref(BaseApplication.Companion.getAppContext(),
                "voice_cmd_is_oobe_show", times + 1);
    }

    /**
     * Queries the phone table, not the contact table, so a contact with two numbers yields two
     * entries with the same name.
     */
    public static List<ContactInfo2> getAllContacts(Context context) {
        List<ContactInfo2> contactInfoList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();

        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // 查询的数据字段包括联系人姓名和电话号码
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
        };

        Cursor cursor = resolver.query(uri, projection, null, null, null);
        if (cursor == null) {
            Logger2.tag(TAG).warn("getAllContacts :: cursor = null");
            return contactInfoList;
        }
        // Indexes 0 and 1 follow the projection order: name, then normalized number. A null value,
        // such as a number the provider did not normalize, is stored as "".
        while (cursor.moveToNext()) {
            // 获取联系人姓名
            String name = cursor.getString(0);
            // 获取联系人电话号码
            String phoneNumber = cursor.getString(1);
            // 将联系人信息添加到列表中
            contactInfoList.add(new ContactInfo2(name == null ? "" : name, phoneNumber == null ? "" : phoneNumber));
        }

        // 关闭游标
        cursor.close();
        return contactInfoList;
    }

    public static class ContactInfo2 {
        public String name;
        public String phone;

        public ContactInfo2(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }

    /**
     * 通过mac地址获取蓝牙设备名
     */
    public static String getDeviceDisplayName(final String address) {
        // Falls back to the address itself when there is no adapter or the device reports an empty
        // name, so the result is non-null whenever the input is.
        String mac = address;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getRemoteDevice(mac) != null) {
            BluetoothDevice btd = adapter.getRemoteDevice(mac);
            if (!TextUtils.isEmpty(btd.getName())) {
                mac = btd.getName();
            }
        } else {
            Logger2.tag(TAG).info("getDeviceDisplayNameByMac :: adapter == null or adapter.getRemoteDevice == null");
        }
        return mac;
    }

    /**
     * 根据不同errorCode获取对应展示的错误文案
     *
     * @param error 错误信息
     * @return 错误文案
     */
    public static String getErrorMessage(DmaError error) {
        if (null == error) {
            return null;
        }
        int errorCode = error.getErrorCode();
        final String errorMessage;
        // Numeric codes are tested before the Dma.ErrorCode values, so a matching number wins even
        // if getDmaError would also match a later branch.
        if (17 == errorCode || 16 == errorCode || 54 == errorCode) {
            errorMessage = "蓝牙连接失败。请前往手机设置-蓝牙中，搜索该设备，点击连接后再返回APP。" +
                    "如搜索不到设备，请尝试关闭手机蓝牙再打开。";
        } else if (53 == errorCode) {
            errorMessage = "请前往手机“设置”-“蓝牙”页面，扫描蓝牙设备，点击设备名称进行连接，" +
                    "连接成功后返回app继续使用。";
        } else if (38 == errorCode || 39 == errorCode) {
            errorMessage = String.format((Locale) null,
                    "设备连接失败，请前往手机的【设置】-【蓝牙】，完成蓝牙设备的配对后，重新启动APP。" +
                            "若仍无法连接，请尝试插拔设备。【错误码 %d】",
                    error.getErrorCode());
        } else if (41 == errorCode) {
            errorMessage = "网络异常，设备认证失败，请确认网络连接正常后再试";
        } else if (51 == errorCode) {
            errorMessage = "该设备的蓝牙已关闭，请前往手机的【设置】-【蓝牙】，打开蓝牙开关";
        } else if (Dma.ErrorCode.SIGN_VERIFY_FAIL == error.getDmaError()) {
            errorMessage = "签名校验失败，设备可能已被其他手机绑定，请在已绑定的手机上移除设备后重新连接";
        } else if (Dma.ErrorCode.NOT_IN_PAIR_MODE == error.getDmaError()) {
            errorMessage = "设备已被其他手机绑定，请在已绑定的手机上移除设备后重新连接";
        } else {
            // Unrecognized errors get a generic message carrying the numeric code; a null Locale
            // means the number is formatted without localization.
            errorMessage = String.format((Locale) null, "连接断开，请尝试重新连接设备。【错误码 %d】",
                    error.getErrorCode());
        }
        return errorMessage;
    }

    public static byte[] getFileSha256(File file) {
        MessageDigest digest;
        FileInputStream fis = null;
        byte[] hash = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            fis = new FileInputStream(file);
            // Reads in 8 KiB chunks, so memory use stays fixed whatever the file size. An empty
            // file still yields the 32-byte digest of zero bytes.
            byte[] byteArray = new byte[1024 * 8];
            int bytesCount;
            while ((bytesCount = fis.read(byteArray)) != -1) {
                digest.update(byteArray, 0, bytesCount);
            }
            hash = digest.digest();
        } catch (IOException | NoSuchAlgorithmException e) {

            //异常情况下也暂不上报
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger2.exception(e, "get exception here");
                }
            }
        }
        // Null when the file cannot be read or SHA-256 is unavailable, so callers must check
        // before using the result.
        return hash;
    }

    public static void openNotificationSettings(Context activity) {
        try {
            // 跳转到App通知设置页面
            Intent intent = new Intent();
            // API 26 and above read the package from the EXTRA_APP_PACKAGE key. Older releases
            // expect the "app_package" and "app_uid" extras instead.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                //这种方案适用于 API 26(8.0) 及以上
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            } else {
                //这种方案适用于 API 25(7.1) 及以下
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            }
            //非Activity的Context需要以新任务启动
            if (!(activity instanceof Activity)) {
                // Without this flag, starting an activity from a non-Activity context throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            // Failures, such as no settings screen able to handle the intent, are only logged.
            Logger2.exception(e, e.getMessage());
        }
    }

    public static byte[] intToBytes(int val) {
        ByteBuffer bb = ByteBuffer.allocate(4);
        // ByteBuffer is big-endian by default, so 258 becomes {0, 0, 1, 2}.
        bb.asIntBuffer().put(val);
        byte[] buf = bb.array();
        return buf;
    }

    /**
     * 获取蓝牙开关状态
     */
    public static boolean isBluetoothOpened() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                //蓝牙已开
                return true;
            } else {
                //蓝牙已关
                return false;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "isBTOpened", e);
            return false;
        }
    }

    /**
     * 是否满足间隔要求
     */
    public static boolean isIntervalElapsed() {
        long currentTime = System.currentTimeMillis();
        // lastCallTime is updated even when the check fails, so the gap is measured from the
        // previous call, not the previous success. Calls at 1000, 1300 and 1700 ms give false and
        // false; a call at 2200 ms gives true.
        boolean isElapsed = (currentTime - lastCallTime) >= MIN_INTERVAL_MS;
        lastCallTime = currentTime;
        return isElapsed;
    }

    /**
     * 是否首次冷启动
     */
    public static boolean isFirstColdBoot() {
        int times = (int) DeviceConfigPrefs.getPref(BaseApplication.Companion.getAppContext(),
                "voice_cmd_is_oobe_show", 0);
        Logger2.tag(TAG).debug("isFirstColdBoot:: times = " + times);
        // Reads the same counter checkFirstBoot increments and reports a first start while it is 0
        // or 1.
        if (times > 1) {
            //已经开机两次
            return false;
        }
        return true;
    }

    public static boolean isHarmonyOs() {
        try {
            // The class exists only on Huawei builds; any reflection failure, including a missing
            // class, counts as not HarmonyOS. getOsBrand is invoked as a static method, so the
            // receiver argument is ignored.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 当前GPS/位置服务是否开启
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;

        try {
            // A device without this setting is treated as having location off.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            Logger2.exception(e, "get exception here");
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    public static boolean isNeedShowVoiceTips() {
        boolean isNeed = false;
        boolean isHarmonyOs = BleUtils.isHarmonyOs();
        if (isHarmonyOs) {
            isNeed = true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isNeed = true;
        }

        Logger2.tag(TAG).debug("isNeedShowVoiceTips:: isNeed = " + isNeed);
        return isNeed;
    }

    /**
     * 比较两个App版本号的大小
     *
     * @return 如果版本号相同，则返回0；
     * 如果versionName1大于versionName2，则返回1；
     * 如果versionName1小于versionName2，则返回-1
     */
    public static int compareVersion(String v1, String v2) {
        Logger2.tag(TAG).debug("verionCompare:v1=" + v1 + ",v2=" + v2);
        // Empty input and equal strings both give 0, so 0 does not prove the versions were
        // compared.
        if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2) || v1.equals(v2)) {
            return 0;
        }

        String[] v1Parts = v1.split("\\.");
        String[] v2Parts = v2.split("\\.");
        if (v1Parts.length == 3 && v2Parts.length == 3) {
            return compareVersionParts(v1Parts, v2Parts, 3);
        } else if (v1Parts.length == 3 && v2Parts.length == 4) {
            String newVersion = "0." + v1;
            return compareVersionParts(newVersion.split("\\."), v2Parts, 4);
        } else if (v1Parts.length == 4 && v2Parts.length == 3) {
            String newVersion = "0." + v2;
            return compareVersionParts(v1Parts, newVersion.split("\\."), 4);
        } else if (v1Parts.length == 4 && v2Parts.length == 4) {
            return compareVersionParts(v1Parts, v2Parts, 4);
        }

        return 0;
    }

    /**
     * 逐段比较版本号，段数不符时返回0，解析失败时返回-1
     */
    public static int compareVersionParts(String[] v1Parts, String[] v2Parts, int length) {
        if (null == v1Parts || null == v2Parts || length <= 0 || v1Parts.length != length || v2Parts.length != length) {
            return 0;
        }
        try {
            // Stops at the first differing segment, so later segments are never parsed. "1.2.x"
            // against "1.3.0" returns -1 at the second segment, and "1.x.0" against "1.0.0"
            // returns -1 from the parse failure.
            for (int i = 0; i < length; i++) {
                int v1 = Integer.valueOf(v1Parts[i]);
                int v2 = Integer.valueOf(v2Parts[i]);
                if (v1 > v2) {
                    return 1;
                } else if (v1 < v2) {
                    return -1;
                } else {
                    continue;
                }
            }
        } catch (Throwable e) {
            // Any non-numeric segment that is reached gives -1 whichever side it is on, so the
            // result is not symmetric for bad input.
            return -1;
        }

        return 0;
    }

    public static void startBluetoothUtilActivity(PairCallback callback) {
        // The pairing flow runs in BluetoothUtilActivity and reports its outcome through the given
        // callback.
        BluetoothUtilActivity.launch(callback);
    }

    /**
     * Receives the pairing result from BluetoothUtilActivity: onSuccess, or onFail with a message.
     */
    public interface PairCallback {
        void onSuccess();

        void onFail(String errorMsg);
    }


    public static boolean isBluetoothLeSupported(Context context) {
        // A null context counts as no BLE support rather than throwing.
        if (context == null) {
            return false;
        }

        if (!context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }

        return true;
    }

    public interface ConfigCallback {
        void onSuccess3(ProductResult.DmaConfigInfo configInfo);

        void onFail(String errorMsg);
    }

    public static boolean isServiceReady() {
        // Looks up the AccountService instance through Skeleton on every call and reports its
        // readiness.
        return Skeleton.getInstance()
                .generateServiceInstance(AccountService.class)
                .isReady();
    }
}
