/*
 * Gives callers one entry point for call control. Each request becomes an android.os.Message with
 * an integer code in `what` and its arguments in the Bundle, `obj` or `arg1`, and is posted to a
 * dedicated handler thread where CallModuleProcessor does the work. setContainer must run first,
 * because it builds both the processor and that thread. Until then, posted requests are only
 * logged as errors and dropped, and getOngoingSession and isInCall, which read the processor
 * directly, throw NullPointerException. destroy posts a shutdown message, stops the thread and
 * clears it, so later requests are dropped again; getStatistics skips the thread and queries the
 * SDK wrapper singleton.
 */
package vulture.module.call;

import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.os.Message;

import com.valvirex.android.preferences.DebuggingPreferences;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.CallSession;
import com.valvirex.vulture.business.call.model.FECCCommand;
import com.valvirex.vulture.business.call.model.MediaType;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.call.model.VideoStreamRequest;
import com.valvirex.vulture.utils.ThreadedHandler;

import java.util.ArrayList;
import java.util.Map;

import vulture.module.base.IValvirexModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;
import vulture.module.call.sdk.extend.CallSdkWrapExtend;

/**
 * ValvirexModule实现
 *
 */
public class CallModule implements IValvirexModule{

    /**
     * Null before setContainer and after destroy. Both onMessage overloads copy it into a local
     * before the null check, so a concurrent stopCallThread clearing the field cannot make the
     * send fail between the check and the call.
     */
    private ThreadedHandler callThread;
    //共享锁
    private Object mModuleLock = new Object();
    /**
     * Kept for building the processor and for reading DebuggingPreferences on every prepareCall
     * and answerCall.
     */
    private Context mContext;
    private final String THREAD_NAME = "CallModuleThread";
    private IModuleContainer mModuleContainer;
    /**
     * Created together with callThread and never cleared, so the synchronous queries keep working
     * after destroy.
     */
    private CallModuleProcessor mProcessor;

    public CallModule(Context context){
        mContext = context;
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.CALL_MODULE;
    }

    /**
     * The processor is passed to ThreadedHandler.create as the message target, so every request
     * posted afterwards is handled on the new thread. Calling this again builds a new processor
     * and thread.
     */
    @Override
    public void setContainer(IModuleContainer container) {
        mModuleContainer = container;
        mProcessor = new CallModuleProcessor(mModuleContainer, mContext);
        //创建CallModule的独立线程
        callThread = ThreadedHandler.create(THREAD_NAME, 10, mProcessor);
    }

    /**
     * The tag is ignored; container messages go onto the same queue as this class's own requests,
     * with their `what` codes unchanged.
     */
    @Override
    public void onMessage(ModuleTag tag, Message message) {
        ThreadedHandler thread = callThread;
        if(thread != null) {
            thread.sendMessage(message);
        }else {
            L.e("CallModule, onMessage, callThread is NULL!");
        }
    }

    /**
     * The common path for every public request method below; a request made without a thread is
     * logged and lost, not queued.
     */
    private void onMessage(Message msg) {
        ThreadedHandler thread = callThread;
        if(thread != null) {
            thread.sendMessage(msg);
        }else {
            L.e("CallModule, onMessage, callThread is NULL!");
        }
    }

    enum CallModuleStatus {
        WORKING,              //正常通话中
        NOT_WORKING            //未通话（呼出前，呼出中，挂断后，来电前，来电中）
    }

    /**
     * Checks the field again under mModuleLock, so when destroy races with itself only one caller
     * posts the shutdown and stops the thread. The shutdown message is posted before stop() runs.
     */
    private void stopCallThread() {

        if(callThread != null) {

            synchronized (mModuleLock) {

                if(callThread != null) {
                    L.i("Stoping CallThread...");
                    shutdownSdk();
                    callThread.stop();
                    callThread = null;
                    L.i("CallThread quitted by received message: ModuleMsg.Push.PUSH_INACTIVE");
                }
            }

        }
    }

