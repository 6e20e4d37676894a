/*
 * Turns incoming android Message objects into callbacks on the SDK's public listener interfaces.
 * Each handler carries a numeric @Router code and casts message.obj (and sometimes arg1/arg2) to
 * the payload type it expects. It may then record the new value on the shared RtcStatusImpl object
 * or in a field of this class, and finally calls the matching listener. Most listeners are fetched
 * from RtcListenerHolder at call time, while the connection, log-upload and auth listeners are
 * held in fields here. The last network type and the all-observer flag are kept between messages,
 * so earlier messages shape the callbacks produced by later ones.
 */
package com.obvovik.ui;

import android.os.Message;

import com.obvovik.RtcUriParser;
import com.obvovik.handler.Router;
import com.obvovik.jni.model.AccountBalance;
import com.obvovik.jni.model.CallEventReport;
import com.obvovik.jni.model.ChargeInfo;
import com.obvovik.jni.model.FileLink;
import com.obvovik.jni.model.HowlingNotify;
import com.obvovik.jni.model.QueueStatus;
import com.obvovik.jni.model.SessionLimitConfig;
import com.obvovik.jni.model.UriList;
import com.obvovik.jni.model.VideoStatusInfo;
import com.obvovik.jni.model.ContentReference;
import com.obvovik.log.LoggerFactory;
import com.obvovik.open.RtcAuthListener;
import com.obvovik.open.RtcConnectionListener;
import com.obvovik.open.RtcStatusQueryer;
import com.obvovik.open.RtcUploadLogListener;
import com.obvovik.open.RtcUri;
import com.obvovik.open.audio.RtcAudioInputListener;
import com.obvovik.open.audio.RtcAudioOutputListener;
import com.obvovik.open.call.RtcCallEventListener;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallStateInfo;
import com.obvovik.open.call.RtcCallStatusListener;
import com.obvovik.open.call.RtcConfereeState;
import com.obvovik.open.call.RtcIncomingCallListener;
import com.obvovik.open.call.RtcObservedChangedListener;
import com.obvovik.open.call.RtcRecordStatus;
import com.obvovik.open.message.RtcMessageListener;
import com.obvovik.open.net.RtcNetworkType;
import com.obvovik.open.video.RtcConfereeLayouts;
import com.obvovik.open.video.RtcVideoInputListener;
import com.obvovik.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Implements ListenerRegistry for the two listeners it stores itself; each registration replaces
 * the previous listener rather than adding another.
 */
public class CallUiModule implements ListenerRegistry {
    public static final Logger logger = LoggerFactory.getLogger("UIModule");

    /**
     * Call status listeners are notified only for main-state messages (arg2 == 1), while the
     * incoming-call listener hears about disconnects regardless of arg2.
     */
    @Router(3003)
    public void handleCallStateChanged(Message message) {
        final RtcCallStateInfo callStateInfo = (RtcCallStateInfo) message.obj;
        // A nonzero arg1 marks an incoming call, and the same arg1 is read again as mainCallIndex
        // below. For example, arg1 = 2 gives isIncomingCall true and a state copied for index 2,
        // while arg1 = 0 gives false and the original state object.
        boolean isIncomingCall = message.arg1 != 0;
        boolean isMainState = message.arg2 == 1;
        boolean isDisconnect = callStateInfo.state == RtcCallStateInfo.CallState.CALL_STATE_DISCONNECTED;
        logger.info("handleCallStateChanged" + ": callIndex=" + callStateInfo.callIndex
                + ", meetingId=" + callStateInfo.meetingId
                + ", isMainState=" + isMainState
                + ", isIncomingCall=" + isIncomingCall
                + ", state=" + callStateInfo.state
                + ", reason=" + callStateInfo.reason);

        if (isMainState) {
            RtcCallStateInfo stateInfo = callStateInfo;
            // arg1 also carries the call index to copy the state for
            int mainCallIndex = message.arg1;
            if (mainCallIndex > 0) {
                stateInfo = stateInfo.copy(mainCallIndex);
            }

            List<RtcCallStatusListener> listeners = RtcListenerHolder.getCallStatusListeners();
            for (RtcCallStatusListener callStatusListener : listeners) {
                callStatusListener.onCallStatusChanged(stateInfo);
            }

            // On reaching CONNECTED, listeners are also handed the last network type stored by
            // handleNetworkTypeChanged, or UN_KNOWN if none has arrived yet, so they learn it
            // without waiting for the next network change.
            if (RtcCallStateInfo.CallState.CALL_STATE_CONNECTED.equals(stateInfo.state)) {
                for (RtcCallStatusListener callStatusListener : listeners) {
                    callStatusListener.onNetworkTypeChanged(networkType);
                }
            }
        }

        RtcIncomingCallListener incomingCallListener = RtcListenerHolder.getIncomingCallListener();
        // Only a disconnect of an incoming call reaches this listener, and it receives the
        // unmodified callStateInfo, not the copy made for the main state.
        if (isDisconnect && isIncomingCall && incomingCallListener != null) {
            incomingCallListener.onIncomingCallDisconnected(callStateInfo);
        }

    }


