package rtchelper;

import com.obvovik.open.audio.RtcAudioInputListener;
import com.obvovik.open.audio.RtcAudioOutputListener;
import com.obvovik.open.audio.RtcAudioSampleInfo;
import com.obvovik.open.audio.RtcAudioService;

import capture.AudioCaptureCallback;

import logging.Logger2;

/**
 * The call's audio side over the RTC audio service (made by RtcWrapper once the RTC context is up):
 * loudspeaker or earpiece, speaker mute, and the output-device and focus changes, which go on to the
 * listener the call screen sets. Every call is a no-op until the service is set.
 */
public class StreamController {
    private static final String TAG = "StreamController";

    private RtcAudioService audioService;
    private RtcAudioOutputListener listener;
    private volatile boolean speakerphoneOn = true;
    private volatile boolean speakerMuted;
    private volatile boolean enabled = true;
    private volatile AudioCaptureCallback captureCallback;

    private final RtcAudioOutputListener outputListener = new RtcAudioOutputListener() {
        @Override
        public void onOutputFocusChanged(OutputFocus focus) {
            Logger2.tag(TAG).debug("onOutputFocusChanged: " + focus);
            RtcAudioOutputListener l = listener;
            if (l != null) {
                l.onOutputFocusChanged(focus);
            }
        }

        @Override
        public void onOutputDeviceChanged(OutputDevice device) {
            Logger2.tag(TAG).debug("onOutputDeviceChanged: " + device);
            speakerphoneOn = device == OutputDevice.SPEAKER;
            RtcAudioOutputListener l = listener;
            if (l != null) {
                l.onOutputDeviceChanged(device);
            }
        }
    };

    public void setAudioService(RtcAudioService audioService) {
        this.audioService = audioService;
    }

    public void setAudioInputListener(RtcAudioInputListener inputListener) {
        if (audioService != null) {
            audioService.setAudioInputListener(inputListener);
        }
    }

    /** Lets the service switch between headset and loudspeaker itself, and listens to its output. */
    public void init() {
        if (audioService == null) {
            return;
        }
        audioService.enableHeadsetManager();
        audioService.setAudioOutputListener(outputListener);
    }

    /** The call screen that hears output device and focus changes; null stops it. */
    public void setListener(RtcAudioOutputListener listener) {
        this.listener = listener;
    }

    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    /** Loudspeaker (true) or earpiece (false). */
    public void setSpeakerphoneOn(boolean on) {
        Logger2.tag(TAG).debug("setSpeakerphoneOn: " + on);
        speakerphoneOn = on;
        if (audioService != null) {
            audioService.setSpeakerphoneOn(on);
        }
    }

    public void setSpeakerOn(boolean on) {
        setSpeakerphoneOn(on);
    }

    /** Mutes or unmutes what the far end says. */
    public void setSpeakerMute(boolean mute) {
        Logger2.tag(TAG).debug("setSpeakerMute: " + mute);
        speakerMuted = mute;
        applySpeaker();
    }

    /** Off while another screen (remote control) holds the call without its sound. */
    public void setEnabled(boolean enabled) {
        Logger2.tag(TAG).debug("setEnabled: " + enabled);
        this.enabled = enabled;
        applySpeaker();
    }

    /** Back on the call screen: sound on again, focus taken, the chosen output restored. */
    public void resume() {
        enabled = true;
        if (audioService == null) {
            return;
        }
        audioService.requestAudioFocus();
        audioService.setSpeakerphoneOn(speakerphoneOn);
        applySpeaker();
    }

    /** Who hears the call's captured microphone frames (the hot-word detection); null stops it. */
    public void setAudioCaptureCallback(AudioCaptureCallback callback) {
        captureCallback = callback;
    }

    /** A frame of the call's captured audio, passed on to the capture callback if one is set. */
    public void onAudioCaptured(String name, byte[] frame, RtcAudioSampleInfo info) {
        AudioCaptureCallback c = captureCallback;
        if (c != null) {
            c.onAudioCaptured(name, frame, info);
        }
    }

    private void applySpeaker() {
        if (audioService != null) {
            audioService.enableSpeaker(enabled && !speakerMuted);
        }
    }
}
