/*
 * Manages the audio side of a call on Android: the capturer and renderer with their sample
 * formats, the output stream type and its volume, audio focus through an AudioRouter, speaker or
 * headset routing through an EarDetectionService, and the system audio mode. Work arrives by
 * several paths: messages dispatched to the @Router methods, interface calls from the call and RTC
 * layers, a volume-change broadcast receiver, and a recording-configuration callback. Results go
 * out as messages on messageTarget and as calls to the IAudioConfigListener proxy. The fields
 * isInCall, enableSpeaker, userSpeakerOn, defaultSpeakerOn and sourceId are shared across these
 * paths. Routing, mode changes and system updates have no effect until enableHeadsetManager has
 * created the headset manager.
 */
package com.obvovik.media.audio;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.obvovik.call.CallService;
import com.obvovik.call.CallStateListener;
import com.obvovik.handler.Router;
import com.obvovik.handler.ServiceRegistry;
import com.obvovik.handler.SuperHandler;
import com.obvovik.initializer.ContextInitializer;
import com.obvovik.jni.IAudioConfigListener;
import com.obvovik.jni.model.MediaNotify;
import com.obvovik.jni.model.MediaSettings;
import com.obvovik.log.LoggerFactory;
import com.obvovik.media.DataSourceNativeManager;
import com.obvovik.open.audio.RtcAudioCapturer;
import com.obvovik.open.audio.RtcAudioDataSource;
import com.obvovik.open.audio.RtcAudioInputListener;
import com.obvovik.open.audio.RtcAudioOutputListener;
import com.obvovik.open.audio.RtcAudioRenderer;
import com.obvovik.open.audio.RtcAudioSampleInfo;
import com.obvovik.ui.RtcListenerHolder;

import java.util.List;
import java.util.logging.Logger;

public class AudioModule implements AudioEventListener, CallStateListener, RtcAudioDataSource, ContextInitializer, AudioRouter.RouteListener {
    private static final Logger logger = LoggerFactory.getLogger("AudioModule");
    private Context context;
    /**
     * Handler owned by this module; it carries the delayed 5008 speakerphone polls and the
     * recording-configuration callbacks.
     */
    private SuperHandler handler;
    /**
     * Receives the notifications this module emits: 5002 for the chosen output device, 5006 for
     * focus state, and a copy of each 5001 no-input message.
     */
    private SuperHandler messageTarget;
    private AudioManager audioManager;
    private EarDetectionService headsetManager;
    private AudioRouter audioRouter;
    private boolean inputSampleInfoSet;
    private RtcAudioSampleInfo inputSampleInfo;
    private RtcAudioCapturer audioCapturer;
    private boolean outputSampleInfoSet;
    private RtcAudioSampleInfo outputSampleInfo;
    private RtcAudioRenderer audioRenderer;
    private IAudioConfigListener audioConfigListener;
    private final String volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION";
    private final String extraVolumeStreamValue = "android.media.EXTRA_VOLUME_STREAM_VALUE";
    private final String extraVolumeStreamType = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private int outputStreamType = AudioManager.STREAM_VOICE_CALL;
    /**
     * Maximum index of outputStreamType, cached by checkPlayStreamMaxVolume; it is the scale for
     * volume rescaling and for the percentage returned by adjustAudioOutputVolume.
     */
    private int maxPlayVolume;
    /**
     * When true, focus is not requested or abandoned; focus changes are handled locally as a loss,
     * and no 5006 message is sent.
     */
    private boolean playTogether = false;
    private boolean enableSpeaker = true;
    private boolean hasAudioFocus = false;
    private EarDetectionService.HeadsetState headsetState = new EarDetectionService.HeadsetState();
    private boolean lastSpeakerOn = false;
    private boolean isInCall = false;
    private boolean defaultSpeakerOn = true;
    /**
     * Explicit speaker choice from setSpeakerphoneOn; null means no choice, so defaultSpeakerOn
     * decides the route.
     */
    private Boolean userSpeakerOn;
    /**
     * Source being rendered; "LocalMuteSourceId" means no remote stream is playing, and capture
     * start and stop compare against it.
     */
    private String sourceId = "LocalMuteSourceId";
    /**
     * Mode that was active before changeMode switched to MODE_IN_COMMUNICATION; restoreMode puts
     * it back.
     */
    private Integer savedMode = null;