    /**
     * arg1 is 0 for connecting, 1 for connected and 2 for disconnected; any other value leaves the
     * stored status unchanged and calls no listener.
     */
    @Router(6001)
    public void handleConnectChanged(Message message) {
        int status = message.arg1;
        logger.info("handleConnectChanged: " + status + ", " + message.obj);
        // The shared status is written before the listener is called, in all three cases.
        if (status == 0) {
            this.status.connectionStatus = RtcConnectionListener.Status.CONNECTING;
        } else if (status == 1) {
            this.status.connectionStatus = RtcConnectionListener.Status.CONNECTED;
        } else if (status == 2) {
            this.status.connectionStatus = RtcConnectionListener.Status.DISCONNECTED;
        }
        // Read into a local once so the null check and the call use the same reference.
        RtcConnectionListener listener = connectionListener;
        if (listener != null) {
            if (status == 0) {
                listener.onConnecting();
            } else if (status == 1) {
                listener.onConnected();
            } else if (status == 2) {
                // Only the disconnect case reads message.obj, casting it to a String that is
                // passed on as the reason.
                listener.onDisconnected((String)message.obj);
            }
        }
    }


    @Router(5003)
    public void handleVideoNoInput(Message message) {
        logger.info("handleVideoNoInput: " + message.what);
        RtcVideoInputListener videoInputListener = RtcListenerHolder.getVideoInputListener();
        if (videoInputListener != null) {
            videoInputListener.notifyVideoNoInput();
        }
    }

    @Router(5001)
    public void handleAudioNoInput(Message message) {
        logger.info("handleAudioNoInput: " + message.what);
        RtcAudioInputListener audioInputListener = RtcListenerHolder.getAudioInputListener();
        if (audioInputListener != null) {
            audioInputListener.notifyAudioNoInput();
        }
    }

    /**
     * Stores the new output device in the shared status, then informs the audio output listener;
     * outputDevice.name() in the log means a null obj throws before anything is stored.
     */
    @Router(5002)
    public void handleAudioOutputChanged(Message message) {
        RtcAudioOutputListener.OutputDevice outputDevice = (RtcAudioOutputListener.OutputDevice)message.obj;
        logger.info("handleAudioOutputChanged: " + outputDevice.name());
        status.audioOutputDevice = outputDevice;
        RtcAudioOutputListener audioOutputListener = RtcListenerHolder.getAudioOutputListener();
        if (audioOutputListener != null) {
            audioOutputListener.onOutputDeviceChanged(outputDevice);
        }
    }

    /**
     * Same pattern as the device change: the focus is recorded in the shared status first, then
     * the listener is notified.
     */
    @Router(5006)
    public void handleAudioOutputFocusChanged(Message message) {
        RtcAudioOutputListener.OutputFocus outputFocus = (RtcAudioOutputListener.OutputFocus) message.obj;
        logger.info("handleAudioOutputFocusChanged: " + outputFocus);
        status.audioOutputFocus = outputFocus;
        RtcAudioOutputListener outputListener = RtcListenerHolder.getAudioOutputListener();
        if (outputListener != null) {
            outputListener.onOutputFocusChanged(outputFocus);
        }
    }

    /**
     * arg1 and the String in obj are passed through unchanged; nothing is logged or stored.
     */
    @Router(6003)
    public void handleMessageReceived(Message message) {
        RtcMessageListener messageListener = RtcListenerHolder.getMessageListener();
        if (messageListener != null) {
            messageListener.onMessageReceived(message.arg1, (String) message.obj);
        }
    }