    /**
     * Expects callThread to be non-null; it is only reached from stopCallThread, inside the lock
     * and after that check.
     */
    private void shutdownSdk() {
        Message msg = Message.obtain();
        msg.what = 106;
        callThread.sendMessage(msg);
    }

    /**
     * prepareCall
     * 呼叫预处理
     *
     * @param debugging
     *            debugging mode
     * @param remoteUri
     *            呼出终端信息
     * @param peerType
     *            对方终端类型
     * @param callMode
     *            呼叫模式（音频呼叫，视频呼叫，观察者模式等）
     * @param phone
     *            手机号码
     * @param callerNumber
     *            主叫号码
     * @param localType
     *            本地终端类型
     */
    public void prepareCall(boolean debugging, RemoteUri remoteUri, PeerType peerType, CallMode callMode, String phone, String callerNumber, String localType, String liveId, boolean calldelay, String call_tyep) {
        // The receiving side reads these Bundle keys, so renaming one here breaks the handler.
        // setDebugConfig runs before the final onMessage, so its five flag messages are posted
        // ahead of code 114.
        Bundle value = new Bundle();
        Message msg = Message.obtain();
        msg.what = 114;
        value.putParcelable("remoteUri", remoteUri);
        value.putParcelable("peertype", peerType);
        value.putParcelable("callmode", callMode);
        value.putString("phone", phone);
        value.putString("localType", localType);
        value.putString("caller_number", callerNumber);
        value.putString("liveId", liveId);
        value.putBoolean("calldelay", calldelay);
        value.putString("call_type",call_tyep);
        msg.setData(value);
        setDebugConfig(debugging);
        onMessage(msg);
    }

    /**
     * Without debugging, fixed values are used: lip sync on, speaker test off, DBA on. With
     * debugging, those three come from preferences. MP dump is always sent as off, and new FC
     * always follows its preference either way. For example, with debugging=false and the
     * speaker-test preference enabled, code 124 still carries false.
     */
    private void setDebugConfig(boolean isDebug) {
        DebuggingPreferences pref = new DebuggingPreferences(mContext);
        enableLipSync(isDebug ? pref.isEnableLipSync() : true);
        enableAudioSpeakerTest(isDebug ? pref.isEnableSpeakerTest() : false);
        enableDBA(isDebug ? pref.isEnableDBA() : true);
        enableMpDump(false);
        enableNewFc(pref.isEnableNewFc());
    }

    /**
     * answerCall
     * 应答呼叫
     *
     * @param debugging
     *            debugging mode
     * @param callIndex
     *            呼入号
     * @param remoteUri
     *            远端终端信息
     * @param peerType
     *            远端终端信息
     * @param callMode
     *            会议模式（音频呼叫，视频呼叫，观察者模式等）
     * @param isReplace
     *            是否替换当前通话
     */
    public void answerCall(boolean debugging, int callIndex, RemoteUri remoteUri, PeerType peerType, CallMode callMode, boolean isReplace) {
        // Only remoteUri.getUri() is stored, as a string under "uri", unlike prepareCall, which
        // stores the whole parcelable. A null remoteUri therefore throws here on the caller's
        // thread before anything is posted.
        Bundle value = new Bundle();
        value.putInt("callIndex", callIndex);
        value.putString("uri", remoteUri.getUri());
        value.putParcelable("peertype", peerType);
        value.putParcelable("callmode", callMode);
        value.putBoolean("isReplace", isReplace);
        Message msg = Message.obtain();
        msg.what = 112;
        msg.setData(value);
        setDebugConfig(debugging);
        onMessage(msg);
    }

    /**
     * holdCall
     * 保持通话
     */
    public void holdCall() {
        Message msg = Message.obtain();
        msg.what = 102;
        onMessage(msg);
    }

