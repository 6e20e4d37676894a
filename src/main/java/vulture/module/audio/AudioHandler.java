/*
 * Runs call audio: it starts and stops microphone capture and playback for each stream, and counts
 * the active streams so the call state and the output route change only on the first start and the
 * last stop. The route (speaker or headset) is applied through the headset manager whenever the
 * call state, the speaker choice, the headset state or the audio focus changes. Headset callbacks,
 * focus callbacks and a volume broadcast receiver all update the same mute, speaker and in-call
 * flags. Mute toggles and headset switches are reported to other modules through the container.
 * The constructor registers the receivers, and destroy must be called to unregister them.
 */
package vulture.module.audio;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.LoggerFactoryXY;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;

import com.valvirex.android.preferences.DebuggingPreferences;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

@SuppressLint("NewApi") public class AudioHandler
        implements XiaoyuHeadsetManager.HeadsetChangeListener, AudioFocusManager.AudioFocusChangeListener {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("AudioHandler");
    static final String CALL_AUDIO = "com.obvovik.call.com.dragoon.android.broadcast.audio";
    private final String VOLUME_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private final String VOLUME_NAME = "android.media.EXTRA_VOLUME_STREAM_VALUE";
    private final String VOLUME_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";


    private boolean mMuteInput = false;
    private boolean mMuteOutput = false;
    private boolean mIsSpeakerOn = true;
    /**
     * Speaker mute state saved at focus loss, so that regaining focus does not unmute a speaker
     * the user had already muted.
     */
    private boolean mAudioMuteBeforeFocusLoss = false;
    /**
     * Set on the first loss callback so that repeated loss callbacks do not overwrite the saved
     * mute state with the forced mute.
     */
    private boolean mFocusLoss = false;

    private boolean mIsInCall = false;
    /**
     * Last headset state seen; onHeadsetStateChanged compares new states with it, and the speaker
     * choice is derived from it.
     */
    private XiaoyuHeadsetManager.ConnectedState lastConnectedState;
    /**
     * Number of active streams: each request and each receive adds one, each release and each
     * remove subtracts one. For example, a request plus a receive gives 2, and releasing one
     * leaves 1, so the call continues.
     */
    private AtomicInteger callCount = new AtomicInteger(0);
    private AudioPlay mPlayer;
    private AudioCapture mCapture;
    private DebuggingPreferences mPref;
    private IModuleContainer mContainer;
    private AudioManager mAudioManager;
    private XiaoyuHeadsetManager mHeadsetManager;
    private AudioFocusManager mAudioFocusManager;

    AudioHandler(Context context, IModuleContainer container) {
        mContainer = container;
        mCapture = new AudioCapture(context);
        mPlayer = new AudioPlay();
        mPref = new DebuggingPreferences(context);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // init audio focus manager
        mAudioFocusManager = AudioFocusManager.getInstance(context);
        // The listener is set before any focus request, so focus changes from the first playback
        // reach onAudioFocusStateChanged.
        mAudioFocusManager.setAudioFocusChangeListener(this);

        // init headset manager
        mHeadsetManager = new XiaoyuHeadsetManager(context, this);
        // Held as a separate copy so the baseline changes only when onHeadsetStateChanged assigns
        // a new state.
        lastConnectedState = mHeadsetManager.connectedState.copy();
        mHeadsetManager.init(context);
        // Registers the volume receiver on this context; destroy unregisters it with the same
        // context.
        bindReceiver(context);
    }

    /**
     * Counts streams up or down and re-applies the output route. Example on a non-speaker device
     * with a headset: the first start gives count 1, the speaker goes off and mIsInCall becomes
     * true; a second start gives 2 and changes nothing; two stops return the count to 0, end the
     * call and recompute the speaker from the headset state.
     */
    private void callingStateChange(boolean incall) {
        if (incall) {
            int count = callCount.incrementAndGet();
            // Only the first active stream saves the headset state and picks the speaker mode.
            // Later streams keep whatever the first one chose or what the user switched to.
            if (count == 1) {
                //According to the first calling state,  init output channel
                mHeadsetManager.saveCurrentSate();   //第一路来电的时候记录状态
                // Speaker-type devices invert the usual rule: the speaker is on when a headset is
                // in use.
                if (ShowDeviceFilter.isSpeakerType()) {
                    mIsSpeakerOn = lastConnectedState.useHeadset();   //有耳机时开扬声器，没耳机时不开
                } else {
                    mIsSpeakerOn = !lastConnectedState.useHeadset();   //有耳机时不开扬声器，没耳机时开启扬声器
                }
                mIsInCall = true;
            }
        } else {
            // The guard keeps the count from going below zero when a stop arrives without a
            // matching start.
            if (callCount.get() > 0) {
                int count = callCount.decrementAndGet();
                if (count == 0) {
                    mIsInCall = false;
                    mIsSpeakerOn = !lastConnectedState.useHeadset();
                }
            }
        }
        LOGGER.info("callingStateChange: " + callCount.get() + ", mIsInCall=" + mIsInCall);
        // Runs on every change, even when the count only moves between nonzero values, so the
        // route is always re-sent.
        mHeadsetManager.changeOutputChannel(mIsInCall, mIsSpeakerOn);
    }

    /**
     * Stops both directions but leaves callCount and mIsInCall unchanged.
     */
    public void close() {
        LOGGER.info("close");
        mCapture.stopCapture();
        mPlayer.stopPlay();
    }

    /**
     * The receivers serve every call of the module's life; the module's destroy releases them.
     */
    void destroy() {
        mReceiverContext.unregisterReceiver(mVolumeReceiver);
        mHeadsetManager.unregister(mReceiverContext);
    }

    void handleAudioStreamRequested(String sourceId) {
        LOGGER.info("handleAudioStreamRequested: sourceId=" + sourceId);
        // Stopping first lets a repeated request restart the recorder with the current
        // preferences. The third argument is true exactly when the AEC preference is off.
        mCapture.stopCapture();
        mCapture.initRecorder(mPref.getCapAudioSource(), mPref.getCapSampleRate(), !mPref.isEnableAEC());
        mCapture.startCapture(sourceId);
        callingStateChange(true);

    }

    void handleAudioStreamReleased(String sourceId) {
        LOGGER.info("handleAudioStreamReleased: sourceId=" + sourceId);
        mCapture.stopCapture();
        callingStateChange(false);
    }

    void handleAudioStreamReceived(String sourceId) {
        LOGGER.info("handleAudioStreamReceived: sourceId=" + sourceId);
        // Focus is requested before playback starts. Clearing mFocusLoss lets the next loss
        // callback save the mute state again.
        if (mAudioFocusManager != null) {
            mAudioFocusManager.requestFocus();   //AudioFocus获取信号焦点
            mFocusLoss = false;
        }
        // Stopping before init lets a repeated receive restart the player with the current stream
        // type and sample rate.
        mPlayer.stopPlay();
        mPlayer.initPlay(mPref.getPlayStreamType(), mPref.getPlaySampleRate());
        mPlayer.startPlay(sourceId);
        callingStateChange(true);
    }

    void handleAudioStreamRemoved(String sourceId) {
        LOGGER.info("handleAudioStreamRemoved: sourceId=" + sourceId);
        mPlayer.stopPlay();
        if (mAudioFocusManager != null) {
            mAudioFocusManager.releaseFocus();
            // Marked as lost so that loss callbacks following this voluntary release do not save
            // or force the mute state again.
            mFocusLoss = true;
        }
        callingStateChange(false);
    }

    /**
     * Flips the microphone mute, applies it to capture, and sends message 3030 with the text to
     * the call module. Returns the new state.
     */
    boolean switchMicMute() {
        mMuteInput = mMuteInput ? false : true;
        mCapture.setMute(mMuteInput);
        String audioEvent = "microphone " + (mMuteInput ? "mute" : "unmute");
        LOGGER.info("switchMicMute: " + audioEvent);
        Message message = Message.obtain();
        message.what = 3030;
        message.getData().putString("audioEvent", audioEvent);
        mContainer.sendMessage(ModuleTag.AUDIO_MODULE, ModuleTag.CALL_MODULE, message);
        return mMuteInput;
    }

    boolean isMuteInput() {
        return mMuteInput;
    }

    /**
     * Same pattern as switchMicMute, for playback mute.
     */
    boolean switchSpeakerMute() {
        mMuteOutput = mMuteOutput ? false : true;
        mPlayer.setMute(mMuteOutput);
        String audioEvent = "speaker " + (mMuteOutput ? "mute" : "unmute");
        LOGGER.info("switchSpeakerMute: " + audioEvent);
        Message message = Message.obtain();
        message.what = 3030;
        message.getData().putString("audioEvent", audioEvent);
        mContainer.sendMessage(ModuleTag.AUDIO_MODULE, ModuleTag.CALL_MODULE, message);
        return mMuteOutput;
    }

    /**
     * Toggles only when the requested state differs, so no duplicate notification is sent.
     */
    public void setSpeakerMute(Boolean mute) {
        if (mute != mMuteOutput) {
            switchSpeakerMute();
        }
    }

    /**
     * The from argument is only logged. The in-call flag passed along lets the headset manager
     * route by call state.
     */
    void switchSpeakerOnMode(Boolean speakerOn, String from) {
        mIsSpeakerOn = speakerOn;
        LOGGER.info("switchSpeakerOnMode: mIsSpeakerOn=" + mIsSpeakerOn + ", from=" + from);
        mHeadsetManager.changeOutputChannel(mIsInCall, mIsSpeakerOn);
    }

    boolean isMuteOutput() {
        return mMuteOutput;
    }

    boolean isAudioEnable() {
        return mCapture.isAudioEnable();
    }

    /**
     * Reports the last state received through callbacks, not a fresh query.
     */
    boolean isHeadsetOrBtConnected() {
        return lastConnectedState.useHeadset();
    }

    /**
     * Equal states are dropped. A flip in headset use switches the speaker even outside a call,
     * but the notifications go out only during a call. Example: a headset plugged in mid-call
     * turns the speaker off, sends "headset on" with 3030 to the call module, and sends 3059 to
     * the activity proxy.
     */
    @Override public void onHeadsetStateChanged(XiaoyuHeadsetManager.ConnectedState state) {
        if (state.equals(lastConnectedState)) {
            return;
        }
        boolean oldOnHeadset = lastConnectedState.useHeadset();
        lastConnectedState = state;
        LOGGER.info("onHeadsetStateChanged: " + lastConnectedState);
        boolean onHeadset = lastConnectedState.useHeadset();
        boolean headsetChanged = oldOnHeadset != onHeadset ? true : false;
        if (headsetChanged) {
            switchSpeakerOnMode(!onHeadset, "onHeadsetStateChanged");
        }

        if (!mIsInCall) {
            return;
        }

        if (headsetChanged) {
            String audioEvent = onHeadset ? "headset on" : "speaker on";
            Message message = Message.obtain();
            message.what = 3030;
            message.getData().putString("audioEvent", audioEvent);
            mContainer.sendMessage(ModuleTag.AUDIO_MODULE, ModuleTag.CALL_MODULE, message);
            Message message2 = Message.obtain();
            message2.what = onHeadset ? 3059 : 3060;
            mContainer.sendMessage(ModuleTag.AUDIO_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message2);
        }
    }

    /**
     * Permanent and transient losses are handled alike, and ducking is only logged. Example: the
     * speaker is muted before a transient loss, so the saved value is true and a later gain leaves
     * it muted.
     */
    @Override public void onAudioFocusStateChanged(int focusChange) {

        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            LOGGER.info("onAudioFocusStateChanged: AUDIOFOCUS_LOSS_TRANSIENT");
            if (!mFocusLoss) {
                mFocusLoss = true;
                mAudioMuteBeforeFocusLoss = isMuteOutput();
                setSpeakerMute(true);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            LOGGER.info("onAudioFocusStateChanged: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            LOGGER.info("onAudioFocusStateChanged: AUDIOFOCUS_GAIN");
            if (mFocusLoss) {
                mFocusLoss = false;
                if (!mAudioMuteBeforeFocusLoss) {
                    setSpeakerMute(false);
                }
                // The route is re-applied on gain because other audio may have changed it while
                // focus was lost.
                mHeadsetManager.changeOutputChannel(mIsInCall, mIsSpeakerOn);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            LOGGER.info("onAudioFocusStateChanged: AUDIOFOCUS_LOSS");
            if (!mFocusLoss) {
                mFocusLoss = true;
                mAudioMuteBeforeFocusLoss = isMuteOutput();
                setSpeakerMute(true);
            }
        }
        LOGGER.info("onAudioFocusStateChanged: mFocusLoss=" + mFocusLoss);
    }

    //音量变化广播接收，通话期间只能调节通话声音
    private int maxVoiceVolume;
    private BroadcastReceiver mVolumeReceiver;
    private Context mReceiverContext;
    private void bindReceiver(Context context) {
        maxVoiceVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mReceiverContext = context;
        mVolumeReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (AudioHandler.this.VOLUME_ACTION.equals(action)) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        int type = AudioHandler.this.mPref.getPlayStreamType();
                        int volumeType = bundle.getInt(AudioHandler.this.VOLUME_TYPE);

                        switch (volumeType) {
                            // Only system-stream volume changes are mapped, and only while in a
                            // call whose playback stream type is voice call.
                            case AudioManager.STREAM_SYSTEM: {
                                int maxVolume;
                                if (AudioHandler.this.mIsInCall && type == AudioManager.STREAM_VOICE_CALL) {
                                    int volume = bundle.getInt(AudioHandler.this.VOLUME_NAME);
                                    maxVolume = AudioHandler.this.mAudioManager.getStreamMaxVolume(volumeType);

                                    // scale the changed volume onto the voice call stream range
                                    int targetVolume = (int) (volume * (maxVoiceVolume*1.0 / maxVolume));
                                    if(targetVolume > maxVoiceVolume)
                                        targetVolume = maxVoiceVolume;
                                    if(targetVolume < 0){
                                        targetVolume = 0;
                                    }
                                    // Setting only when the value differs avoids redundant volume
                                    // writes.
                                    if (AudioHandler.this.mAudioManager.getStreamVolume(type) != targetVolume) {
                                        LOGGER.info("callVolume change to " + targetVolume + ", maxVolume = " + maxVolume + ", maxVoiceVolume="+maxVoiceVolume);
                                        try {
                                            // A refused volume change is ignored, and the player
                                            // mute below is still updated.
                                            AudioHandler.this.mAudioManager.setStreamVolume(type, targetVolume, 0);
                                        } catch (SecurityException ex) {
                                        }
                                        // The player mute follows a zero volume directly, without
                                        // changing mMuteOutput or sending a notification.
                                        if (targetVolume == 0) {
                                            mPlayer.setMute(true);
                                        } else {
                                            mPlayer.setMute(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };
        context.registerReceiver(mVolumeReceiver, filter);
    }
}
