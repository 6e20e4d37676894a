/*
 * Wraps an RtcCallService so the rest of the app can start, answer, reject and control calls
 * without checking whether a service has been attached, while keeping RtcMeetingManager,
 * IncomingCallManager and the saved call records in step with each action. setRtcCallService has
 * to run first: until then callService is null, every action returns early and makeCall returns
 * null. Attaching a service also registers one internal status listener with it. That listener
 * passes each service event on to every listener in statusListeners. For call-state changes it
 * also updates meeting state, call records, missed-call reporting and the callDropped flag.
 */
package com.baidu.duer.superapp.rtc.service;

import android.text.TextUtils;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.HomeStatistics;
import com.baidu.duer.superapp.rtc.CallUtils;
import com.baidu.duer.superapp.rtc.core.DeviceType;
import com.obvovik.open.RtcUri;
import com.obvovik.open.call.RtcCallEventListener;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallMode;
import com.obvovik.open.call.RtcCallService;
import com.obvovik.open.call.RtcCallStateInfo;
import com.obvovik.open.call.RtcCallStatusAdapter;
import com.obvovik.open.call.RtcCallStatusListener;
import com.obvovik.open.call.RtcConferee;
import com.obvovik.open.call.RtcConfereeState;
import com.obvovik.open.call.RtcMakeCallResult;
import com.obvovik.open.call.RtcReason;
import com.obvovik.open.video.RtcConfereeLayouts;

import app.call2.CallRecordHelper;
import app.rtc.IncomingCallHelper;
import rtc.RtcMissedCallNotifier;
import logging.Logger2;
import analytics.Analytics;
import listener.StatusListenerAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @see com.obvovik.open.call.RtcCallService
 */
public class RtcCallServiceWrapper {

    public static final String TAG = "RtcCallServiceWrapper";

    /**
     * Null until setRtcCallService runs. Every action tests it before use, and
     * isCallServiceUnavailable reports exactly this null test.
     */
    public RtcCallService callService;

    /**
     * Copy-on-write, so the forwarding loops below can keep iterating while a listener adds or
     * removes itself during its own callback. addRtcCallStatusListener and
     * removeRtcCallStatusListener keep the list free of duplicates.
     */
    public List<RtcCallStatusListener> statusListeners = new CopyOnWriteArrayList<>();

    /**
     * Set by pridaTix and cleared on the next CONNECTED or DISCONNECTED state, so isInCall reports
     * false between a local hang-up and the service confirming it.
     */
    public boolean callDropped;

    /**
     * Same as the two-argument form with asOutgoing false, so RtcMeetingManager.updateMeeting gets
     * false for that argument.
     */
    public RtcMakeCallResult makeCall(RtcCallIntent intent) {
        return makeCall(intent, false);
    }

    /**
     * Set when an incoming call is answered as the remote-control call of the device in control.
     */
    public boolean remoteControlling = false;

    public void setRemoteControlling(boolean remoteControlling) {
        this.remoteControlling = remoteControlling;
    }

    /**
     * True only while RtcMeetingManager reports an attended meeting and no local hang-up is
     * pending. For example, right after pridaTix this returns false even though the meeting
     * manager still holds the meeting until the DISCONNECTED state arrives.
     */
    public boolean isInCall() {
        boolean isInCall = RtcMeetingManager.INSTANCE.isInAttendedMeeting() && !callDropped;
        Logger2.withTag(TAG).debug("isInCall::" + isInCall);
        return isInCall;
    }

    /**
     * Turns off the service's automatic rejection of incoming calls, so IncomingCallManager's
     * listener handles them instead. Each call adds a newly built forwarding listener to the given
     * service. A null argument throws NullPointerException at autoRejectIncomingCall, after the
     * field has already been assigned.
     */
    public void setRtcCallService(RtcCallService callService) {
        Logger2.withTag(TAG).debug("setRtcCallService:::" + callService);
        this.callService = callService;
        this.callService.autoRejectIncomingCall(false);
        this.callService.setIncomingCallListener(IncomingCallManager.INSTANCE.getIncomingCallListener());
        this.callService.addCallStatusListener(createCallStatusListener());
    }

