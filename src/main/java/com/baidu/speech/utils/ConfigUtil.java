/*
 * Holds process-wide SDK settings in static fields, so any component can read them without being
 * handed a configuration object. Most settings are one field paired with a getter and a setter
 * that overwrites it without validation, so the last write wins. setEnableMTJStat is the exception
 * and leaves its field untouched. Four fields are public and can also be assigned directly,
 * bypassing any accessor. Reads and writes are plain static field accesses with no locking, and
 * values change only through further writes.
 */
package com.baidu.speech.utils;

import com.baidu.speech.IPcmAudioRecord;

public final class ConfigUtil {

    private static boolean enableLongSpeech = false;
    /**
     * Integer code for the compression type, starting at 2; setCompressionType stores any int
     * without a range check.
     */
    private static int compressionType = 2;
    private static boolean enableAsrNetworkConsuming = false;
    private static boolean enableSigPkgIndex = false;
    private static boolean enableMTJStat = false;
    private static String quicUrl = "";
    /**
     * Has no initializer, so it starts false; its only writer is setHotelVersion, and
     * getNeedDecrypt reads it back.
     */
    private static boolean needDecrypt;
    private static boolean enableOfflineCollection = true;
    /**
     * Caller-supplied audio source; it stays null until setPcmAudioRecord is called, and the class
     * keeps the given reference itself.
     */
    private static IPcmAudioRecord iPcmAudioRecord;
    private static boolean enableIPC = false;
    private static boolean enableHotfixWakeup = false;
    private static boolean enableOriAudUpload = false;
    private static boolean saveOriAudUpload = false;
    private static boolean saveDCIData = false;
    private static boolean supportDCI = true;
    /**
     * These three flags have no initializer and therefore start false until their setters are
     * called.
     */
    private static boolean enableMicUpload;
    private static boolean enableWPAlwaysFirst;
    private static boolean enableAEC;
    /**
     * isE2E and DEC_TYPE are public and have no accessors here, so they change only by direct
     * assignment; DEC_TYPE starts at 1.
     */
    public static boolean isE2E = false;
    public static int DEC_TYPE = 1;
    /**
     * Run mode code, 0 by default; setSdkRunMode stores whatever int it receives.
     */
    private static int sdkRunMode = 0;
    private static boolean enableRomSocket = false;
    private static boolean ttsHoldWakeup = false;
    /**
     * Starts at 2 and is overwritten unchecked by setSdkWakeupVolumeType.
     */
    private static int sdkWakeupVolumeType = 2;
    /**
     * These two are public as well as wrapped by setUseQuic and setUseTurbonet, so direct
     * assignment and the setters change the same value; both start true.
     */
    public static boolean useQuic = true;
    public static boolean useTurboNet = true;
    private static boolean saveModelBeam = false;
    /**
     * Despite the constant-style name this field is mutable: setVadBeginSendToSignal replaces it,
     * and it starts true.
     */
    private static boolean VAD_BEGIN_SEND_TO_SIGNAL = true;

    /**
     * Private and empty so the class cannot be instantiated; all state is reached through the
     * static members.
     */
    private ConfigUtil() {
    }

    public static boolean isEnableLongSpeech() {
        return enableLongSpeech;
    }

    public static void setEnableLongSpeech(boolean enableLongSpeech) {
        ConfigUtil.enableLongSpeech = enableLongSpeech;
    }

    public static int getCompressionType() {
        return compressionType;
    }

    public static void setCompressionType(int compressionType) {
        ConfigUtil.compressionType = compressionType;
    }

    public static boolean isEnableAsrNetworkConsuming() {
        return enableAsrNetworkConsuming;
    }

    public static void setEnableAsrNetworkConsuming(boolean enableAsrNetworkConsuming) {
        ConfigUtil.enableAsrNetworkConsuming = enableAsrNetworkConsuming;
    }

    public static boolean isEnableSigPkgIndex() {
        return enableSigPkgIndex;
    }

    public static void setEnableSigPkgIndex(boolean enableSigPkgIndex) {
        ConfigUtil.enableSigPkgIndex = enableSigPkgIndex;
    }

    public static boolean isEnableMTJStat() {
        // Always returns false here, because the field is never assigned after its initializer and
        // the setter below does nothing.
        return enableMTJStat;
    }

    // Intentionally ignores the argument; the stat flag cannot be changed.
    public static void setEnableMTJStat(boolean enableMTJStat) {
    }

    public static boolean isUseQuic() {
        return useQuic;
    }

    public static void setUseQuic(boolean useQuic) {
        ConfigUtil.useQuic = useQuic;
    }

    public static boolean isUseTurbonet() {
        return useTurboNet;
    }

    public static void setUseTurbonet(boolean useTurboNet) {
        ConfigUtil.useTurboNet = useTurboNet;
    }

