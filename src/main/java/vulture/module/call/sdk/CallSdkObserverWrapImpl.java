/*
 * Turns each SDK call callback into an Android Message and routes it through the module container,
 * always from CALL_MODULE to one or more destination modules. Each callback puts its arguments
 * into the message's data Bundle or into obj under fixed string keys, with a numeric what code
 * that receivers dispatch on. The only state is the container given to the constructor. When a
 * callback fans out to several modules, each destination gets its own Message built with
 * Message.obtain(msg). onVideoStreamRequested also posts an event on the default EventBus.
 */
package vulture.module.call.sdk;

import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.Message;

import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.vulture.business.call.model.CallEventType;
import com.valvirex.vulture.business.call.model.CallInfo;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.CallState;
import com.valvirex.vulture.business.call.model.CalleeStateInfo;
import com.valvirex.vulture.business.call.model.ContentState;
import com.valvirex.vulture.business.call.model.OnVideoStreamReqested;
import com.valvirex.vulture.business.call.model.RecordingState;
import com.valvirex.vulture.business.call.model.ReportEvent;
import com.valvirex.vulture.event.CallAudioStateEvent;
import com.valvirex.vulture.utils.BaseUtils;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

public class CallSdkObserverWrapImpl implements ICallSdkObserverWrap {

    /**
     * Used only by onCallMsgSendRequest; every other callback logs through L.
     */
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("NemoSdkObserver");
    /**
     * Every callback sends through this container and none checks it, so the constructor must
     * receive a non-null container before any callback runs.
     */
    private IModuleContainer mModuleContainer;

    public CallSdkObserverWrapImpl(IModuleContainer moduleContainer) {
        mModuleContainer = moduleContainer;
    }