    /**
     * The auth status is stored on the shared status and then sent to the listener given to the
     * constructor.
     */
    @Router(6002)
    public void handleAuthStatusChanged(Message message) {
        RtcAuthListener.AuthStatus authStatus = (RtcAuthListener.AuthStatus)message.obj;
        logger.info("handlerAuthStatusChanged: " + authStatus);
        this.status.authStatus = authStatus;
        RtcAuthListener listener = this.authListener;
        if (listener != null) {
            listener.onAuthStatusChanged(authStatus);
        }
    }

    @Router(3063)
    public void handleLogUploaded(Message message) {
        // obj is cast only when a listener is present, so with no listener the message is ignored
        // entirely.
        RtcUploadLogListener listener = this.logUploadListener;
        if (listener != null) {
            RtcUploadLogListener.Result result = (RtcUploadLogListener.Result) message.obj;
            listener.onLogUploaded(result);
        }
    }

    /**
     * Call status listeners receive every layout; the observed-state listener is told only when
     * allIsObserver differs from the remembered value and the layout has at least one entry.
     */
    @Router(3025)
    public void handleLayoutChanged(Message message) {
        RtcConfereeLayouts layouts = (RtcConfereeLayouts) message.obj;
        logger.info("handleLayoutChanged: " + layouts);
        boolean isAllObserver = layouts.allIsObserver;
        if (allObserver != isAllObserver) {
            // The remembered flag is updated even when count is 0, so such a change is absorbed.
            // For example, a change from false to true with count 0 stores true without a
            // callback, and a later layout with true and count 3 is no longer a change, so no
            // callback follows it either.
            allObserver = isAllObserver;

            if (layouts.count > 0) {
                RtcObservedChangedListener observedChangedListener = RtcListenerHolder.getObservedChangedListener();
                if (observedChangedListener != null) {
                    observedChangedListener.onObservedStateChanged(layouts.callIndex, allObserver);
                }
            }
        }

        for (RtcCallStatusListener callStatusListener : RtcListenerHolder.getCallStatusListeners()) {
            callStatusListener.onConfereeLayoutChanged(layouts);
        }
    }

    /**
     * Hands the call intent to the incoming-call listener, or logs that it was dropped when none
     * is registered; false is returned in both cases.
     */
    @Router(3002)
    public boolean handleIncomingCall(Message message) {
        RtcCallIntent rtcCallIntent = (RtcCallIntent) message.obj;
        logger.info("handleIncomingCall: " + rtcCallIntent);
        RtcIncomingCallListener incomingCallListener = RtcListenerHolder.getIncomingCallListener();
        if (incomingCallListener == null) {
            logger.info("incomingCallListener is null, incoming call message lost");
        } else {
            incomingCallListener.onIncomingCall(rtcCallIntent);
        }
        return false;
    }


    @Router(3033)
    public void handleVideoStatusChanged(Message message) {
        VideoStatusInfo videoStatus = (VideoStatusInfo) message.obj;
        logger.info("handleVideoStatusChanged: " + videoStatus);

        // The raw videoStatus value is converted through
        // RtcCallStatusListener.VideoStatus.getVideoStatus once per listener.
        RtcListenerHolder.getCallStatusListeners().forEach(callStatusListener ->
                callStatusListener.onVideoStatusChange(
                        RtcCallStatusListener.VideoStatus.getVideoStatus(videoStatus.videoStatus))
        );
    }

    @Router(3035)
    public void handleAddOtherResult(Message message) {
        RtcConfereeState confereeState = (RtcConfereeState) message.obj;
        logger.info("handleAddOtherResult: " + confereeState);
        List<RtcCallStatusListener> listeners = RtcListenerHolder.getCallStatusListeners();
        for (RtcCallStatusListener listener : listeners) {
            listener.onAddConfereeResult(confereeState);
        }
    }