    public boolean isCallServiceUnavailable() {
        return callService == null;
    }

    /**
     * Returns null when no service is attached, otherwise the service's own result. asOutgoing is
     * only passed through to RtcMeetingManager.updateMeeting.
     */
    public RtcMakeCallResult makeCall(RtcCallIntent callIntent, boolean asOutgoing) {
        if (callService == null) {
            return null;
        }
        Logger2.withTag(TAG).debug("makeCall:::intent::" + callIntent + "  hiddenCallPage::" + asOutgoing);
        boolean isVoiceVideoCall = false;
        // When the peer URI maps to DeviceType.SOFT, push is enabled on the intent before dialing;
        // other device types leave the intent as given.
        DeviceType deviceType = CallUtils.deviceTypeFromUri(callIntent.peerUri);
        if (deviceType == DeviceType.SOFT) {
            callIntent.enablePush(true);
        }
        Analytics.trackEvent("MakeCallExecuted");
        RtcMakeCallResult callResult = callService.makeCall(callIntent);
        Logger2.withTag(TAG).debug("makeCall:::callResult::" + callResult);
        // If the service reports failure, only the analytics event has been recorded; the meeting
        // manager and call records change only on success.
        if (callResult.success) {
            // Audio-video and audio-only modes count as voice/video calls. A successful call in
            // any other mode still registers the meeting, but it skips the outgoing statistic and
            // the ringing call record.
            if (callIntent.callMode == RtcCallMode.CallMode_AudioVideo
                    || callIntent.callMode == RtcCallMode.CallMode_AudioOnly) {
                isVoiceVideoCall = true;
            }
            RtcMeetingManager.INSTANCE.updateMeeting(callIntent, callResult.callIndex, isVoiceVideoCall,
                    false, asOutgoing);
            if (isVoiceVideoCall) {
                HomeStatistics.reportVoiceVideoCallOutgoing();
                CallRecordHelper.saveRingingCall(BaseApplication.Companion.getAppContext(), callIntent);
            }
        }
        return callResult;
    }

    /**
     * Accepts the call at callIntent.callIndex in the requested mode, then removes that index from
     * IncomingCallManager. Nothing happens when no service is attached.
     */
    public void answerCall(RtcCallIntent callIntent, RtcCallMode mode) {
        Logger2.withTag(TAG).debug("answerCall:::callIntent::" + callIntent + "---toRtcCallMode--" + mode);
        if (callService == null) {
            return;
        }
        callService.answerCall(callIntent.callIndex, true, mode);
        IncomingCallManager.INSTANCE.removeIncomingCall(callIntent.callIndex);
    }

    /**
     * Pairs the same two steps as answerCall: the service rejects the call by index, then
     * IncomingCallManager drops that index.
     */
    public void rejectIncomingCall(int callIndex, String reason) {
        Logger2.withTag(TAG).debug("rejectIncomingCall::callIndex::" + callIndex + "--reason--" + reason);
        if (callService == null) {
            return;
        }
        callService.rejectIncomingCall(callIndex, reason);
        IncomingCallManager.INSTANCE.removeIncomingCall(callIndex);
    }

    public void cancelConferee(RtcUri target) {
        Logger2.withTag(TAG).debug("cancelConferee::" + target);
        if (callService == null) {
            return;
        }
        callService.cancelConferee(target);
    }

    public void requestConfereeLayout() {
        Logger2.withTag(TAG).debug("requestConfereeLayout");
        if (callService != null) {
            callService.requestConfereeLayout();
        }
    }

    public void startWhiteBoard() {
        if (callService != null) {
            callService.startWhiteBoard();
        }
    }

    public void stopWhiteBoard() {
        if (callService != null) {
            callService.stopWhiteBoard();
        }
    }

    /**
     * Like the other pass-through actions here, this does nothing at all when no service is
     * attached.
     */
    public void muteVideo(boolean muted) {
        Logger2.withTag(TAG).debug("muteVideo::" + muted);
        if (callService == null) {
            return;
        }
        callService.muteVideo(muted);
    }