    /**
     * resumeCall
     * 恢复通话
     */
    public void resumeCall() {
        Message msg = Message.obtain();
        msg.what = 103;
        onMessage(msg);
    }

    /**
     * pridaTix
     * 挂断某一路通话
     *
     * @param callIndex
     *            挂断通话的通话号
     */
    public void pridaTix(int callIndex, String reason) {
        // Message.getData() creates an empty Bundle when none exists, so calling it repeatedly
        // fills one Bundle without a setData call.
        Message msg = Message.obtain();
        msg.what = 104;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putString("reason", reason);
        onMessage(msg);
    }

    public void sdkPridaTix(String reason) {
        Message msg = Message.obtain();
        msg.what = 132;
        // Unlike pridaTix, no call index is sent, only the reason.
        msg.getData().putString("reason", reason);
        onMessage(msg);
    }

    /**
     * upgradeCall
     *
     * 呼入视频升级
     *
     * @param mode
     *            呼叫模式（音频呼叫，视频呼叫，观察者模式等）
     */
    public void upgradeCall(CallMode mode) {
        // The new mode travels under "callmode", the same key prepareCall and answerCall use.
        Message msg = Message.obtain();
        msg.what = 105;
        msg.getData().putParcelable("callmode", mode);
        onMessage(msg);
    }

    @Override
    public void destroy() {
        stopCallThread();
    }

    /**
     * 开始录音
     *
     * @param callIndex
     *            呼入号
     * @param remoteUri
     *            远端终端信息
     * @param isLocal
     *            是否本地录音
     */
    public void startRecording(int callIndex, String remoteUri,
                               boolean isLocal) {
        // Setting `what` after the data is harmless, because nothing reaches the thread until
        // onMessage.
        Message msg = Message.obtain();
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putString("remoteUri", remoteUri);
        msg.getData().putBoolean("isLocal", isLocal);
        msg.what = 109;
        onMessage(msg);
    }

    /**
     * 停止录音
     *
     * @param callIndex
     *            呼入号
     * @param remoteUri
     *            远端终端信息
     */
    public void stopRecording(int callIndex, String remoteUri) {
        Message msg = Message.obtain();
        msg.what = 110;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putString("remoteUri", remoteUri);
        onMessage(msg);
    }

    /**
     * addother
     *
     * 多方呼叫加人接口
     *
     */
    public void addother(int callIndex,String phone, int callType, ArrayList<String> addOtherArray) {
        // callType goes in as an int under "call_type", while prepareCall stores a String under
        // the same key; the handler has to read it with the matching type for each code.
        Message msg = Message.obtain();
        msg.what = 128;
        msg.getData().putString("phone", phone);
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putStringArrayList("callOther", addOtherArray);
        msg.getData().putInt("call_type", callType);
        onMessage(msg);
    }

    /**
     * cancelAddother
     *
     * 取消呼叫加人接口
     *
     */
    public void cancelAddother(int callIndex, ArrayList<String> cancelAddOtherArray) {
        // Sends the same "callOther" key as addother, but with the list of entries to cancel.
        Message msg = Message.obtain();
        msg.what = 129;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putStringArrayList("callOther", cancelAddOtherArray);
        onMessage(msg);
    }

    /**
     * 通话数据统计
     *
     */
    public Map<String, Object> getStatistics() {
        // Runs synchronously on the caller's thread and does not wait for requests still queued on
        // the call thread.
        return CallSdkWrapExtend.getInstance().getStatistics();
    }

    /**
     * enableLipSync
     *
     * 开启lipsync功能
     *
     */
    public void enableLipSync(boolean enable) {
        // This and the other enable* methods box the boolean into msg.obj instead of the Bundle,
        // so the handler must cast obj back to Boolean for these codes.
        Message msg = Message.obtain();
        msg.what = 107;
        msg.obj = enable;
        onMessage(msg);
    }

