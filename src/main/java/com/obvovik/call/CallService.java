/*
 * Internal call-service contract that extends the public RtcCallService. It adds login and logout,
 * access to the native engine, log upload and logging hooks, proxy and frame-rate settings, and
 * call start and reset operations.
 */
package com.obvovik.call;

import com.obvovik.jni.RtcNativeApi;
import com.obvovik.jni.model.TokenInfo;
import com.obvovik.log.LogLevel;
import com.obvovik.open.RtcExtend;
import com.obvovik.open.RtcToken;
import com.obvovik.open.call.RtcCallService;

import java.util.Map;

public interface CallService extends RtcCallService {
    void mediaFilePrepare(String description);
    
    void setUserId(String userId);
    
    long uploadLog(String logFile);
    
    void setProxy(String host, int port);
    
    void setScreenOrientation(int orientation);
    
    Map<String, Object> getStatistics();
    
    void logout();
    
    void setDebugEnabled(boolean debugMode);
    
    void setCallback(LogLevel callback);
    
    void checkPendingMakeCall();
    
    void login(RtcToken token, RtcExtend extend);
    
    void enableFlowSaving(boolean enable);
    
    /**
     * Returns the RtcNativeApi, the same engine type that DebugServiceImpl uses for setConfig and
     * sendWsMessage.
     */
    RtcNativeApi getEngine();
    
    void setMaxFrameRate(int maxFps);
    
    void startCall(TokenInfo tokenInfo, String uri);
    
    void reset();
}
