/*
 * Turns RTC event callbacks into Android messages. Each RtcEventListener method receives a JSON
 * string, parses it with JsonUtil.toObject into a jni.model object, and posts a pooled Message
 * whose what field is an EventCodes constant. The four handlers given to the constructor split the
 * traffic: audio stream and audio-input events go to audioHandler, and video stream and
 * video-input events go to videoHandler. Recording-file, local-recording, roster and log-upload
 * events go to fileHandler, and everything else goes to callHandler. notifyPlatformInfo calls a
 * listener proxy directly instead of posting, and onOauthChange parses with org.json and drops
 * malformed input.
 */
package com.obvovik.jni;

import android.os.Message;
import android.util.Log;

import com.obvovik.handler.ServiceRegistry;
import com.obvovik.handler.SuperHandler;
import com.obvovik.jni.model.CallEventReport;
import com.obvovik.jni.model.CallException;
import com.obvovik.jni.model.CallReplacedInfo;
import com.obvovik.jni.model.CallStateInfo;
import com.obvovik.jni.model.ConfereeLayoutInfo;
import com.obvovik.jni.model.ConfereeStateInfo;
import com.obvovik.jni.model.ConnectionStatus;
import com.obvovik.jni.model.EventCodes;
import com.obvovik.jni.model.HowlingNotify;
import com.obvovik.jni.model.IncomingCall;
import com.obvovik.jni.model.InstantMessage;
import com.obvovik.jni.model.LayoutUpdate;
import com.obvovik.jni.model.LogUploadInfo;
import com.obvovik.jni.model.MediaNotify;
import com.obvovik.jni.model.MediaSettings;
import com.obvovik.jni.model.ParticipantInfo;
import com.obvovik.jni.model.RecordControl;
import com.obvovik.jni.model.RecordFileDesc;
import com.obvovik.jni.model.RecordStatusInfo;
import com.obvovik.jni.model.UploadLogResult;
import com.obvovik.jni.model.UriList;
import com.obvovik.jni.model.VideoStatusInfo;
import com.obvovik.jni.model.VideoStreamRequested;
import com.obvovik.open.RtcAuthListener;
import com.obvovik.open.call.RtcRecordStatus;
import com.obvovik.open.video.RtcConfereeLayout;
import com.obvovik.open.video.RtcConfereeLayouts;
import com.obvovik.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CallEventDispatcher implements RtcEventListener {

    /**
     * Receives call, conference, connection, OAuth, layout, speaker, recording-status,
     * video-status and instant-message events.
     */
    private SuperHandler callHandler;
    private SuperHandler audioHandler;
    private SuperHandler videoHandler;
    private SuperHandler fileHandler;

    /**
     * The handlers are stored without null checks, and each dispatch method calls sendMessage on
     * one of them, so a handler must be non-null before any callback routed to it runs.
     */
    public CallEventDispatcher(SuperHandler callHandler, SuperHandler audioHandler,
                               SuperHandler videoHandler, SuperHandler fileHandler) {
        this.callHandler = callHandler;
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.fileHandler = fileHandler;
    }

    @Override
    public void notifyAudioNoInput(String mediaInfo) {
        // Message.obtain takes a Message from Android's global pool instead of allocating one;
        // once sendMessage is called the message belongs to the handler and must not be reused
        // here.
        Message msg = Message.obtain();
        msg.what = EventCodes.ChannelCodes.AUDIO_NO_INPUT;
        audioHandler.sendMessage(msg);
    }

    @Override
    public void notifyPlatformInfo(String data) {
        // Runs the state update synchronously on the calling thread instead of going through a
        // handler, and logs any exception with its stack trace instead of letting it reach the
        // caller.
        try {
            MediaSettings settings = JsonUtil.toObject(data, MediaSettings.class);
            RtcStateListener listener =
                    (RtcStateListener) ServiceRegistry.createLocalProxy(RtcStateListener.class);
            listener.onStateUpdate(settings);
        } catch (Exception e) {
            RtcJniBridge.LOG.severe(Log.getStackTraceString(e));
        }
    }

    @Override
    public void notifyVideoNoInput(String mediaInfo) {
        Message msg = Message.obtain();
        msg.what = EventCodes.ChannelCodes.VIDEO_NO_INPUT;
        videoHandler.sendMessage(msg);
    }

    @Override
    public void onActiveSpeakerChanged(String data) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.ACTIVE_SPEAKER_CHANGED;
        // Like the other posting methods, this has no try/catch, so an exception from parsing or
        // from using the parsed object propagates to the caller and nothing is sent.
        ParticipantInfo participantInfo = JsonUtil.toObject(data, ParticipantInfo.class);
        msg.obj = participantInfo;
        callHandler.sendMessage(msg);
    }

    @Override
    public void onAudioStreamReceived(String mediaInfo) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.AUDIO_STREAM_RECEIVED;
        MediaNotify mediaNotify = JsonUtil.toObject(mediaInfo, MediaNotify.class);
        msg.obj = mediaNotify;
        audioHandler.sendMessage(msg);
    }

    @Override
    public void onAudioStreamReleased(String mediaInfo) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.AUDIO_STREAM_RELEASED;
        MediaNotify mediaNotify = JsonUtil.toObject(mediaInfo, MediaNotify.class);
        // Released and requested events get time1 set to wall-clock milliseconds at dispatch,
        // before queuing; received and removed events leave time1 as parsed.
        mediaNotify.time1 = System.currentTimeMillis();
        msg.obj = mediaNotify;
        audioHandler.sendMessage(msg);
    }

    @Override
    public void onAudioStreamRemoved(String mediaInfo) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.AUDIO_STREAM_REMOVED;
        MediaNotify mediaNotify = JsonUtil.toObject(mediaInfo, MediaNotify.class);
        msg.obj = mediaNotify;
        audioHandler.sendMessage(msg);
    }

    @Override
    public void onAudioStreamRequested(String mediaInfo) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.AUDIO_STREAM_REQUESTED;
        MediaNotify mediaNotify = JsonUtil.toObject(mediaInfo, MediaNotify.class);
        mediaNotify.time1 = System.currentTimeMillis();
        msg.obj = mediaNotify;
        audioHandler.sendMessage(msg);
    }

    @Override
    public void onCallEventReport(String callEventReport) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.CALL_EVENT_REPORT;
        CallEventReport eventReport = JsonUtil.toObject(callEventReport, CallEventReport.class);
        msg.obj = eventReport;
        callHandler.sendMessage(msg);
    }

    @Override
    public void onCallException(String exception) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.CALL_EXCEPTION;
        CallException callException = JsonUtil.toObject(exception, CallException.class);
        msg.obj = callException;
        callHandler.sendMessage(msg);
    }

    @Override
    public void onCallReplace(String callReplace) {
        Message message = Message.obtain();
        message.what = EventCodes.CallbackCodes.CALL_REPLACE;
        CallReplacedInfo callReplacedInfo = JsonUtil.toObject(callReplace,
                CallReplacedInfo.class);
        // The handler receives the object returned by toCallReplaced, not the parsed
        // CallReplacedInfo.
        message.obj = callReplacedInfo.toCallReplaced();
        callHandler.sendMessage(message);
    }

    @Override
    public void onCallStateChanged(String callState) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.CALL_STATE_CHANGED;
        CallStateInfo callStateInfo = JsonUtil.toObject(callState, CallStateInfo.class);
        // arg1 carries the previous call index as a plain int while obj holds the converted state,
        // so the receiver can read both without unpacking one from the other.
        msg.arg1 = callStateInfo.oldCallIndex;
        msg.obj = callStateInfo.toCallStateInfo();
        callHandler.sendMessage(msg);
    }

    @Override
    public void onCloudRecordStatus(String recordStatus) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.CLOUD_RECORD_STATUS;
        RecordStatusInfo info = JsonUtil.toObject(recordStatus, RecordStatusInfo.class);
        msg.obj = info.toRecordStatus();
        callHandler.sendMessage(msg);
    }

    @Override
    public void onConfCall(String confCall) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.CONF_CALL;
        IncomingCall incomingCall = JsonUtil.toObject(confCall, IncomingCall.class);
        // Conference calls reuse the IncomingCall model of onIncommingCall; the isFromConf flag
        // and the CONF_CALL code are what set them apart from ordinary incoming calls.
        incomingCall.isFromConf = true;
        msg.obj = incomingCall;
        callHandler.sendMessage(msg);
    }

    @Override
    public void onConfereeStateChanged(String participantInfo) {
        ConfereeStateInfo info = JsonUtil.toObject(participantInfo, ConfereeStateInfo.class);
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.CONFEREE_STATE_CHANGED;
        msg.obj = info.toConfereeState();
        callHandler.sendMessage(msg);
    }

    @Override
    public void onConnectChange(String connectionStatus) {
        ConnectionStatus connectStatus = JsonUtil.toObject(connectionStatus,
                ConnectionStatus.class);
        Message msg = Message.obtain();
        msg.what = EventCodes.ConnectionCodes.CONNECT_CHANGED;
        // arg1 holds the numeric connect status and obj the status text; the LOCAL_IP_CHANGED
        // message below is queued after this one on the same handler.
        msg.arg1 = connectStatus.connectStatus;
        msg.obj = connectStatus.statusMsg;
        callHandler.sendMessage(msg);
        // notify local IP addr when connected only
        if (connectStatus.connectStatus == 1) {
            Message ipMsg = Message.obtain();
            ipMsg.what = EventCodes.ConnectionCodes.LOCAL_IP_CHANGED;
            ipMsg.obj = connectStatus.localIp;
            callHandler.sendMessage(ipMsg);
        }
    }

    @Override
    public void onHowlingDetected(String info) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.HOWLING_DETECTED;
        HowlingNotify notify = JsonUtil.toObject(info, HowlingNotify.class);
        msg.obj = notify;
        callHandler.sendMessage(msg);
    }

    @Override
    public void onIncommingCall(String incomingCall) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.INCOMING_CALL;
        IncomingCall incoming = JsonUtil.toObject(incomingCall, IncomingCall.class);
        msg.obj = incoming;
        callHandler.sendMessage(msg);
    }

    @Override
    public void onLayoutChanged(String layoutUpdate) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.LAYOUT_CHANGED;

        LayoutUpdate update = JsonUtil.toObject(layoutUpdate, LayoutUpdate.class);
        // The count comes from participantsCount in the update, not from the size of layoutInfos,
        // so the two can differ.
        RtcConfereeLayouts layouts = new RtcConfereeLayouts();
        layouts.callIndex = update.callIndex;
        layouts.count = update.participantsCount;
        // layouts is a non-null list even when layoutInfos is null or empty; in that case
        // allIsObserver and allIsTelephone are never assigned here and keep their
        // RtcConfereeLayouts defaults.
        layouts.layouts = new ArrayList<>();

        if (update.layoutInfos != null) {
            int count = update.layoutInfos.size();
            if (count > 0) {
                // Both flags start true, and one non-matching layout clears a flag for the rest of
                // the loop. Example: the states Observing then Telephone give allIsObserver true
                // then false, and allIsTelephone false then false; Telephone then LocalTelephone
                // leave allIsTelephone true and allIsObserver false.
                boolean allIsObserver = true;
                boolean allIsTelephone = true;
                for (int i = 0; i < count; i++) {
                    ConfereeLayoutInfo layoutInfo = update.layoutInfos.get(i);
                    RtcConfereeLayout layout = layoutInfo.toConfereeLayout();
                    layouts.layouts.add(layout);
                    // equals is called on the constant, so a layout with a null layoutState counts
                    // as non-matching instead of throwing.
                    if (allIsObserver && RtcConfereeLayout.LayoutState.kLayoutStateObserving.equals(layout.layoutState)) {
                        allIsObserver = true;
                    } else {
                        allIsObserver = false;
                    }
                    // Either the remote or the local telephone state keeps this flag set.
                    if (allIsTelephone
                            && (RtcConfereeLayout.LayoutState.kLayoutStateTelephone.equals(layout.layoutState)
                            || RtcConfereeLayout.LayoutState.kLayoutStateLocalTelephone
                            .equals(layout.layoutState))) {
                        allIsTelephone = true;
                    } else {
                        allIsTelephone = false;
                    }
                }
                layouts.allIsObserver = allIsObserver;
                layouts.allIsTelephone = allIsTelephone;
            }
        }

        msg.obj = layouts;
        callHandler.sendMessage(msg);
    }

    @Override
    public void onLocalRecordingStateChanged(String recordingState) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.LOCAL_RECORDING_STATE_CHANGED;
        RecordControl control = JsonUtil.toObject(recordingState, RecordControl.class);
        msg.obj = control;
        // Local recording state goes to fileHandler, whereas onRecordingStateChanged sends the
        // same RecordControl model to callHandler.
        fileHandler.sendMessage(msg);
    }

    @Override
    public void onOauthChange(String authStatus) {
        try {
            // Malformed JSON throws JSONException here, and the catch below swallows it, so no
            // OAUTH_CHANGED message is posted.
            JSONObject object = new JSONObject(authStatus);
            // optInt returns 0 when statusCode is missing or not numeric, so such input goes
            // through AuthFailCode.get(0) instead of failing.
            int failCode = object.optInt("statusCode");
            RtcAuthListener.AuthStatus status = new RtcAuthListener.AuthStatus();
            status.failCode = RtcAuthListener.AuthFailCode.get(failCode);
            // success is true exactly when the mapped code equals NO_ERROR; because equals is
            // called on the constant, a null result from get yields false.
            status.success = RtcAuthListener.AuthFailCode.NO_ERROR.equals(status.failCode);

            Message msg = Message.obtain();
            msg.what = EventCodes.ConnectionCodes.OAUTH_CHANGED;
            msg.obj = status;
            callHandler.sendMessage(msg);
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public void onReceiveMessage(String message) {
        InstantMessage instantMessage = JsonUtil.toObject(message, InstantMessage.class);
        Message msg = Message.obtain();
        msg.what = EventCodes.ConnectionCodes.RECEIVE_MESSAGE;
        // Only the message type (in arg1) and the message text (in obj) are forwarded, not the
        // InstantMessage object itself.
        msg.arg1 = instantMessage.msgType;
        msg.obj = instantMessage.message;
        callHandler.sendMessage(msg);
    }

    @Override
    public void onRecordStatusNotification(String notification) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.RECORD_STATUS_NOTIFICATION;
        // Parsed straight into the public RtcRecordStatus type, with no intermediate model or
        // conversion.
        RtcRecordStatus status = JsonUtil.toObject(notification, RtcRecordStatus.class);
        msg.obj = status;
        callHandler.sendMessage(msg);
    }

    @Override
    public void onRecordingFileReady(String recordFileReady) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.RECORDING_FILE_READY;
        RecordFileDesc desc = JsonUtil.toObject(recordFileReady, RecordFileDesc.class);
        msg.obj = desc;
        fileHandler.sendMessage(msg);
    }

    @Override
    public void onRecordingStateChanged(String recordingState) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.RECORDING_STATE_CHANGED;
        RecordControl control = JsonUtil.toObject(recordingState, RecordControl.class);
        msg.obj = control;
        callHandler.sendMessage(msg);
    }

    @Override
    public void onRosterChanged(String rosterUpdate) {
        // Roster updates go to fileHandler with the parsed UriList as obj.
        UriList uriList = JsonUtil.toObject(rosterUpdate, UriList.class);
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.ROSTER_CHANGED;
        msg.obj = uriList;
        fileHandler.sendMessage(msg);
    }

    @Override
    public void onUploadFile(String uploadFileUrl) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.UPLOAD_FILE;
        LogUploadInfo logUploadInfo = JsonUtil.toObject(uploadFileUrl,
                LogUploadInfo.class);
        msg.obj = logUploadInfo;
        callHandler.sendMessage(msg);
    }

    @Override
    public void onUploadLogResult(String uploadLogResult) {
        UploadLogResult result = JsonUtil.toObject(uploadLogResult, UploadLogResult.class);
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.UPLOAD_LOG_RESULT;
        // toResult converts the parsed model before it is posted.
        msg.obj = result.toResult();
        fileHandler.sendMessage(msg);
    }

    @Override
    public void onVideoStatusChange(String videoStatusInfoString) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.VIDEO_STATUS_CHANGED;
        // Video status changes go to callHandler, not videoHandler.
        VideoStatusInfo inf = JsonUtil.toObject(videoStatusInfoString, VideoStatusInfo.class);
        msg.obj = inf;
        callHandler.sendMessage(msg);
    }

    @Override
    public void onVideoStreamReleased(String mediaInfo) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.VIDEO_STREAM_RELEASED;
        MediaNotify mediaNotify = JsonUtil.toObject(mediaInfo, MediaNotify.class);
        mediaNotify.time1 = System.currentTimeMillis();
        msg.obj = mediaNotify;
        videoHandler.sendMessage(msg);
    }

    @Override
    public void onVideoStreamRequested(String mediaInfo) {
        Message msg = Message.obtain();
        msg.what = EventCodes.CallbackCodes.VIDEO_STREAM_REQUESTED;
        // Parses into VideoStreamRequested, a MediaNotify subclass that adds the requested size
        // and frame rate, and stamps time1 as the audio requested and released events do.
        VideoStreamRequested mediaNotify = JsonUtil.toObject(mediaInfo, VideoStreamRequested.class);
        mediaNotify.time1 = System.currentTimeMillis();
        msg.obj = mediaNotify;
        videoHandler.sendMessage(msg);
    }

}
