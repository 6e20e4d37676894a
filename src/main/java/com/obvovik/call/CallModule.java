/*
 * Implements the call service on top of a native engine bridge. Public methods turn requests into
 * engine calls or JSON config. Methods tagged with Router ids receive engine messages on the
 * handler and rewrite, filter or act on them. Shared call state (active, secondary and pending
 * indexes, call mode, meeting id) lives in CallSessionManager and CallSessionConfig, and both
 * sides read it. Outgoing calls are serialized to a JSON parameter map; in client mode calls are
 * held as one pending JSON string until checkPendingMakeCall or a 5000 ms message 3065 sends it.
 * login, reached from initialize and startCall, pushes the shared CallConfigBuilder.DEFAULT JSON
 * and opens the engine connection.
 */
package com.obvovik.call;

import android.content.Context;
import android.os.Debug;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obvovik.NemoSdk;
import com.obvovik.RtcEnvManager;
import com.obvovik.RtcInitializer;
import com.obvovik.RtcUriParser;
import com.obvovik.handler.Router;
import com.obvovik.handler.SuperHandler;
import com.obvovik.initializer.ContextInitializer;
import com.obvovik.jni.CallEventDispatcher;
import com.obvovik.jni.RtcJniBridge;
import com.obvovik.jni.RtcNativeApi;
import com.obvovik.jni.model.CallEvent;
import com.obvovik.jni.model.CallEventReport;
import com.obvovik.jni.model.CallException;
import com.obvovik.jni.model.IncomingCall;
import com.obvovik.jni.model.TokenInfo;
import com.obvovik.log.LogLevel;
import com.obvovik.log.LoggerFactory;
import com.obvovik.open.RtcAuthListener;
import com.obvovik.open.RtcExtend;
import com.obvovik.open.RtcInputLimit;
import com.obvovik.open.RtcToken;
import com.obvovik.open.RtcUri;
import com.obvovik.open.call.RtcCallEventListener;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallMode;
import com.obvovik.open.call.RtcCallStateInfo;
import com.obvovik.open.call.RtcCallStatusListener;
import com.obvovik.open.call.RtcConferee;
import com.obvovik.open.call.RtcIncomingCallListener;
import com.obvovik.open.call.RtcMakeCallResult;
import com.obvovik.open.call.RtcObservedChangedListener;
import com.obvovik.open.call.RtcReason;
import com.obvovik.open.video.RtcConfereeLayouts;
import com.obvovik.ui.RtcListenerHolder;
import com.obvovik.utils.JsonUtil;
import com.obvovik.video.SurfaceTextureHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * 呼叫模块
 */
public class CallModule implements ContextInitializer, CallService {
    public static final Logger log = LoggerFactory.getLogger("CallModule");
    private static final int callTimeoutMs = 30000;
    private static final int retryDelayMs = 3000;
    /**
     * When true, login stops while server config is missing, and makeCall holds calls as a pending
     * JSON string until checkPendingMakeCall has run once.
     */
    private final boolean clientMode;
    /**
     * Main handler: the engine and dispatcher are attached to it as processors,
     * pridaTixWithTimeOut posts to it, and the 3065 pending-call timer is scheduled and removed on
     * it.
     */
    private final SuperHandler handler;
    /**
     * JSON parameters of at most one held makeCall; a newer held call overwrites an older one, and
     * replayPendingCall sends it and resets it to null.
     */
    private String pendingCall = null;
    private final RtcNativeApi engine;
    /**
     * Reused holder, refreshed in KiB by reportMemoryStats on each 8002 message.
     */
    private final MemoryInfo memoryStats;

    private int nextPendingIndex = Integer.MAX_VALUE; //本地呼叫索引从 Integer.MAX_VALUE 递减
    /**
     * Only when this is true and CallSessionManager also answers Reject is an incoming call
     * refused at once in handleIncomingCall.
     */
    private boolean autoReject = true;

    /**
     * Builds the JNI engine and the call event dispatcher and attaches both to the main handler;
     * the dispatcher also gets the call, codec and capture handlers and is registered with
     * NemoSdk.
     */
    public CallModule(SuperHandler handler,
                      SuperHandler callHandler,
                      SuperHandler codecHandler,
                      SuperHandler captureHandler,
                      boolean clientMode) {
        log.severe("constructor " + CallModule.class + ", clientMode=" + clientMode);
        this.handler = handler;
        this.clientMode = clientMode;

        engine = new RtcJniBridge();
        handler.attachProcessor(engine);

        CallEventDispatcher dispatcher = new CallEventDispatcher(
                handler, callHandler, codecHandler, captureHandler);
        handler.attachProcessor(dispatcher);
        NemoSdk.registerCallEventDispatcher(dispatcher);

        memoryStats = new MemoryInfo();
    }

    /**
     * Static access to a given module's engine, the same object getEngine returns.
     */
    public static RtcNativeApi engineOf(CallModule callManager) {
        return callManager.engine;
    }

    @Override
    public void setCallback(LogLevel consoleLog) {
        engine.setLogLevel(consoleLog);
    }

    @Override
    public void setDebugEnabled(boolean debug) {
        engine.backOrFrontChange(debug);
    }

