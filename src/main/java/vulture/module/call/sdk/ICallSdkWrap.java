/*
 * Interface over the native call SDK that the call module programs against; CallSdkWrapImpl
 * implements it by serializing each call's arguments to JSON for one SDK entry point. Call-scoped
 * operations take an integer call index of the kind prepareCall returns, while configuration,
 * audio, layout and dump operations are global. Only setConfig, prepareCall, getStatistics and
 * takePictureBySourceId return data.
 */
package vulture.module.call.sdk;

import com.obvovik.jni.model.LayoutMode;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.FECCCommand;
import com.valvirex.vulture.business.call.model.MediaType;
import com.valvirex.vulture.business.call.model.NetworkState;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.VideoStreamRequest;

import java.util.ArrayList;
import java.util.Map;

public interface ICallSdkWrap {
    /**
     * In the implementation, play selects starting or stopping sound playback for filePath, and
     * callIndex is ignored.
     */
    void Buzzer(int callIndex, boolean play, String filePath);

    void answerCall(int nemoCallIndex, String remoteUri, PeerType peerType, Boolean isAutoAnswerCall, CallMode callMode, Boolean isNt8600);

    void callEventType(int nemoCallIndex, boolean isPortrait, String switchW_AND_H, String valueOf, String what, String data);

    void pridaTix(int callIndex, String remoteUri);

    /**
     * The implementation returns the callIndex field of the SDK's JSON reply.
     */
    int prepareCall();

    void resumeCall();

    void holdCall();

    /**
     * Returns the SDK's reply to the configuration unchanged.
     */
    String setConfig(String initialConfig);

    /**
     * The implementation maps arguments by position regardless of the names here: the seventh to
     * tenth become caller_number, localType, liveId and call_type.
     */
    void makeCall(int nemoCallIndex, String rtmUri, PeerType peerType, Boolean isAutoAnswerCall, CallMode callType, String remoteRtmUri, String viewList, String remoteName, String appCallID, String callingUri);

    void notifyNetworkChanged(NetworkState networkType);

    void changeCallMode(int nemoCallIndex, CallMode isAudioOnly);

    void notifyCallMsgReceived(String recvMsg);

    void notifyCallMsgSendFailed();

    void requestVideoStreams(ArrayList<VideoStreamRequest> videoStreamRequests);

    void contentStart(int callIndex);

    void contentStop(int callIndex);

    void whiteboardStart(int callIndex);

    void whiteboardStop(int callIndex);

    void startRecording(int callIndex, String remoteUri, boolean isLocal);

    void stopRecording(int callIndex, String remoteUri);

    void setLayoutConfig(LayoutMode mode);

    void setLayoutForceTarget(int targetParticipantId);

    void setLayoutOffset(int offset);

    void requestLayoutInfo();

    void upgradeCall(CallMode callMode);

    void mute(int nemoCallIndex, MediaType mediaType, boolean isMute);

    void shutdownSdk();

    /**
     * The implementation treats the first int as the call index, the String as the caller number,
     * the second int as a call type and the list as the URI list, and it sends a null list as -1.
     */
    void addOtherCallee(int callingUri, String remoteNameDetail, int isDisconnectLocalConf, ArrayList<String> counterpartAddressDetail);

    void cancelAddCallee(int callingUri, ArrayList<String> counterpartAddress);

    void enableLipSync(boolean enabled);

    void enableMpDump(boolean enabled);

    void enableDBA(boolean enabled);

    void setAudioConfig(String audio_record_enable, int enable);

    void setAudioEvent(String event);

    void setAudioFeatures(int audioAECMode, int aeFeatureMask, int audioAEDelay);

    void setAudioDeviceParam(int m_deviceType, int m_sampleRate, int m_numChannels, int m_bitsPerSample);

    void setAudioOutDRCParam(float outDRCGain);

    void setContentMode(boolean isThumbnail);

    void setContentSupport(boolean bContent);

    /**
     * Returns null when the SDK gives no reply; the layoutStatistics value comes back already
     * Base64-decoded.
     */
    Map<String, Object> getStatistics();

    void farEndHardwareControl(int layoutOffset, FECCCommand command, int degree);

    /**
     * DumpHelper drives this with its cumulative mask after each change.
     */
    void setDumpMask(int mask);

    /**
     * Returns the SDK's raw bytes without any JSON handling.
     */
    byte[] takePictureBySourceId(String sourceId);

    void notifyCDRResult(boolean summary, int nemoState);

    /**
     * Unlike the other argument-free operations, the implementation sends an empty JSON map rather
     * than null.
     */
    void saveDump();
}
