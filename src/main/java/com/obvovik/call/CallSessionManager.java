/*
 * Process-wide static registry of call sessions and of the one active call. Incoming calls enter
 * through createIncomingSession and outgoing ones through onMakeCallResult; both store a
 * CallIntentSession in sessions, keyed by callIndex. onCallStateChanged then updates
 * activeCallIndex, inConference, meetingId, rejectIncoming and callMode, drops sessions on
 * disconnect, and notifies CallStateListener through a local proxy. getCallStartAction and
 * getIncomingCallAction read this shared state to accept or refuse new calls. Of the static
 * fields, only inConference is volatile.
 */
package com.obvovik.call;

import android.text.TextUtils;
import android.util.SparseArray;

import com.obvovik.RtcUriParser;
import com.obvovik.handler.ServiceRegistry;
import com.obvovik.jni.RtcNativeApi;
import com.obvovik.jni.model.CallInfo;
import com.obvovik.jni.model.IncomingCall;
import com.obvovik.log.LoggerFactory;
import com.obvovik.open.call.RtcCallEventListener;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallMode;
import com.obvovik.open.call.RtcCallStateInfo;
import com.obvovik.open.call.RtcMakeCallResult;
import com.obvovik.open.call.RtcReason;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Logger;

class CallSessionManager {
    
    private static final Logger logger = LoggerFactory.getLogger("CallSession");
    
    /**
     * Keyed by callIndex; entries leave only through removeSession, which runs only on a
     * disconnect event.
     */
    private static SparseArray<CallIntentSession> sessions = new SparseArray<>();
    
    /**
     * Indexes of incoming calls that are not canceled, bounded at 10. offer returns false and
     * drops an 11th index, while its session is still stored in sessions.
     */
    private static LinkedBlockingQueue<Integer> pendingCallIndexes = new LinkedBlockingQueue<>(
            10);
    
    /**
     * -1 means no active call; setActiveCallIndex, onMakeCallResult, connect and call replacement
     * set it, and a disconnect of the active call clears it.
     */
    public static int activeCallIndex = -1;
    
    /**
     * Only cleared here, when its own call disconnects; this class never sets it.
     */
    public static int secondaryCallIndex = -1;
    
    public static String meetingId;
    
    private static RtcCallMode callMode;
    
    /**
     * Set once an outgoing call is placed; cleared on connect or when the active call disconnects
     * for a reason other than joining another conference.
     */
    private static boolean rejectIncoming = false;
    
    public static volatile boolean inConference = false;
    
    public CallSessionManager() {
    }
    
    public static RtcCallIntent getSession(int callIndex) {
        return sessions.get(callIndex);
    }
    
    public static boolean hasPendingCallIndex(int callIndex) {
        return pendingCallIndexes.contains(callIndex);
    }
    
    public static CallStartAction getCallStartAction() {
        // A pending incoming call, or any active index, blocks new outgoing calls.
        if (pendingCallIndexes.size() > 0 || activeCallIndex != -1) {
            return CallStartAction.Reject;
        } else {
            return CallStartAction.OutGoingCall;
        }
    }
    
    /**
     * Fills the session from the native IncomingCall; append data is optional, and when it is
     * absent canceled stays false. The from value crosses isFromConf with inConference: for
     * example, a call from a conference while already in one gives From_OtherConference. Canceled
     * calls are stored but not queued, so they don't make getCallStartAction reject.
     */
    public static RtcCallIntent createIncomingSession(IncomingCall incomingCall) {
        logger.info("createIncomingSession = " + incomingCall);
        CallIntentSession session = new CallIntentSession();
        session.direction = RtcCallIntent.Direction.INCOMING;
        session.callIndex = incomingCall.callIndex;
        session.meetingId = incomingCall.callInfo.meetingId;
        session.callMode = incomingCall.callInfo.callMode;
        session.statId = incomingCall.callInfo.statId;
        session.peerName = incomingCall.callInfo.remoteName;
        session.peerUri = RtcUriParser.parseUri(incomingCall.callInfo.remoteURI);
        CallInfo.CallAppend append = incomingCall.callInfo.getAppend();
        if (append != null) {
            session.peerNumber = append.caller_number;
            session.callType = append.call_type;
            session.userInfo = append.userInfo;
            session.serviceInfo = append.serviceInfo;
            session.nickName = append.caller_nickname;
            session.canceled = append.canceled;
        }
        if (incomingCall.isFromConf) {
            session.from = inConference ?
                    RtcCallIntent.IncomingFrom.From_OtherConference :
                    RtcCallIntent.IncomingFrom.From_Conference;
        } else {
            session.from = CallSessionManager.inConference ?
                    RtcCallIntent.IncomingFrom.From_OtherNormal :
                    RtcCallIntent.IncomingFrom.From_Normal;
        }
        sessions.put(incomingCall.callIndex, session);
        if (!session.canceled) {
            pendingCallIndexes.offer(session.callIndex);
        }
        return session;
    }
    
    public static IncomingCallAction getIncomingCallAction() {
        IncomingCallAction action = rejectIncoming ?
                IncomingCallAction.Reject :
                IncomingCallAction.IncomingCall;
        logger.info("getIncomingCallRespond = " + action);
        return action;
    }
    
    private static void removeSession(int callIndex) {
        logger.info("removeSession = " + callIndex);
        pendingCallIndexes.remove(callIndex);
        sessions.remove(callIndex);
    }
    
    public enum CallStartAction {
        Reject,
        OutGoingCall
    }
    