    @Override
    public void forceTargetLayout(int target) {
        engine.setLayoutForceTarget(target);
    }

    @Override
    public void setProxy(String type, int autorization) {
        // Maps the authorization code to a status string: -1 gives Denied, 0 gives Authorized, and
        // any other value, e.g. 1, gives Unkown; the type string is passed through unchanged.
        String status;
        if (autorization == -1) {
            status = "Denied";
        } else if (autorization == 0) {
            status = "Authorized";
        } else {
            status = "Unkown";
        }
        engine.notifyCapturerAuth(type, status);
    }

    @Override
    public void setUserId(String userId) {
        CallConfigBuilder cfg = CallConfigBuilder.DEFAULT.setMaxResolutionTx(userId);
        engine.setConfig(cfg.toJson());
    }

    @Override
    public void setMaxFrameRate(int maxFps) {
        CallConfigBuilder cfg = CallConfigBuilder.DEFAULT.setMaxFrameRateTx(maxFps);
        engine.setConfig(cfg.toJson());
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // The returned builder is ignored here, so this relies on setScreenOrientation changing
        // DEFAULT itself before its JSON is sent.
        CallConfigBuilder cfg = CallConfigBuilder.DEFAULT;
        cfg.setScreenOrientation(orientation);
        engine.setConfig(cfg.toJson());
    }

    @Override
    public void setEnableHd(boolean enable) {
        log.info("setEnableHd=" + enable);
        CallConfigBuilder cfg = CallConfigBuilder.DEFAULT.setEnableHd(enable);
        engine.setConfig(cfg.toJson());
    }

    @Override
    public void enableFlowSaving(boolean enable) {
        CallConfigBuilder cfg = CallConfigBuilder.DEFAULT.setFlowSaving(enable);
        engine.setConfig(cfg.toJson());
    }

    @Override
    public Map<String, Object> getStatistics() {
        Map<String, Object> statistics = engine.getStatistics();
        // When present, resourceStatistics is replaced by its string form with a temperature
        // suffix; all other entries are returned as the engine gave them.
        if (statistics.containsKey("resourceStatistics")) {
            Object value = statistics.get("resourceStatistics");
            statistics.remove("resourceStatistics");
            statistics.put("resourceStatistics", value + "   Temperature: " + 0);
        }
        return statistics;
    }

    @Override
    public long uploadLog(String logFile) {
        return engine.uploadLog(true, logFile);
    }

    @Override
    public void reset() {
        engine.releaseMediaFile();
    }

    /**
     * Server config from the token is applied before login, whose client-mode check for missing
     * server config runs after it.
     */
    @Override
    public synchronized void startCall(TokenInfo token, String sdkInitId) {
        CallConfigBuilder.DEFAULT.setInitId(sdkInitId);
        CallSessionConfig.applySvrConfig(token);
        login((RtcToken) null, (RtcExtend) null);
    }

    /**
     * One-shot flag: only the first login that gets past the client-mode check runs app info and
     * SDK init; later logins skip both.
     */
    private boolean needsInit = true;

    @Override
    public synchronized void login(RtcToken perLoginToken, RtcExtend extend) {
        CallConfigBuilder cfg = CallConfigBuilder.DEFAULT;
        // The token is refreshed into the shared builder before the client-mode check, so this
        // step runs even when login then returns early.
        CallSessionConfig.refreshToken(cfg);

        // In client mode nothing further happens until server config exists; startCall runs login
        // again after applying it.
        if (clientMode && CallSessionConfig.isSvrConfigMissing()) {
            log.severe("refreshToken exit, wait server token");
            return;
        }

        if (needsInit) {
            needsInit = false;
            RtcInitializer.putAppInfo();
            RtcInitializer.initSdk();
        }

        // Forced codec capabilities from RtcEnvManager are written into the shared builder; the
        // returned values are ignored, so these calls change DEFAULT in place.
        if (RtcEnvManager.forceCodecCap) {
            cfg.setCodecCap(109, RtcEnvManager.codecCapA, RtcEnvManager.codecCapB);
            cfg.setCodecCap(106, RtcEnvManager.codecCap106A, RtcEnvManager.codecCap106B);
            cfg.setCodecCap(105, RtcEnvManager.codecCap105A, RtcEnvManager.codecCap105B);
        }
        if (RtcEnvManager.forceAudioCodecCap) {
            cfg.setAudioCodecCap(99, RtcEnvManager.audioCodecCap99);
            cfg.setAudioCodecCap(21, RtcEnvManager.audioCodecCap21);
        }
        cfg.setPacketLossRate(RtcEnvManager.packetLossCount, RtcEnvManager.packetLossWindow);
        cfg.setEnableSTR(RtcEnvManager.enableSTR);

        // Multiple video input lowers the receive limit: 3 streams when multiple is set, otherwise
        // 5.
        if (RtcEnvManager.getVideoConfig().videoIn.multiple) {
            cfg.setMaxRecvVideo(3);
        } else {
            cfg.setMaxRecvVideo(5);
        }

        String json = cfg.toJson();
        engine.setConfig(json);
        engine.openConnection();
    }

