package com.valvirex.vulture.business.call.view.widget;

import android.content.Context;
import android.view.View;

/**
 * The call screen's volume control (the volume/brightness area): a tap mutes or unmutes the call's sound and
 * tells the MuteCallback; the screen mutes and unmutes it itself as well (howling detected, the microphone
 * toggled). The area shows the muted state as selected.
 */
public class VolumeManager {

    public interface MuteCallback {
        void muteChanged(boolean mute);
    }

    private final View volumeView;
    private MuteCallback muteCallback;
    private boolean muted;

    /** mode is the control's starting state: 0 sound on, else muted. */
    public VolumeManager(Context context, View volumeView, int mode) {
        this.volumeView = volumeView;
        this.muted = mode != 0;
        if (volumeView != null) {
            volumeView.setSelected(muted);
            volumeView.setOnClickListener(v -> {
                setMuted(!muted);
                if (muteCallback != null) {
                    muteCallback.muteChanged(muted);
                }
            });
        }
    }

    public void setMuteCallback(MuteCallback muteCallback) {
        this.muteCallback = muteCallback;
    }

    public void onVolumeMute() {
        setMuted(true);
    }

    public void onVolumeUnmute() {
        setMuted(false);
    }

    public boolean isMuted() {
        return muted;
    }

    private void setMuted(boolean muted) {
        this.muted = muted;
        if (volumeView != null) {
            volumeView.setSelected(muted);
        }
    }
}
