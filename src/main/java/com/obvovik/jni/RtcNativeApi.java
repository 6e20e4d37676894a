/*
 * Operations sent from Java to the native layer. RtcJniBridge implements each one as a NemoMethod
 * name plus payload, and DumpMaskController keeps a reference to push masks through setDumpMask.
 * Several parameter names here differ from those in RtcJniBridge, and the implementation decides
 * which JSON field each argument fills.
 */
package com.obvovik.jni;

import com.obvovik.jni.model.CallEvent;
import com.obvovik.log.LogLevel;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallMode;

import java.util.Map;

public interface RtcNativeApi {

    byte[] takePicture(String callback);

    void mediaFilePrepare(String file);
    void releaseMediaFile();

    void setLogLevel(LogLevel level);

    /**
     * RtcJniBridge returns the parsed task id, or -1 when JsonUtil yields no TaskInfo.
     */
    long uploadLog(boolean notifyUI, String comments);

    /**
     * The first argument is sent under callIndex.
     */
    void sendBroadcast(int callIndex, String broadcastMessage);


    void startPlayingSound(String file);
    void stopPlayingSound(String filePath);

    /**
     * Returns native's reply string unchanged.
     */
    String setConfig(String config);
    void notifyLBSChanged(String msg);

    /**
     * @param mask bit pattern mask, check native for different dump types
     */
    void setDumpMask(int mask);

    void openConnection();
    void closeConnection();
    void sendWsMessage(int requestCode, String msg, String appName);
    void notifyWSChanged(String wsinfo);
    void receiveWsMessage(String msg);


    void requestConfereeLayout();
    void setLayoutForceTarget(int target);

    void notifyNetworkChanged(String networkType);

    void reset();

    void telephonyStateChange(boolean isPhoning);

    /**
     * 添加他方，呼叫中使用
     */
    void addOtherCallee(int callIndex, String[] urilist, String[] append, RtcCallIntent.GroupMode groupMode);

    /**
     * 取消添加他方，呼叫中使用
     */
    void cancelAddCallee(int callIndex, String[] urilist, RtcCallIntent.GroupMode groupMode);


    /**
     * 返回callIndex
     */
    int prepareCall();
    /**
     * RtcJniBridge sends the argument as the whole request payload, unchanged.
     */
    void makeCall(String uri);
    /**
     * 接听呼叫
     */
    void answerCall(int callIndex, String callId, RtcCallMode pushBackCameraLayout, boolean isReplace);
    void changeCallMode(int callIndex, RtcCallMode video);
    /**
     * In RtcJniBridge, callerId is sent as reason, reason as userReason, and tag is left out when
     * empty.
     */
    void pridaTix(int callIndex, String callerId, String reason, String tag);

    void callNotify(int callIndex);
    /**
     * In RtcJniBridge, user is the media type, isAudio is the mute flag, and tag is sent as
     * reason.
     */
    void mute(int callIndex, String user, boolean isAudio, String tag);
    /**
     * indentId is sent under uri.
     */
    void dialDtmf(int callIndex, String indentId, String dtmf);

    /**
     * RtcJniBridge sends capterType as remoteUri and mediaType as content.
     */
    void notifyCallEvent(int callIndex, String capterType, CallEvent event, String mediaType);
    void notifyCapturerAuth(String capterType, String mediaType);
    void backOrFrontChange(boolean isBack);

    void startWhiteBoard();
    void stopWhiteBoard();

    /**
     * type is sent under callIndex, and the same holds for stopCloudRecord and updateCloudRecord.
     */
    void startCloudRecord(int type, String serviceInfo);
    void stopCloudRecord(int type);
    void updateCloudRecord(int type, String serviceInfo);

    /**
     * May return null when native returns nothing or the reply does not parse into a map.
     */
    Map<String, Object> getStatistics();
}