    /**
     * A null obj or a null list produces no callback, while an empty list still notifies listeners
     * with an empty list.
     */
    @Router(3061)
    public void handleParticipantsChanged(Message message) {
        UriList urilist = (UriList) message.obj;
        if (urilist != null && urilist.urilist != null) {
            List<RtcUri> confUris = new ArrayList<>(urilist.urilist.size());
            // Each SDK URI string is parsed into an RtcUri, keeping the order of the incoming
            // list.
            for (String sdkUri : urilist.urilist) {
                confUris.add(RtcUriParser.parseUri(sdkUri));
            }
            List<RtcCallStatusListener> listeners = RtcListenerHolder.getCallStatusListeners();
            for (RtcCallStatusListener listener : listeners) {
                listener.onParticipantsChanged(confUris);
            }
        }
    }

    @Router(4008)
    public void handleNetworkTypeChanged(Message message) {
        // Stored before notifying, so that a later CONNECTED state in handleCallStateChanged can
        // pass this value on again.
        networkType = (RtcNetworkType) message.obj;
        for (RtcCallStatusListener callStatusListener : RtcListenerHolder.getCallStatusListeners()) {
            callStatusListener.onNetworkTypeChanged(networkType);
        }
    }

    @Router(3026)
    public void handleHowlingEvent(Message message) {
        // Only the howlingDetected flag of the payload reaches listeners.
        HowlingNotify howlingNotify = (HowlingNotify) message.obj;
        for (RtcCallStatusListener callStatusListener : RtcListenerHolder.getCallStatusListeners()) {
            callStatusListener.onHowlingEvent(howlingNotify.howlingDetected);
        }
    }

    /**
     * eventContent is a JSON string whose shape depends on callEventType. Each case decodes it
     * into its own model class and sends the result to every call status listener.
     */
    @Router(3049)
    public void handleCallEventReport(Message message) {
        CallEventReport callEventReport = (CallEventReport) message.obj;
        logger.info("handleCallEventReport: " + callEventReport);

        List<RtcCallStatusListener> listeners = RtcListenerHolder.getCallStatusListeners();
        switch (callEventReport.callEventType) {
            case CALL_EVENT_BROADCAST: {
                ContentReference contentRef = JsonUtil.toObject(callEventReport.eventContent, ContentReference.class);
                // If JSON decoding yields null, the broadcast is still delivered, with uri
                // "unknown" and empty content.
                if (contentRef == null) {
                    contentRef = new ContentReference();
                    contentRef.uri = "unknown";
                    contentRef.content = "";
                }
                RtcUri rtcUri = RtcUriParser.parseUri(contentRef.uri);
                for (RtcCallStatusListener listener : listeners) {
                    listener.onBroadcastEvent(rtcUri, contentRef.content);
                }
                break;
            }
            case CALL_EVENT_CHARGE_UPDATED:
            case CALL_EVENT_CHANGE_TEL: {
                ChargeInfo chargeInfo = JsonUtil.toObject(callEventReport.eventContent, ChargeInfo.class);
                // Undecodable charge content is logged and dropped, and no listener hears about
                // it.
                if (chargeInfo == null) {
                    logger.severe("handleCallEventReport: invalid charge content");
                    break;
                }
                RtcUri rtcUri = RtcUriParser.parseUri(chargeInfo.uri);
                // One PSTNInfo is built per AccountBalance, all sharing the same URI; with two
                // balances and three listeners that makes six callbacks.
                for (AccountBalance accountBalance : chargeInfo.charge) {
                    RtcCallEventListener.PSTNInfo pstnInfo = new RtcCallEventListener.PSTNInfo(rtcUri, accountBalance.balance);
                    for (RtcCallStatusListener listener : listeners) {
                        listener.onPSTNForwardedEvent(pstnInfo);
                    }
                }
                break;
            }
            // This event carries no payload, so eventContent is not read.
            case CALL_EVENT_MANUAL_PSTN: {
                for (RtcCallStatusListener listener : listeners) {
                    listener.onForwardPSTNAvailableEvent();
                }
                break;
            }
            case CALL_EVENT_BUZZER: {
                FileLink fileLink = JsonUtil.toObject(callEventReport.eventContent, FileLink.class);
                // As in the broadcast case, a decoding failure falls back to uri "unknown" instead
                // of dropping the event.
                if (fileLink == null) {
                    fileLink = new FileLink();
                    fileLink.uri = "unknown";
                }
                RtcUri rtcUri = RtcUriParser.parseUri(fileLink.uri);
                for (RtcCallStatusListener listener : listeners) {
                    listener.onBuzzerEvent(rtcUri);
                }
                break;
            }
            case CALL_EVENT_SERVICE_CUSTOMER_QUEUE:
                QueueStatus queueStatus = JsonUtil.toObject(callEventReport.eventContent, QueueStatus.class);
                // Undecodable queue content is logged and dropped.
                if (queueStatus == null) {
                    logger.severe("handleCallEventReport: invalid queue content");
                    break;
                }
                // queueNum and orderNum are copied into one CustomerServiceInfo shared by all
                // listeners.
                RtcCallEventListener.CustomerServiceInfo csInfo = new RtcCallEventListener.CustomerServiceInfo(queueStatus.queueNum, queueStatus.orderNum);
                for (RtcCallStatusListener listener : listeners) {
                    listener.onCustomerServiceEvent(csInfo);
                }
                break;
            case CALL_EVENT_CHARGE_PROMPT: {
                SessionLimitConfig sessionLimitConfig = JsonUtil.toObject(callEventReport.eventContent, SessionLimitConfig.class);
                // Undecodable limit content is logged and dropped.
                if (sessionLimitConfig == null) {
                    logger.severe("handleCallEventReport: invalid limit content");
                    break;
                }
                RtcCallEventListener.ConfereesLimit limit = new RtcCallEventListener.ConfereesLimit(sessionLimitConfig.maxCount, sessionLimitConfig.maxDuration);
                for (RtcCallStatusListener listener : listeners) {
                    listener.onConfereesLimitEvent(limit);
                }
                break;
            }
            case CALL_EVENT_WHITEBOARD: {
                for (RtcCallStatusListener listener : listeners) {
                    // The whiteboard content is passed on as the raw JSON string, without
                    // decoding.
                    listener.onWhiteBoardInfoChange(callEventReport.eventContent);
                }
                break;
            }
            // Unrecognised event types are logged and produce no callback.
            default: {
                logger.severe("handleCallEventReport: unsupported type " + callEventReport.callEventType);
                break;
            }
        }
    }

