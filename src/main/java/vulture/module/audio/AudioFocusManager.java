/*
 * Holds transient voice-call audio focus for the app and passes focus changes on to one listener.
 * requestFocus registers a media-button receiver and asks the AudioManager for focus, and
 * releaseFocus undoes both. A flag turns repeated requests or releases into no-ops. The flag
 * changes only when the system grants the call, so a refused call can be retried.
 */
package vulture.module.audio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.log.L;
import android.media.AudioManager;

public class AudioFocusManager {
    private static AudioFocusManager mInstance;
    private AudioFocusChangeListener mAudioFocusChangesListener = null;

    private ComponentName headsetButtonReceiver = null;
    private AudioManager mAudioManager = null;
    private boolean mIsFocused = false;

    /**
     * The first context passed in creates the instance; contexts passed later are ignored.
     */
    public static AudioFocusManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AudioFocusManager(context);
        }
        return mInstance;
    }
    private AudioFocusManager(Context context) {
        mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Component used for the media-button registration, named from the package and the
        // BroadcastReceiver class.
        headsetButtonReceiver = new ComponentName(context.getPackageName(),
                BroadcastReceiver.class.getName());
    }

    /**
     * Receives focus changes from the system and passes on the raw focus code; changes are dropped
     * while no listener is set.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangedListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            L.i("audio focus changed to " + focusChange);
            if (mAudioFocusChangesListener != null) {
                mAudioFocusChangesListener.onAudioFocusStateChanged(focusChange);
            }
        }
    };

    public void setAudioFocusChangeListener(AudioFocusChangeListener listener) {
        mAudioFocusChangesListener = listener;
    }

    public void requestFocus() {
        if (mIsFocused) {
            L.w("requestFocus, current state is focused");
            return;
        }

        // Registered before focus is requested, whatever the request's outcome.
        mAudioManager.registerMediaButtonEventReceiver(headsetButtonReceiver);

        int result = mAudioManager.requestAudioFocus(focusChangedListener,
                AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            L.i("requestFocus, request focus success");
            mIsFocused = true;
        } else {
            L.i("requestFocus, request focus failed");
        }
    }

    public void releaseFocus() {
        if (!mIsFocused) {
            L.w("releaseFocus, current state isn't focused");
            return;
        }

        mAudioManager.unregisterMediaButtonEventReceiver(headsetButtonReceiver);

        int result = mAudioManager.abandonAudioFocus(focusChangedListener);
        // On any other result the flag stays true, so a later release call tries again.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            L.i("releaseFocus, request focus success");
            mIsFocused = false;
        } else {
            L.i("releaseFocus, request focus failed");
        }
    }

    public interface AudioFocusChangeListener {
        void onAudioFocusStateChanged(int state);
    }
    
}