    /**
     * Sent to PUSH_MODULE only, with the raw text in msg.obj and no Bundle data; the full text is
     * logged first.
     */
    @Override
    public final void onCallMsgSendRequest(String msg) {
        LOGGER.info("sendCallMessage: >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\r\n" + msg);
        Message message = Message.obtain();
        message.what = 1005;
        message.obj = msg;
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.PUSH_MODULE, message);
    }

    /**
     * Reports back to CALL_MODULE itself; getData() creates an empty Bundle on first access, so no
     * setData call is needed.
     */
    @Override
    public final void onCallException(int callIndex, String exception) {
        L.w("onCallException, exception:" + exception);
        Message msg = Message.obtain();
        msg.what = 3021;
        msg.getData().putString("exception", exception);
        msg.getData().putInt("callIndex", callIndex);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, msg);
    }

    /**
     * state must be non-null because its name() is read for the log line before the message is
     * built; vcnumber is carried in the Bundle but left out of the log.
     */
    @Override
    public final void onCallStateChanged(int callIndex, CallState state, String
            reason, String meetingId, String remoteURI, String vcnumber) {
        L.i(String.format("onCallStateChanged, state:%s, reason:%s, meetingId:%s, remoteURI:%s",
                state.name(), reason, meetingId, remoteURI));
        Message msg = Message.obtain();
        msg.what = 3003;
        msg.getData().putString("meetingId", meetingId);
        msg.getData().putString("uri", remoteURI);
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putString("reason", reason);
        msg.getData().putSerializable("state", state);
        msg.getData().putString("vcnumber", vcnumber);

        // The template msg is never sent itself: Message.obtain(msg) gives each of the five
        // modules a separate Message with the same what and its own copy of the Bundle, so no two
        // receivers hold one instance.
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.AUDIO_MODULE, Message.obtain(msg));
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, Message.obtain(msg));
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.PUSH_MODULE, Message.obtain(msg));
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.BUSINESS_MODULE, Message.obtain(msg));
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.FLOATING_WINDOW_MODULE, Message.obtain(msg));
    }

    /**
     * CallInfo goes in with putSerializable, so receivers read it back with getSerializable under
     * key callInfo.
     */
    @Override
    public final void onIncommingCall(int callIndex, CallInfo info) {
        Message msg = Message.obtain();
        msg.what = 3002;
        msg.getData().putSerializable("callInfo", info);
        msg.getData().putInt("callIndex", callIndex);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, msg);
    }

    /**
     * Same payload as onIncommingCall but with a different what code and an isSvcOrHard flag that
     * is always true here.
     */
    @Override
    public final void onConfCall(int callIndex, CallInfo info) {
        Message msg = Message.obtain();
        msg.what = 3036;
        msg.getData().putSerializable("callInfo", info);
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putBoolean("isSvcOrHard", true);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, msg);
    }

    /**
     * The key is CalleeStateInfo with an upper-case first letter, unlike the camelCase keys
     * elsewhere; receivers must use it exactly.
     */
    @Override
    public final void onConfereeStateChanged(int callIndex, CalleeStateInfo info) {
        Message msg = Message.obtain();
        msg.what = 3035;
        msg.getData().putSerializable("CalleeStateInfo", info);
        msg.getData().putInt("callIndex", callIndex);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, msg);

    }

    /**
     * @param width    宽
     * @param height   高
     * @param fps      帧率
     */
    @Override
    public void onVideoStreamRequested(String sourceId, int width, int height, float fps) {
        L.i("onVideoStreamRequested, sourceId:" + sourceId + ", width:" + width + ", height:" + height + ", framerate:" + fps);
        Bundle bundle = new Bundle();
        bundle.putString("sourceId", sourceId);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putFloat("framerate", fps);
        Message msg = Message.obtain();
        msg.what = 3005;
        msg.setData(bundle);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE,
                msg);
        OnVideoStreamReqested streamReqested = new OnVideoStreamReqested();
        streamReqested.setSourceId(sourceId);
        streamReqested.setWidth(width);
        streamReqested.setHeight(height);
        streamReqested.setFramerate(fps);
        EventBus.getDefault().post(
                new CallAudioStateEvent(
                        4
                        , streamReqested));
    }

    /**
     * The release carries sourceId as msg.obj with no Bundle, and unlike the request no EventBus
     * event is posted.
     */
    @Override
    public void onVideoStreamReleased(String sourceId) {
        L.i("onVideoStreamReleased, sourceId:" + sourceId);
        Message msg = Message.obtain();
        msg.what = 3006;
        msg.obj = sourceId;
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE,
                msg);
    }

    /**
     * sourceId goes into a Bundle under key sourceId, whereas onAudioStreamReleased passes it as
     * msg.obj, so receivers read the two differently.
     */
    @Override
    public void onAudioStreamRequested(String sourceId) {
        L.i("onAudioStreamRequested, sourceId:" + sourceId);

        Bundle bundle = new Bundle();
        bundle.putString("sourceId", sourceId);
        Message msg = Message.obtain();
        msg.what = 3009;
        msg.setData(bundle);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE,
                msg);
    }

    @Override
    public void onAudioStreamReleased(String sourceId) {
        L.i("onAudioStreamReleased, sourceId:" + sourceId);
        Message msg = Message.obtain();
        msg.what = 3010;
        msg.obj = sourceId;
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    /**
     * Received and removed audio streams go to AUDIO_MODULE, while requested and released ones go
     * to ACTIVITY_PROXY_MODULE.
     */
    @Override
    public void onAudioStreamReceived(String sourceId) {
        L.i("onAudioStreamReceived, sourceId:" + sourceId);

        Bundle bundle = new Bundle();
        bundle.putString("sourceId", sourceId);
        Message msg = Message.obtain();
        msg.what = 3011;
        msg.setData(bundle);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.AUDIO_MODULE, msg);
    }

    /**
     * As in the other release-type callbacks, sourceId travels in msg.obj.
     */
    @Override
    public void onAudioStreamRemoved(String sourceId) {
        L.i("onAudioStreamRemoved, sourceId:" + sourceId);
        Message msg = Message.obtain();
        msg.what = 3012;
        msg.obj = sourceId;
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.AUDIO_MODULE, msg);
    }

    /**
     * RecordingState is stored with putParcelable, so it must be Parcelable; the contorlUri
     * parameter is stored under the key controlUri.
     */
    @Override
    public void onRecordingStateChanged(String contorlUri, RecordingState state, String reason) {
        L.i("onRecordingStateChanged, state:" + state + ", reason is:" + reason);
        Bundle bundle = new Bundle();
        bundle.putParcelable("state", state);
        bundle.putString("reason", reason);
        bundle.putString("controlUri", contorlUri);
        Message msg = Message.obtain();
        msg.what = 3004;
        msg.setData(bundle);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    /**
     * 详单播报时sdk提供的回调
     *
     * @param event 详单事件
     */
    @Override
    public void onCDRReport(ReportEvent event) {
        L.i("onCDRReport, event.type:" + event.getCollection() + ", id is:" + event.getId() +
                ", content is:" + event.getContentOrg() + ", details is:" + event.getDetails());
        Message msg = Message.obtain();
        msg.what = 3013;
        msg.obj = event;
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.BUSINESS_MODULE, msg);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, Message.obtain(msg));
    }

    /**
     * Only the participant id is forwarded, under participantId; nothing is logged.
     */
    @Override
    public void onActiveSpeakerChanged(int participantId) {
        Message msg = Message.obtain();
        msg.what = 3017;
        msg.getData().putInt("participantId", participantId);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE,
                msg);

    }


    /**
     * @param layoutInfos 变更的flow信息
     */
    @Override
    public void onLayoutChanged(boolean mFlows, boolean mShouldShowContent, ArrayList<SDKLayoutInfo>
            layoutInfos, int participantsCount) {
        Message msg = Message.obtain();
        msg.what = 3025;
        msg.getData().putBoolean("isLandscape", mFlows);
        msg.getData().putBoolean("isShowContent", mShouldShowContent);
        msg.getData().putParcelableArrayList("layoutInfos", layoutInfos);
        msg.getData().putInt("participantsCount", participantsCount);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, msg);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.FLOATING_WINDOW_MODULE, Message.obtain(msg));
    }

    /**
     * @param detected 是否检测到啸叫
     */
    @Override
    public void onHowlingDetected(boolean detected) {
        L.i("onHowlingDetected, detected:" + detected);
        Message msg = Message.obtain();
        msg.what = 3026;
        msg.getData().putBoolean("howlingDetected", detected);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    /**
     * videoStatus is forwarded as an int without any interpretation here.
     */
    @Override
    public void onVideoStatusChange(int videoStatus) {

        L.i("onVideoStatusChange, videoStatus:" + videoStatus);
        Message msg = Message.obtain();
        msg.what = 3033;
        msg.getData().putInt("videoStatus", videoStatus);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    /**
     * Like onCDRReport, sends to BUSINESS_MODULE and ACTIVITY_PROXY_MODULE with the payload in
     * obj, here a plain String that both copies share.
     */
    @Override
    public void onEventReport(String event) {
        L.i("onCDRReport:" + event);
        Message msg = Message.obtain();
        msg.what = 3029;
        msg.obj = event;
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.BUSINESS_MODULE, msg);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE
                , Message.obtain(msg));
    }

    /**
     * 上传文件回调
     *
     * @param uploadFileType 上传文件类型
     */
    @Override
    public void onUploadFile(int uploadFileType, String uploadComments) {
        L.i("onUploadFile: type " + uploadFileType + ", commets:" + uploadComments);
        Message msg = Message.obtain();
        msg.what = 3032;
        msg.getData().putInt("uploadFileType", uploadFileType);
        msg.getData().putString("uploadComments", uploadComments);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.BUSINESS_MODULE, msg);
    }

    /**
     * @param callIndex    新的会议 call index
     * @param oldCallIndex 被替换的旧 call index
     * @param meetingId    新的会议ID
     * @param remoteURI    新的会议　remoteURI
     */
    @Override
    public void onCallReplace(int callIndex, int oldCallIndex, CallMode callMode, String
            meetingId, String remoteURI) {
        Message msg = Message.obtain();
        msg.what = 3037;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putInt("oldCallIndex", oldCallIndex);
        msg.getData().putString("meetingId", meetingId);
        msg.getData().putString("remoteUri", remoteURI);
        msg.getData().putParcelable("callmode", callMode);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, msg);
    }

    /**
     * Content fields use content-prefixed keys (contentResourceId, contentKey, contentRestURL,
     * contentClientId) while callIndex keeps the shared key.
     */
    @Override
    public void onContentStateChanged(int callIndex, int clientId, ContentState contentState, String
            resourceId, String key, String restURL) {
        L.i("onContentStateChanged: state " + contentState + " resourceId " + resourceId
                + " key " + key + " restUrl " + restURL + " callIndex " + callIndex + " clientId "
                + clientId);
        Message msg = Message.obtain();
        msg.what = 3040;
        msg.getData().putParcelable("contentState", contentState);
        msg.getData().putString("contentResourceId", resourceId);
        msg.getData().putString("contentKey", key);
        msg.getData().putString("contentRestURL", restURL);
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putInt("contentClientId", clientId);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, msg);
    }

    /**
     * ConfMgmtState 主席权限状态更新变化回调
     *
     * @param chairmanMode      是否为主席模式
     */
    @Override
    public final void onConfMgmtStateChanged(int callIndex, String operation, boolean
            parseChairmanMode, int confRole, boolean chairmanMode, boolean muteDisabled, boolean
                                                     feccDisabled, boolean contentDisabled) {
        Message msg = Message.obtain();
        msg.what = 3041;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putString("operation", BaseUtils.toStr(operation, ""));
        msg.getData().putBoolean("parse_chairman_mode", parseChairmanMode);
        msg.getData().putBoolean("chairmanMode", chairmanMode);
        msg.getData().putInt("confRole", confRole);
        msg.getData().putBoolean("muteDisabled", muteDisabled);
        msg.getData().putBoolean("feccDisabled", feccDisabled);
        msg.getData().putBoolean("contentDisabled", contentDisabled);

        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, Message.obtain(msg));
    }


    /**
     * The only callback routed to SHARING_MODULE; data and reason use whiteboard-prefixed keys.
     */
    @Override
    public void onWhiteboardStateChanged(int callIndex, String data, String reason) {
        L.i("onWhiteboardStateChanged: callIndex " + callIndex + " data " + data + " reason " + reason);
        Message msg = Message.obtain();
        msg.what = 3046;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putString("whiteboardData", data);
        msg.getData().putString("whiteboardReason", reason);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.SHARING_MODULE, Message.obtain(msg));
    }


    /**
     * CallEventType is stored with putParcelable, so it must be Parcelable; content travels under
     * callContent and nothing is logged.
     */
    @Override
    public void onCallEventReport(int callIndex, CallEventType type, String content) {
        Message msg = Message.obtain();
        msg.what = 3049;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putParcelable("callEventType", type);
        msg.getData().putString("callContent", content);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, msg);
    }


    /**
     * isRecording is stored under isStart and content under displayname; onLiveStatusNotification
     * reuses isStart for its own flag, so receivers must tell the two apart by the what code.
     */
    @Override
    public void onRecordStatusNotification(int callIndex, boolean isRecording, String content) {
        Message msg = Message.obtain();
        msg.what = 3052;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putBoolean("isStart", isRecording);
        msg.getData().putString("displayname", content);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    /**
     * The live URL is stored under key uri, the same key onCallStateChanged uses for the remote
     * URI.
     */
    @Override
    public void onLiveStatusNotification(int callIndex, boolean isLiving, String url) {
        Message msg = Message.obtain();
        msg.what = 3054;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putBoolean("isStart", isLiving);
        msg.getData().putString("uri", url);
        mModuleContainer.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }
}