    @Router(3037)
    public void handleCallReplaced(Message message) {
        RtcCallEventListener.CallReplaced callReplaced = (RtcCallEventListener.CallReplaced) message.obj;
        logger.info("handleCallReplaced: " + callReplaced);
        for (RtcCallStatusListener callStatusListener : RtcListenerHolder.getCallStatusListeners()) {
            callStatusListener.onCallReplacedEvent(callReplaced);
        }
    }

    /**
     * The record status object from obj is forwarded as is, without logging.
     */
    @Router(3066)
    public void handleRecordStatusChanged(Message message) {
        RtcRecordStatus recordStatus = (RtcRecordStatus) message.obj;
        for (RtcCallStatusListener callStatusListener : RtcListenerHolder.getCallStatusListeners()) {
            callStatusListener.onCloudRecordStatusChanged(recordStatus);
        }
    }

    ///////////////////////////////
    /// implement ListenerRegistry
    //////////////////////////////
    private RtcConnectionListener connectionListener;
    private RtcUploadLogListener logUploadListener;
    /**
     * The instance from RtcStatusQueryer.instance() is cast to RtcStatusImpl so handlers can write
     * connection, audio output, focus and auth state into it.
     */
    private RtcStatusImpl status = (RtcStatusImpl) RtcStatusQueryer.instance();
    /**
     * Stays UN_KNOWN until the first network-type message arrives.
     */
    private RtcNetworkType networkType = RtcNetworkType.UN_KNOWN;
    /**
     * Starts false, so the first layout with allIsObserver true counts as a change.
     */
    private boolean allObserver;
    private RtcAuthListener authListener;

    /**
     * The auth listener is fixed when the module is constructed and is read by
     * handleAuthStatusChanged.
     */
    public CallUiModule(RtcAuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void registerConnectionListener(RtcConnectionListener connectionListener) {
        // Replaces any earlier listener; passing null stops connection callbacks, while
        // handleConnectChanged keeps updating the shared status.
        this.connectionListener = connectionListener;
        logger.info("setConnectionListener: " + connectionListener);
    }

    @Override
    public void registerUploadLogListener(RtcUploadLogListener logUploadListener) {
        this.logUploadListener = logUploadListener;
        logger.info("setLogUploadListener: " + logUploadListener);
    }
}
