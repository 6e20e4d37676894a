/*
 * Requests and gives up audio focus in either a voice-assistant role or a media role. It uses
 * AudioFocusRequest on Android O and later, and the older listener-based calls below that. The
 * role is fixed at construction. When the system changes focus, a media-role instance posts play
 * or pause AudioControlEvents on EventBus, while an assistant-role instance posts nothing.
 */
package com.baidu.duer.superapp.core.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.IntDef;
import androidx.annotation.RequiresApi;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;
import com.baidu.duer.superapp.core.log.AudioLog;

import logging.Logger2;
import org.greenrobot.eventbus.EventBus;

public class AudioFocusManager {
    private static final String TAG = "AudioFocusManager";
    /**
     * Only USAGE_ASSISTANT is tested for, so any other value, including a combined flag, gives the
     * media role.
     */
    private static final int USAGE_OTHER = 2;
    private static final int USAGE_ASSISTANT = 1;
    private AudioFocusRequest focusRequest;
    private boolean assistant;
    public AudioFocusManager(@AudioFocusUsage int usage) {
        this.assistant = (usage == USAGE_ASSISTANT);
        // Field initialisers run before this body, so the listener and the AudioManager already
        // exist when the request is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            buildFocusRequest();
    }

    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioLog.verbose(TAG, "onAudioControlEvent focusChange = " + focusChange + "::assistant::" + assistant);
            // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK and any other code match no case, so a duck
            // request never pauses media.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (!assistant) {
                        EventBus.getDefault().post(new AudioControlEvent(AudioControlEvent.EventType.PLAY_FOCUS));
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (!assistant) {
                        EventBus.getDefault().post(new AudioControlEvent(AudioControlEvent.EventType.PAUSE_FOCUS));
                    }
                    break;

            }
        }
    };

    private AudioManager audioManager = (AudioManager) BaseApplication.Companion.getAppContext().getSystemService(Context.AUDIO_SERVICE);

    @IntDef(flag = true, value = {
            USAGE_ASSISTANT,
            USAGE_OTHER,
    })
    public @interface AudioFocusUsage {
    }

    public void abandonFocus() {
        Logger2.tag(TAG).d("abandonAudioFocus()----------------");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passes the same request object the constructor built, which is how the platform
            // matches it to the earlier request.
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void buildFocusRequest() {
        // The assistant asks for transient focus that lets other audio duck and marks its audio as
        // speech, while media asks for full focus and marks its audio as music.
        int usage = assistant ? AudioAttributes.USAGE_ASSISTANT : AudioAttributes.USAGE_MEDIA;
        int contentType = assistant ? AudioAttributes.CONTENT_TYPE_SPEECH : AudioAttributes.CONTENT_TYPE_MUSIC;
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(usage)
                .setContentType(contentType)
                .build();

        int focusGain = assistant ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : AudioManager.AUDIOFOCUS_GAIN;
        focusRequest = new AudioFocusRequest.Builder(focusGain)
                .setAudioAttributes(audioAttributes)
                .setOnAudioFocusChangeListener(focusChangeListener)
                .build();
    }

    /**
     * Returns the platform's result code, AUDIOFOCUS_REQUEST_GRANTED or AUDIOFOCUS_REQUEST_FAILED;
     * delayed gain is never enabled here, so the delayed code does not arise.
     */
    public int requestFocus() {
        Logger2.tag(TAG).d("requestAudioFocus()----------------");
        int focusResult;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusResult = requestFocusRequest();
        } else {
            focusResult = requestLegacyFocus();
        }
        Logger2.tag(TAG).d("requestAudioFocus()----------------focusResult=" + focusResult);
        return focusResult;
    }

    private int requestLegacyFocus() {
        int focusGain = assistant ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : AudioManager.AUDIOFOCUS_GAIN;
        // Below Android O, focus is tied to the music stream and to this listener, which
        // abandonFocus passes back to release it.
        return audioManager.requestAudioFocus(focusChangeListener,
                AudioManager.STREAM_MUSIC,
                focusGain);
    }
    /**
     * Discards the grant result, which requestFocus returns.
     */
    public void setAudioFocus(boolean play){
        if (play){
            AudioLog.verbose(TAG, "onAudioFocusChange = "+"requestAudioFocus");
            requestFocus();
        } else {
            AudioLog.verbose(TAG, "onAudioFocusChange = "+"abandonAudioFocus");
            abandonFocus();
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private int requestFocusRequest() {
        return audioManager.requestAudioFocus(focusRequest);
    }
}
