/*
 * Implements RtcNativeApi and the audio, encoder and small-view callbacks by turning each call
 * into a NemoMethod name plus a payload, sent through NemoSdk.callNative. Most methods put their
 * arguments into a HashMap under JsonKeys names, serialise it with JsonUtil.toString and ignore
 * the reply. A few pass a raw string or null, and uploadLog, prepareCall, setConfig and
 * getStatistics read the returned string. Building a bridge registers it with DumpMaskController,
 * so every mask change comes back here through setDumpMask.
 */
package com.obvovik.jni;

import android.text.TextUtils;
import android.util.Base64;

import com.obvovik.NemoSdk;
import com.obvovik.callback.EncoderBridge;
import com.obvovik.jni.model.CallEvent;
import com.obvovik.jni.model.CallNotify;
import com.obvovik.jni.model.TaskInfo;
import com.obvovik.log.LogLevel;
import com.obvovik.log.LoggerFactory;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallMode;
import com.obvovik.utils.JsonType;
import com.obvovik.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * @Description C extern
 *
 */
public class RtcJniBridge implements RtcNativeApi, IAudioConfigListener,
    EncoderBridge, SmallViewListener {

    /**
     * Shared by every instance. In this class only onAudioDeviceParam writes to it.
     */
    public static final Logger LOG = LoggerFactory.getLogger("RTCJni");

    public RtcJniBridge() {

        // Each construction replaces DumpMaskController's single instance. The most recently built
        // bridge therefore receives mask updates, and the mask restarts at zero.
        DumpMaskController.init(this);
    }

    /**
     * Sends the given string to native as the audioEvent field of setAudioEvent.
     */
    @Override public void onLanguageChanged(String audioEvent){
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.AUDIO_EVENT, audioEvent);
        NemoSdk.callNative(NemoMethod.SET_AUDIO_EVENT, JsonUtil.toString(param));
    }

    /**
     * Logs the serialised string before sending, so the log line shows exactly the payload native
     * received.
     */
    @Override public void onAudioDeviceParam(Integer deviceType, Integer sampleRate, Integer bitsPerSample, Integer numChannels, Integer channelIndex){
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.DEVICE_TYPE, deviceType);
        param.put(JsonKeys.SAMPLE_RATE, sampleRate);
        param.put(JsonKeys.BITS_PER_SAMPLE, bitsPerSample);
        param.put(JsonKeys.NUM_CHANNELS, numChannels);
        param.put(JsonKeys.CHANNEL_INDEX, channelIndex);
        String paramStr = JsonUtil.toString(param);
        LOG.info("AudioDeviceParam: " + paramStr);
        NemoSdk.callNative(NemoMethod.SET_AUDIO_DEVICE_PARAM, paramStr);
    }

    /**
     * Sends AEC mode, feature mask and delay together as one setAudioFeatures payload.
     */
    @Override public void onSizeChanged(Integer audioAECMode, Integer aeFeatureMask, Integer audioAEDelay){
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.AUDIO_AEC_MODE, audioAECMode);
        param.put(JsonKeys.AE_FEATURE_MASK, aeFeatureMask);
        param.put(JsonKeys.AUDIO_AE_DELAY, audioAEDelay);
        NemoSdk.callNative(NemoMethod.SET_AUDIO_FEATURES, JsonUtil.toString(param));
    }

    /**
     * The boxed Float goes into the map as is, under outDRCGain.
     */
    @Override public void onVolumeChanged(Float outDRCGain){
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.OUT_DRC_GAIN, outDRCGain);
        NemoSdk.callNative(NemoMethod.SET_AUDIO_OUT_DRC_PARAM, JsonUtil.toString(param));
    }

    /**
     * Forwards one named integer setting. Which settings exist is left to native.
     */
    @Override public void onDeviceChanged(String name, Integer value){
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.NAME, name);
        param.put(JsonKeys.VALUE, value);
        NemoSdk.callNative(NemoMethod.SET_AUDIO_CONFIG, JsonUtil.toString(param));
    }

    @Override
    public void updateSmallViewState(boolean isSmall) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.IS_SMALL_VIEW, isSmall);
        NemoSdk.callNative(NemoMethod.UPDATE_SMALL_VIEW_STATE, JsonUtil.toString(param));
    }

    /**
     * Puts the LogLevel object itself into the map, so its JSON form depends on how JsonUtil
     * serialises that type.
     */
    @Override
    public void setLogLevel(LogLevel logLevel) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.LOG_LEVEL, logLevel);
        NemoSdk.callNative(NemoMethod.SET_LOG_LEVEL, JsonUtil.toString(param));
    }

    /**
     * Reads native's reply as a TaskInfo. If JsonUtil yields null, the result is -1; otherwise it
     * is the parsed taskId, so a reply whose taskId is 17 returns 17.
     */
    @Override
    public long uploadLog(boolean notifyUI, String comments) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.COMMENTS, comments);
        param.put(JsonKeys.NOTIFY_UI, notifyUI);
        String logUploaded = NemoSdk.callNative(NemoMethod.UPLOAD_LOG, JsonUtil.toString(param));
        TaskInfo taskInfo = JsonUtil.toObject(logUploaded, TaskInfo.class);
        if (taskInfo == null) {
            return -1;
        }
        return taskInfo.taskId;
    }

    /**
     * The path goes under filePath, and stopPlayingSound uses the same key.
     */
    @Override
    public void startPlayingSound(String file) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.FILE_PATH, file);
        NemoSdk.callNative(NemoMethod.START_PLAY_SOUND, JsonUtil.toString(param));
    }

    @Override
    public void stopPlayingSound(String file) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.FILE_PATH, file);
        NemoSdk.callNative(NemoMethod.STOP_PLAY_SOUND, JsonUtil.toString(param));
    }

    /**
     * Uses the file key rather than filePath. MEDIA_FILE_START is sent straight after prepare,
     * with no payload and without checking prepare's reply.
     */
    @Override
    public void mediaFilePrepare(String file) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.FILE, file);
        NemoSdk.callNative(NemoMethod.MEDIA_FILE_PREPARE, JsonUtil.toString(param));
        NemoSdk.callNative(NemoMethod.MEDIA_FILE_START, null);
    }

    /**
     * Stops before releasing, the reverse of the prepare-then-start order above.
     */
    @Override
    public void releaseMediaFile() {
        NemoSdk.callNative(NemoMethod.MEDIA_FILE_STOP, null);
        NemoSdk.callNative(NemoMethod.MEDIA_FILE_RELEASE, null);
    }

    @Override
    public void openConnection() {
        NemoSdk.callNative(NemoMethod.OPEN_CONNECTION, null);
    }

    @Override
    public void closeConnection() {
        NemoSdk.callNative(NemoMethod.CLOSE_CONNECTION, null);
    }

    /**
     * Passes the message through untouched, while sendWsMessage wraps its fields in JSON.
     */
    @Override
    public void receiveWsMessage(String msg) {
        NemoSdk.callNative(NemoMethod.ON_RX_WS_MESSAGE, msg);
    }

    /**
     * Goes straight to NemoSdk.takePicture instead of callNative, and returns its bytes.
     */
    @Override
    public byte[] takePicture(String callback) {

        return NemoSdk.takePicture(callback);

    }

    /**
     * requestCode is sent as msgType and appName as msgHeaderType, so the JSON names differ from
     * the parameter names.
     */
    @Override
    public void sendWsMessage(int requestCode, String msg, String appName) {

        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.MSG_TYPE, requestCode);
        param.put(JsonKeys.MESSAGE, msg);
        param.put(JsonKeys.MSG_HEADER_TYPE, appName);
        NemoSdk.callNative(NemoMethod.SEND_WS_MESSAGE, JsonUtil.toString(param));

    }

    @Override
    public void notifyWSChanged(String wsinfo) {

        // wsinfo is sent as the whole payload, not wrapped in a map.
        NemoSdk.callNative(NemoMethod.NOTIFY_WS_CHANGED, wsinfo);

    }

    /**
     * The flag travels under the generic boolean key, and native tells this apart from
     * telephonyStateChange only by the method name.
     */
    @Override
    public void backOrFrontChange(boolean isBack) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.BOOLEAN, isBack);
        NemoSdk.callNative(NemoMethod.BACK_OR_FRONT_CHANGE, JsonUtil.toString(param));
    }

    @Override
    public void notifyCapturerAuth(String type, String status) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.CAPTURER_TYPE, type);
        param.put(JsonKeys.STATUS, status);
        NemoSdk.callNative(NemoMethod.NOTIFY_CAPTURER_AUTH, JsonUtil.toString(param));
    }

    @Override
    public void telephonyStateChange(boolean isPhoneCall) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.BOOLEAN, isPhoneCall);
        NemoSdk.callNative(NemoMethod.TELEPHONY_STATE_CHANGE, JsonUtil.toString(param));
    }

    /**
     * The type argument is sent under callIndex and the message under content.
     */
    @Override
    public void sendBroadcast(int type, String broadcastMessage) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.CALL_INDEX, type);
        param.put(JsonKeys.CONTENT, broadcastMessage);
        NemoSdk.callNative(NemoMethod.SEND_BROADCAST, JsonUtil.toString(param));
    }

    @Override
    public void startWhiteBoard() {
        NemoSdk.callNative(NemoMethod.START_WHITE_BOARD, null);
    }

    @Override
    public void stopWhiteBoard() {
        NemoSdk.callNative(NemoMethod.STOP_WHITE_BOARD, null);
    }

    /**
     * serviceInfo travels under record; updateCloudRecord builds the same two-field shape.
     */
    @Override
    public void startCloudRecord(int callIndex, String serviceInfo) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.CALL_INDEX, callIndex);
        param.put(JsonKeys.RECORD, serviceInfo);
        NemoSdk.callNative(NemoMethod.START_CLOUD_RECORD, JsonUtil.toString(param));
    }

    @Override
    public void stopCloudRecord(int callIndex) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.CALL_INDEX, callIndex);
        NemoSdk.callNative(NemoMethod.STOP_CLOUD_RECORD, JsonUtil.toString(param));
    }

    @Override
    public void reset() {
        NemoSdk.callNative(NemoMethod.RESET, null);
    }

    /**
     * Nests the argument under config and returns native's reply string unchanged.
     */
    @Override
    public String setConfig(String callback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.CONFIG, callback);
        return NemoSdk.callNative(NemoMethod.SET_CONFIG,
            JsonUtil.toString(param));
    }

    /**
     * The address string is the whole payload, with no JSON wrapping.
     */
    @Override
    public void notifyNetworkChanged(String address) {
        NemoSdk.callNative(NemoMethod.NOTIFY_NETWORK_CHANGED, address);
    }

    @Override
    public void notifyLBSChanged(String info) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.CONTENT, info);
        NemoSdk.callNative(NemoMethod.NOTIFY_LBS_CHANGED, JsonUtil.toString(param));
    }

    /**
     * Parses the reply as a map of Integer values. A null map or a missing callIndex both give -1,
     * and the null check happens before unboxing, so a reply mapping callIndex to 3 returns 3.
     */
    @Override
    public int prepareCall() {
        String response = NemoSdk.callNative(NemoMethod.PREPARE_CALL, null);
        Map<String, Integer> obj = JsonUtil.toObject(response,
            JsonType.TYPE_MAP_INTEGER);
        if (obj == null) {
            return -1;
        }
        Integer callIndex = obj.get(JsonKeys.CALL_INDEX);
        return callIndex == null ? -1 : callIndex;
    }

    @Override
    public void makeCall(String makeCallRequest) {
        // The request string becomes the native payload as is.
        NemoSdk.callNative(NemoMethod.MAKE_CALL, makeCallRequest);
    }

    @Override
    public void setLayoutForceTarget(int uid) {
        Map<String, Object> param = new HashMap<String, Object>();
        // The uid argument is sent as participantId.
        param.put(JsonKeys.PARTICIPANT_ID, uid);
        NemoSdk.callNative(NemoMethod.SET_LAYOUT_FORCE_TARGET,
            JsonUtil.toString(param));
    }

    /**
     * The RtcCallMode enum is put into the map directly, so JsonUtil decides its JSON form.
     */
    @Override
    public void answerCall(int callIndex, String uri,
                           RtcCallMode callMode, boolean isReplace) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.CALL_INDEX, callIndex);
        param.put(JsonKeys.URI, uri);
        param.put(JsonKeys.CALL_MODE, callMode);
        param.put(JsonKeys.IS_REPLACE, isReplace);
        NemoSdk.callNative(NemoMethod.ANSWER_CALL, JsonUtil.toString(param));
    }

    @Override
    public void changeCallMode(int callIndex, RtcCallMode callmode) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.CALL_INDEX, callIndex);
        param.put(JsonKeys.CALL_MODE, callmode);
        NemoSdk.callNative(NemoMethod.CHANGE_CALL_MODE, JsonUtil.toString(param));
    }

    /**
     * reason is always sent, while userReason and tag are added only when TextUtils.isEmpty is
     * false. For null or "" the keys are left out entirely rather than sent empty.
     */
    @Override
    public void pridaTix(int callIndex, String reason, String userReason, String tag) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.REASON, reason);
        param.put(JsonKeys.CALL_INDEX, callIndex);
        if (!TextUtils.isEmpty(userReason)) {
            param.put(JsonKeys.USER_REASON, userReason);
        }
        if (!TextUtils.isEmpty(tag)) {
            param.put(JsonKeys.TAG, tag);
        }
        // DROP_CALL holds the method string for this call, even though the constant name differs
        // from it.
        NemoSdk.callNative(NemoMethod.DROP_CALL, JsonUtil.toString(param));
    }

    /**
     * The URI array goes under urilist. groupMode is omitted when null, so native sees no
     * callModeEvent key.
     */
    @Override
    public void cancelAddCallee(int callIndex, String[] cancelUriList, RtcCallIntent.GroupMode groupMode) {
        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put(JsonKeys.CALL_INDEX, callIndex);
        parms.put(JsonKeys.URI_LIST_VALUE, cancelUriList);
        if(groupMode != null) {
            parms.put(JsonKeys.CALL_MODE_EVENT, groupMode);
        }
        NemoSdk.callNative(NemoMethod.CANCEL_ADD_CALLEE, JsonUtil.toString(parms));
    }

    @Override
    public void addOtherCallee(int callIndex, String[] elseUriList, String[] appendList, RtcCallIntent.GroupMode groupMode) {
        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put(JsonKeys.CALL_INDEX, callIndex);
        // Both arrays are put into the map even when null. Only groupMode is checked before it is
        // added.
        parms.put(JsonKeys.URI_LIST, elseUriList);
        parms.put(JsonKeys.APPEND_LIST, appendList);
        if(groupMode != null) {
            parms.put(JsonKeys.CALL_MODE_EVENT, groupMode);
        }
        NemoSdk.callNative(NemoMethod.ADD_OTHER_CALLEE, JsonUtil.toString(parms));
    }


    @Override
    public void requestConfereeLayout() {
        NemoSdk.callNative(NemoMethod.REQUEST_LAYOUT_INFO, null);
    }

    /**
     * All four fields are sent every time, reason included, even when it is null.
     */
    @Override
    public void mute(int callIndex, String type, boolean mute, String reason) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.CALL_INDEX, callIndex);
        param.put(JsonKeys.MEDIA_TYPE, type);
        param.put(JsonKeys.IS_MUTE, mute);
        param.put(JsonKeys.REASON, reason);
        NemoSdk.callNative(NemoMethod.MUTE, JsonUtil.toString(param));
    }

    @Override
    public void dialDtmf(int callIndex, String remoteUri, String dtmf) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.CALL_INDEX, callIndex);
        // The remote URI is sent as uri here, while notifyCallEvent sends it as remoteUri.
        param.put(JsonKeys.URI, remoteUri);
        param.put(JsonKeys.DTMF, dtmf);
        NemoSdk.callNative(NemoMethod.DIAL_DTMF, JsonUtil.toString(param));
    }

    @Override
    public void notifyCallEvent(int callIndex, String remoteUri, CallEvent event, String content) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.CALL_INDEX, callIndex);
        param.put(JsonKeys.REMOTE_URI, remoteUri);
        param.put(JsonKeys.CALL_EVENT_TYPE, event);
        param.put(JsonKeys.CONTENT, content);
        NemoSdk.callNative(NemoMethod.CALL_EVENT_NOTIFY, JsonUtil.toString(param));
    }

    /**
     * Only callIndex varies. The notify type is fixed to the manual PSTN value and content is
     * always the empty string.
     */
    @Override
    public void callNotify(int callIndex) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.CALL_INDEX, callIndex);
        param.put(JsonKeys.CALL_NOTIFY_TYPE, CallNotify.CALL_NOTIFY_MANUAL_PSTN);
        param.put(JsonKeys.CONTENT, "");
        NemoSdk.callNative(NemoMethod.CALL_NOTIFY, JsonUtil.toString(param));
    }


    /**
     * Sends stopLocalRecord whether the flag is true or false. The flag travels as isRecorded.
     */
    @Override
    public void setRecording(boolean isRecording) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.IS_RECORDED, isRecording);
        NemoSdk.callNative(NemoMethod.STOP_LOCAL_RECORD,
            JsonUtil.toString(param));
    }

    @Override
    public void updateCloudRecord(int callIndex, String serviceInfo) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.CALL_INDEX, callIndex);
        param.put(JsonKeys.RECORD, serviceInfo);
        NemoSdk.callNative(NemoMethod.UPDATE_CLOUD_RECORD, JsonUtil.toString(param));
    }

    /**
     * Sends startLocalRecord with delivery mode and bitrate; setRecording is the call that sends
     * stopLocalRecord.
     */
    @Override public void configureEncoder(int requestCode, int deliverMode, int bitrate) {
        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put(JsonKeys.REQUEST_CODE, requestCode);
        parms.put(JsonKeys.RECORD_DELIVER_MODE, deliverMode);
        parms.put(JsonKeys.FORCE_VIDEO_BITRATE, bitrate);
        NemoSdk.callNative(NemoMethod.START_LOCAL_RECORD,
            JsonUtil.toString(parms));
    }

    /**
     * Returns null when native returns null or JsonUtil yields no map. Otherwise the parsed map is
     * returned with layoutStatistics rewritten in place.
     */
    @Override
    public Map<String, Object> getStatistics() {
        Map<String, Object> map = null;
        String statistics = NemoSdk.callNative(NemoMethod.GET_STATISTICS, null);
        if (statistics != null) {
            map = JsonUtil.toObject(statistics, JsonType.TYPE_MAP_OBJECT);
        }
        if (map != null && map.containsKey("layoutStatistics")) {
            // base64
            String base64String = (String)map.get("layoutStatistics");
            if (base64String != null) {
                // Decodes the Base64 text and builds a String from the bytes with the platform
                // default charset. Base64.decode throws IllegalArgumentException on malformed
                // input.
                map.put("layoutStatistics", new String(Base64.decode(base64String, Base64.DEFAULT)));
            }
        }
        return map;
    }

    /**
     * DumpMaskController calls this after every mask change, each time with the complete mask.
     */
    @Override
    public void setDumpMask(int mask) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(JsonKeys.DUMP_MASK, mask);
        NemoSdk.callNative(NemoMethod.SET_DUMP_MASK,
            JsonUtil.toString(param));
    }


    /**
     * Method-name strings passed as the first argument of NemoSdk.callNative, each one choosing
     * the native operation for that call.
     */
    public interface NemoMethod {

        String MEDIA_FILE_PREPARE = "mediaFilePrepare";
        String MEDIA_FILE_START = "mediaFileStart";
        String MEDIA_FILE_STOP = "mediaFileStop";
        String MEDIA_FILE_RELEASE = "mediaFileRelease";

        String SET_LOG_LEVEL = "setLogLevel";
        String DIAL_DTMF = "dialDtmf";
        /**
         * configureEncoder sends this name; setRecording sends STOP_LOCAL_RECORD.
         */
        String START_LOCAL_RECORD = "startLocalRecord";
        String STOP_LOCAL_RECORD = "stopLocalRecord";
        String UPLOAD_LOG = "uploadLog";
        String START_PLAY_SOUND = "startPlaySound";
        String STOP_PLAY_SOUND = "stopPlaySound";
        String REQUEST_LAYOUT_INFO = "requestLayoutInfo";
        String OPEN_CONNECTION = "openConnection";
        String CLOSE_CONNECTION = "closeConnection";
        String SEND_WS_MESSAGE = "sendWsMessage";
        String BACK_OR_FRONT_CHANGE = "backOrFrontChange";
        String NOTIFY_CAPTURER_AUTH = "notifyCapturerAuth";
        String TELEPHONY_STATE_CHANGE = "telephonyStateChange";

        String SEND_BROADCAST = "sendBroadcast";
        String START_WHITE_BOARD = "startWhiteBoard";
        String STOP_WHITE_BOARD = "stopWhiteBoard";
        String START_CLOUD_RECORD = "startCloudRecord";
        String STOP_CLOUD_RECORD = "stopCloudRecord";
        String UPDATE_CLOUD_RECORD = "updateCloudRecord";
        String RESET = "reset";
        String SET_CONFIG = "setConfig";
        String NOTIFY_NETWORK_CHANGED = "notifyNetworkChanged";
        String NOTIFY_LBS_CHANGED = "notifyLBSChanged";
        String NOTIFY_WS_CHANGED = "notifyWSChanged";
        String ON_RX_WS_MESSAGE = "onRXWSMessage";

        String PREPARE_CALL = "prepareCall";
        String MAKE_CALL = "makeCall";
        String ANSWER_CALL = "answerCall";
        /**
         * The constant name and its string value differ. pridaTix sends this constant.
         */
        String DROP_CALL = "pridaTix";
        String CHANGE_CALL_MODE = "changeCallMode";
        String CALL_NOTIFY = "callNotify";
        String CALL_EVENT_NOTIFY = "callEventNotify";
        String MUTE = "mute";

        String SET_AUDIO_EVENT = "setAudioEvent";
        String SET_AUDIO_FEATURES = "setAudioFeatures";
        String SET_AUDIO_DEVICE_PARAM = "setAudioDeviceParam";
        String SET_AUDIO_OUT_DRC_PARAM = "setAudioOutDRCParam";
        String SET_AUDIO_CONFIG = "setAudioConfig";
        String NOTIFY_CDR_RESULT = "notifyCDRResult";

        String SET_LAYOUT_FORCE_TARGET = "setLayoutForceTarget";
        String UPDATE_SMALL_VIEW_STATE = "updateSmallViewState";
        String ADD_OTHER_CALLEE = "addOtherCallee";
        String CANCEL_ADD_CALLEE = "cancelAddCallee";
        String SET_DUMP_MASK = "setDumpMask";
        String GET_STATISTICS = "getStatistics";
    }
}
