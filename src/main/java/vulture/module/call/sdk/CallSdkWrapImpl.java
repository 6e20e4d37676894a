/*
 * Turns each call-control request into one call on the native SDK's single string entry point.
 * Each method packs its arguments into a HashMap, serializes it to JSON with JsonUtil, and hands
 * the operation name and that JSON to invokeSdk, which forwards both to NemoSdk.invokeSdk.
 * Operations without arguments pass null instead of JSON. Only setConfig, prepareCall and
 * getStatistics read the returned string, and takePictureBySourceId skips invokeSdk to call
 * NemoSdk.takePicture directly. Building an instance also registers it with DumpHelper, whose
 * static dump switches then send their mask changes back through setDumpMask.
 */
package vulture.module.call.sdk;

import android.log.LoggerFactoryXY;
import android.text.TextUtils;

import com.obvovik.jni.model.LayoutMode;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.FECCCommand;
import com.valvirex.vulture.business.call.model.MediaType;
import com.valvirex.vulture.business.call.model.NetworkState;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.VideoStreamRequest;
import com.valvirex.vulture.utils.Base64Utils;
import com.valvirex.vulture.utils.JsonUtil;
import com.alibaba.fastjson.TypeReference;
import com.obvovik.NemoSdk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class CallSdkWrapImpl implements ICallSdkWrap {
    /**
     * Logs incoming call messages; setConfig instead logs through a separate logger it fetches on
     * each call.
     */
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("NemoSdkWarp");

    /**
     * Reflective type for a JSON object whose values are all integers, built once and reused by
     * prepareCall to parse the SDK reply.
     */
    private static final Type INTEGER_MAP_TYPE = new TypeReference<Map<String, Integer>>() {
    }.getType();

    /**
     * Each construction replaces DumpHelper's single instance, so the newest wrapper receives
     * later dump mask updates and the mask DumpHelper holds restarts at zero.
     */
    protected CallSdkWrapImpl() {
        DumpHelper.init(this);
    }

    @Override
    public void notifyCallMsgReceived(String message) {
        // The raw message is logged in full, then wrapped as the single field message, so the SDK
        // receives a JSON object rather than the bare text.
        LOGGER.info("receiveCallMessage: <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\r\n" + message);
        HashMap<String, Object> params = new HashMap<>();
        params.put("message", message);
        invokeSdk("notifyCallMsgReceived", JsonUtil.toJson(params));
    }

    @Override
    public void notifyCallMsgSendFailed() {
        invokeSdk("notifyCallMsgSendFailed", null);
    }

    @Override
    public void notifyNetworkChanged(final NetworkState networkState) {
        // A null state is dropped without telling the SDK.
        if (networkState == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // A null address and a null SSID are sent as empty strings, so the address and networkKey
        // keys are always present in the JSON.
        if (networkState.getIpAddr() == null) {
            params.put("address", "");
        } else {
            params.put("address", networkState.getIpAddr());
        }
        // networkType is a numeric code: WIFI gives 1, and a MOBILE state gives 2, 4, 5 or 7 for
        // the four listed mobile classes; for example, MOBILE with CLASS_4G sends 5.
        NetworkState.NetworkType type = networkState.getType();
        if (type == NetworkState.NetworkType.WIFI) {
            params.put("networkType", 1);
        } else if (type == NetworkState.NetworkType.MOBILE) {
            if (networkState.getMobileNetworkClass() == NetworkState.MobileNetworkClass.CLASS_3G) {
                params.put("networkType", 2);
            } else if (networkState.getMobileNetworkClass() == NetworkState.MobileNetworkClass.CLASS_2G) {
                params.put("networkType", 4);
            } else if (networkState.getMobileNetworkClass() == NetworkState.MobileNetworkClass.CLASS_4G) {
                params.put("networkType", 5);
            } else if (networkState.getMobileNetworkClass() == NetworkState.MobileNetworkClass.CLASS_3G_CHINA_MOBILE) {
                params.put("networkType", 7);
            }
        }

        // Any other network type, or a MOBILE state whose class matches none of the four branches,
        // falls back to 0, so the key is never missing.
        if (!params.containsKey("networkType")) {
            params.put("networkType", 0);
        }
        if (networkState.getSSID() == null) {
            params.put("networkKey", "");
        } else {
            params.put("networkKey", networkState.getSSID());
        }
        invokeSdk("notifyNetworkChanged", JsonUtil.toJson(params));
    }

    @SuppressWarnings("boxing")
    @Override
    public String setConfig(String config) {
        // The config string is wrapped as one field, and that JSON is logged before sending; the
        // SDK's reply string is returned unchanged.
        HashMap<String, Object> params = new HashMap<>();
        params.put("config", config);
        LoggerFactoryXY.getLogger("sdk").info("setConfig:" + JsonUtil.toJson(params));
        return invokeSdk("setConfig", JsonUtil.toJson(params));
    }

    @SuppressWarnings("boxing")
    @Override
    public void makeCall(int callIndex, String rtmStr, PeerType peerType, Boolean isNoCallControl,
                         CallMode callMode, String tel, String callerNumber, String location, String callType, String ANI) {
        // peerType.name() throws NullPointerException when peerType is null, while callMode is
        // stored as the enum object and left to JsonUtil to serialize. The callType argument is
        // sent under liveId and location under localType.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uri", rtmStr);
        params.put("callIndex", callIndex);
        params.put("peertype", peerType.name());
        params.put("nocallcontrol", isNoCallControl);
        params.put("callmode", callMode);
        params.put("tel", tel);
        params.put("liveId", callType);
        // Extras go into a nested map that is serialized to its own JSON string, so append reaches
        // the SDK as text holding JSON, not as a nested object. callerNumber is included whenever
        // it is non-null, even if empty, but ANI only when TextUtils.isEmpty reports it non-empty.
        // For example, callerNumber "100" with an empty ANI gives append as the JSON text of
        // {caller_number: "100"}, and with neither extra present append is the empty string.
        Map<String, String> append = new HashMap<>();
        if (callerNumber != null) {
            append.put("caller_number", callerNumber);
        }

        if (!TextUtils.isEmpty(ANI)) {
            append.put("call_type", ANI);
        }

        if (append.isEmpty()) {
            params.put("append", "");
        } else {
            params.put("append", JsonUtil.toJson(append));
        }
        params.put("localType", location);
        invokeSdk("makeCall", JsonUtil.toJson(params));
    }

    @Override
    public void holdCall() {
        invokeSdk("holdCall", null);
    }

    @Override
    public void resumeCall() {
        invokeSdk("resumeCall", null);
    }

    @SuppressWarnings("boxing")
    @Override
    public void pridaTix(int callIndex, String reason) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("reason", reason);
        params.put("callIndex", callIndex);
        invokeSdk("pridaTix", JsonUtil.toJson(params));
    }

    @Override
    public void upgradeCall(CallMode callMode) {
        HashMap<String, Object> params = new HashMap<>();
        // Unlike makeCall and changeCallMode, the mode is sent as its name() string; a null
        // callMode throws before the SDK is reached.
        params.put("callmode", callMode.name());
        invokeSdk("upgradeCall", JsonUtil.toJson(params));
    }

    /**
     * The single path to NemoSdk.invokeSdk: operate selects the SDK operation and params is a JSON
     * string or null. The reply is returned as is, and most callers discard it.
     */
    private String invokeSdk(String operate, String params) {
        return NemoSdk.invokeSdk(operate, params);
    }

    @Override
    public void shutdownSdk() {
        invokeSdk("shutdownSdk", null);
    }

    @SuppressWarnings("boxing")
    @Override
    public void startRecording(int callIndex, String remoteUri, boolean isSupportGoHighDefinition) {
        // The SDK operation is requestStartRecording, and the boolean parameter is sent under the
        // key isLocal.
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        params.put("remoteUri", remoteUri);
        params.put("isLocal", isSupportGoHighDefinition);
        invokeSdk("requestStartRecording", JsonUtil.toJson(params));
    }

    @Override
    public void stopRecording(int callIndex, String remoteUri) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        // A null remoteUri is sent as the string -1, so the key is still present.
        if (remoteUri == null) {
            params.put("remoteUri", "-1");
        } else {
            params.put("remoteUri", remoteUri);
        }
        invokeSdk("requestStopRecording", JsonUtil.toJson(params));
    }

    @Override
    public void addOtherCallee(int callIndex, String rtmUri, int viewType, ArrayList<String> viewList) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        // A null viewList is sent as the string -1; otherwise the list is embedded as a JSON
        // array.
        if (viewList == null) {
            params.put("urilist", "-1");
        } else {
            params.put("urilist", viewList);
        }
        String append = null;
        // Only a non-null rtmUri produces an append payload: it and viewType, turned into a
        // decimal string, are serialized into nested JSON text. For example, rtmUri "a" with
        // viewType 3 gives caller_number "a" and call_type "3". With a null rtmUri, append is
        // empty and viewType is not sent at all.
        Map<String, String> map = new HashMap<>();
        if (rtmUri != null) {
            map.put("caller_number", rtmUri);
            map.put("call_type", viewType + "");
            append = JsonUtil.toJson(map);
        }
        if (append != null) {
            params.put("append", append);
        } else {
            params.put("append", "");
        }
        invokeSdk("addOtherCallee", JsonUtil.toJson(params));
    }

    @SuppressWarnings("boxing")
    @Override
    public void cancelAddCallee(int callIndex, ArrayList<String> uriList) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        // Same sentinel as addOtherCallee: a null list is sent as the string -1.
        if (uriList == null) {
            params.put("urilist", "-1");
        } else {
            params.put("urilist", uriList);
        }
        invokeSdk("cancelAddCallee", JsonUtil.toJson(params));
    }

    @Override
    public Map<String, Object> getStatistics() {
        // Returns null when the SDK reply is null; otherwise it returns the reply parsed into a
        // string-keyed map.
        String result = invokeSdk("getStatistics", null);
        Map<String, Object> map = null;
        if (result != null) {
            map = JsonUtil.toObject(result, new TypeReference<Map<String, Object>>() {
            }.getType());
        }
        // The layoutStatistics entry arrives Base64-encoded and is replaced under the same key by
        // its decoded result, so callers never see the encoded form; a null entry is left
        // untouched.
        if (map != null && map.containsKey("layoutStatistics")) {
            String statsStr = (String) map.get("layoutStatistics");
            if (statsStr != null){
                map.put("layoutStatistics", Base64Utils.decode(statsStr, ""));
            }
        }
        return map;
    }

    @Override
    public void enableLipSync(boolean enable) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("enabled", enable);
        invokeSdk("enableLipSync", JsonUtil.toJson(params));
    }

    @Override
    public void setAudioConfig(String name, int enable) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("value", enable);
        invokeSdk("setAudioConfig", JsonUtil.toJson(params));
    }

    @SuppressWarnings("boxing")
    @Override
    public void enableMpDump(boolean isEnable) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("enabled", isEnable);
        invokeSdk("enableMpDump", JsonUtil.toJson(params));
    }

    @SuppressWarnings("boxing")
    @Override
    public void enableDBA(boolean isEnable) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("enabled", isEnable);
        invokeSdk("enableDBA", JsonUtil.toJson(params));
    }

    @Override
    public int prepareCall() {
        // The reply is parsed as a string-to-integer map and its callIndex entry is returned; if
        // that key is absent, unboxing the null Integer throws NullPointerException.
        String content = invokeSdk("prepareCall", null);
        Map<String, Integer> callInfo = JsonUtil.toObject(content, INTEGER_MAP_TYPE);
        return callInfo.get("callIndex");
    }

    @SuppressWarnings("boxing")
    @Override
    public void answerCall(int callIndex, String uri, PeerType peerType, Boolean isNoCallControl,
                           CallMode isAudioCall, Boolean isNeedConfirm) {
        // isNeedConfirm is sent under isReplace, and the CallMode argument under callmode as an
        // enum object. peerType must be non-null because name() is called on it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        params.put("uri", uri);
        params.put("peertype", peerType.name());
        params.put("nocallcontrol", isNoCallControl);
        params.put("callmode", isAudioCall);
        params.put("isReplace", isNeedConfirm);
        invokeSdk("answerCall", JsonUtil.toJson(params));
    }

    @Override
    public void requestVideoStreams(ArrayList<VideoStreamRequest> videoStreamRequests) {
        // The list is embedded whole as the value of videoStreamRequests, and JsonUtil serializes
        // each element.
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoStreamRequests", videoStreamRequests);
        invokeSdk("requestVideoStreams", JsonUtil.toJson(params));
    }

    @SuppressWarnings("boxing")
    @Override
    public void mute(int callIndex, MediaType mediaType, boolean isToMute) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        params.put("mediaType", mediaType);
        params.put("isMute", isToMute);
        // reason is always sent as false, whatever the caller asks for.
        params.put("reason", false);
        invokeSdk("mute", JsonUtil.toJson(params));
    }

    @Override
    public void Buzzer(int callIndex, boolean play, String pngFilePath) {
        // callIndex is not sent. play picks between startPlaySound and stopPlaySound, and both get
        // the same filePath payload.
        HashMap<String, Object> params = new HashMap<>();
        params.put("filePath", pngFilePath);
        if (play) {
            invokeSdk("startPlaySound", JsonUtil.toJson(params));
        } else {
            invokeSdk("stopPlaySound", JsonUtil.toJson(params));
        }
    }

    @SuppressWarnings("boxing")
    @Override
    public void callEventType(int callIndex, boolean isLocalComponent, String moduleName, String eventTag,
                              String uri, String details) {
        // Only callIndex, eventTag, uri and details are sent; isLocalComponent and moduleName are
        // unused. eventTag goes under remoteUri and uri under callEventType, and the SDK operation
        // is callEventNotify.
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        params.put("remoteUri", eventTag);
        params.put("callEventType", uri);
        params.put("content", details);
        invokeSdk("callEventNotify", JsonUtil.toJson(params));
    }

    @SuppressWarnings("boxing")
    @Override
    public void changeCallMode(int callIndex, CallMode nemoCallMode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        // The mode is stored as the enum object, unlike upgradeCall, which sends its name.
        params.put("callmode", nemoCallMode);
        invokeSdk("changeCallMode", JsonUtil.toJson(params));
    }

    @Override
    public void setAudioEvent(String audioRoute) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("audioEvent", audioRoute);
        invokeSdk("setAudioEvent", JsonUtil.toJson(params));
    }

    @Override
    public void setAudioFeatures(int aecMode, int featureMask, int delay) {
        HashMap<String, Object> params = new HashMap<>();
        // The three ints are forwarded as given under the SDK's own key names, with no range
        // checks.
        params.put("audioAECMode", aecMode);
        params.put("aeFeatureMask", featureMask);
        params.put("audioAEDelay", delay);
        invokeSdk("setAudioFeatures", JsonUtil.toJson(params));

    }

    @Override
    public void setAudioDeviceParam(int audioDeviceType, int freq, int channel, int sampleSize) {
        HashMap<String, Object> params = new HashMap<>();
        // freq, channel and sampleSize are sent under sampleRate, numChannels and bitsPerSample.
        params.put("deviceType", audioDeviceType);
        params.put("sampleRate", freq);
        params.put("numChannels", channel);
        params.put("bitsPerSample", sampleSize);
        invokeSdk("setAudioDeviceParam", JsonUtil.toJson(params));
    }

    @Override
    public void setAudioOutDRCParam(float gain) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("outDRCGain", gain);
        invokeSdk("setAudioOutDRCParam", JsonUtil.toJson(params));
    }

    @SuppressWarnings("boxing")
    @Override
    public void setLayoutConfig(LayoutMode layoutMode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("layoutMode", layoutMode);
        invokeSdk("setLayoutConfig", JsonUtil.toJson(params));
    }

    @Override
    public void setLayoutForceTarget(int participantId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("participantId", participantId);
        invokeSdk("setLayoutForceTarget", JsonUtil.toJson(params));
    }

    @SuppressWarnings("boxing")
    @Override
    public void setLayoutOffset(int offset) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("layoutOffset", offset);
        invokeSdk("setLayoutOffset", JsonUtil.toJson(params));
    }

    @Override
    public void requestLayoutInfo() {
        invokeSdk("requestLayoutInfo", null);
    }

    @Override
    public void setContentMode(boolean iscContentAsThumbnail) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isThumbnail", iscContentAsThumbnail);
        invokeSdk("setContentMode", JsonUtil.toJson(params));
    }

    @Override
    public void farEndHardwareControl(int targetParticipantId, FECCCommand command, int pipeNumber) {
        HashMap<String, Object> params = new HashMap<>();
        // pipeNumber is sent under angle, next to the target participant id and the command enum.
        params.put("participantId", targetParticipantId);
        params.put("command", command);
        params.put("angle", pipeNumber);
        invokeSdk("farEndHardwareControl", JsonUtil.toJson(params));
    }

    @Override
    public byte[] takePictureBySourceId(String requestId) {
        // Skips the JSON path: the request id goes straight to NemoSdk.takePicture, and its bytes
        // are returned unchanged.
        return NemoSdk.takePicture(requestId);
    }

    @SuppressWarnings("boxing")
    @Override
    public void notifyCDRResult(boolean isSuccess, int cdrDetails) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isSuccess", isSuccess);
        // cdrDetails is sent under the key id.
        params.put("id", cdrDetails);
        invokeSdk("notifyCDRResult", JsonUtil.toJson(params));
    }

    @Override
    public void saveDump() {
        HashMap<String, Object> params = new HashMap<>();
        // Sends the serialization of an empty map, not null params as the other argument-free
        // operations do.
        invokeSdk("saveDump", JsonUtil.toJson(params));
    }

    @Override
    public void setDumpMask(int mask) {
        // DumpHelper calls this with its accumulated mask. The value is forwarded whole and
        // replaces whatever mask the SDK had; it is not merged.
        Map<String, Object> params = new HashMap<>();
        params.put("dumpMask", mask);
        invokeSdk("setDumpMask", JsonUtil.toJson(params));
    }

    @Override
    public void contentStart(int callIndex) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        // clientId and shareType are fixed at 1. contentStop sends the same clientId so that it
        // matches the share started here.
        params.put("clientId", 1);
        params.put("shareType", 1);
        invokeSdk("contentStart", JsonUtil.toJson(params));
    }

    @Override
    public void contentStop(int callIndex) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        params.put("clientId", 1);
        invokeSdk("contentStop", JsonUtil.toJson(params));

    }

    @SuppressWarnings("boxing")
    @Override
    public void whiteboardStart(int callIndex) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("callIndex", callIndex);
        // whiteboardData is always sent empty; the map is sized for its two keys.
        params.put("whiteboardData", "");
        invokeSdk("whiteboardStart", JsonUtil.toJson(params));
    }

    @SuppressWarnings("boxing")
    @Override
    public void whiteboardStop(int callIndex) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("callIndex", callIndex);
        invokeSdk("whiteboardStop", JsonUtil.toJson(params));
    }

    @SuppressWarnings("boxing")
    @Override
    public void setContentSupport(boolean bContentSupport) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("contentSupport", bContentSupport);
        invokeSdk("setContentSupport", JsonUtil.toJson(params));
    }


}
