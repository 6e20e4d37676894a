/*
 * Adapts the audio logic to the module container: every incoming message is queued on a handler
 * and dispatched by its code to AudioHandler or forwarded to peer modules. setContainer creates
 * the AudioHandler, registers a broadcast receiver that injects message 3034, and sends the
 * initial audio configuration to the call module. The public mute and speaker methods return
 * defaults when called before setContainer. A configuration message (4030) validates string
 * values, stores them in preferences, and re-sends only the parameter groups that changed.
 */
package vulture.module.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.media.AudioManager;
import android.media.MediaRecorder.AudioSource;
import android.os.Handler;
import android.os.Message;

import com.valvirex.android.preferences.DebuggingPreferences;
import com.valvirex.vulture.event.CallAudioStateEvent;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.SafeHandler;

import org.greenrobot.eventbus.EventBus;

import vulture.module.base.IValvirexModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

public class AudioModule implements IValvirexModule {
    private static final String TAG = "AudioModule";
    private IModuleContainer mContainer;
    private Context mContext;
    private AudioHandler mAudioHandler;
    private DebuggingPreferences mPref;
    /**
     * Last feature mask sent. It starts at 0, which getAudioFeature never returns, so the first
     * update always sends it.
     */
    private int mAudioFeatures = 0;

    public AudioModule(Context context) {
        mContext = context;
        mPref = new DebuggingPreferences(mContext);
    }

    /**
     * Handler that is given the owning module with each message and runs the dispatch on the
     * handler's queue.
     */
    private static final class AudioProcessor extends SafeHandler<AudioModule> {

        private AudioProcessor(AudioModule module) {
            super(module);
        }

        @Override public void handleMessage(AudioModule owner, Message message) {
            AudioHandler audioHandler = owner.mAudioHandler;
            L.i(TAG, "AudioModule.handleMessage:" + message.what);
            switch (message.what) {
                // The ready message goes out before capture starts.
                case 3009:
                    owner.sendAudioReadyMessage();   //1、发送音频就绪消息给ActivityProxy
                    audioHandler.handleAudioStreamRequested(message.getData().getString("sourceId"));  //2、audioHandler音频采集模块
                    break;
                case 3010:
                    audioHandler.handleAudioStreamReleased(message.getData().getString("sourceId"));  //1、停止采集
                    // Closing stops both capture and playback and then notifies the activity proxy
                    // with 3023.
                    owner.closeAudioHandler(); //2、关闭AudioHandler并发送3023消息
                    break;
                case 3011:
                    audioHandler.handleAudioStreamReceived(message.getData().getString("sourceId"));      //1、请求声音类型并播放音频
                    // The same received message is forwarded unchanged after playback starts.
                    owner.mContainer.sendMessage(ModuleTag.AUDIO_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message);  //2、同时转发给ActivityProxy
                    break;
                case 3012:
                    audioHandler.handleAudioStreamRemoved(message.getData().getString("sourceId"));
                    break;
                // Accepted and deliberately ignored.
                case 3026:
                    break;
                case 3034:
                    // A fresh message is forwarded to the business module; callAudioReceiver
                    // queues this code.
                    Message msg2 = Message.obtain();
                    msg2.what = 3034;
                    owner.mContainer.sendMessage(owner.getModuleTag(), ModuleTag.BUSINESS_MODULE, msg2);
                    break;
                case 4030:
                    owner.handleSetAudioConfig(message);
                    break;
                default:
                    break;
            }
        }
    }

    private Handler mAudioProcessor = new AudioProcessor(this);