    /**
     * Drops a layout update whose index equals the index last marked secondary by pridaTixInternal
     * and whose count is above 0. An empty layout list detaches all video windows but still lets
     * the message pass.
     */
    @Router(3025)
    public boolean handleLayoutChanged(Message msg) {
        RtcConfereeLayouts result = (RtcConfereeLayouts) msg.obj;
        if (CallSessionManager.secondaryCallIndex == result.callIndex && result.count > 0) {
            log.severe("errorLayoutChanged: callIndex=" + CallSessionManager.activeCallIndex + ", " + result);
            return false;
        }
        if (result.layouts.isEmpty()) {
            log.info("handleLayoutChanged: onDetachedAllWindow");
            SurfaceTextureHandler.onDetachedAllWindow();
        }
        return true;
    }

    @Router(3037)
    public boolean handleCallReplaced(Message msg) {
        RtcCallEventListener.CallReplaced result = (RtcCallEventListener.CallReplaced) msg.obj;
        CallSessionManager.onCallReplaced(result);
        return true;
    }

    /**
     * Handles both 3002 and 3036 and rewrites either into a 3002 message carrying the new session,
     * so later handling sees 3002 whatever id came in.
     */
    @Router(others = 3036, value = 3002)
    public boolean handleIncomingCall(final Message msg) {
        IncomingCall call = (IncomingCall) msg.obj;

        CallSessionManager.IncomingCallAction action = CallSessionManager.getIncomingCallAction();
        log.info("handleIncomingCall: " + call + ",  respond:" + action + ", reject:" + autoReject);

        boolean autoRejectCall = CallSessionManager.IncomingCallAction.Reject == action;
        // A refusal needs both the Reject action and the autoReject flag; the call is then refused
        // with CALLING_OUT and the message is dropped before any session is created.
        if (autoRejectCall && this.autoReject) {
            engine.pridaTix(call.callIndex, "CALLING_OUT", (String) null, (String) null);
            return false;
        }

        final CallIntentSession intent = (CallIntentSession) CallSessionManager.createIncomingSession(call);
        msg.what = 3002;
        msg.obj = intent;

        // The message continues only if the new session was not canceled.
        return !intent.canceled;
    }

    /**
     * 将呼叫异常转换为断开状态，MessageId = 3003
     */
    @Router(3021)
    public boolean handleCallException(Message msg) {
        // Rewrites an engine exception into a 3003 disconnected state. Unknown or null exception
        // names fall back to STATUS_OK, since valueOf throws for both. The first uri in the list,
        // when there is one, becomes the peer.
        CallException result = (CallException) msg.obj;
        log.warning("handleCallException: " + result);
        RtcCallStateInfo callState = new RtcCallStateInfo();
        callState.callIndex = result.callIndex;
        callState.meetingId = CallSessionManager.meetingId;
        callState.state = RtcCallStateInfo.CallState.CALL_STATE_DISCONNECTED;
        try {
            callState.reason = RtcReason.valueOf(result.exception);
        } catch (Exception e) {
            callState.reason = RtcReason.STATUS_OK;
        }
        List<String> urilist = result.urilist;
        if (urilist != null && !urilist.isEmpty()) {
            callState.peerUri = RtcUriParser.parseUri(result.urilist.get(0));
        }
        msg.what = 3003;
        msg.obj = callState;
        // arg1 is -1 while the failed index is still pending, else 0, and arg2 is always 1; the
        // session manager is told of the disconnect here as well.
        msg.arg1 = CallSessionManager.hasPendingCallIndex(result.callIndex) ? -1 : 0;
        msg.arg2 = 1;
        CallSessionManager.onCallStateChanged(callState, engine);
        return true;
    }

    @Override
    public void autoRejectIncomingCall(boolean reject) {
        this.autoReject = reject;
    }

    @Override
    public void rejectIncomingCall(int callIndex, String reason) {
        // The reason is normalised, then kept only if it is empty or matches USER_INFO; anything
        // else becomes null.
        reason = RtcInputLimit.inputBaseProcess(reason);
        if (TextUtils.isEmpty(reason) || RtcInputLimit.USER_INFO.matcher(reason).find()) {
        } else {
            reason = null;
        }
        boolean busy = CallSessionManager.hasPendingCallIndex(callIndex);
        boolean currentCall = callIndex == CallSessionManager.activeCallIndex;
        log.info("rejectIncomingCall: callIndex=" + callIndex + ", reason=" + reason + ", isIncoming=" + busy + ", isCurrent=" + currentCall);
        // Index -1 is ignored. A non-pending or active index gets the reason as its scene. For
        // example, index 7 pending while 5 is active sends BUSY with the reason as user info,
        // while index 5 itself sends the reason as scene.
        if (callIndex == -1) {
        } else if (!busy || currentCall) {
            engine.pridaTix(callIndex, reason, (String) null, (String) null);
        } else {
            engine.pridaTix(callIndex, RtcReason.BUSY.name(), reason, (String) null);
        }
    }

