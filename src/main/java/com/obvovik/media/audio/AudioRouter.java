package com.obvovik.media.audio;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.obvovik.open.audio.RtcAudioOutputListener;

/**
 * Requests and gives up audio focus for the output stream. Focus changes reach the audio module
 * as message 5006 on its handler (arg1 1 = focus held, obj the OutputFocus).
 */
class AudioRouter implements AudioManager.OnAudioFocusChangeListener {

    interface RouteListener {
        void onAudioFocusChange(boolean focus, RtcAudioOutputListener.OutputFocus state);
    }

    private final AudioManager audioManager;
    private final Handler handler;
    private final RouteListener listener;
    private boolean hasFocus;

    AudioRouter(AudioManager audioManager, Handler handler, RouteListener listener) {
        this.audioManager = audioManager;
        this.handler = handler;
        this.listener = listener;
    }

    void requestFocus(int streamType) {
        int result = audioManager.requestAudioFocus(this, streamType, AudioManager.AUDIOFOCUS_GAIN);
        hasFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        post(hasFocus, hasFocus ? RtcAudioOutputListener.OutputFocus.GAIN : RtcAudioOutputListener.OutputFocus.LOSS);
    }

    void abandonFocus() {
        if (hasFocus) {
            audioManager.abandonAudioFocus(this);
            hasFocus = false;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                hasFocus = true;
                post(true, RtcAudioOutputListener.OutputFocus.GAIN);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                post(false, RtcAudioOutputListener.OutputFocus.LOSS_TRANSIENT);
                break;
            default:
                hasFocus = false;
                post(false, RtcAudioOutputListener.OutputFocus.LOSS);
                break;
        }
    }

    private void post(boolean focus, RtcAudioOutputListener.OutputFocus state) {
        handler.sendMessage(Message.obtain(handler, 5006, focus ? 1 : 0, 0, state));
    }
}