    /**
     * Turns the broadcast into message 3034 on the handler, so it is ordered with the other queued
     * messages.
     */
    private BroadcastReceiver callAudioReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AudioHandler.CALL_AUDIO)) {
                mAudioProcessor.sendEmptyMessage(3034);
            }
        }
    };

    @Override public ModuleTag getModuleTag() {
        return ModuleTag.AUDIO_MODULE;
    }

    @Override
    public void onMessage(ModuleTag sender, Message msg) {
        // The sender is ignored; every message goes through the handler queue.
        mAudioProcessor.sendMessage(msg);
    }

    @Override public void setContainer(IModuleContainer container) {
        mContainer = container;
        // The container must be set first, because AudioHandler and the initial update below send
        // messages through it.
        mAudioHandler = new AudioHandler(mContext, mContainer);
        register();
        // update audio feature flags and parameters
        updateAudioFeatureAndDeviceParam(true, true, true);
    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioHandler.CALL_AUDIO);
        mContext.registerReceiver(callAudioReceiver, filter);
    }

    @Override public void destroy() {
        // Requires a prior setContainer, since the handler and the receiver are created there.
        mContext.unregisterReceiver(callAudioReceiver);  //注销广播
        mAudioHandler.destroy();
    }

    public boolean switchMicMute() {
        L.i(TAG, TAG + " switchMicMute");
        if (mAudioHandler == null) {
            return false;
        }
        return mAudioHandler.switchMicMute();
    }

    public boolean switchSpeakerMute() {
        if (mAudioHandler == null) {
            return false;
        }
        return mAudioHandler.switchSpeakerMute();
    }

    public boolean getSpeakerMute() {
        if (mAudioHandler == null) {
            return false;
        }
        return mAudioHandler.isMuteOutput();
    }

    public void setSpeakerMute(boolean mute) {
        if (mAudioHandler == null) {
            return;
        }
        // Toggles only when the state differs, so repeated calls send no extra 3030 notification.
        if(mute != mAudioHandler.isMuteOutput()){
            L.i(TAG, TAG + ", setSpeakerMute:" + mute);
            mAudioHandler.switchSpeakerMute();
        }
    }

    public void switchSpeakerOnMode(boolean speakerOn) {
        if (mAudioHandler == null) {
            return;
        }
        // "outSide" only appears in the AudioHandler log.
        mAudioHandler.switchSpeakerOnMode(speakerOn, "outSide");
    }

    public void setMicMute(boolean mute) {
        if (mAudioHandler == null) {
            return;
        }
        L.i(TAG, TAG + " setMicMute mute: " + mute + ", muteInput: " + mAudioHandler.isMuteInput());  //切换前的状态
        // Toggles only on a real change, which keeps AudioHandler's flip-based state consistent.
        if(mute != mAudioHandler.isMuteInput()){
            mAudioHandler.switchMicMute();
        }
    }

    public boolean checkMicEnable() {
        if (mAudioHandler == null) {
            return false;
        }
        return mAudioHandler.isAudioEnable();
    }

    public boolean isMuteInput() {
        if (mAudioHandler == null) {
            return false;
        }
        return mAudioHandler.isMuteInput();
    }

    public boolean headsetOrBtConnected() {
        if (mAudioHandler == null) {
            return false;
        }
        return mAudioHandler.isHeadsetOrBtConnected();
    }

    /**
     * Picks one of two fixed masks based only on the AEC preference.
     */
    private int getAudioFeature(){
        int flags;
        if (mPref.isEnableAEC())
            flags = 478;
        else
            flags = 466;
        L.i(TAG, TAG + ".getAudioFeature audioFeature = " + flags);
        return flags;
    }

    /**
     * Notifies the activity proxy with 3022 and posts a CallAudioStateEvent with state 2 on the
     * default EventBus.
     */
    protected void sendAudioReadyMessage() {
        Message message = Message.obtain();
        message.what = 3022;
        mContainer.sendMessage(getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, message);
        EventBus.getDefault().post(new CallAudioStateEvent(2));
    }

    protected void closeAudioHandler() {
        mAudioHandler.close();
        Message message = Message.obtain();
        message.what = 3023;
        mContainer.sendMessage(getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, message);
    }

    /**
     * The feature message is sent only when the mask changed; the other groups are sent as
     * flagged. Example: turning AEC off moves the mask from 478 to 466 and sends 3031 with
     * audioAECMode 2, aeFeatureMask 466 and a fixed delay of 100.
     */
    private void updateAudioFeatureAndDeviceParam(boolean capParam, boolean playParam, boolean drcParam) {
        if (mAudioFeatures != getAudioFeature()) {
            mAudioFeatures = getAudioFeature();
            Message message = Message.obtain();
            message.what = 3031;
            int AECMode = mPref.isEnableAEC() ? 1 : 2;
            message.getData().putInt("audioAECMode", AECMode);
            message.getData().putInt("aeFeatureMask", mAudioFeatures);
            message.getData().putInt("audioAEDelay", 100);
            mContainer.sendMessage(getModuleTag(), ModuleTag.CALL_MODULE, message);
        }

        if (capParam) {
            Message message = Message.obtain();
            message.what = 3050;
            // deviceType 0 carries the capture sample rate and 1 the playback rate, both mono at
            // 16 bits.
            message.getData().putInt("deviceType", 0);
            message.getData().putInt("sampleRate", mPref.getCapSampleRate());
            message.getData().putInt("numChannels", 1);
            message.getData().putInt("bitsPerSample", 16);
            mContainer.sendMessage(getModuleTag(), ModuleTag.CALL_MODULE, message);
        }

        if (playParam) {
            Message message = Message.obtain();
            message.what = 3050;
            message.getData().putInt("deviceType", 1);
            message.getData().putInt("sampleRate", mPref.getPlaySampleRate());
            message.getData().putInt("numChannels", 1);
            message.getData().putInt("bitsPerSample", 16);
            mContainer.sendMessage(getModuleTag(), ModuleTag.CALL_MODULE, message);
        }

        if (drcParam) {
            Message message = Message.obtain();
            message.what = 3051;
            message.getData().putDouble("outDRCGain", (double) mPref.getOutDRCGain());
            mContainer.sendMessage(getModuleTag(), ModuleTag.CALL_MODULE, message);
        }
    }

    /**
     * Missing or empty keys are skipped, and out-of-range values are ignored. A non-numeric number
     * throws during parsing, so no later key is applied. Capture, playback and DRC are flagged
     * only on a real change; an AEC change is detected through the mask comparison in the update.
     */
    private void handleSetAudioConfig(Message message) {
        boolean capParamChanged = false;
        boolean playParamChanged = false;
        boolean drcChanged = false;


        String embedAEC = message.getData().getString("embedAEC");
        String audioSource = message.getData().getString("audioSource");
        String streamType = message.getData().getString("streamType");
        String capSampleRate = message.getData().getString("captureSampleRate");
        String playSampleRate = message.getData().getString("renderSampleRate");
        String drcGain = message.getData().getString("outDRCGain");

        L.i(TAG, "Audio Configs: embedAEC=" + embedAEC + ", audioSource=" + audioSource + ", streamType="
                + streamType + ", captureSampleRate=" + capSampleRate + ", renderSampleRate=" + playSampleRate
                + ", outDRCGain=" + drcGain);

        if (BaseUtils.isNotEmpty(embedAEC)) {
            // "true" in any case, after trimming, turns the AEC preference and the AE dump off;
            // any other non-empty value turns AEC on.
            if(embedAEC.trim().equalsIgnoreCase("true")){
                        mPref.setEnableAEC(false);
                        //若externAEC的值有效而且为开启状态，关闭AEC log的daump。
                        mPref.setEnableAudioAEDump(false);
                    }else{
                        mPref.setEnableAEC(true);
                    }
        }
        if (BaseUtils.isNotEmpty(audioSource)) {
            int source = Integer.parseInt(audioSource.trim());
            // Accepts audio source constants 0 (DEFAULT) through 7 (VOICE_COMMUNICATION). Nothing
            // is flagged, so the new source takes effect at the next recorder init.
            if (source >= AudioSource.DEFAULT && source <= AudioSource.VOICE_COMMUNICATION) {
                mPref.setCapAudioSource(source);
            }
        }
        if (BaseUtils.isNotEmpty(streamType)) {
            int type = Integer.parseInt(streamType.trim());
            // Accepts stream types 0 (voice call) through 3 (music). The new type is read by the
            // next playback init and by the volume receiver.
            if (type >= AudioManager.STREAM_VOICE_CALL && type <= AudioManager.STREAM_MUSIC) {
                mPref.setPlayStreamType(type);
            }
        }
        if (BaseUtils.isNotEmpty(capSampleRate)) {
            int sampleRate = Integer.parseInt(capSampleRate.trim());
            // Capture accepts 8000, 16000, 44100 or 48000; for example, 22050 is ignored.
            if ((sampleRate == 16000
                    || sampleRate == 8000
                    || sampleRate == 44100
                    || sampleRate == 48000)
                    && mPref.getCapSampleRate() != sampleRate) {
                mPref.setCapSampleRate(sampleRate);
                capParamChanged = true;
            }
        }
        if (BaseUtils.isNotEmpty(playSampleRate)) {
            int sampleRate = Integer.parseInt(playSampleRate.trim());
            // Playback accepts the capture rates except 8000.
            if ((sampleRate == 16000 || sampleRate == 44100
                    || sampleRate == 48000)
                    && mPref.getPlaySampleRate() != sampleRate) {
                mPref.setPlaySampleRate(sampleRate);
                playParamChanged = true;
            }
        }
        if (BaseUtils.isNotEmpty(drcGain)) {
            float gain = Float.parseFloat(drcGain.trim());
            // The gain must lie strictly between 0 and 10 and differ from the stored value; for
            // example, "2.5" is accepted, while "10" is not.
            if (mPref.getOutDRCGain() != gain && gain > 0 && gain < 10) {
                mPref.setOutDRCGain(gain);
                drcChanged = true;
            }
        }

        // Pushes only the changed groups, plus the feature mask if the AEC change altered it.
        updateAudioFeatureAndDeviceParam(capParamChanged, playParamChanged, drcChanged);
    }
}