    public static String getQuicUrl() {
        return quicUrl;
    }

    public static void setQuicUrl(String quicUrl) {
        ConfigUtil.quicUrl = quicUrl;
    }

    public static boolean getNeedDecrypt() {
        return needDecrypt;
    }

    public static void setHotelVersion(boolean state) {
        // Writes the same field that getNeedDecrypt returns; no setter named after needDecrypt
        // exists in this class.
        needDecrypt = state;
    }

    public static boolean isEnableOfflineCollection() {
        return enableOfflineCollection;
    }

    public static void setEnableOfflineCollection(boolean enableOfflineCollection) {
        ConfigUtil.enableOfflineCollection = enableOfflineCollection;
    }

    public static IPcmAudioRecord getPcmAudioRecord() {
        // Returns null until a record has been registered through setPcmAudioRecord.
        return iPcmAudioRecord;
    }

    public static void setPcmAudioRecord(IPcmAudioRecord iPcmAudioRecord) {
        // Passing null clears the registration, after which getPcmAudioRecord returns null again.
        ConfigUtil.iPcmAudioRecord = iPcmAudioRecord;
    }


    public static boolean isEnableIPC() {
        return enableIPC;
    }

    public static void setEnableIPC(boolean enableIPC) {
        ConfigUtil.enableIPC = enableIPC;
    }

    public static boolean isEnableHotfixWakeup() {
        return enableHotfixWakeup;
    }

    public static void setEnableHotfixWakeup(boolean enableHotfixWakeup) {
        ConfigUtil.enableHotfixWakeup = enableHotfixWakeup;
    }


    public static boolean isEnableOriAudUpload() {
        return enableOriAudUpload;
    }

    public static void setEnableOriAudUpload(boolean enableOriAudUpload) {
        ConfigUtil.enableOriAudUpload = enableOriAudUpload;
    }

    public static boolean isSaveOriAudUpload() {
        return saveOriAudUpload;
    }

    public static void setSaveOriAudUpload(boolean saveOriAudUpload) {
        ConfigUtil.saveOriAudUpload = saveOriAudUpload;
    }

    public static boolean isSaveDCIData() {
        return saveDCIData;
    }

    public static void setSaveDCIData(boolean saveDCIData) {
        ConfigUtil.saveDCIData = saveDCIData;
    }

    public static boolean isSupportDCI() {
        return supportDCI;
    }

    public static void setSupportDCI(boolean supportDCI) {
        ConfigUtil.supportDCI = supportDCI;
    }

    public static boolean isEnableMicUpload() {
        return enableMicUpload;
    }

    public static void setEnableMicUpload(boolean enableMicUpload) {
        ConfigUtil.enableMicUpload = enableMicUpload;
    }

    public static boolean isEnableWPAlwaysFirst() {
        return enableWPAlwaysFirst;
    }

    public static void setEnableWPAlwaysFirst(boolean enableWPAlwaysFirst) {
        ConfigUtil.enableWPAlwaysFirst = enableWPAlwaysFirst;
    }

    public static boolean isEnableAEC() {
        return enableAEC;
    }

    public static void setEnableAEC(boolean enableAEC) {
        ConfigUtil.enableAEC = enableAEC;
    }

    public static int getSdkRunMode() {
        return sdkRunMode;
    }

    public static void setSdkRunMode(int type) {
        ConfigUtil.sdkRunMode = type;
    }

    public static boolean isEnableRomSocket() {
        return enableRomSocket;
    }

    public static void setEnableRomSocket(boolean enable) {
        ConfigUtil.enableRomSocket = enable;
    }


    public static boolean isTtsHoldWakeup() {
        return ttsHoldWakeup;
    }

    public static void setTtsHoldWakeup(boolean ttsHoldWakeup) {
        ConfigUtil.ttsHoldWakeup = ttsHoldWakeup;
    }

    /**
     * Any int, including a negative one, is stored and later returned by getSdkWakeupVolumeType.
     */
    public static void setSdkWakeupVolumeType(int sdkWakeupVolumeType) {
        ConfigUtil.sdkWakeupVolumeType = sdkWakeupVolumeType;
    }

    public static int getSdkWakeupVolumeType() {
        return sdkWakeupVolumeType;
    }


    public static boolean isSaveModelBeam() {
        return saveModelBeam;
    }

    public static void setSaveModelBeam(boolean saveModelBeam) {
        ConfigUtil.saveModelBeam = saveModelBeam;
    }

    public static boolean isVadBeginSendToSignal() {
        return VAD_BEGIN_SEND_TO_SIGNAL;
    }

    public static void setVadBeginSendToSignal(boolean vadBeginSendToSignal) {
        VAD_BEGIN_SEND_TO_SIGNAL = vadBeginSendToSignal;
    }
}