    /**
     * enableAudioAEDump
     *
     * enable audio engine dump
     *
     * @param enable
     */
    public void enableAudioAEDump(boolean enable) {
        Message msg = Message.obtain();
        msg.what = 121;
        msg.obj = enable;
        onMessage(msg);
    }

    /**
     * enableAudioIODump
     *
     *  enable audio io dump
     *
     * @param enable
     */
    public void enableAudioIODump(boolean enable) {
        Message msg = Message.obtain();
        msg.what = 122;
        msg.obj = enable;
        onMessage(msg);
    }

    /**
     * enableAudioCodecDump
     *
     * audio codec dump from call
     *
     * @param enable
     */
    public void enableAudioCodecDump(boolean enable) {
        Message msg = Message.obtain();
        msg.what = 123;
        msg.obj = enable;
        onMessage(msg);
    }

    /**
     * enableAudioSpeakerTest
     *
     *  enable audio speaker test
     *
     * @param enable
     */
    public void enableAudioSpeakerTest(boolean enable) {
        Message msg = Message.obtain();
        msg.what = 124;
        msg.obj = enable;
        onMessage(msg);
    }

    public void enableNewFc(boolean enable) {
        Message msg = Message.obtain();
        msg.what = 130;
        msg.obj = enable;
        onMessage(msg);
    }

    public void enableMpDump(boolean enable) {
        Message msg = Message.obtain();
        msg.what = 127;
        msg.obj = enable;
        onMessage(msg);
    }
    /**
     * enableDBA
     *  enable dba
     *
     * @param enable
     */
    public void enableDBA(boolean enable) {
        Message msg = Message.obtain();
        msg.what = 111;
        msg.obj = enable;
        onMessage(msg);
    }

    /**
     * requestVideoStreams
     * 设置视频流信息
     *
     */
    public void requestVideoStreams(ArrayList<VideoStreamRequest> videoRequests) {
        Message msg = Message.obtain();
        msg.what = 115;
        // The whole list is sent under one key; an empty list is posted just like a full one.
        msg.getData().putParcelableArrayList("videoStreamRequests", videoRequests);
        onMessage(msg);
    }

    /**
     * muteVideo
     *
     * 通知远端发送视频
     *
     * @param callIndex
     *            呼入号
     * @param mute
     *            控制静音/非静音
     */
    public void muteVideo(int callIndex, boolean mute) {
        // muteVideo and muteAudio share code 116 and differ only in the "mediaType" value, which
        // the handler uses to pick the stream.
        Message msg = Message.obtain();
        msg.what = 116;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putParcelable("mediaType", MediaType.MeidaType_PeopleVideo);
        msg.getData().putBoolean("isMute", mute);
        onMessage(msg);
    }

    /**
     * clickBuzzer
     * 门禁点击倾听/中止
     *
     * @param callIndex
     *           呼入号
     * @param isPlay
     *           控制播放/停止
     */
    public void clickBuzzer(int callIndex, boolean isPlay, String remotUri, String callEventType, String content) {
        // Unlike muteVideo, the remote URI, event type and content are forwarded as strings along
        // with the index.
        Message msg = Message.obtain();
        msg.what = 125;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putBoolean("isPlay", isPlay);
        msg.getData().putString("remoteUri", remotUri);
        msg.getData().putString("callEventType", callEventType);
        msg.getData().putString("content", content);
        onMessage(msg);
    }

    /**
     * muteAudio
     *
     * 通知远端发送音频
     *
     * @param callIndex
     *            呼入号
     * @param mute
     *            控制静音/非静音
     */
    public void muteAudio(int callIndex, boolean mute) {
        Message msg = Message.obtain();
        msg.what = 116;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putParcelable("mediaType", MediaType.MeidaType_Audio);
        msg.getData().putBoolean("isMute", mute);
        onMessage(msg);
    }

