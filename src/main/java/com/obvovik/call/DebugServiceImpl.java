/*
 * Implements DebugService mostly by forwarding to static helpers: codec, packet-loss and STR
 * settings go to RtcEnvManager, and handler and logger lookups go to HandlerProvider and
 * LoggerFactory. The hardcode-config flag is instead written into the shared
 * CallConfigBuilder.DEFAULT and, once initialize has run, sent to the native processor as JSON.
 * setProcessor must be called before sendMessage, and before setForceHardcodeCfg once initialized,
 * because both use processor directly.
 */
package com.obvovik.call;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.obvovik.HandlerProvider;
import com.obvovik.RtcEnvManager;
import com.obvovik.RtcPreferences;
import com.obvovik.initializer.ContextInitializer;
import com.obvovik.jni.RtcNativeApi;
import com.obvovik.log.LogManager;
import com.obvovik.log.LoggerFactory;

import java.util.logging.Logger;

public class DebugServiceImpl implements DebugService, ContextInitializer {
    
    public static final DebugServiceImpl DEFAULT = new DebugServiceImpl();
    /**
     * Set only through setProcessor; null until then.
     */
    private RtcNativeApi processor;
    /**
     * Set by initialize and never reset; controls whether config changes are pushed to the
     * processor.
     */
    private boolean initialized = false;
    
    public void setProcessor(RtcNativeApi processor) {
        this.processor = processor;
    }
    
    @Override
    public void setEnableSTR(boolean enable) {
        RtcEnvManager.setEnableSTR(enable);
    }
    
    @Override
    public void setForceCodecCap(boolean enable) {
        RtcEnvManager.setForceCodecCap(enable);
    }
    
    @Override
    public void setCodecCap(int codec, boolean enableEnc, boolean enableDec) {
        RtcEnvManager.setCodecCap(codec, enableEnc, enableDec);
    }
    
    @Override
    public void setForceAudioCodecCap(boolean enable) {
        RtcEnvManager.setForceAudioCodecCap(enable);
    }
    
    @Override
    public void setAudioCodecCap(int codec, boolean enable) {
        RtcEnvManager.setAudioCodecCap(codec, enable);
    }
    
    @Override
    public void setPacketLossRate(int upPacketLoss, int downPacketLoss) {
        RtcEnvManager.setPacketLossRate(upPacketLoss, downPacketLoss);
    }
    
    @Override
    public void attachProcessor(Object processor) {
        // Processors attach to the handler registered as rtc_ui, and detachProcessor removes them
        // from that same handler.
        HandlerProvider.get("rtc_ui").attachProcessor(processor);
    }
    
    @Override
    public void detachProcessor(Object processor) {
        HandlerProvider.get("rtc_ui").detachProcessor(processor);
    }
    
    @Override
    public void querySvrInfo() {
        // If no rtc_client handler is registered, this does nothing.
        Handler h = HandlerProvider.get("rtc_client");
        if (h != null) {
            h.sendEmptyMessage(MessageCodes.MSG_QUERY_SVR_INFO);
        }
    }
    
    @Override
    public void setForceHardcodeCfg(boolean enable) {
        // Before initialization the flag is only stored in DEFAULT. After it, the whole current
        // config JSON is sent, carrying every earlier builder change along with this flag.
        CallConfigBuilder.DEFAULT.setForceHardcodeCfg(enable);
        if (initialized) {
            processor.setConfig(CallConfigBuilder.DEFAULT.toJson());
        }
    }
    
    @Override
    public void initialize(Context context) {
        initialized = true;
    }
    
    @Override
    public void disableLBS(boolean disable) {
        // Writes the static flag directly, so it affects every later reader of
        // RtcEnvManager.disableLbs.
        RtcEnvManager.disableLbs = disable;
    }
    
    @Override
    public String getAbi() {
        // getAbi and getVersion both read fields of the same version object from the video config.
        return RtcEnvManager.getVideoConfig().version.abi;
    }
    
    @Override
    public String getEnvHost(String key) {
        return RtcEnvManager.getEnvHost(key);
    }
    
    @Override
    public Handler getHandler(String name) {
        return HandlerProvider.get(name);
    }
    
    @Override
    public Logger getLogger(String name) {
        return LoggerFactory.getLogger(name);
    }
    
    @Override
    public String getRootDir() {
        return LogManager.getInstance().rootDirPath;
    }
    
    @Override
    public SharedPreferences getSP() {
        return RtcPreferences.preferences;
    }
    
    @Override
    public String getVersion() {
        return RtcEnvManager.getVideoConfig().version.buildVersion;
    }
    
    @Override
    public void sendMessage(int op, String method, String params) {
        // Passes op, method and params unchanged to the processor's sendWsMessage.
        processor.sendWsMessage(op, method, params);
    }
}