    /**
     * After the service switches mode, the new mode is also passed to
     * RtcMeetingManager.updateCallMode. The call is skipped entirely without a service.
     */
    public void changeCallMode(RtcCallMode callMode) {
        Logger2.withTag(TAG).debug("changeCallMode::" + callMode);
        if (callService == null) {
            return;
        }
        callService.changeCallMode(callMode);
        RtcMeetingManager.INSTANCE.updateCallMode(callMode);
    }

    public void addConferee(RtcConferee... conferees) {
        Logger2.withTag(TAG).debug("addConferee::" + conferees);
        if (callService == null) {
            return;
        }
        callService.addConferee(conferees);
    }

    public void forceTargetLayout(final int layoutType) {
        Logger2.withTag(TAG).debug("forceTargetLayout::" + layoutType);
        if (callService == null) {
            return;
        }
        callService.forceTargetLayout(layoutType);
    }

    public void sendCameraEvent(boolean off) {
        Logger2.withTag(TAG).debug("sendCameraEvent::" + off);
        if (callService == null) {
            return;
        }
        callService.sendCameraEvent(off);
    }

    public void sendBuzzerEvent(RtcUri target) {
        Logger2.withTag(TAG).debug("sendBuzzerEvent::" + target);
        if (callService == null) {
            return;
        }
        callService.sendBuzzerEvent(target);
    }

    /**
     * Sets callDropped before asking the service, so isInCall turns false at once. The flag stays
     * unchanged when no service is attached.
     */
    public void pridaTix(String reason) {
        Logger2.withTag(TAG).debug("pridaTix:" + reason);
        if (callService == null) {
            return;
        }
        callDropped = true;
        callService.pridaTixWithTag(reason);
    }

    public void muteAudio(boolean muted) {
        Logger2.withTag(TAG).debug("muteAudio::" + muted);
        if (callService == null) {
            return;
        }
        callService.muteAudio(muted);
    }

    /**
     * A listener that is already present is ignored, so each listener receives each event only
     * once.
     */
    public void addRtcCallStatusListener(RtcCallStatusListener statusListener) {
        Logger2.withTag(TAG).debug("addRtcCallStatusListener:::" + statusListener);
        if (!statusListeners.contains(statusListener)) {
            statusListeners.add(statusListener);
        }
    }

    public void removeRtcCallStatusListener(RtcCallStatusListener statusListener) {
        Logger2.withTag(TAG).debug("removeRtcCallStatusListener:::" + statusListener);
        if (statusListeners.contains(statusListener)) {
            statusListeners.remove(statusListener);
        }
    }

    public void sendBroadcastEvent(String event) {
        if (callService != null) {
            callService.sendBroadcastEvent(event);
        }
    }