    public AudioModule(Context context, SuperHandler handler, SuperHandler messageTarget) {
        this.context = context;
        this.handler = handler;
        this.messageTarget = messageTarget;
        inputSampleInfoSet = false;
        outputSampleInfoSet = false;
        long beginMs = System.currentTimeMillis();
        // The timestamps taken between steps feed the cost breakdown logged at the end of the
        // constructor.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        long managerMs = System.currentTimeMillis();
        audioRouter = new AudioRouter(audioManager, handler, this);
        // Default input format, matching the argument order of setAudioInputSampleInfo: 16000 Hz,
        // 16 bit, 1 channel, channel index 0, frame duration 20.
        inputSampleInfo = new RtcAudioSampleInfo(
                16000, 16, 1, 0, 20);
        audioCapturer = new AudioRecorder2(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        // The capturer is bound to this module before it gets its format, and setAudioCapturer
        // repeats the same order.
        audioCapturer.onCreate(this);
        audioCapturer.onSampleInfoChanged(inputSampleInfo);
        outputSampleInfo = new RtcAudioSampleInfo(
                16000, 16, 1, 0, 20);
        // The renderer must exist before checkPlayStreamMaxVolume runs below, because that method
        // reports the stream type to it.
        audioRenderer = new BtStateEvent();
        audioRenderer.onCreate(this);
        audioRenderer.onSampleInfoChanged(outputSampleInfo);
        long jniMs = System.currentTimeMillis();
        audioConfigListener = (IAudioConfigListener) ServiceRegistry.createLocalProxy(IAudioConfigListener.class);
        long configMs = System.currentTimeMillis();
        registerVolumeReceiver(context);
        // Caches the maximum volume for the default STREAM_VOICE_CALL before any volume event can
        // use maxPlayVolume.
        checkPlayStreamMaxVolume();
        long volumeMs = System.currentTimeMillis();
        // AudioManager.registerAudioRecordingCallback exists from API 24 (N). The callback only
        // logs, and only for configurations whose client session id matches the current capturer's
        // session.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            audioManager.registerAudioRecordingCallback(new AudioManager.AudioRecordingCallback() {
                @Override
                public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                    if (configs != null && audioCapturer instanceof OtaCallback) {
                        int sessionId = ((OtaCallback) audioCapturer).getAudioSessionId();
                        for (AudioRecordingConfiguration config : configs) {
                            if (sessionId != config.getClientAudioSessionId()) {
                                continue;
                            }
                            int mode = audioManager.getMode();
                            // isClientSilenced exists from API 29 (Q), so older releases log only
                            // the mode.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                boolean isSilenced = config.isClientSilenced();
                                logger.severe("onRecordingConfigChanged: isSilenced=" + isSilenced + ", mode=" + mode);
                            } else {
                                logger.severe("onRecordingConfigChanged: mode=" + mode);
                            }
                        }
                    }
                }
            }, handler);
        }
        logger.info("init cost manager=" + (managerMs - beginMs)
                + " in_out=" + (jniMs - managerMs) + " routing=" + (configMs - jniMs)
                + " receiver=" + (volumeMs - configMs));
    }

    private void printVolume(int index) {
        logger.info("printVolume: volume=" + index + ", focus=" + hasAudioFocus
                + ", enableSpeaker=" + enableSpeaker + ", isInCall=" + isInCall);
    }

    /**
     * Refreshes the cached maximum after every change of outputStreamType, so rescaled volumes and
     * percentages use the current stream's scale.
     */
    private void checkPlayStreamMaxVolume() {
        maxPlayVolume = audioManager.getStreamMaxVolume(outputStreamType);
        logger.info("checkPlayStreamMaxVolume: max=" + maxPlayVolume + ", type=" + outputStreamType);
        audioRenderer.onStreamTypeChanged(outputStreamType);
    }

    /**
     * Entering a call is guarded, so repeated enters do not reset defaultSpeakerOn or start a
     * second polling chain. Leaving always resets the speaker flags. Both paths end by re-routing
     * output; with no headset manager, that step returns at once.
     */
    private void setInCall(boolean isEnter) {
        if (isEnter) {
            if (!isInCall) {
                isInCall = true;
                if (headsetManager != null) {
                    headsetManager.onEnterCall();
                }
                // With no headset connected, the call starts on the speaker; with one connected,
                // it starts on the headset or earpiece route.
                defaultSpeakerOn = !headsetState.isHeadsetOn();
                printVolume(audioManager.getStreamVolume(outputStreamType));
                // Before Android Q the speakerphone state is polled while in a call
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                    // Starts the 5008 chain that handleSpeakerphoneChanged keeps rescheduling
                    // while the call lasts.
                    handler.sendEmptyMessageDelayed(5008, 3000L);
                }
            }
        } else {
            isInCall = false;
            defaultSpeakerOn = !headsetState.isHeadsetOn();
            // Leaving a call drops any speaker mute and any user speaker choice, so the next call
            // starts from the headset-based default.
            enableSpeaker = true;
            userSpeakerOn = null;
        }
        updateOutputDevice(false);
        if (!isInCall && headsetManager != null) {
            headsetManager.onLeaveCall();
        }
    }

    /**
     * Only acts when a different mode was saved. If the saved mode already equals the current
     * mode, savedMode is kept rather than cleared.
     */
    private void restoreMode() {
        if (headsetManager != null) {
            int current = audioManager.getMode();
            if (savedMode != null && savedMode != current) {
                audioManager.setMode(savedMode);
                logger.info("restoreMode from " + current + " to " + savedMode);
                savedMode = null;
            }
        }
    }

    private void registerVolumeReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(volumeChangedAction);
        // Reacts only while in a call. A change on the output stream itself is only logged. A
        // change on STREAM_MUSIC or STREAM_VOICE_CALL, when that is not the output stream, is
        // rescaled onto the output stream, provided the headset manager exists.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isInCallOf(AudioModule.this) && volumeChangedAction.equals(intent.getAction())) {
                    int streamType;
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // Bundle.getInt returns 0 for a missing key, so absent extras read as
                        // stream type 0 and volume 0.
                        streamType = bundle.getInt(extraVolumeStreamType);
                        int index = bundle.getInt(extraVolumeStreamValue);
                        if (streamType == getStreamType(AudioModule.this) || streamType == AudioManager.STREAM_MUSIC
                                || streamType == AudioManager.STREAM_VOICE_CALL) {
                            if (getStreamType(AudioModule.this) == streamType) {
                                printVolumeOf(AudioModule.this, index);
                            } else {
                                if (getHeadsetManager(AudioModule.this) != null) {
                                    adjustVolumeOf(AudioModule.this, index, streamType);
                                }
                            }
                        }
                    }
                }
            }
        }, filter);
    }

    private void reportRecordPermission() {
        // The result, PERMISSION_GRANTED or PERMISSION_DENIED, is passed on under the capturer key
        // each time capture starts or input goes missing.
        int result = context.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid());
        ((CallService) ServiceRegistry.createRoutingProxy(CallService.class)).setProxy(
                "CapturerType_Audio",
                result);
    }

    /**
     * Maps an index on another stream's scale onto the output stream's scale, rounding up.
     * Example: volume 7 with a source max of 15 and maxPlayVolume 5 gives rate 5/15, 7 × 0.333 =
     * 2.33, so ceil gives 3. The result is clamped to the range 0..maxPlayVolume.
     */
    private void adjustVolumeByOther(int volume, int streamType) {
        int maxAdjustVolume = audioManager.getStreamMaxVolume(streamType);
        logger.info("adjustVolumeByOther: volume=" + volume + ", maxAdjustVolume=" + maxAdjustVolume + ", maxPlayVolume=" + maxPlayVolume);
        // A zero maximum would make the rate a division by zero, so the volume is left alone.
        if (maxAdjustVolume == 0) {
            return;
        }
        double rate = maxPlayVolume / (double) maxAdjustVolume;
        int playVolume = (int) Math.ceil(volume * rate);
        if (playVolume > maxPlayVolume) {
            playVolume = maxPlayVolume;
        }
        if (playVolume < 0) {
            playVolume = 0;
        }
        int oldVolume = audioManager.getStreamVolume(outputStreamType);
        logger.info("adjustVolumeByOther: playVolume=" + oldVolume + ", " + playVolume
                + ", focus=" + hasAudioFocus + ", enableSpeaker=" + enableSpeaker + ", isInCall=" + isInCall);
        // The volume is written only when it differs, so the volume broadcast that the write
        // itself triggers does not cause a second write.
        if (oldVolume != playVolume) {
            try {
                audioManager.setStreamVolume(outputStreamType,
                        playVolume, 0);
            } catch (SecurityException e) {
                logger.severe(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * The static accessors below let the anonymous broadcast receiver reach the module's private
     * state and methods.
     */
    public static int getStreamType(AudioModule audioModule) {
        return audioModule.outputStreamType;
    }

    private void changeMode(String source) {
        if (headsetManager != null) {
            int current = audioManager.getMode();
            // savedMode is written only when the mode actually switches, so repeated calls keep
            // the mode from before the first switch, and restoreMode returns to that.
            if (AudioManager.MODE_IN_COMMUNICATION != current) {
                logger.info("changeMode." + source + " from " + current + " to " + AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                savedMode = current;
            }
        }
    }

    /**
     * Chooses between speaker and the headset/earpiece route. For a headset event
     * (onlyFromHeadset), a connected headset forces the speaker off; otherwise the speaker stays
     * on unless the user turned it off. For other callers, userSpeakerOn wins when set, else
     * defaultSpeakerOn. Example: no headset, userSpeakerOn false, headset event gives speaker off
     * and EARPIECE.
     */
    private void updateOutputDevice(boolean onlyFromHeadset) {
        if (headsetManager == null) {
            return;
        }
        boolean speakerOn;
        if (onlyFromHeadset) {
            if (defaultSpeakerOn) {
                speakerOn = userSpeakerOn == null || userSpeakerOn;
            } else {
                speakerOn = false;
            }
        } else {
            speakerOn = userSpeakerOn == null ? defaultSpeakerOn : userSpeakerOn;
        }
        headsetManager.updateRoute(isInCall, speakerOn, headsetState.deviceType);
        Message msg = Message.obtain();
        msg.what = 5002;
        if (speakerOn) {
            msg.obj = RtcAudioOutputListener.OutputDevice.SPEAKER;
        } else {
            if (headsetState.isHeadsetOn()) {
                if (headsetState.isBluetooth()) {
                    msg.obj = RtcAudioOutputListener.OutputDevice.BLUETOOTH;
                } else {
                    msg.obj = RtcAudioOutputListener.OutputDevice.HEADSET;
                }
            } else {
                msg.obj = RtcAudioOutputListener.OutputDevice.EARPIECE;
            }
        }
        // Recorded so the 5008 poll can detect when the system speakerphone state drifts from the
        // last route applied here.
        lastSpeakerOn = speakerOn;
        messageTarget.sendMessage(msg);
    }

    public static AudioManager getAudioManager(AudioModule audioModule) {
        return audioModule.audioManager;
    }

    public static boolean isInCallOf(AudioModule audioModule) {
        return audioModule.isInCall;
    }

    public static RtcAudioCapturer getAudioCapturer(AudioModule audioModule) {
        return audioModule.audioCapturer;
    }

    public static Logger getLogger() {
        return logger;
    }

    public static EarDetectionService getHeadsetManager(AudioModule audioModule) {
        return audioModule.headsetManager;
    }

    public static void printVolumeOf(AudioModule audioModule, int volume) {
        audioModule.printVolume(volume);
    }

    public static void adjustVolumeOf(AudioModule audioModule, int volume, int streamType) {
        audioModule.adjustVolumeByOther(volume, streamType);
    }

    @Router(value = 5001)
    public void handleNoInput(Message msg) {
        logger.severe("handleNoInput: " + msg.what);
        audioCapturer.notifyAudioNoInput();
        // Message.obtain(msg) creates a separate copy, so the forwarded message is independent of
        // the one being handled.
        messageTarget.sendMessage(Message.obtain(msg));
        reportRecordPermission();
    }

    @Router(value = 5006)
    public void handleAudioFocusChanged(Message msg) {
        // arg1 of 1 means focus is held; any other value is treated as no focus.
        onAudioFocusChange(msg.arg1 == 1, (RtcAudioOutputListener.OutputFocus) msg.obj);
    }

    @Override
    public boolean isSupported(AudioEventListener.DeviceInfo deviceInfo) {
        return DeviceCapability.isSupported(deviceInfo);
    }

    @Override
    public boolean isEnabledFor(AudioEventListener.DeviceInfo deviceInfo) {
        return DeviceCapability.isEnabledFor(deviceInfo);
    }

    @Override
    public boolean isBlocked(AudioEventListener.DeviceInfo deviceInfo) {
        return DeviceCapability.isBlocked(deviceInfo);
    }

    @Override
    public boolean isAllowed(AudioEventListener.DeviceInfo deviceInfo) {
        return DeviceCapability.isAllowed(deviceInfo);
    }

    /**
     * The old capturer is destroyed only if it is not equal to the new one. The new capturer is
     * always re-bound and given the current input format.
     */
    @Override
    public void setAudioCapturer(RtcAudioCapturer audioCapturer) {
        if (!this.audioCapturer.equals(audioCapturer)) {
            this.audioCapturer.onDestroy();
        }
        this.audioCapturer = audioCapturer;
        this.audioCapturer.onCreate(this);
        this.audioCapturer.onSampleInfoChanged(inputSampleInfo);
    }

    @Override
    public void setAudioRenderer(RtcAudioRenderer audioRenderer) {
        // Same order as setAudioCapturer, and the renderer is also told the current stream type
        // before the format.
        if (!this.audioRenderer.equals(audioRenderer)) {
            this.audioRenderer.onDestroy();
        }
        this.audioRenderer = audioRenderer;
        this.audioRenderer.onCreate(this);
        this.audioRenderer.onStreamTypeChanged(outputStreamType);
        this.audioRenderer.onSampleInfoChanged(outputSampleInfo);
    }

    @Override
    public int getAudioOutputStreamType() {
        return outputStreamType;
    }

    /**
     * Unlike handleSystemUpdate, this applies the stream type even when no headset manager exists.
     */
    @Override
    public void setAudioOutputStreamType(int streamType) {
        logger.info("setAudioOutputStreamType: " + streamType);
        this.outputStreamType = streamType;
        checkPlayStreamMaxVolume();
    }

    @Override
    public AudioAttributes getAudioOutputAttributes() {
        // STREAM_MUSIC maps to music content; every other stream type is tagged as speech. The
        // legacy stream type is kept in both cases.
        return new AudioAttributes.Builder().setContentType(outputStreamType == AudioManager.STREAM_MUSIC ?
                AudioAttributes.CONTENT_TYPE_MUSIC :
                AudioAttributes.CONTENT_TYPE_SPEECH).setLegacyStreamType(outputStreamType).build();
    }

    @Override
    public void setAudioOutputPlayTogether(boolean playTogether) {
        this.playTogether = playTogether;
        logger.info("setAudioOutputPlayTogether: " + this.playTogether);
    }

    @Override
    public void setAudioOutputSampleInfo(int sampleRateInHz, int channels) {
        // Marks the output format as set so that initialize does not report the default over it.
        outputSampleInfoSet = true;
        RtcAudioSampleInfo sampleInfo = new RtcAudioSampleInfo(
                sampleRateInHz,
                16,
                channels,
                0,
                20);
        // The listener is told on every call, with first argument 1 for output, as in initialize.
        // The renderer hears of the change only when the new info is not equal to the current one.
        // Bit depth, channel index and frame duration are fixed at 16, 0 and 20.
        audioConfigListener.onAudioDeviceParam(1, sampleInfo.sampleRateInHz, sampleInfo.sampleBit,
                sampleInfo.channels, sampleInfo.channelIndex);
        if (!outputSampleInfo.equals(sampleInfo)) {
            outputSampleInfo = sampleInfo;
            audioRenderer.onSampleInfoChanged(outputSampleInfo);
        }
    }

    @Override
    public void setAudioInputListener(RtcAudioInputListener inputListener) {
        RtcListenerHolder.setAudioInputListener(inputListener);
    }

    @Override
    public void setAudioInputSampleInfo(int sampleRateInHz, int channels, int channelIndex, int frameDuration) {
        // Same flow as the output variant, but with first argument 0 for input, and the caller
        // also supplies the channel index and frame duration.
        inputSampleInfoSet = true;
        RtcAudioSampleInfo sampleInfo = new RtcAudioSampleInfo(
                sampleRateInHz,
                16,
                channels,
                channelIndex,
                frameDuration);
        audioConfigListener.onAudioDeviceParam(
                0,
                sampleInfo.sampleRateInHz,
                sampleInfo.sampleBit,
                sampleInfo.channels,
                sampleInfo.channelIndex);
        if (!inputSampleInfo.equals(sampleInfo)) {
            inputSampleInfo = sampleInfo;
            audioCapturer.onSampleInfoChanged(inputSampleInfo);
        }
    }

    @Override
    public void setAudioOutputListener(RtcAudioOutputListener outputListener) {
        RtcListenerHolder.setAudioOutputListener(outputListener);
    }

    @Override
    public void onAudioFocusChange(boolean focus, RtcAudioOutputListener.OutputFocus state) {
        hasAudioFocus = focus;
        logger.info("onAudioFocusChange: focus=" + hasAudioFocus + ", playTogether=" + playTogether
                + ", enableSpeaker=" + enableSpeaker + ", isInCall=" + isInCall);
        if (!hasAudioFocus && !playTogether) {
            audioRenderer.onSpeakerMuteChange(isInCall);
        } else {
            audioRenderer.onSpeakerMuteChange(!enableSpeaker);
        }
        // The focus state is forwarded only when focus is managed (not playTogether) and the
        // speaker is enabled.
        if (!playTogether && enableSpeaker) {
            Message msg = Message.obtain();
            msg.what = 5006;
            msg.obj = state;
            messageTarget.sendMessage(msg);
        }
    }

    @Override
    public boolean enableHeadsetManager() {
        // Creates the headset manager at most once and returns true only on that first creation;
        // later calls return false and change nothing.
        if (headsetManager == null) {
            headsetManager = new EarDetectionService(audioManager, handler);
            headsetManager.init(context);
            return true;
        }
        return false;
    }

    @Override
    public void enableSpeaker(final boolean enableSpeaker) {
        this.enableSpeaker = enableSpeaker;
        logger.info("enableSpeaker=" + this.enableSpeaker + ", playTogether=" + playTogether);
        // In playTogether mode, no focus is requested; the mute state is applied at once as a
        // focus loss, which with playTogether mutes only if the speaker is disabled.
        if (playTogether) {
            onAudioFocusChange(false, RtcAudioOutputListener.OutputFocus.LOSS);
        } else {
            if (this.enableSpeaker) {
                audioRouter.requestFocus(outputStreamType);
            } else {
                audioRouter.abandonFocus();
            }
        }
    }

    @Override
    public void setSpeakerphoneOn(final Boolean on) {
        if (headsetManager == null) {
            return;
        }
        // Passing null clears the user's choice, so routing falls back to defaultSpeakerOn.
        userSpeakerOn = on;
        logger.info("setSpeakerphoneOn=" + userSpeakerOn);
        updateOutputDevice(false);
    }

    @Override
    public int adjustAudioOutputVolume(int index) {
        // index is passed as the adjustStreamVolume direction argument. The return value is the
        // new volume as a truncated percentage of maxPlayVolume; for example, 4 of 5 gives 80.
        audioManager.adjustStreamVolume(outputStreamType, index, 0);
        return (int) (audioManager.getStreamVolume(outputStreamType) * 1.0 / maxPlayVolume * 100);
    }

    @Override
    public boolean getAudioData(String sourceId, byte[] data, int length) {
        return DataSourceNativeManager.getAudioData(sourceId, data, length, 0L);
    }

    @Override
    public boolean putAudioData(String sourceId, byte[] data, RtcAudioSampleInfo sampleInfo) {
        return DataSourceNativeManager.putAudioData(sourceId, data, sampleInfo);
    }

    @Router(value = 5008)
    public void handleSpeakerphoneChanged(Message msg) {
        boolean speakerOn = audioManager.isSpeakerphoneOn();
        logger.info("onSpeakerphoneStateChanged: lastSpeakerOn=" + lastSpeakerOn + ", speakerOn=" + speakerOn + ", isInCall=" + isInCall);
        if (isInCall) {
            if (speakerOn != lastSpeakerOn) {
                setSpeakerphoneOn(lastSpeakerOn);
            }
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                handler.sendEmptyMessageDelayed(5008, 5000L);
            }
        }
    }

    @Router(value = 5007)
    public void handleHeadsetStateChanged(Message msg) {
        EarDetectionService.HeadsetState state = (EarDetectionService.HeadsetState) msg.obj;
        // An equal state is ignored, so duplicate headset events do not re-route.
        if (headsetState.equals(state)) {
            return;
        }
        boolean isHeadsetOn = headsetState.isHeadsetOn();
        headsetState = state;
        boolean isHeadsetOnChange = isHeadsetOn != headsetState.isHeadsetOn();
        logger.info("onHeadsetStateChanged: isHeadSetOnChange=" + isHeadsetOnChange + ", " + headsetState);
        // The default changes only when the connected/disconnected state flips; a change of device
        // type alone keeps the current default.
        if (isHeadsetOnChange) defaultSpeakerOn = !headsetState.isHeadsetOn();
        updateOutputDevice(true);
    }

    @Router(value = 3009)
    public void handleRequested(Message msg) {
        long endMs = System.currentTimeMillis();
        MediaNotify data = (MediaNotify) msg.obj;
        logger.info("handleRequested: audioCapture=" + audioCapturer + ", sourceId=" + data.sourceId
                + ", jniCost=" + (data.time1 - data.time) + ", msgCost=" + (endMs - data.time1));
        changeMode("request");
        reportRecordPermission();
        // For a renderer tied to capture, rendering is restarted around the capture start. A
        // playing remote source is stopped first and then restarted with the same sourceId. With
        // no remote source, the renderer is started on "LocalMuteSourceId".
        if (audioRenderer instanceof CaptureLinkedRenderer) {
            if (!"LocalMuteSourceId".equals(sourceId)) {
                audioRenderer.onStopRender();
            }
        }
        // Capture uses the source id from the message, while rendering keeps using the module's
        // own sourceId.
        audioCapturer.onStartCapture(data.sourceId);
        if (audioRenderer instanceof CaptureLinkedRenderer) {
            audioRenderer.onStartRender(sourceId);
        }
    }

    @Router(value = 3010)
    public void handleReleased(Message msg) {
        long endMs = System.currentTimeMillis();
        MediaNotify data = (MediaNotify) msg.obj;
        logger.info("handleReleased: audioCapture=" + audioCapturer + ", sourceId=" + data.sourceId
                + ", jniCost=" + (data.time1 - data.time) + ", msgCost=" + (endMs - data.time1));
        audioCapturer.onStopCapture();
        if (audioRenderer instanceof CaptureLinkedRenderer) {
            // The capture-linked render is stopped only when it was the placeholder render started
            // in handleRequested; a remote stream keeps playing.
            if ("LocalMuteSourceId".equals(sourceId)) {
                audioRenderer.onStopRender();
            }
        }
    }

    @Router(value = 8001)
    public void handleSystemUpdate(Message msg) {
        MediaSettings.SystemSettings settings = (MediaSettings.SystemSettings) msg.obj;
        // System settings are ignored until the headset manager exists.
        if (headsetManager == null) {
            logger.warning("handleSystemUpdate: skip by devices" + settings.toString());
            return;
        }
        logger.info("handleSystemUpdate: " + settings.toString());
        // A null stream type resets the output to STREAM_VOICE_CALL; the maximum volume is re-read
        // only when the type actually changes.
        if (settings.audioStreamType != null) {
            if (outputStreamType != settings.audioStreamType) {
                outputStreamType = settings.audioStreamType;
                checkPlayStreamMaxVolume();
            }
        } else if (outputStreamType != AudioManager.STREAM_VOICE_CALL) {
            outputStreamType = AudioManager.STREAM_VOICE_CALL;
            checkPlayStreamMaxVolume();
        }
    }

    @Override
    public void initialize(Context c) {
        logger.info("onLoaded");
        // Sends fixed size and volume values, then the default input and output formats, but only
        // for those that setAudioInputSampleInfo or setAudioOutputSampleInfo have not already
        // reported.
        audioConfigListener.onSizeChanged(1, 478, 100);
        audioConfigListener.onVolumeChanged(1.0F);
        if (!inputSampleInfoSet) {
            audioConfigListener.onAudioDeviceParam(0,
                    inputSampleInfo.sampleRateInHz,
                    inputSampleInfo.sampleBit,
                    inputSampleInfo.channels,
                    inputSampleInfo.channelIndex);
        }
        if (!outputSampleInfoSet) {
            audioConfigListener.onAudioDeviceParam(1,
                    outputSampleInfo.sampleRateInHz,
                    outputSampleInfo.sampleBit,
                    outputSampleInfo.channels,
                    outputSampleInfo.channelIndex);
        }
    }

    @Router(value = 3011)
    public void handleStreamReceived(Message msg) {
        MediaNotify data = (MediaNotify) msg.obj;
        // Focus is handled as in enableSpeaker, except that a disabled speaker leaves focus
        // untouched here rather than abandoning it.
        if (playTogether) {
            onAudioFocusChange(false, RtcAudioOutputListener.OutputFocus.LOSS);
        } else {
            if (enableSpeaker) {
                audioRouter.requestFocus(outputStreamType);
            }
        }
        changeMode("receive");
        audioRenderer.onStartRender(data.sourceId);
        // Remembering the remote source lets handleRequested and handleReleased decide whether the
        // capture-linked renderer must be stopped.
        sourceId = data.sourceId;
        logger.info("handleStreamReceived enableSpeaker=" + enableSpeaker);
    }

    @Router(value = 3012)
    public void handleStopRender(Message msg) {
        audioRouter.abandonFocus();
        audioRenderer.onStopRender();
        // Resetting to the placeholder marks that no remote stream is rendering.
        sourceId = "LocalMuteSourceId";
    }

    @Override
    public void onCallConnected() {
        boolean lastValue = isInCall;
        boolean lastEnableSpeaker = enableSpeaker;
        Boolean lastUseSpeaker = userSpeakerOn;
        setInCall(true);
        logger.info("onCallStart: isInCall from " + lastValue + " to " + isInCall + ", enableSpeaker from "
                + lastEnableSpeaker + " to " + enableSpeaker + ", userSpeaker from "
                + lastUseSpeaker + " to " + userSpeakerOn);
    }

    @Override
    public void onCallDisconnected() {
        boolean lastValue = isInCall;
        boolean lastEnableSpeaker = enableSpeaker;
        Boolean lastUseSpeaker = userSpeakerOn;
        setInCall(false);
        // Runs after setInCall(false), so the route is updated before the mode saved by changeMode
        // is put back.
        restoreMode();
        logger.info("onCallEnd: isInCall from " + lastValue + " to " + isInCall + ", enableSpeaker from "
                + lastEnableSpeaker + " to " + enableSpeaker + ", userSpeaker from "
                + lastUseSpeaker + " to " + userSpeakerOn);
    }

    @Override
    public void switchOutputDevices() {
        boolean lastValue = isInCall;
        boolean lastEnableSpeaker = enableSpeaker;
        Boolean lastUseSpeaker = userSpeakerOn;
        // Marks the call as active, then forces communication mode; the log records the flags
        // before and after.
        setInCall(true);
        changeMode("switch");
        logger.info("switchOutputDevices: isInCall from " + lastValue + " to " + isInCall + ", enableSpeaker from "
                + lastEnableSpeaker + " to " + enableSpeaker + ", userSpeaker from "
                + lastUseSpeaker + " to " + userSpeakerOn);
    }

    @Override
    public void requestAudioFocus() {
        logger.info("requestAudioFocus enableSpeaker=" + enableSpeaker + ", playTogether=" + playTogether);
        // Focus is requested only when the speaker is enabled; playTogether is not checked here.
        if (enableSpeaker) {
            audioRouter.requestFocus(outputStreamType);
        }
    }
}
