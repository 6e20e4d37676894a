/*
 * Exposes SDK-wide settings read from other components: directories from LogManager, session
 * details from CallSessionConfig, device capabilities from MediaSettings and app details from
 * SystemUtil. rtc_main calls init during RtcContext start and assigns clientMode right after.
 * Values that depend on these are meaningful only once startup has reached that point; getSerial,
 * for instance, returns null before it.
 */
package com.obvovik.open;

import android.content.Context;

import com.obvovik.RtcEnvManager;
import com.obvovik.call.CallSessionConfig;
import com.obvovik.jni.model.MediaSettings;
import com.obvovik.log.LogManager;
import com.obvovik.utils.SystemUtil;

import java.io.File;

/**
 * @category 基础信息查询
 */
public class RtcGlobalConfig {

    /**
     * Written on rtc_main and read from other threads; volatile makes the write visible to those
     * readers.
     */
    public static volatile boolean clientMode = false;

    public static volatile boolean isDebug = false;

    private static volatile String SERIAL;

    public static File getLogDir() {
        return LogManager.getInstance().logDir;
    }

    public static File getRecordDir() {
        return LogManager.getInstance().recordingDir;
    }

    public static String getRtcVersion() {
        return "2.26.1";
    }

    public static RtcSvrInfo getSvrInfo() {
        return CallSessionConfig.svrInfo;
    }

    /**
     * 低两位为音频设备能力
     */
    public static RtcDeviceMediaCapability getLocalAudioDevCap() {
        // Masks to the low two bits, so the value passed to convert is 0 to 3. For example,
        // devCaps 6 (binary 110) gives 2, which is PLAY_ONLY.
        return RtcDeviceMediaCapability.convert(MediaSettings.INSTANCE.devCaps & 3);
    }

    public static RtcUri getLocalUri() {
        return CallSessionConfig.uri;
    }

    /**
     * 第二位起为视频设备能力
     */
    public static RtcDeviceMediaCapability getLocalVideoDevCap() {
        // Shifts without masking, so every bit above the low two feeds convert. For example, 6
        // gives 1, which is CAPTURE_ONLY, and any shifted value above 2 maps to CAPTURE_AND_PLAY.
        return RtcDeviceMediaCapability.convert(MediaSettings.INSTANCE.devCaps >> 2);
    }

    public static File getWorkDir() {
        return LogManager.getInstance().rootDir;
    }

    public static boolean isClientMode() {
        return clientMode;
    }

    /**
     * Set init value on {@link RtcContext#start(RtcContext.Builder)}
     */
    public static void init(final Context context) {
        SystemUtil.init(context);
        SERIAL = SystemUtil.serialNumber;
    }

    public static String getAppId() {
        return CallSessionConfig.appId;
    }

    public static String getAppPackageName() {
        return SystemUtil.packageInfo.packageName;
    }

    public static String getAppVersion() {
        return SystemUtil.packageInfo.versionName;
    }

    public static String getSerial() {
        return SERIAL;
    }

    public static boolean supportMultipleVideoInput() {
        return RtcEnvManager.getVideoConfig().videoIn.multiple;
    }
}