    /**
     * changeCallMode
     *
     * 终端请求切换呼叫模式
     *
     * @param callIndex
     *            呼入号
     * @param callmode
     */
    public void changeCallMode(int callIndex, CallMode callmode) {
        Message msg = Message.obtain();
        msg.what = 117;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putParcelable("callmode", callmode);
        onMessage(msg);
    }

    /**
     * Synchronous read from the processor, not queued. It can show a state that requests still
     * waiting on the call thread have not yet changed.
     */
    public CallSession getOngoingSession(){
       return mProcessor.getOngoingSession();
    }

    public boolean isInCall() {
        return mProcessor.isInCall();
    }

    /**
     *  RequestLayoutInfo
     *
     *  获取分屏信息
     *
     */
    public void requestLayoutInfo(){
        Message msg = Message.obtain();
        msg.what = 118;
        onMessage(msg);
    }

    /**
     *
     * 布局制定
     *
     * @param force_target
     *            加载目标
     */
    public void setLayoutForceTarget(int force_target) {
        Message msg = Message.obtain();
        msg.what = 119;
        // The target is carried in arg1 rather than the Bundle.
        msg.arg1 = force_target;
        onMessage(msg);
    }

    /**
     * setContentMode
     * 设置为小图模式
     *
     * @param  contentThumbNail
     */
    public void setContentMode(boolean contentThumbNail) {
        Message msg = Message.obtain();
        msg.what = 131;
        msg.getData().putBoolean("contentThumbNail",contentThumbNail);
        onMessage(msg);
    }

    /**
     * farEndHardwareControl
     *
     * 发送远摄指令
     *
     * @param participantId
     *            进入号
     * @param command
     *            远摄指令
     * @param angle
     *            角度
     */
    public void farEndHardwareControl(int participantId, FECCCommand command, int angle) {
        Message msg = Message.obtain();
        msg.what = 120;
        msg.getData().putInt("participantId", participantId);
        msg.getData().putParcelable("command",command);
        msg.getData().putInt("angle",angle);
        onMessage(msg);
    }

    /**
     * 获取截图
     *
     */
    public void takeVideoCellScreenShot(String fileName) {
        Message msg = Message.obtain();
        // The file name is carried in msg.obj as a String.
        msg.what = 3028;
        msg.obj=fileName;
        onMessage(msg);
    }

    /**
     * contentStart
     *
     * @param callIndex
     *            呼入号
     */
    public void contentStart(int callIndex) {
        Message msg = Message.obtain();
        // contentStart and contentStop put the call index in the Bundle, whereas startWhiteboard
        // and stopWhiteboard put it in arg1.
        msg.what = 3042;
        msg.getData().putInt("callIndex", callIndex);
        onMessage(msg);
    }

    /**
     * contentStop
     *
     *
     * @param callIndex
     *            呼入号
     */
    public void contentStop(int callIndex) {
        Message msg = Message.obtain();
        msg.what = 3043;
        msg.getData().putInt("callIndex", callIndex);
        onMessage(msg);
    }

    /**
     * 保存dump
     *
     */
    public void saveDump() {
        Message msg = Message.obtain();
        msg.what = 3039;
        onMessage(msg);
    }

    /**
     * 打开白板
     *
     */
    public void startWhiteboard(int callIndex){
        Message msg = Message.obtain();
        msg.what = 134;
        // The call index goes in arg1, so this message carries no Bundle data.
        msg.arg1 = callIndex;
        onMessage(msg);
    }

    /**
     * 停止白板
     *
     */
    public void stopWhiteboard(int callIndex){
        Message msg = Message.obtain();
        msg.what = 135;
        msg.arg1 = callIndex;
        onMessage(msg);
    }

    /**
     * The flag goes in the Bundle under "contentSupport", not in obj as with the enable* methods.
     */
    public void setContentSupport(boolean contentSupport) {
        Message msg = Message.obtain();
        msg.what = 136;
        msg.getData().putBoolean("contentSupport",contentSupport);
        onMessage(msg);
    }

}
