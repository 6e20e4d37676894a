package com.obvovik.call;

import com.obvovik.jni.RtcNativeApi;
import com.obvovik.jni.model.TokenInfo;
import com.obvovik.log.LogLevel;
import com.obvovik.open.RtcExtend;
import com.obvovik.open.RtcToken;
import com.obvovik.open.call.RtcCallService;

import java.util.Map;

/**
 * Internal extension of the public RtcCallService. It adds login, call start, hang-up, release and
 * reset, plus tuning and debug controls.
 */
public interface CallService extends RtcCallService {
    void setDeviceName(String deviceName);
    
    void setUserId(String userId);
    
    long getElapsed(String key);
    
    void setProxy(String host, int port);
    
    void setMediaMode(int mode);
    
    Map<String, Object> getStats();
    
    void release();
    
    void setDebugEnabled(boolean debugMode);
    
    void setCallback(LogLevel callback);
    
    void hangUp();
    
    void login(RtcToken token, RtcExtend extend);
    
    void enableFlowSaving(boolean enable);
    
    RtcNativeApi getProcessor();
    
    void setVideoQuality(int quality);
    
    void startCall(TokenInfo tokenInfo, String uri);
    
    void reset();
}
