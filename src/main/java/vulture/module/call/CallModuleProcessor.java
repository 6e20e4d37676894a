/*
 * Dispatches numeric Handler messages for the call module. Commands from other modules become
 * calls on the shared CallSdkWrapExtend. Events coming back from the SDK (state changes, incoming
 * calls, layout changes) are recorded through CallRecordReport, tracked in a CallSessionManager,
 * forwarded to other modules through the module container and broadcast on the EventBus as
 * CallAudioStateEvent. A nested CallConfigManager keeps the network state, the call config JSON
 * and whether the push module is active, and derives from them a working or not-working status
 * that prepareCall checks before it places an outgoing call. The constructor must run before any
 * message: it builds these collaborators, hands the initial network, config and layout to the SDK,
 * and copies the buzzer sound into app storage. handleMessage, prepareCall, isInCall and
 * getOngoingSession are synchronized on the instance, so message handling and session queries from
 * other threads run one at a time.
 */
package vulture.module.call;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvirex.shared.DeviceType;
import com.obvovik.jni.model.LayoutMode;
import com.valvirex.vulture.business.call.model.CallEventType;
import com.valvirex.vulture.business.call.model.CallInfo;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.CallSession;
import com.valvirex.vulture.business.call.model.CallState;
import com.valvirex.vulture.business.call.model.CallStateNotify;
import com.valvirex.vulture.business.call.model.CalleeStateInfo;
import com.valvirex.vulture.business.call.model.FECCCommand;
import com.valvirex.vulture.business.call.model.MakeCallResult;
import com.valvirex.vulture.business.call.model.MediaType;
import com.valvirex.vulture.business.call.model.NetworkState;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.event.CallAudioStateEvent;
import com.valvirex.vulture.utils.JsonUtil;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.lanreza.libvncclient.RemoteControllingUtil;
import com.obvovik.call.R;
import com.obvovik.cdr.AppCdrReport;
import com.obvovik.cdr.CallRecordReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;
import vulture.module.call.sdk.extend.CallSdkObserverWrapExtend;
import vulture.module.call.sdk.extend.CallSdkWrapExtend;

/**
 * Serves as the Handler.Callback for the call module's messages; every case in handleMessage
 * funnels into the SDK wrapper, the session manager or outgoing module messages.
 */
public class CallModuleProcessor implements Handler.Callback {

    private static Logger LOGGER = LoggerFactoryXY.getLogger("CallModuleProcessor");
    /**
     * Holds per-call-index sessions; its isInCall, isOnlyObserver and getOnGoingSession answers
     * decide how incoming calls and new outgoing calls are routed.
     */
    private CallSessionManager sessionManager;
    protected CallSdkObserverWrapExtend sdkObserverWarp;
    private IModuleContainer mModuleContainer;
    private Context mContext;
    /**
     * Created in the constructor before initSdk, which reads its netState and callConfig.
     */
    private CallConfigManager callConfigManager;
    private String BuzzerRingName;//设备文件下的buzzer的名字路径

    /**
     * Obtained through getInstance; every SDK operation in this class goes through this one
     * wrapper.
     */
    private CallSdkWrapExtend sdkWarp = CallSdkWrapExtend.getInstance();

    /**
     * Order matters: callConfigManager must exist before initSdk reads it, and initSdk runs before
     * initBuzzerRing, so the SDK is configured even if the buzzer copy fails.
     */
    public CallModuleProcessor(IModuleContainer moduleContainer, Context context) {
        mModuleContainer = moduleContainer;
        mContext = context;
        CallRecordReport.init(this);
        sessionManager = new CallSessionManager();
        sdkObserverWarp = new CallSdkObserverWrapExtend(mModuleContainer);
        callConfigManager = new CallConfigManager();
        initSdk();
        initBuzzerRing();
    }

    /**
     * Pushes the startup state to the SDK. At construction netState is still null, so the network
     * branch is skipped; callConfig defaults to "{}", so setConfig("{}") is sent and its JSON
     * reply is parsed into SDKResult.
     */
    private void initSdk() {
        if (callConfigManager.netState != null && callConfigManager.netState.getIpAddr() != null) {
            sdkWarp.notifyNetworkChanged(callConfigManager.netState);
        }
        if (callConfigManager.callConfig != null) {
            Message message = Message.obtain();
            message.obj = callConfigManager.callConfig;
            String intSdkResult = sdkWarp.setConfig(callConfigManager.callConfig);
            LOGGER.info("intSdkResult=" + intSdkResult);
            SDKResult sdkResult = JsonUtil.toObject(intSdkResult, SDKResult.class);
        }
        // The layout mode is set on every start, whatever the config and network state.
        sdkWarp.setLayoutConfig(LayoutMode.kLayoutModeNemoApp);
    }

