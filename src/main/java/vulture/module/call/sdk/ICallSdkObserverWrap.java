/*
 * Callback contract through which SDK events come back to the call module: incoming and conference
 * calls, call and conferee state, audio and video stream requests and releases, content,
 * whiteboard, recording, live and layout changes, and event and CDR reports. It declares
 * signatures only and gives no default behavior, so each implementation must handle every
 * callback.
 */
package vulture.module.call.sdk;

import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.vulture.business.call.model.CallEventType;
import com.valvirex.vulture.business.call.model.CallInfo;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.CallState;
import com.valvirex.vulture.business.call.model.CalleeStateInfo;
import com.valvirex.vulture.business.call.model.ContentState;
import com.valvirex.vulture.business.call.model.RecordingState;
import com.valvirex.vulture.business.call.model.ReportEvent;

import java.util.ArrayList;

public interface ICallSdkObserverWrap {

    void onIncommingCall(int nemoCallIndex, CallInfo callInfo);

    void onConfereeStateChanged(int setupERR, CalleeStateInfo calleeStateInfo);

    /**
     * The state arrives as a CallState enum together with a numeric reason and four strings, which
     * are passed through as raw text.
     */
    void onCallStateChanged(int reason, CallState state, String remoteUri, String location, String  callType, String localUri);

    void onCallEventReport(int event, CallEventType type, String location);

    void onCallException(int callMode, String reportApp);

    void onCDRReport(ReportEvent event);

    void onCallMsgSendRequest(String message);

    void onAudioStreamRequested(String g711AudioStream);

    void onAudioStreamReleased(String g711AudioStream);

    void onEventReport(String requestTag);

    void onAudioStreamReceived(String status);

    void onAudioStreamRemoved(String uri);

    /**
     * The layout position is a float, while the index and size type are ints.
     */
    void onVideoStreamRequested(String videoStreamXml, int index, int nemoVideoSizeType, float nemoLayoutIndex);

    void onVideoStreamReleased(String uri);

    /**
     * The ContentState value sits third, after two ints and before three strings.
     */
    void onContentStateChanged(int link, int setupERR, ContentState errMsg, String reason, String state, String streamXML);

    void onLayoutChanged(boolean bIsThumbnailAudioActive, boolean isSpeaker, ArrayList<SDKLayoutInfo> layouts, int layout);

    void onUploadFile(int nemoCallIndex, String filePath);

    void onVideoStatusChange(int nemoCallIndex);

    void onRecordingStateChanged(String uri, RecordingState nemoRecordingRes, String desc);

    void onActiveSpeakerChanged(int participantId);

    void onHowlingDetected(boolean isHowling);

    void onConfCall(int nemoCallIndex, CallInfo callInfo);

    void onLiveStatusNotification(int page, boolean result, String url);

    void onRecordStatusNotification(int page, boolean result, String url);

    void onWhiteboardStateChanged(int nemoCallIndex, String participantId, String json);

    /**
     * The conference-management flags arrive as separate primitives, so adding a flag changes this
     * signature and every implementation.
     */
    void onConfMgmtStateChanged(int nemoCallId, String remoteuri, boolean disableParticipantScreenCast, int needPassword, boolean isNemoRecoding, boolean isNemoLiving, boolean nemoMuted, boolean nemoSharedPassword);

    /**
     * The CallMode arrives between an int and two strings, next to the call id.
     */
    void onCallReplace(int nemoCallId, int i, CallMode callMode, String off, String uri);
}