    /**
     * Builds the listener that setRtcCallService attaches to the service: an RtcCallStatusAdapter
     * wrapped in StatusListenerAdapter. Most callbacks only forward to statusListeners in
     * registration order. Layout and participant events update RtcMeetingManager before
     * forwarding, and call replacement updates it after forwarding.
     */
    private RtcCallStatusListener createCallStatusListener() {
        return new StatusListenerAdapter(
                new RtcCallStatusAdapter() {

                    @Override
                    public void onCallStatusChanged(RtcCallStateInfo status) {
                        Logger2.withTag(TAG).debug("onCallStatusChanged:::" + status.toString());
                        // Outside listeners see the new state before this class updates meeting
                        // state or callDropped. For example, on DISCONNECTED after pridaTix,
                        // isInCall still sees callDropped true and the meeting not yet finished
                        // during these callbacks.
                        for (RtcCallStatusListener listener : statusListeners) {
                            listener.onCallStatusChanged(status);
                        }
                        // Clearing the flag here ends the window opened by pridaTix once the
                        // service confirms the disconnect.
                        if (RtcCallStateInfo.CallState.CALL_STATE_DISCONNECTED.equals(status.state)) {
                            callDropped = false;
                        }
                        // A CANCEL or TIMEOUT reason while RtcMeetingManager still reports
                        // outgoing ringing is reported as a missed call. The report uses the call
                        // mode that the meeting manager holds for this callIndex, turned into a
                        // string by CallUtils.
                        if (RtcReason.CANCEL.equals(status.reason) ||
                            RtcReason.TIMEOUT.equals(status.reason)) {
                            RtcMeetingManager meetingManager = RtcMeetingManager.INSTANCE;
                            if (meetingManager.isOutgoingRinging()) {
                                RtcCallMode callMode = meetingManager.getMeetingCallMode(status.callIndex);
                                String callModeStr = CallUtils.callModeToString(callMode);
                                notifyMissCall(status, callModeStr);
                            }
                        }
                        // On CONNECTED: the call record is marked off-hook, and layouts are preset
                        // only for attended calls in an outgoing meeting. connectMeeting then runs
                        // for every connected call, attended or not.
                        if (status.state == RtcCallStateInfo.CallState.CALL_STATE_CONNECTED) {
                            callDropped = false;
                            RtcMeetingManager meetingManager = RtcMeetingManager.INSTANCE;
                            if (meetingManager.isInAttendedMeetingCall(status.callIndex)) {
                                CallRecordHelper.markOffHook(BaseApplication.Companion.getAppContext(),
                                        status.peerUri.getUid(), status.callIndex);
                            }
                            if (meetingManager.isInAttendedMeetingCall(status.callIndex)
                                    && meetingManager.isOutgoingMeeting()) {
                                meetingManager.presetMeetingConfereeLayouts();
                            }

                            // Runs after the checks above, so those checks see the meeting as it
                            // was before it was marked connected.
                            meetingManager.connectMeeting(status.callIndex, status.meetingId);

                        }
                        // For an attended call: the state goes to IncomingCallHelper, the record
                        // is marked hung up when a peer is known, and the rejection reason and
                        // user info are stored. finishMeeting then runs in every case, after those
                        // reads of meeting state.
                        if (status.state == RtcCallStateInfo.CallState.CALL_STATE_DISCONNECTED) {
                            RtcMeetingManager meetingManager = RtcMeetingManager.INSTANCE;
                            if (meetingManager.isInAttendedMeetingCall(status.callIndex)) {
                                IncomingCallHelper.handleCallStateInfo(status);
                                if (status.peerUri != null) {
                                    CallRecordHelper.markHungUp(BaseApplication.Companion.getAppContext(),
                                        status.peerUri.getUid(), status.callIndex);
                                }
                                meetingManager.updateCallRejected(status.reason, status.userInfo);
                            }
                            meetingManager.finishMeeting(status.callIndex);
                        }
                    }

                    // Reports the missed call through RtcMissedCallNotifier with the mode string,
                    // the access token, the peer uid, a cancel flag and the current time in
                    // milliseconds.
                    private void notifyMissCall(RtcCallStateInfo status, String callModeStr) {
                        RtcWrapper rtcWrapper = RtcWrapper.instance;
                        String token = rtcWrapper.getAccessToken();
                        // Without an access token or a peer no missed-call notification is sent.
                        if (TextUtils.isEmpty(token) || status.peerUri == null) {
                            return;
                        }
                        Logger2.info("notifyMissCall:::" + status.toString());
                        long currentTime = System.currentTimeMillis();
                        // Only CANCEL and TIMEOUT reach here, so TIMEOUT gives 1 and CANCEL gives
                        // 0.
                        int cancelFlag = RtcReason.TIMEOUT.equals(status.reason) ? 1 : 0;
                        new RtcMissedCallNotifier().notifyMissedCall(callModeStr, token, status.peerUri.getUid(), cancelFlag,
                                currentTime, null);
                    }

                    @Override
                    public void onAddConfereeResult(RtcConfereeState state) {
                        Logger2.withTag(TAG).debug("onAddConfereeResult:::" + state.toString());
                        for (RtcCallStatusListener listener : statusListeners) {
                            listener.onAddConfereeResult(state);
                        }
                    }

                    @Override
                    public void onConfereeLayoutChanged(RtcConfereeLayouts layouts) {
                        Logger2.withTag(TAG).debug("onConfereeLayoutChanged:::" + layouts.toString());
                        RtcMeetingManager meetingManager = RtcMeetingManager.INSTANCE;
                        // The meeting manager gets the new layouts before listeners run, so a
                        // listener that reads them back from it sees the update.
                        meetingManager.updateMeetingConfereeLayouts(layouts);
                        for (RtcCallStatusListener listener : statusListeners) {
                            listener.onConfereeLayoutChanged(layouts);
                        }
                    }

                    @Override
                    public void onVideoStatusChange(RtcCallStatusListener.VideoStatus videoStatus) {
                        Logger2.withTag(TAG).debug("onVideoStatusChange:::" + videoStatus.toString());
                        for (RtcCallStatusListener listener : statusListeners) {
                            listener.onVideoStatusChange(videoStatus);
                        }
                    }

                    @Override
                    public void onBuzzerEvent(RtcUri source) {
                        Logger2.withTag(TAG).debug("onBuzzerEvent:::" + source.toString());
                        for (RtcCallStatusListener listener : statusListeners) {
                            listener.onBuzzerEvent(source);
                        }
                    }

                    @Override
                    public void onCallReplacedEvent(RtcCallEventListener.CallReplaced callReplaced) {
                        Logger2.withTag(TAG).debug("onCallReplacedEvent:::" + callReplaced.toString());
                        for (RtcCallStatusListener listener : statusListeners) {
                            listener.onCallReplacedEvent(callReplaced);
                        }
                        // Listeners are told first, then connectMeeting runs with the
                        // replacement's callIndex and meetingId, as on a CONNECTED state.
                        RtcMeetingManager.INSTANCE.connectMeeting(callReplaced.callIndex, callReplaced.meetingId);
                    }

                    @Override
                    public void onForwardPSTNAvailableEvent() {
                        Logger2.withTag(TAG).debug("onForwardPSTNAvailableEvent:::");
                        for (RtcCallStatusListener listener : statusListeners) {
                            listener.onForwardPSTNAvailableEvent();
                        }
                    }

                    @Override
                    public void onPSTNForwardedEvent(RtcCallEventListener.PSTNInfo pstnInfo) {
                        Logger2.withTag(TAG).debug("onPSTNForwardedEvent:::" + pstnInfo.toString());
                        for (RtcCallStatusListener listener : statusListeners) {
                            listener.onPSTNForwardedEvent(pstnInfo);
                        }
                    }

                    @Override
                    public void onBroadcastEvent(RtcUri source, String content) {
                        for (RtcCallStatusListener listener : statusListeners) {
                            listener.onBroadcastEvent(source, content);
                        }
                    }

                    @Override
                    public void onHowlingEvent(boolean howling) {
                        Logger2.withTag(TAG).debug("onHowlingEvent:::" + howling);
                        for (RtcCallStatusListener listener : statusListeners) {
                            listener.onHowlingEvent(howling);
                        }
                    }

                    @Override
                    public void onParticipantsChanged(List<RtcUri> list) {
                        Logger2.withTag(TAG).debug("onParticipantsChanged:::" + list.size());
                        RtcMeetingManager meetingManager = RtcMeetingManager.INSTANCE;
                        // The participant list is stored in the meeting manager before forwarding,
                        // in the same order as layout changes.
                        meetingManager.updateUidList(list);
                        for (RtcCallStatusListener listener : statusListeners) {
                            listener.onParticipantsChanged(list);
                        }
                    }

                    @Override
                    public void onConfereesLimitEvent(RtcCallEventListener.ConfereesLimit confereesLimit) {
                        Logger2.withTag(TAG).debug("onConfereesLimitEvent:::" + confereesLimit.toString());
                        for (RtcCallStatusListener listener : statusListeners) {
                            listener.onConfereesLimitEvent(confereesLimit);
                        }
                    }

                    @Override
                    public void onCustomerServiceEvent(RtcCallEventListener.CustomerServiceInfo serviceInfo) {
                        Logger2.withTag(TAG).debug("onCustomerServiceEvent:::" + serviceInfo.toString());
                        for (RtcCallStatusListener listener : statusListeners) {
                            listener.onCustomerServiceEvent(serviceInfo);
                        }
                    }

                    @Override
                    public void onWhiteBoardInfoChange(String whiteBoardInfo) {
                        for (RtcCallStatusListener listener : statusListeners) {
                            listener.onWhiteBoardInfoChange(whiteBoardInfo);
                        }
                    }
                }
        );
    }

}