    /**
     * Copies the raw buzzer resource into the app files directory as buzzer.pcm, so the SDK can be
     * given a file path. The file is rewritten only when it is missing or its size differs from
     * the resource length. For example, a 0-byte file left by a failed earlier copy does not match
     * the resource length, so it is copied again. Any exception is printed and swallowed.
     */
    private void initBuzzerRing(){
        AssetFileDescriptor afd = null;
        FileInputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            // Set before any risky step, so BuzzerRingName holds the path even when the copy later
            // fails.
            BuzzerRingName =  mContext.getFilesDir()+ "/buzzer.pcm";
            File buzzer = new File(BuzzerRingName);
            afd = mContext.getResources().openRawResourceFd(R.raw.buzzer);
            if(!buzzer.exists()  || buzzer.length() != afd.getLength()){
                inputStream = mContext.getResources().openRawResourceFd(R.raw.buzzer).createInputStream();
                fos = new FileOutputStream(buzzer);
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(afd != null){
                try{
                    afd.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            if(fos != null){
                try{
                    fos.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            if(inputStream != null){
                try{
                    inputStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps message.what codes to actions and always returns true, so every message, including
     * unknown codes that fall to default, is reported as handled. Synchronized together with
     * prepareCall, isInCall and getOngoingSession.
     */
    @Override
    public synchronized boolean handleMessage(Message message) {
        // Messages whose text contains "crypto" are not logged at all.
        if (message.toString().indexOf("crypto") < 0) {
            LOGGER.info("[DX_LOG] CallThreadCallback-> handleMessage:" + message.toString());
        }
        switch (message.what) {
            case 109:
                startRecording(message);
                break;
            case 110:
                stopRecording(message);
                break;
            // Outgoing call request. The "localType" entry is passed on as the call token; liveId
            // and call_type default to "" and calldelay to false when missing.
            case 114: {
                RemoteUri uri = message.getData().getParcelable("remoteUri");
                PeerType peertype = (PeerType) message.getData().getParcelable("peertype");
                CallMode callmode = message.getData().getParcelable("callmode");
                String phone = message.getData().getString("phone");
                String caller = message.getData().getString("caller_number");
                String callToken = message.getData().getString("localType");
                String liveId = message.getData().getString("liveId", "");
                boolean callDelay = message.getData().getBoolean("calldelay", false);
                String callType = message.getData().getString("call_type","");

                prepareCall(uri, peertype, callmode, phone, caller, callToken, liveId, callDelay, callType);
                break;
            }
            case 102:
                sdkWarp.holdCall();
                break;
            case 103:
                sdkWarp.resumeCall();
                break;
            case 106:
                sdkWarp.shutdownSdk();
                break;
            case 119:
                sdkWarp.setLayoutForceTarget(message.arg1);
                break;
            case 115:
                sdkWarp.requestVideoStreams(message);
                break;
            case 118:
                sdkWarp.requestLayoutInfo();
                break;

            case 116:
                sendMuteMessage(message);
                break;
            case 120:
                handleFECCControl(message);
                break;
            case 117:
                changeCallMode(message);
                break;
            case 125:
                sendClickBuzzerMessage(message);
                break;

            // Adds callees to conference callIndex. The report and the SDK call receive the same
            // "callOther" list, and call_type defaults to 0.
            case 128: {
                int confIndex = message.getData().getInt("callIndex");
                int callType = message.getData().getInt("call_type", 0);
                ArrayList<String> calleeList = message.getData().getStringArrayList("callOther");
                CallRecordReport.addOther(confIndex,calleeList.toArray(new String[calleeList.size()]));
                sdkWarp.addOtherCallee(confIndex, message.getData().getString("phone"), callType, calleeList);
                break;
            }
            case 129: {
                int confIndex = message.getData().getInt("callIndex");
                ArrayList<String> calleeList = message.getData().getStringArrayList("callOther");
                CallRecordReport.cancelOther(confIndex,calleeList.toArray(new String[calleeList.size()]));
                sdkWarp.cancelAddCallee(confIndex, calleeList);
                break;
            }
            // Ends a single call by index; compare 132, which ends every tracked session.
            case 104:
                pridaTix(message.getData().getInt("callIndex"), message.getData().getString("reason"));
                break;
            case 105: {
                CallMode callmode = (CallMode) message.obj;
                sdkWarp.upgradeCall(callmode);
                break;
            }
            // The boolean cases unbox message.obj, so the sender must put a Boolean there.
            case 107: {
                boolean enabled = (boolean) message.obj;
                sdkWarp.enableLipSync(enabled);
                break;
            }
            case 112:
                answerCall(message);
                break;
            case 132:
                LOGGER.info("SDK --Drop Call");
                sdkPridaTix(message.getData().getString("reason"));
                break;
            case 127:
                boolean enabledump = (boolean) message.obj;
                sdkWarp.enableMpDump(enabledump);
                break;
            case 111:
                boolean enabledba = (boolean) message.obj;
                sdkWarp.enableDBA(enabledba);
                break;
            // Each audio dump or test switch is sent to setAudioConfig under a fixed key, with
            // true mapped to 1 and false to 0.
            case 130:
                boolean answerWithNewFc = (boolean) message.obj;
                sdkWarp.setAudioConfig("enableNewFc", answerWithNewFc ? 1 : 0);
                break;
            case 121:
                boolean enableaedump = (boolean) message.obj;
                sdkWarp.setAudioConfig("enableAudioAEDump", enableaedump ? 1 : 0);
                break;
            case 122:
                boolean enableiodump = (boolean) message.obj;
                sdkWarp.setAudioConfig("enableAudioIODump", enableiodump ? 1 : 0);
                break;
            case 123:
                boolean enablecodecdump = (boolean) message.obj;
                sdkWarp.setAudioConfig("enableAudioCodecDump", enablecodecdump ? 1 : 0);
                break;
            case 124:
                boolean enablespeakertest = (boolean) message.obj;
                sdkWarp.setAudioConfig("enableSpeakerTest", enablespeakertest ? 1 : 0);
                break;
            //白板
            case 134:
                handleStartWhiteBoard(message);
                break;
            case 135:
                handleStopWhiteBoard(message);
                break;
            case 131:
                boolean contentThumbNail = message.getData().getBoolean("contentThumbNail");
                sdkWarp.setContentMode(contentThumbNail);
                break;
            case 3053:
                handleSetContentSupport(message);
                break;
            // 1000 and 1001 mark the push module active or inactive; either change recomputes the
            // module status before the SDK is told about the network.
            case 1000:
                handleWSActive(message);
                break;
            case 1001:
                callConfigManager.pushModuleStatusChanged(false);
                // The SDK gets an UN_KNOWN network with empty addresses. The stored netState is
                // not replaced, so only pushModuleActive makes the status NOT_WORKING here.
                sdkWarp.notifyNetworkChanged(new NetworkState(NetworkState.NetworkType.UN_KNOWN, "", "", NetworkState.MobileNetworkClass.CLASS_UNKNOWN));
                break;
            // The new config string is stored (recomputing status) and then resent to the SDK in
            // full.
            case 4020:
                callConfigManager.callConfigChanged(message.obj.toString());
                sdkWarp.setConfig(callConfigManager.callConfig);
                break;
            case 3003:
                handleCallStateChanged(message);
                break;
            case 3040:
                handleContentStateChanged(message);
                break;
            case 3041:
                handleCallMgmtMute(message);
                break;
            case 3035:
                handleConfereeStateChanged(message);
                break;
            case 3025:
                handleLayoutChanged(message);
                break;
            case 3002:
                handleIncomingCall(message);
                break;
            case 3036:
                handleConfCall(message);
                break;
            case 3028:
                takeShotForParticipant((String) message.obj);
                break;
            case 3049:
                handleCallEventReport(message);
                break;
            case 3037:
                int newCallIndex = message.getData().getInt("callIndex");
                int oldCallIndex = message.getData().getInt("oldCallIndex");
                handleCallReplace(message,newCallIndex,oldCallIndex);
                break;
            case 2000:
                handleNWChanged(message);
                break;
            case 3021:
                String exceptionMsg = message.getData().getString("exception");
                int callIndex = message.getData().getInt("callIndex");
                handleCallException(callIndex, exceptionMsg);
                break;
            case 4021:
                handleCDRResult(message);
                break;
            // String.valueOf turns a null obj into "null". The same text goes to the SDK and to
            // EventBus listeners as event type 6.
            case 1005:
                String callMsg = String.valueOf(message.obj);
                sdkWarp.notifyCallMsgReceived(callMsg);
                EventBus.getDefault().post(new CallAudioStateEvent(6, callMsg));
                break;
            case 3039:
                sdkWarp.saveDump();
                break;
            case 3050: {
                int deviceType = message.getData().getInt("deviceType");
                int sampleRate = message.getData().getInt("sampleRate");
                int channelNumber = message.getData().getInt("numChannels");
                int perSampleBits = message.getData().getInt("bitsPerSample");
                sdkWarp.setAudioDeviceParam(deviceType, sampleRate, channelNumber, perSampleBits);
                break;
            }
            case 3031: {
                int aecMode = message.getData().getInt("audioAECMode");
                int featureMask = message.getData().getInt("aeFeatureMask");
                int audioGain = message.getData().getInt("audioAEDelay");
                //此接口不实现设备参数状态差异化存储，在参数设置下移动后修改
                sdkWarp.setAudioFeatures(aecMode, featureMask, audioGain);
                break;
            }
            case 3030: {
                String event = message.getData().getString("audioEvent");
                sdkWarp.setAudioEvent(event);
                break;
            }
            // The gain travels as a double in the Bundle and is narrowed to float for the SDK.
            case 3051: {
                float outDRCGain = (float) message.getData().getDouble("outDRCGain");
                sdkWarp.setAudioOutDRCParam(outDRCGain);
                break;
            }
            case 3042:
                sdkWarp.contentStart(message.getData().getInt("callIndex"));
                break;
            case 3043:
                sdkWarp.contentStop(message.getData().getInt("callIndex"));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Handles the push module's active report, optionally updating the stored local IP before
     * notifying the SDK.
     */
    private void handleWSActive(Message message){
        String receivedIP = message.getData().getString("localAddress");
        L.i("localAddress: " + receivedIP);
        // getNetState returns the stored object itself, so setIpAddr changes the kept state in
        // place. netStateChanged then recomputes the status. receivedIP must be non-null here; with
        // no stored state yet (no 2000 so far) only the push module is marked active.
        if (callConfigManager.getNetState() != null && !receivedIP.equals(callConfigManager.getNetState().getIpAddr())) {
            NetworkState copyNetState = callConfigManager.getNetState();
            L.i("update localAddress, from: " + copyNetState.getIpAddr() + " to: " + receivedIP);
            copyNetState.setIpAddr(receivedIP);
            callConfigManager.netStateChanged(copyNetState);
        }
        // Marks the push module active even when no network state is stored, then passes whatever
        // netState is currently kept to the SDK.
        callConfigManager.pushModuleStatusChanged(true);
        sdkWarp.notifyNetworkChanged(callConfigManager.getNetState());
    }

    /**
     * Stores the new state and recomputes status unconditionally; a null state yields NOT_WORKING
     * with NO_NETWORK.
     */
    private void handleNWChanged(Message message) {
        NetworkState networkState = (NetworkState) message.obj;
        callConfigManager.netStateChanged(networkState);
        // The SDK is notified only when the stored state carries an IP address; the status update
        // above happens either way.
        if (callConfigManager.netState != null && callConfigManager.netState.getIpAddr() != null) {
            sdkWarp.notifyNetworkChanged(callConfigManager.netState);
        }
    }

    /**
     * Starts the whiteboard for the call index in arg1, then sends 3048 to the sharing module; the
     * stop path sends nothing comparable.
     */
    private void handleStartWhiteBoard(Message message) {
        int callIndex = message.arg1;
        L.i("handleStartWhiteBoard " + callIndex);
        sdkWarp.whiteboardStart(callIndex);
        Message msg = Message.obtain();
        msg.what = 3048;
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.SHARING_MODULE, msg);
    }

    private void handleSetContentSupport(Message message){
        boolean contentSupported = message.getData().getBoolean("contentSupport");
        L.i("handleSetContentSupport " + contentSupported);
        sdkWarp.setContentSupport(contentSupported);
    }

    private void handleStopWhiteBoard(Message message) {
        int callIndex = message.arg1;
        L.i("handleStopWhiteBoard " + callIndex);
        sdkWarp.whiteboardStop(callIndex);
    }

    /**
     * Returns the SDK snapshot bytes for sourceId to the UI, reusing code 3028 with the bytes in
     * obj.
     */
    private void takeShotForParticipant(String sourceId) {
        byte[] resultBytes = sdkWarp.takePictureBySourceId(sourceId);
        Message takePictureResult = Message.obtain();
        takePictureResult.what = 3028;
        takePictureResult.obj = resultBytes;
        sendMessageToUI(takePictureResult);
    }

    /**
     * Forwards a copy, as sendMessageToUI does, because the handler reclaims the original after
     * handleMessage returns.
     */
    private void handleContentStateChanged(Message message) {
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE,
                Message.obtain(message));
    }

    private void handleFECCControl(Message message) {
        int targetId = message.getData().getInt("participantId");
        FECCCommand command = message.getData().getParcelable("command");
        // The "angle" value is passed on as the command's extra argument.
        int extra = message.getData().getInt("angle");
        sdkWarp.farEndHardwareControl(targetId, command, extra);
    }

    private void sendMuteMessage(Message message) {
        int callIndex = message.getData().getInt("callIndex");
        MediaType mediaType = message.getData().getParcelable("mediaType");
        boolean isMute = message.getData().getBoolean("isMute");
        sdkWarp.mute(callIndex, mediaType, isMute);
    }

    /**
     * Starts or stops the buzzer sound for callIndex using the copied file path. Only when playing
     * is a call event of type callEventType with its content and remote URI also sent. Nothing
     * happens if the path was never set.
     */
    private void sendClickBuzzerMessage(Message message) {
        int callIndex = message.getData().getInt("callIndex");
        boolean isPlay  = message.getData().getBoolean("isPlay");
        String Url = message.getData().getString("remoteUri");
        String callEventType  = message.getData().getString("callEventType");
        String callEventContent = message.getData().getString("content");
        if (BuzzerRingName != null) {
            sdkWarp.Buzzer(callIndex,isPlay,BuzzerRingName);
            if(isPlay) {
                sdkWarp.callEventType(callIndex, isPlay, BuzzerRingName, Url, callEventType, callEventContent);
            }
        }
    }

    /**
     * Routes an SDK incoming-call event. It reports the call, then decides whether the device is
     * free. If free, the call is offered to the UI. If busy, the new call is rejected, used to
     * replace a session that only observes, or passed on as a conference invite.
     */
    private void handleIncomingCall(Message message) {
        LOGGER.info("handleIncomingCall message : " + message);
        LOGGER.info("handleIncomingCall is in control : " + RemoteControllingUtil.isInControlling());

        int callIndex = message.getData().getInt("callIndex");
        CallInfo callInfo = (CallInfo) message.getData().getSerializable("callInfo");
        // Returns before any event or report when the Bundle holds no CallInfo.
        if(callInfo == null){
            return;
        }
        CallStateNotify callStateNotify = new CallStateNotify();
        callStateNotify.setCallIndex(callIndex);
        callStateNotify.setCallMode(callInfo.getCallMode());
        callStateNotify.setCallState(CallState.CALL_STATE_INCOMING);
        // Every incoming call is announced to EventBus as a state event (type 3); event type 5
        // follows only when no remote control session is active.
        EventBus.getDefault().post(new CallAudioStateEvent(3, callStateNotify));
        if(!RemoteControllingUtil.isInControlling()){
            EventBus.getDefault().post(new CallAudioStateEvent(5));
        }
        // call_type is read from the JSON append; an empty string or any parse exception,
        // including a null parse result, leaves callType at 0.
        String appendStr = callInfo.getAppend();
        int callType = 0;
        if (!TextUtils.isEmpty(appendStr)) {
            try {
                CallInfo.Append append = JsonUtil.toObject(appendStr, CallInfo.Append.class);
                callType = append.call_type;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CallRecordReport.incomingCall(callIndex,callInfo,callType);
        // Idle path: the UI learns the index first (3020), then an incoming session (false flag)
        // is created and the original 3002 is forwarded.
        if (!isInCall()) {
            sendPrepareCallIndexToUI(callIndex);
            sessionManager.createCallSession(callIndex, callInfo.getCallMode(), false);
            sendMessageToUI(message);
        } else {
            // Speaker-type devices reject a second call before the observer or conference checks,
            // even when the current session only observes.
            if (ShowDeviceFilter.isSpeakerType()) {
                CallRecordReport.callFailed(callIndex, "BUSY");
                pridaTix(callIndex, "busy");
            } else if (RemoteControllingUtil.isInControlling()) {
                CallRecordReport.callFailed(callIndex, "IN_REMOTE_CONTROLLING");
                dropByInRemoteControlling(callIndex, callInfo);
            } else if (sessionManager.isOnlyObserver()) {
                disconnectCalls("drop observer by new-call");
                EventBus.getDefault().post(new CallAudioStateEvent(7));
                sendPrepareCallIndexToUI(callIndex);
                sessionManager.createCallSession(callIndex, callInfo.getCallMode(), false);
                sendMessageToUI(message);
            } else if(sessionManager.getOnGoingSession() != null) {
                message.what = 3036;
                sendMessageToUI(message);
            } else {
                CallRecordReport.callFailed(callIndex, "BUSY");
                pridaTix(callIndex, "busy");
            }

        }
    }

    /**
     * Hangs up a call refused during remote control, then sends 3056 to the business module with
     * the caller's device id, name and URI, unless the append's call_type is 1.
     */
    private void dropByInRemoteControlling(int callIndex, CallInfo callInfo) {
        pridaTix(callIndex, "IN_REMOTE_CONTROLLING");
        // Outside a try here; an append that parses to null counts as call_type 0, so the push
        // message is still sent.
        CallInfo.Append append = JsonUtil.toObject(callInfo.getAppend(), CallInfo.Append.class);
        int callTypeInDrop = append != null ? append.call_type : 0;
        if (callTypeInDrop != 1) {
            RemoteUri remoteUri = new RemoteUri(callInfo.getRemoteURI());
            Message pushCallMsg = Message.obtain();
            pushCallMsg.what = 3056;
            Bundle pushCallInfo = new Bundle();
            pushCallInfo.putLong("deviceId", Long.valueOf(remoteUri.getUriValue()));
            pushCallInfo.putString("displayName", callInfo.getRemoteName());
            pushCallInfo.putString("remoteUri", remoteUri.getUri());
            pushCallMsg.setData(pushCallInfo);
            mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.BUSINESS_MODULE, pushCallMsg);
        }
    }

    /**
     * Like handleIncomingCall, but for a conference invite. The remote-control check comes first,
     * there is no speaker-type check, and any session created uses CallMode_AudioVideo instead of
     * the CallInfo's mode.
     */
    private void handleConfCall(Message message) {
        int callIndex = message.getData().getInt("callIndex");
        CallInfo callInfo = (CallInfo) message.getData().getSerializable("callInfo");
        String appendStr = callInfo.getAppend();
        int callType = 0;
        if (!TextUtils.isEmpty(appendStr)) {
            try {
                CallInfo.Append append = JsonUtil.toObject(appendStr, CallInfo.Append.class);
                callType = append.call_type;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CallRecordReport.incomingCall(callIndex,callInfo,callType);
        if (!isInCall()) {
            sendPrepareCallIndexToUI(callIndex);
            sessionManager.createCallSession(callIndex, CallMode.CallMode_AudioVideo, false);
            // Retagged 3002 so the UI shows an accepted conference invite as an ordinary incoming
            // call.
            message.what = 3002;
            sendMessageToUI(message);
        } else {
            boolean isInControlling = RemoteControllingUtil.isInControlling();
            LOGGER.info("handleConfCall is in control : " + isInControlling);

            if (!isInControlling) {
                if (sessionManager.isOnlyObserver()) {
                    disconnectCalls("drop observer by conf-call");
                    EventBus.getDefault().post(new CallAudioStateEvent(7));
                    sendPrepareCallIndexToUI(callIndex);
                    sessionManager.createCallSession(callIndex, CallMode.CallMode_AudioVideo, false);
                    message.what = 3002;
                    sendMessageToUI(message);
                } else if (sessionManager.getOnGoingSession() != null) {
                    sendMessageToUI(message);
                } else {
                    CallRecordReport.callFailed(callIndex, "BUSY");
                    pridaTix(callIndex, "busy");
                }
            } else {
                CallRecordReport.callFailed(callIndex, "IN_REMOTE_CONTROLLING");
                dropByInRemoteControlling(callIndex, callInfo);
            }
        }
    }

    /**
     * The UI gets the message first; a failure while recording the callee result is printed and
     * does not undo that forwarding.
     */
    private void handleConfereeStateChanged(Message message) {
        sendMessageToUI(message);
        try {
            int callIndex = message.getData().getInt("callIndex");
            CalleeStateInfo calleeState = (CalleeStateInfo) message.getData().getSerializable("CalleeStateInfo");
            CallRecordReport.addOtherResult(callIndex, calleeState.getRemoteURI(), calleeState.getIsSuccess(), calleeState.getReason());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 3057 to the business module for a missed call from uriStr. arg1 is 1 for a SOFT remote
     * type and 2 for any other; the URI value is parsed as a long device id. Any exception, such
     * as a non-numeric value, is printed and nothing is sent.
     */
    public void pushMissCall(String uriStr) {
        try {
            RemoteUri remoteUri = new RemoteUri(uriStr);
            Message pushMsg = Message.obtain();
            pushMsg.what = 3057;
            Bundle data = new Bundle();
            int msgType = DeviceType.SOFT.equals(remoteUri.getRemoteType()) ? 1 : 2;
            pushMsg.arg1 = msgType;
            data.putLong("deviceId", Long.valueOf(remoteUri.getUriValue()));
            pushMsg.setData(data);

            mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.BUSINESS_MODULE, pushMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the report as obj of a 3058 message to the business module; exceptions are printed and
     * dropped.
     */
    public void appCDRReport(AppCdrReport appCdrReport) {
        try {
            Message appCDR = Message.obtain();
            appCDR.what = 3058;
            appCDR.obj = appCdrReport;
            mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.BUSINESS_MODULE, appCDR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The replacement is always recorded in the report, but the session index is switched and the
     * UI told only while a call is active.
     */
    private void handleCallReplace(Message message,int newCallIndex,int oldCallIndex) {
        String meetingId = message.getData().getString("meetingId");
        CallRecordReport.callReplace(oldCallIndex,meetingId);
        if(isInCall()) {
            sessionManager.updateCallIndex(newCallIndex, oldCallIndex);
            sendMessageToUI(message);
        }
    }

    /**
     * Management mute notices are forwarded to the UI only while in a call; otherwise they are
     * dropped.
     */
    private void handleCallMgmtMute(Message message) {
        if(isInCall()) {
            sendMessageToUI(message);
        }
    }

    /**
     * All call events reach the UI; only CALL_EVENT_VIDEO_STATS content is also written to the
     * call record.
     */
    private void handleCallEventReport(Message message) {
        sendMessageToUI(message);
        CallEventType callEventType = message.getData().getParcelable("callEventType");
        String callEventContent = message.getData().getString("callContent");
        if (CallEventType.CALL_EVENT_VIDEO_STATS.equals(callEventType)) {
            CallRecordReport.videoStats(callEventContent);
        }
    }

    /**
     * Tells the UI (3020, index in arg1) which call index is about to be used; every path that
     * creates a session sends this first.
     */
    private void sendPrepareCallIndexToUI(int callIndex) {
        Message prepareCall = Message.obtain();
        prepareCall.what = 3020;
        prepareCall.arg1 = callIndex;
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, prepareCall);
    }

    /**
     * Applies an SDK call-state change. It records it, updates the session, tells the sharing
     * module (3047) once no call remains, forwards the message to the UI, and posts a state event
     * (type 3). A SIGNAL_TIMEOUT reason also asks the push module to check its connection.
     */
    private void handleCallStateChanged(Message message) {
        CallState callState = (CallState) message.getData().getSerializable("state");
        String reason = message.getData().getString("reason");
        String outCallUri = CallSessionManager.getOutgoingCalleeUri();
        LOGGER.info("handleCallStateChanged: callState " + callState + ", reason " + reason + ", outCallUri " + outCallUri);
        String remoteUri = message.getData().getString("uri");
        int callIndex = message.getData().getInt("callIndex");
        String meetingId = message.getData().getString("meetingId");
        CallRecordReport.stateChange(callIndex,meetingId,remoteUri,callState,reason);
        // Read before updateCallState so the call mode reported below comes from the session as it
        // was before this change.
        CallSession preCallSession = sessionManager.getCallSession(callIndex);
        sessionManager.updateCallState(callIndex, meetingId, callState);

        if (!isInCall()) {
            sendMessageToSharingModule(3047);
        }

        sendMessageToUI(message);
        CallStateNotify callStateNotify = new CallStateNotify();
        callStateNotify.setCallState(callState);
        callStateNotify.setCallIndex(callIndex);
        callStateNotify.setReason(reason);
        callStateNotify.setMeetingId(meetingId);
        // Without a prior session for this index, the posted notify carries no call mode.
        if(preCallSession != null){
            callStateNotify.setCallMode(preCallSession.getCallMode());
        }

        EventBus.getDefault().post(new CallAudioStateEvent(3, callStateNotify));
        reConnectWsAccordingToReason(reason);
    }

    /**
     * Only the exact reason "SIGNAL_TIMEOUT" triggers 4005 to the push module; any other reason
     * does nothing.
     */
    private void reConnectWsAccordingToReason(String reason) {
        if ("SIGNAL_TIMEOUT".equals(reason)) {
            Message respondWSStateCheck = Message.obtain();
            respondWSStateCheck.what = 4005;
            sendMessage2Push(respondWSStateCheck);
        }
    }

    private void sendMessage2Push(Message message) {
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.PUSH_MODULE, message);
    }

    /**
     * Message.obtain(message) copies what, args, obj and data, so callers may pass the message
     * being handled, which the handler reclaims after dispatch.
     */
    private void sendMessageToUI(Message message) {
        Message msg = Message.obtain(message);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    private void sendMessageToSharingModule(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.SHARING_MODULE, msg);
    }

    /**
     * Forwards layout info to the UI, stores it, records the participant count for the ongoing
     * session if any, and posts it to EventBus as event type 1.
     */
    private void handleLayoutChanged(Message message) {
        sendMessageToUI(message);
        ArrayList layoutInfos = message.getData().getParcelableArrayList("layoutInfos");
        int participantCount = message.getData().getInt("participantsCount");
        sessionManager.setLayoutInfo(layoutInfos);
        if(sessionManager.getOnGoingSession() != null){
            CallSession callSession = sessionManager.getOnGoingSession();
            CallRecordReport.layoutChange(callSession.getCallIndex(),participantCount);
        }

        EventBus.getDefault().post(new CallAudioStateEvent(1, layoutInfos));
        LoggerFactoryXY.getLogger("VideoPreView").info("handleLayoutChanged");
    }


    /**
     * Hangs up every tracked session through the SDK and the session manager directly, without the
     * per-call log line that pridaTix writes.
     */
    public void sdkPridaTix(String reason) {
        List<CallSession> callSessionList = sessionManager.getCallSessionList();
        for (CallSession callSession : callSessionList) {
            sdkWarp.pridaTix(callSession.getCallIndex(), reason);
            sessionManager.pridaTixSession(callSession.getCallIndex());
        }
    }

    /**
     * Hangs up one call in the SDK and then updates its session in the session manager.
     */
    public void pridaTix(int callIndex, String reason) {
        L.i("CallModuleProcessor pridaTix, callIndex:" + callIndex + ", reason:" + reason);
        sdkWarp.pridaTix(callIndex, reason);
        sessionManager.pridaTixSession(callIndex);
    }

    /**
     * Starts an outgoing call when the module status is WORKING and no call is active, otherwise
     * builds a failure result with callIndex -1. Either way the result gets the call mode, the
     * numeric call type and the URI. It is then recorded, sent to the UI as 3038 under
     * "prepareCallResult" and posted to EventBus as event type 0.
     */
    public synchronized void prepareCall(RemoteUri uri, PeerType peertype, CallMode callmode, String remotePhone, String CallerNumber,
                                         String callToken, String liveId, boolean callDelay, String callType) {
        boolean isInCall = isInCall();

        L.i("CallModuleProcessor prepareCall: uri:" + uri + ", peertype:" + peertype + ", callmode:" + callmode
                + ", phone:" + remotePhone + ", callerNumber:" + CallerNumber + ", localType:" + callToken
                + ", liveId:" + liveId + ", isDelay:" + callDelay);
        L.i("CallModuleProcessor prepareCall: callCurrentStatus:" + callConfigManager.getCurrentStatus() + ", isInCall:" + isInCall + ", callType=" + callType);
        // a non-observer call replaces a session that only observes
        if (isInCall && !CallMode.CallMode_Observer.equals(callmode) && sessionManager.isOnlyObserver()) {
            disconnectCalls("drop not connect observer");
            isInCall = false;
        }
        MakeCallResult prepareCallResult;
        // Any sessions left that isInCall does not count are hung up before the SDK allocates a
        // new index.
        if (callConfigManager.getCurrentStatus() == CallModule.CallModuleStatus.WORKING && !isInCall) {
            disconnectCalls("drop exists calls for prepare new call.");
            int callIndex = prepareCall();
            sendPrepareCallIndexToUI(callIndex);
            makeCall(callIndex, uri, peertype, callmode, remotePhone, CallerNumber, callToken, liveId, callType);
            prepareCallResult = MakeCallResult.Succeed();
            prepareCallResult.setCallIndex(callIndex);
        } else {
            prepareCallResult = MakeCallResult.Failure(callConfigManager.getFailureType());
            prepareCallResult.setCallIndex(-1);
        }
        prepareCallResult.callMode = callmode;
        // callType "2" becomes 2, while null or "" becomes 0.
        prepareCallResult.callType = TextUtils.isEmpty(callType) ? 0 : Integer.valueOf(callType).intValue();
        prepareCallResult.uri = uri.getUri();
        CallRecordReport.makeCall(prepareCallResult);
        Bundle bundle = new Bundle();
        Message msg = Message.obtain();
        msg.what = 3038;
        bundle.putParcelable("prepareCallResult", prepareCallResult);
        msg.setData(bundle);
        sendMessageToUI(msg);
        EventBus.getDefault().post(new CallAudioStateEvent(0, prepareCallResult));
        L.i("prepareCall, result:" + prepareCallResult.toString());
    }

    /**
     * Hangs up each listed session through pridaTix; a null or empty list does nothing.
     */
    private void disconnectCalls(String reason) {
        L.i("CallModuleProcessor disconnectCalls, reason:" + reason);
        List<CallSession> callSessionList = sessionManager.getCallSessionList();
        if (callSessionList != null && callSessionList.size() > 0) {
            for (CallSession callSession : callSessionList) {
                pridaTix(callSession.getCallIndex(), reason);
            }
        }
    }

    private void startRecording(Message message) {
        int callIndex = message.getData().getInt("callIndex");
        String remoteUri = message.getData().getString("remoteUri");
        boolean isLocal = message.getData().getBoolean("isLocal");
        sdkWarp.startRecording(callIndex, remoteUri, isLocal);
    }

    private void stopRecording(Message message) {
        int callIndex = message.getData().getInt("callIndex");
        String remoteUri = message.getData().getString("remoteUri");
        sdkWarp.stopRecording(callIndex, remoteUri);
    }

    /**
     * The "uri" entry is passed as the append message. Missing booleans come back false from
     * Bundle.getBoolean and are boxed before the SDK call.
     */
    private void answerCall(Message message) {
        int callIndex = message.getData().getInt("callIndex");
        String appendMsg = message.getData().getString("uri");
        PeerType peerType = message.getData().getParcelable("peertype");
        Boolean nocallcontrol = message.getData().getBoolean("nocallcontrol");
        CallMode callMode = message.getData().getParcelable("callmode");
        Boolean isReplace = message.getData().getBoolean("isReplace");
        sdkWarp.answerCall(callIndex, appendMsg, peerType, nocallcontrol, callMode, isReplace);
    }

    /**
     * Posts the OUTGOING state event before asking the SDK to dial; the session, flagged outgoing
     * with true, is created only after the SDK call returns.
     */
    private void makeCall(int callIndex, RemoteUri uri, PeerType peertype, CallMode callmode, String remotePhone, String CallerNumber, String callToken, String liveId, String callType) {
        CallStateNotify callStateNotify = new CallStateNotify();
        callStateNotify.setCallIndex(callIndex);
        callStateNotify.setCallMode(callmode);
        callStateNotify.setCallState(CallState.CALL_STATE_OUTGOING);
        EventBus.getDefault().post(new CallAudioStateEvent(3, callStateNotify));
        sdkWarp.makeCall(callIndex, uri.getUri(), peertype, false, callmode, remotePhone, CallerNumber, callToken, liveId, callType);
        sessionManager.createCallSession(callIndex, callmode, true);
    }

    /**
     * The SDK switches mode first; the local session, if any, is then updated so later state
     * events report the new mode.
     */
    public void changeCallMode(Message message) {
        int callIndex = message.getData().getInt("callIndex");
        CallMode callmode = message.getData().getParcelable("callmode");
        sdkWarp.changeCallMode(callIndex, callmode);
        CallSession callSession = sessionManager.getCallSession(callIndex);
        if (callSession != null) {
            callSession.setCallMode(callmode);
        }
    }

    /**
     * Reacts to SDK exception strings; null or empty strings and any string not listed below are
     * ignored.
     */
    private void handleCallException(int callIndex, String exceptionMsg) {
        LOGGER.warning("handleCallException:::" + exceptionMsg);
        if (TextUtils.isEmpty(exceptionMsg)) {
            return;
        }
        // Call-bookkeeping exceptions only dump the session manager's info.
        switch (exceptionMsg) {
            case "exception_ExceedMaxCalls":
            case "exception_CallExist":
            case "exception_CallNotExist":
                sessionManager.printInfo();
                break;
            // Host, config, port and network failures all hang up every call with the same reason
            // and send 4005 to the push module, the same code sent on SIGNAL_TIMEOUT.
            case "exception_HostUnknown":
            case "exception_ConfigError":
            case "EXCEPTION_ALLOCATE_PORT":
            case "exception_NetworkDisconnect":
                disconnectCalls("exception_ConfigError");
                Message message = Message.obtain();
                message.what = 4005;
                mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.PUSH_MODULE, message);
                break;
        }
    }

    /**
     * Target type for the setConfig JSON reply; only sdkVersion is mapped.
     */
    static private class SDKResult {
        public String sdkVersion;
    }

    /**
     * Keeps the three inputs of module readiness. Each change method stores its input and
     * recomputes currentStatus and failureType together, so the two always match.
     */
    private class CallConfigManager {
        public NetworkState netState;
        public String callConfig = "{}";
        public boolean pushModuleActive;
        private CallModule.CallModuleStatus currentStatus;
        private MakeCallResult.FailureType failureType;

        public CallModule.CallModuleStatus getCurrentStatus() {
            return currentStatus;
        }

        public NetworkState getNetState() {
            return netState;
        }

        public MakeCallResult.FailureType getFailureType() {
            return failureType;
        }

        /**
         * Assignments replace the stored object; handleWSActive mutates the same instance in place
         * before calling this.
         */
        public void netStateChanged(NetworkState event) {
            netState = event;
            updateCurrentStatus();
        }

        public void callConfigChanged(String event) {
            callConfig = event;
            updateCurrentStatus();
        }

        public void pushModuleStatusChanged(boolean active) {
            pushModuleActive = active;
            updateCurrentStatus();
        }

        private void updateCurrentStatus() {
            CallModule.CallModuleStatus status = CallModule.CallModuleStatus.WORKING;
            MakeCallResult.FailureType reason = MakeCallResult.FailureType.UN_KNOWN;
            // Only a null state or the literal IP "Unavailable" counts as no network; a state with
            // a null IP passes this check.
            if (netState == null || "Unavailable".equals(netState.getIpAddr())) {
                status = CallModule.CallModuleStatus.NOT_WORKING;
                reason = MakeCallResult.FailureType.NO_NETWORK;
            } else {
                if (callConfig == null) {
                    status = CallModule.CallModuleStatus.NOT_WORKING;
                    reason = MakeCallResult.FailureType.NO_CALL_CONFIG;
                } else if (!pushModuleActive) {
                    status = CallModule.CallModuleStatus.NOT_WORKING;
                    reason = MakeCallResult.FailureType.PUSH_MODULE_NOT_ACTIVE;
                }
            }
            currentStatus = status;
            failureType = reason;
            L.i("CallModule status updated, status:" + currentStatus.toString() + ", reason:" + failureType.toString());
        }
    }

    /**
     * arg2 carries the call index; arg1 equal to 4321 counts as success and any other value as
     * failure.
     */
    private void handleCDRResult(Message msg) {
        if (msg != null) {
            int callIndex = msg.arg2;
            boolean success = msg.arg1 == 4321 ? true : false;
            sdkWarp.notifyCDRResult(success, callIndex);
        }
    }

    /**
     * Synchronized delegate to the session manager, so callers on other threads see a state
     * consistent with handleMessage.
     */
    public synchronized boolean isInCall() {
        return sessionManager.isInCall();
    }

    public synchronized CallSession getOngoingSession() {
        return sessionManager.getOnGoingSession();
    }

    /**
     * Returns the call index allocated by the SDK for the next outgoing call.
     */
    private int prepareCall() {
        return sdkWarp.prepareCall();
    }

}
