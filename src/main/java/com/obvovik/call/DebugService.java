/*
 * Debug hooks for the call module: codec, packet-loss and STR overrides, environment lookups,
 * handler and logger access, attaching processors, and sending raw messages. INSTANCE binds the
 * interface to the DebugServiceImpl singleton. MessageCodes holds message ids, of which
 * DebugServiceImpl sends only MSG_QUERY_SVR_INFO.
 */
package com.obvovik.call;

import android.content.SharedPreferences;
import android.os.Handler;

import androidx.annotation.Keep;

import com.obvovik.handler.RoutedService;

import java.util.logging.Logger;

@Keep
public interface DebugService extends RoutedService {
    interface MessageCodes {
        int MSG_FIRST = 100000;
        int MSG_SECOND = 100001;
        int MSG_QUERY_SVR_INFO = 100002;
    }
    
    /**
     * Resolves to DebugServiceImpl.DEFAULT, so code that uses the interface and code that uses the
     * class share one object.
     */
    DebugService INSTANCE = DebugServiceImpl.DEFAULT;
    
    String HANDLER_VIDEO = "rtc_video";
    
    void setEnableSTR(boolean enable);
    
    void setForceCodecCap(boolean enable);
    
    void setCodecCap(int codec, boolean enableEnc, boolean enableDec);
    
    void setForceAudioCodecCap(boolean enable);
    
    void setAudioCodecCap(int codec, boolean enable);
    
    void setPacketLossRate(int upPacketLoss, int downPacketLoss);
    
    String getEnvHost(String key);
    
    String getVersion();
    
    String getAbi();
    
    String getRootDir();
    
    SharedPreferences getSP();
    
    void disableLBS(boolean disable);
    
    Handler getHandler(String name);
    
    void setForceHardcodeCfg(boolean enable);
    
    Logger getLogger(String name);
    
    void attachProcessor(Object processor);
    
    void detachProcessor(Object processor);
    
    void querySvrInfo();
    
    void sendMessage(int op, String method, String params);
}