    /**
     * Ringing reports become a 3003 ringback state with arg1 0 and arg2 1, reports with a null
     * type are dropped, and any other type passes unchanged.
     */
    @Router(3049)
    public boolean handleCallEventReport(Message msg) {
        CallEventReport result = (CallEventReport) msg.obj;
        if (CallEvent.CALL_EVENT_RINGING.equals(result.callEventType)) {
            msg.what = 3003;
            RtcCallStateInfo callState = new RtcCallStateInfo();
            callState.callIndex = result.callIndex;
            callState.meetingId = CallSessionManager.meetingId;
            callState.state = RtcCallStateInfo.CallState.CALL_STATE_RINGBACK;
            callState.reason = RtcReason.STATUS_OK;
            msg.obj = callState;
            msg.arg1 = 0;
            msg.arg2 = 1;
        } else if (result.callEventType == null) {
            log.severe("handleCallEventReport: " + result);
            return false;
        }

        return true;
    }

    @Override
    public void pridaTixWithTimeOut() {
        // Posted to the handler, so the timeout runs on the handler's queue instead of the
        // caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                pridaTixInternal(RtcReason.TIMEOUT, null, null);
            }
        });
    }

    /**
     * 挂断电话
     */
    private void pridaTixInternal(RtcReason reason, String userInfo, String accessCode) {
        // Windows are detached first, even when there is no active call or session and the method
        // returns early.
        SurfaceTextureHandler.onDetachedAllWindow();
        int callIndex = CallSessionManager.activeCallIndex;
        log.info("pridaTix: callIndex=" + callIndex + ", reason=" + reason + ", userInfo=" + userInfo + ", tag=" + accessCode);
        if (callIndex == -1) {
            return;
        }
        CallIntentSession intent = (CallIntentSession) CallSessionManager.getSession(callIndex);
        if (null == intent) {
            return;
        }

        // Both strings are normalised and then set to null unless they are empty or match
        // USER_INFO, the same rule rejectIncomingCall applies.
        accessCode = RtcInputLimit.inputBaseProcess(accessCode);
        if (TextUtils.isEmpty(accessCode) || RtcInputLimit.USER_INFO.matcher(accessCode).find()) {
        } else {
            accessCode = null;
        }
        userInfo = RtcInputLimit.inputBaseProcess(userInfo);
        if (TextUtils.isEmpty(userInfo) || RtcInputLimit.USER_INFO.matcher(userInfo).find()) {
        } else {
            userInfo = null;
        }

        // Any held makeCall is sent now instead of waiting for its timer. The index is marked
        // secondary so handleLayoutChanged drops later non-empty layouts for it.
        replayPendingCall("pridaTix");
        CallSessionManager.secondaryCallIndex = callIndex;

        // Only a TIMEOUT reason changes the scene: an unconnected session reports
        // CANCEL_BY_CLIENT_TIMEOUT and a connected one STATUS_OK. Every other reason sends
        // STATUS_OK.
        String scene = RtcReason.STATUS_OK.name();
        if (RtcReason.TIMEOUT.equals(reason)) {
            if (intent.connected) {
                scene = RtcReason.STATUS_OK.name();
            } else {
                scene = "CANCEL_BY_CLIENT_TIMEOUT";
            }
        }
        engine.pridaTix(callIndex, scene, userInfo, accessCode);
    }

    /**
     * All public overloads pass STATUS_OK; only the posted timeout path uses TIMEOUT.
     */
    @Override
    public void pridaTix() {
        pridaTixInternal(RtcReason.STATUS_OK, null, null);
    }

    @Override
    public void pridaTix(String userInfo) {
        pridaTixInternal(RtcReason.STATUS_OK, userInfo, null);
    }

    @Override
    public void pridaTixWithTag(String label) {
        // The label goes into the accessCode slot, so it is filtered by the same USER_INFO rule as
        // user info.
        pridaTixInternal(RtcReason.STATUS_OK, null, label);
    }

    @Override
    public void pridaTixWithTag(String label, String userInfo) {
        pridaTixInternal(RtcReason.STATUS_OK, userInfo, label);
    }

    @Override
    public void changeCallMode(RtcCallMode callMode) {
        // The mode is stored even with no active call, but the engine is told only when
        // activeCallIndex is above 0.
        CallSessionManager.setCallMode(callMode);
        log.info("changeCallMode: callIndex=" + CallSessionManager.activeCallIndex + ", " + callMode);
        if (CallSessionManager.activeCallIndex > 0) {
            engine.changeCallMode(CallSessionManager.activeCallIndex, callMode);
        }
    }

    @Override
    public void muteVideo(boolean mute) {
        applyVideoMute(mute, CallModule.MuteReason.MUTE_BY_USER);
    }

    @Override
    public void muteAudio(boolean mute) {
        log.info("muteAudio: callIndex=" + CallSessionManager.activeCallIndex + ", " + mute);
        // Like most engine calls below, this one is guarded by activeCallIndex > 0, so with no
        // active call (-1) nothing is sent.
        if (CallSessionManager.activeCallIndex > 0) {
            engine.mute(CallSessionManager.activeCallIndex, CallModule.MediaType2.MEDIA_AUDIO, mute, CallModule.MuteReason.MUTE_BY_USER);
        }
    }

    @Override
    public void sendBroadcastEvent(String message) {
        if (CallSessionManager.activeCallIndex > 0) {
            engine.sendBroadcast(CallSessionManager.activeCallIndex, message);
        }
    }

    @Override
    public void dialDTMF(RtcUri peerUri, String key) {
        if (CallSessionManager.activeCallIndex > 0) {
            engine.dialDtmf(CallSessionManager.activeCallIndex, peerUri.getUri(), key);
        }
    }

    @Override
    public void requestConfereeLayout() {
        engine.requestConfereeLayout();
    }

    @Override
    public void setObservedChangedListener(RtcObservedChangedListener l) {
        RtcListenerHolder.setObservedChangedListener(l);
    }

    @Override
    public void sendBuzzerEvent(RtcUri peerUri) {
        engine.notifyCallEvent(CallSessionManager.activeCallIndex, peerUri.getUri(), CallEvent.CALL_EVENT_BUZZER, null);
    }

    @Override
    public void startCloudRecord(String param) {
        if (CallSessionManager.activeCallIndex > 0) {
            engine.startCloudRecord(CallSessionManager.activeCallIndex, param);
        }
    }

    @Override
    public void updateCloudRecord(String param) {
        if (CallSessionManager.activeCallIndex > 0) {
            engine.updateCloudRecord(CallSessionManager.activeCallIndex, param);
        }
    }

    @Override
    public void stopCloudRecord() {
        if (CallSessionManager.activeCallIndex > 0) {
            engine.stopCloudRecord(CallSessionManager.activeCallIndex);
        }
    }

    @Override
    public void forwardPSTN() {
        if (CallSessionManager.activeCallIndex > 0) {
            // Sends a call notify and then switches the same active index to telephone mode.
            engine.callNotify(CallSessionManager.activeCallIndex);
            engine.changeCallMode(CallSessionManager.activeCallIndex, RtcCallMode.CallMode_Tel);
        }
    }

    @Router(6002)
    public boolean handleAuthStatus(final Message msg) {
        RtcAuthListener.AuthStatus status = (RtcAuthListener.AuthStatus) msg.obj;

        // A failed auth caused by another device's login runs pridaTix on the active call; the
        // message always passes.
        if (!status.success && RtcAuthListener.AuthFailCode.OTHER_DEVICE_LOGIN.equals(status.failCode)) {
            pridaTix();
        }

        return true;
    }

    /**
     * 处理呼叫状态变化的逻辑
     */
    @Router(3003)
    public boolean handleCallState(final Message msg) {
        RtcCallStateInfo result = (RtcCallStateInfo) msg.obj;
        // arg1 arrives as a call index. When the state's index is pending, that value is kept, but
        // 0 or below becomes -1; for example, arg1 0 from a ringback report gives -1. A
        // non-pending index gives 0.
        int callIndex = msg.arg1;

        msg.arg1 = CallSessionManager.hasPendingCallIndex(result.callIndex)
                ? (callIndex <= 0 ? -1 : callIndex)
                : 0;
        // arg2 is 1 only when the session manager accepted the state change.
        msg.arg2 = CallSessionManager.onCallStateChanged(result, engine) ? 1 : 0;

        // On an accepted connect in audio-video mode, a camera mute stored by sendCameraEvent is
        // applied again, since applyVideoMute sends nothing while there is no active index.
        if (msg.arg2 != 0 && result.state == RtcCallStateInfo.CallState.CALL_STATE_CONNECTED) {
            if (RtcCallMode.CallMode_AudioVideo.equals(CallSessionManager.getCallMode())) {
                if (cameraMuted) {
                    applyVideoMute(true, CallModule.MuteReason.MUTE_BY_CAMERA_DISABLED);
                }
            }
        }

        return true;
    }

    /**
     * The last camera state from sendCameraEvent, inverted: true when the camera was reported off.
     */
    private boolean cameraMuted = false;

    @Override
    public void sendCameraEvent(boolean contrastState) {
        // The state is stored before the mute is applied, so handleCallState can repeat it once a
        // call connects.
        this.cameraMuted = !contrastState;
        applyVideoMute(cameraMuted, CallModule.MuteReason.MUTE_BY_CAMERA_DISABLED);
    }

    /**
     * Cleared for good by the first checkPendingMakeCall; until then, client-mode makeCall holds
     * calls instead of calling the engine.
     */
    private boolean needsPendingCheck = true;

    private void replayPendingCall(String from) {
        // Does nothing when no call is held; otherwise it sends the stored JSON once and clears
        // it, so the timer and a check cannot both send it.
        if (TextUtils.isEmpty(CallModule.this.pendingCall)) {
            return;
        }
        log.info("replayPendingCall: from=" + from + ", " + CallModule.this.pendingCall);
        engine.makeCall(pendingCall);
        CallModule.this.pendingCall = null;
    }

    @Router(3065)
    public void handlePendingTimeout(Message msg) {
        replayPendingCall("timeout");
    }

    private void applyVideoMute(boolean mute, String reason) {
        // Video mute is sent only with an active index; the reason is one of the MuteReason
        // strings.
        log.info("muteVideo: callIndex=" + CallSessionManager.activeCallIndex + ", mute=" + mute + ", reason=" + reason);
        if (CallSessionManager.activeCallIndex > 0) {
            engine.mute(CallSessionManager.activeCallIndex, MediaType2.MEDIA_PEOPLE_VIDEO, mute, reason);
        }
    }

    @Override
    public RtcMakeCallResult makeCall(RtcCallIntent intent) {
        // Both info fields are normalised in place on the caller's intent before any checks.
        intent.userInfo = RtcInputLimit.inputBaseProcess(intent.userInfo);
        intent.serviceInfo = RtcInputLimit.inputBaseProcess(intent.serviceInfo);

        final String uri;
        // A forced call first sends any held call, then ends every pending call with CALLING_OUT
        // and the active call with STATUS_OK.
        if (intent.force) {
            replayPendingCall("force");
            dropAndMakeCall("CALLING_OUT", null);
        }
        // The main peer is removed from the extra list so it is not listed twice; List.remove
        // drops one element equal to it.
        if (null != intent.moreUris) {
            intent.moreUris.remove(intent.peerUri);
        }

        CallSessionManager.CallStartAction respond = CallSessionManager.getCallStartAction();
        log.info("makeCall respond: " + respond);
        log.info(intent.toString());

        // Local indices count down: the first call gets 2147483646 and the next 2147483645. The
        // index is used up even when the call is then refused as ALREADY_IN_CALL.
        intent.callIndex = --nextPendingIndex;

        uri = intent.peerUri.getUri();
        RtcMakeCallResult result = new RtcMakeCallResult();
        result.callMode = intent.callMode;
        result.peerUri = RtcUriParser.parseUri(uri);
        result.callIndex = intent.callIndex;
        result.reason = RtcReason.STATUS_OK;

        RtcCallIntent.GroupMode groupCall = intent.groupMode;
        String[] urilist = null;
        // A null moreUris leaves result.moreUris unset and no urilist; an empty list gives an
        // empty result list but still no urilist in the JSON.
        if (intent.moreUris != null) {
            int size = intent.moreUris.size();
            result.moreUris = new ArrayList<RtcUri>(size);
            if (size > 0) {
                urilist = new String[size];
                for (int i = 0; i < size; ++i) {
                    urilist[i] = intent.moreUris.get(i).getUri();
                    result.moreUris.add(RtcUriParser.parseUri(urilist[i]));
                }
            }
        }
        // Without force, only an OutGoingCall action goes ahead. Any other action returns at once
        // with ALREADY_IN_CALL, and nothing reaches the engine or the session manager.
        if (intent.force || respond == CallSessionManager.CallStartAction.OutGoingCall) {
        } else {
            result.reason = RtcReason.ALREADY_IN_CALL;
            log.info(result.toString());
            return result;
        }
        // The append map becomes a nested JSON string: caller_number only when configured, call
        // type as a string and caller role as its ordinal number.
        Map<String, Object> append = new HashMap<>();
        addCallerNumber(append);
        append.put("call_type", intent.callType + "");
        append.put("caller_role", intent.callerRole.ordinal());
        // Push, pstn, pstn_number and the info fields are added only for outgoing calls, and
        // observers always get push and pstn false whatever the intent asks.
        boolean isObserver = RtcCallMode.CallMode_Observer.equals(result.callMode);
        if (RtcCallIntent.Direction.OUTGOING.equals(intent.direction)) {
            boolean isAutoPSTNCall = intent.isAutoPSTN();
            append.put("push", !isObserver && intent.isPushEnabled());
            append.put("pstn", !isObserver && isAutoPSTNCall);
            String pstnNum = intent.getPSTNNum();
            if (!TextUtils.isEmpty(pstnNum)) {
                append.put("pstn_number", pstnNum);
            }

            String userInfo = intent.userInfo;
            // Info fields are sent only when non-empty and matching USER_INFO, and the nickname
            // only when it matches DISPLAY_NAME; values that fail are left out without an error.
            if (!TextUtils.isEmpty(userInfo) && RtcInputLimit.USER_INFO.matcher(userInfo).find()) {
                append.put("userInfo", userInfo);
            }
            userInfo = intent.serviceInfo;
            if (!TextUtils.isEmpty(userInfo) && RtcInputLimit.USER_INFO.matcher(userInfo).find()) {
                append.put("serviceInfo", userInfo);
            }
            if (!TextUtils.isEmpty(intent.nickName) && RtcInputLimit.DISPLAY_NAME.matcher(intent.nickName).find()) {
                append.put("caller_nickname", intent.nickName);
            }
        }

        // Final parameters: index, mode and uri always; urilist and callModeEvent only when
        // present; statId as an empty string when null; record only when non-empty.
        Map<String, Object> param = new HashMap();
        param.put("callIndex", result.callIndex);
        param.put("callmode", result.callMode);
        param.put("uri", uri);
        if (null != urilist) {
            param.put("urilist", urilist);
        }
        if (groupCall != null) {
            param.put("callModeEvent", groupCall);
        }
        if (append.isEmpty()) {
            param.put("append", "");
        } else {
            param.put("append", JsonUtil.toString(append));
        }

        String statId = intent.statId;
        if (statId != null) {
            param.put("statId", statId);
        } else {
            param.put("statId", "");
        }

        if (!TextUtils.isEmpty(intent.cloudRecordConfig)) {
            param.put("record", intent.cloudRecordConfig);
        }

        String pendingCall = JsonUtil.toString(param);
        // In client mode before the first checkPendingMakeCall, the JSON is held and message 3065
        // is scheduled 5000 ms later; otherwise it goes to the engine at once. The result reports
        // success either way.
        if (clientMode && needsPendingCheck) {
            log.info("makeCall pending");
            CallModule.this.pendingCall = pendingCall;
            handler.sendEmptyMessageDelayed(3065, 5000);
        } else {
            engine.makeCall(pendingCall);
        }

        result.success = true;

        // The session manager is told in both cases, so the session is recorded even while its
        // JSON is still held.
        CallSessionManager.onMakeCallResult(intent, result);

        log.info(result.toString());
        return result;
    }

    @Override
    public void checkPendingMakeCall() {
        // Cancels the pending timer, makes later calls go straight to the engine, and sends any
        // held call now.
        handler.removeMessages(3065);
        if (needsPendingCheck) {
            log.info("checkPendingMakeCall");
            needsPendingCheck = false;
        }
        replayPendingCall("check");
    }

    private void addCallerNumber(Map<String, Object> append) {
        // Adds caller_number only when CallSessionConfig has a non-empty value.
        if (TextUtils.isEmpty(CallSessionConfig.callerNumber)) {
            return;
        }
        append.put("caller_number", CallSessionConfig.callerNumber);
    }

    @Override
    public void addConferee(RtcConferee... uris) {
        // One append map is reused for every conferee: callee keys are removed at the start of
        // each pass, and push and pstn are overwritten. Each appendList entry therefore holds only
        // that callee's values plus the shared caller number and call type 0.
        Map<String, Object> append = new HashMap<>();
        addCallerNumber(append);
        append.put("call_type", "0");
        int callIndex = CallSessionManager.activeCallIndex;
        log.info("addConferee: callIndex=" + callIndex + ", " + Arrays.toString(uris));
        if (callIndex > 0) {
            String[] urilist = new String[uris.length];
            String[] appendList = new String[urilist.length];
            for (int i = 0; i < uris.length; ++i) {
                urilist[i] = uris[i].peerUri.getUri();
                append.keySet().removeAll(Arrays.asList("pstn_number", "userInfo", "serviceInfo", "caller_nickname"));
                append.put("push", uris[i].isPushEnabled());
                append.put("pstn", uris[i].isAutoPSTN());
                String pstnNum = uris[i].getPSTNNum();
                if (!TextUtils.isEmpty(pstnNum)) {
                    append.put("pstn_number", pstnNum);
                }
                // The conferee objects are normalised in place, so callers see the processed
                // userInfo and serviceInfo afterwards.
                uris[i].userInfo = RtcInputLimit.inputBaseProcess(uris[i].userInfo);
                uris[i].serviceInfo = RtcInputLimit.inputBaseProcess(uris[i].serviceInfo);
                if (!TextUtils.isEmpty(uris[i].userInfo) && RtcInputLimit.USER_INFO.matcher(uris[i].userInfo).find()) {
                    append.put("userInfo", uris[i].userInfo);
                }
                if (!TextUtils.isEmpty(uris[i].serviceInfo) && RtcInputLimit.USER_INFO.matcher(uris[i].serviceInfo).find()) {
                    append.put("serviceInfo", uris[i].serviceInfo);
                }
                if (!TextUtils.isEmpty(uris[i].nickName) && RtcInputLimit.DISPLAY_NAME.matcher(uris[i].nickName).find()) {
                    append.put("caller_nickname", uris[i].nickName);
                }
                appendList[i] = JsonUtil.toString(append);
            }

            engine.addOtherCallee(callIndex, urilist, appendList, null);
        }
    }

    @Override
    public void cancelConferee(RtcUri... uris) {

        // With no active index nothing is sent; otherwise the uris go to the engine as strings in
        // the given order.
        int callIndex = CallSessionManager.activeCallIndex;
        log.info("cancelConferee: callIndex=" + callIndex);
        if (callIndex > 0) {

            String[] urilist = new String[uris.length];
            for (int i = 0; i < uris.length; ++i) {
                urilist[i] = uris[i].getUri();
            }

            engine.cancelAddCallee(callIndex, urilist, null);
        }
    }

    @Override
    public void setIncomingCallListener(RtcIncomingCallListener l) {
        RtcListenerHolder.setIncomingCallListener(l);
    }

    @Override
    public void addCallStatusListener(RtcCallStatusListener l) {
        RtcListenerHolder.addCallStatusListener(l);
    }

    @Override
    public void removeCallStatusListener(RtcCallStatusListener l) {
        RtcListenerHolder.removeCallStatusListener(l);
    }

    @Override
    public void answerCall(final int callIndex, boolean force, RtcCallMode callMode) {
        // An unknown index is logged and ignored. Otherwise the requested mode is written to the
        // session and stored as the current mode, and the session becomes active before the engine
        // answers.
        final RtcCallIntent intent = CallSessionManager.getSession(callIndex);
        if (null == intent) {
            log.severe("answerCall callIndex=" + callIndex + " not found");
            return;
        }
        intent.callMode = callMode;

        CallSessionManager.setCallMode(callMode);
        CallSessionManager.setActiveCallIndex(intent);

        // Replace is requested only while in a conference, and then only for calls from a
        // conference or other conference, or when force is set; outside a conference, force has no
        // effect here.
        boolean replace = CallSessionManager.inConference && (RtcCallIntent.IncomingFrom.From_Conference.equals(intent.from)
                        || RtcCallIntent.IncomingFrom.From_OtherConference.equals(intent.from) || force);
        log.info("answerCall callIndex:" + callIndex + ", callMode:" + callMode + ", isReplace:" + replace);
        engine.answerCall(callIndex, intent.peerUri.getUri(), callMode, replace);
    }

    private void dropAndMakeCall(String reason, String userInfo) {
        // Ends every pending call except the active one with the given reason and user info, then
        // the active call, if any, with STATUS_OK. makeCall passes CALLING_OUT with no info;
        // logout passes BUSY with UserLogout.
        final int callIndex = CallSessionManager.activeCallIndex;
        CallSessionManager.forEachPendingCallIndex(new CallSessionManager.PendingCallVisitor() {
            @Override
            public void accept(int callIndex2) {
                if (callIndex != callIndex2) {
                    log.info("rejectIncomingCall.makeCall: callIndex=" + callIndex);
                    engine.pridaTix(callIndex2, reason, userInfo, (String) null);
                }
            }
        });
        if (callIndex != -1) {
            log.info("pridaTix.makeCall: callIndex=" + callIndex);
            engine.pridaTix(callIndex, RtcReason.STATUS_OK.name(), userInfo, (String) null);
        }
    }

    @Override
    public void logout() {
        // Calls are ended before the connection is closed and the engine reset.
        dropAndMakeCall(RtcReason.BUSY.name(), "UserLogout");
        engine.closeConnection();
        engine.reset();
    }

    @Override
    public RtcNativeApi getEngine() {
        return engine;
    }

    @Override
    public void startPlayingSound(String soundCode) {
        engine.startPlayingSound(soundCode);
    }

    @Override
    public void stopPlayingSound(String soundCode) {
        engine.stopPlayingSound(soundCode);
    }

    @Override
    public void mediaFilePrepare(String description) {
        engine.mediaFilePrepare(description);
    }

    @Override
    public void startWhiteBoard() {
        engine.startWhiteBoard();
    }

    @Override
    public void stopWhiteBoard() {
        engine.stopWhiteBoard();
    }

    @Router(8002)
    public void reportMemoryStats(Message msg) {
        // All figures are in KiB. ART used is total minus free; for example, total 65536 and free
        // 16384 give 49152. The native figures come straight from Debug.
        Runtime rt = Runtime.getRuntime();
        memoryStats.artMax = rt.maxMemory() / 1024;
        memoryStats.artAll = rt.totalMemory() / 1024;
        memoryStats.artFree = rt.freeMemory() / 1024;
        memoryStats.artUsed = memoryStats.artAll - memoryStats.artFree;
        memoryStats.nativeAll = Debug.getNativeHeapSize() / 1024;
        memoryStats.nativeUsed = Debug.getNativeHeapAllocatedSize() / 1024;
        memoryStats.nativeFree = Debug.getNativeHeapFreeSize() / 1024;
        log.info(memoryStats.toString());
    }

    @Override
    public void initialize(Context applicationContext) {
        log.info("onLoaded");
        long current = SystemClock.elapsedRealtime();
        // tickEnd becomes now minus its stored value, e.g. 1250 - 1000 = 250. When loadedFlag is
        // set, tickStart is added, e.g. 250 + 40 = 290. Both ticks then go to the builder as lib
        // and init cost before login runs.
        RtcEnvManager.tickEnd.set(current = current - RtcEnvManager.tickEnd.get());
        if (RtcEnvManager.loadedFlag.get()) {
            RtcEnvManager.tickEnd.set(current + RtcEnvManager.tickStart.get());
        }
        CallConfigBuilder.DEFAULT.setModuleReady()
                .setLibCost(RtcEnvManager.tickStart.get())
                .setInitCost(RtcEnvManager.tickEnd.get());

        login((RtcToken) null, (RtcExtend) null);
    }

    /**
     * Media type strings passed to engine.mute; the values are sent exactly as written.
     */
    public interface MediaType2 {
        String MEDIA_PEOPLE_VIDEO = "MeidaType_PeopleVideo";
        String MEDIA_AUDIO = "MeidaType_Audio";
    }

    /**
     * Reasons passed to engine.mute: user toggles use MUTE_BY_USER, and camera state changes use
     * MUTE_BY_CAMERA_DISABLED.
     */
    public interface MuteReason {
        String MUTE_BY_USER = "MuteByUser";
        String MUTE_BY_CAMERA_DISABLED = "MuteByCameraDisabled";
    }

    public interface CapturerType {
        String CAPTURER_AUDIO = "CapturerType_Audio";
        String CAPTURER_VIDEO = "CapturerType_Video";
    }

}
