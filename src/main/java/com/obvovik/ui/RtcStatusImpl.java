/*
 * Tracks the current connection, authentication and audio-output state in public fields and
 * reports them through the RtcStatusQueryer getters. Other code writes the fields directly, and
 * each getter returns the field's current value. A new instance is refused whenever the inherited
 * INSTANCE is already set.
 */
package com.obvovik.ui;

import com.obvovik.log.LoggerFactory;
import com.obvovik.open.RtcAuthListener;
import com.obvovik.open.RtcConnectionListener;
import com.obvovik.open.RtcStatusQueryer;
import com.obvovik.open.audio.RtcAudioOutputListener;

import java.util.logging.Logger;

public final class RtcStatusImpl extends RtcStatusQueryer {
    private static final Logger logger = LoggerFactory.getLogger("RtcStatus");

    /**
     * Written directly by code outside this class. It is not updated here after construction.
     */
    public RtcConnectionListener.Status connectionStatus;
    public RtcAuthListener.AuthStatus authStatus;
    public RtcAudioOutputListener.OutputFocus audioOutputFocus;
    public RtcAudioOutputListener.OutputDevice audioOutputDevice;

    /**
     * Fails with a RuntimeException whenever INSTANCE is non-null. The starting values are
     * disconnected, no authentication error, audio focus lost, and output to the speaker.
     */
    public RtcStatusImpl() {
        if (INSTANCE != null) {
            throw new RuntimeException("Do not allow repeated initialization");
        }
        logger.info("create");
        this.connectionStatus = RtcConnectionListener.Status.DISCONNECTED;
        // A fresh AuthStatus is created so that failCode can be set to NO_ERROR before the first
        // query.
        this.authStatus = new RtcAuthListener.AuthStatus();
        authStatus.failCode = RtcAuthListener.AuthFailCode.NO_ERROR;
        this.audioOutputFocus = RtcAudioOutputListener.OutputFocus.LOSS;
        this.audioOutputDevice = RtcAudioOutputListener.OutputDevice.SPEAKER;
    }

    @Override
    public RtcConnectionListener.Status getConnectionStatus() {
        return connectionStatus;
    }

    @Override
    public RtcAudioOutputListener.OutputDevice getAudioOutputDevice() {
        return audioOutputDevice;
    }

    @Override
    public RtcAuthListener.AuthStatus getAuthStatus() {
        // Returns the held AuthStatus object itself, so any change to its fields shows up in later
        // queries.
        return authStatus;
    }

    @Override
    public RtcAudioOutputListener.OutputFocus getAudioOutputFocus() {
        return audioOutputFocus;
    }
}