    public enum IncomingCallAction {
        Reject,
        IncomingCall
    }
    
    public interface PendingCallVisitor {
        void accept(int callIndex);
    }
    
    public static void forEachPendingCallIndex(PendingCallVisitor visitor) {
        for (Integer callIndex : pendingCallIndexes) {
            visitor.accept(callIndex);
        }
    }
    
    /**
     * First caller wins: a later call is ignored until a disconnect or a replacement changes
     * activeCallIndex.
     */
    public static void setActiveCallIndex(RtcCallIntent session) {
        if (activeCallIndex == -1) {
            activeCallIndex = session.callIndex;
        }
    }
    
    /**
     * Ignores failed results and indexes that already have a session. Otherwise it stores a copy
     * of the intent and records its mode. It also makes the call active without checking the
     * current value, and refuses incoming calls until a connect or disconnect clears
     * rejectIncoming.
     */
    public static void onMakeCallResult(RtcCallIntent session, RtcMakeCallResult result) {
        if (!result.success) {
            return;
        }
        CallIntentSession existSession = sessions.get(result.callIndex);
        if (existSession == null) {
            CallIntentSession outgoingSession = new CallIntentSession(session);
            sessions.put(outgoingSession.callIndex, outgoingSession);
            CallSessionManager.setCallMode(outgoingSession.callMode);
            rejectIncoming = true;
            activeCallIndex = session.callIndex;
        }
    }
    
    /**
     * Only CONNECTED and DISCONNECTED change state or notify; any other state returns true without
     * notifying.
     */
    public static boolean onCallStateChanged(RtcCallStateInfo callStateInfo,
            RtcNativeApi nativeApi) {
        // Keeps the first meetingId seen after it was cleared; later events do not overwrite it.
        if (TextUtils.isEmpty(meetingId)) {
            meetingId = callStateInfo.meetingId;
        }
        boolean needNotify = true;

        if (callStateInfo.state == RtcCallStateInfo.CallState.CALL_STATE_CONNECTED) {
            inConference = true;
            activeCallIndex = callStateInfo.callIndex;
            rejectIncoming = false;
            CallIntentSession session = sessions.get(callStateInfo.callIndex);
            if (session != null) {
                session.connected = true;
            }
        } else if (callStateInfo.state == RtcCallStateInfo.CallState.CALL_STATE_DISCONNECTED) {
            if (CallSessionManager.secondaryCallIndex == callStateInfo.callIndex) {
                CallSessionManager.secondaryCallIndex = -1;
            }
            boolean joinOther = RtcReason.JOIN_OTHER_CONFERENCE.equals(callStateInfo.reason);
            // A disconnect of the active call, or any disconnect while none is active, resets the
            // conference state. The exception is a disconnect caused by joining another
            // conference, which keeps the state for the call that follows.
            if (CallSessionManager.activeCallIndex == -1
                    || CallSessionManager.activeCallIndex == callStateInfo.callIndex) {
                if (!joinOther) {
                    inConference = false;
                    CallSessionManager.activeCallIndex = -1;
                    CallSessionManager.meetingId = null;
                    rejectIncoming = false;
                    CallSessionManager.setCallMode(null);
                }
            }
            CallIntentSession session = sessions.get(callStateInfo.callIndex);
            // Worked cases: reason JOIN_CONFERENCE, reason JOIN_OTHER_CONFERENCE, or a stored
            // session flagged canceled each suppress the notification. An unknown index, where
            // session is null, with any other reason still notifies.
            needNotify =
                    !RtcReason.JOIN_CONFERENCE.equals(callStateInfo.reason) && !joinOther &&
                            (session == null || !session.canceled);
            // Runs after canceled has been read, because this drops the session along with any
            // pending entry.
            CallSessionManager.removeSession(callStateInfo.callIndex);
        }
        // needNotify is never set to false for CONNECTED, so a connection always notifies.
        if (RtcCallStateInfo.CallState.CALL_STATE_CONNECTED.equals(callStateInfo.state)) {
            if (needNotify) {
                CallStateListener listener = ServiceRegistry.createLocalProxy(
                        CallStateListener.class);
                listener.onCallConnected();
            }
        } else if (RtcCallStateInfo.CallState.CALL_STATE_DISCONNECTED.equals(callStateInfo.state)) {
            if (needNotify) {
                CallStateListener listener = ServiceRegistry.createLocalProxy(
                        CallStateListener.class);
                listener.onCallDisconnected();
            }
        }
        return needNotify;
    }
    
    public static void setCallMode(RtcCallMode callMode) {
        CallSessionManager.callMode = callMode;
    }
    
    public static RtcCallMode getCallMode() {
        return callMode;
    }
    
    /**
     * Moves the active index to the replacement only if the replaced call was the active one;
     * meetingId is overwritten either way, and the old session stays in sessions.
     */
    public static void onCallReplaced(RtcCallEventListener.CallReplaced callReplaced) {
        if (activeCallIndex == callReplaced.oldCallIndex) {
            activeCallIndex = callReplaced.callIndex;
            CallIntentSession session = sessions.get(activeCallIndex);
            if (session != null) {
                session.connected = true;
            }
        }
        meetingId = callReplaced.meetingId;
    }
    
    /**
     * True while in a conference or while any session remains stored, including canceled ones not
     * yet removed by a disconnect.
     */
    public static boolean hasActiveCall() {
        return inConference || sessions.size() > 0;
    }
}
