/*
 * A process-wide static store for the listeners that client code installs. It holds one slot for
 * each single-listener kind and a list for call-status listeners. Every accessor is synchronized
 * on the class, so writers and readers share one lock. A setter replaces the previous listener,
 * and passing null leaves the slot empty. Most setters and the add and remove methods log the
 * change through RtcClient.logger.
 */
package com.obvovik.ui;

import com.obvovik.open.audio.RtcAudioInputListener;
import com.obvovik.open.audio.RtcAudioOutputListener;
import com.obvovik.open.call.RtcCallStatusListener;
import com.obvovik.open.call.RtcIncomingCallListener;
import com.obvovik.open.call.RtcObservedChangedListener;
import com.obvovik.open.message.RtcMessageListener;
import com.obvovik.open.video.RtcVideoInputListener;

import java.util.ArrayList;
import java.util.List;

public class RtcListenerHolder {
    private static RtcIncomingCallListener incomingCallListener;
    private static RtcObservedChangedListener observedChangedListener;
    private static RtcAudioInputListener audioInputListener;
    private static RtcAudioOutputListener audioOutputListener;
    private static RtcVideoInputListener videoInputListener;
    private static RtcMessageListener messageListener;
    /**
     * Final and never exposed directly. Readers get copies from getCallStatusListeners, so the
     * list changes only inside the synchronized add and remove methods.
     */
    private static final List<RtcCallStatusListener> callStatusListeners = new ArrayList<>();

    /**
     * Duplicate checks use equals, so adding the same listener twice keeps one entry and logs
     * nothing the second time.
     */
    public synchronized static void addCallStatusListener(RtcCallStatusListener listener) {
        if (callStatusListeners.contains(listener)) {
            return;
        }
        callStatusListeners.add(listener);
        RtcClient.logger.info("addCallStatusListener: " + listener);
    }

    /**
     * Removing a listener that was never added changes nothing, but it is still logged.
     */
    public synchronized static void removeCallStatusListener(RtcCallStatusListener listener) {
        callStatusListeners.remove(listener);
        RtcClient.logger.info("removeCallStatusListener: " + listener);
    }

    public synchronized static RtcAudioOutputListener getAudioOutputListener() {
        return RtcListenerHolder.audioOutputListener;
    }

    /**
     * Replaces any listener set earlier, because only one incoming-call listener is held at a
     * time.
     */
    public synchronized static void setIncomingCallListener(RtcIncomingCallListener incomingCallListener) {
        RtcListenerHolder.incomingCallListener = incomingCallListener;
        RtcClient.logger.info("setIncomingCallListener: " + incomingCallListener);
    }

    public synchronized static void setObservedChangedListener(RtcObservedChangedListener observedChangedListener) {
        RtcListenerHolder.observedChangedListener = observedChangedListener;
        RtcClient.logger.info("setObservedChangedListener: " + observedChangedListener);
    }

    public synchronized static void setAudioInputListener(RtcAudioInputListener audioInputListener) {
        RtcListenerHolder.audioInputListener = audioInputListener;
        RtcClient.logger.info("setAudioInputListener: " + audioInputListener);
    }

    public synchronized static void setAudioOutputListener(RtcAudioOutputListener audioOutputListener) {
        RtcListenerHolder.audioOutputListener = audioOutputListener;
        RtcClient.logger.info("setAudioOutputListener: " + audioOutputListener);
    }

    public synchronized static void setVideoInputListener(RtcVideoInputListener videoInputListener) {
        RtcListenerHolder.videoInputListener = videoInputListener;
        RtcClient.logger.info("setVideoInputListener: " + videoInputListener);
    }

    public synchronized static RtcAudioInputListener getAudioInputListener() {
        return RtcListenerHolder.audioInputListener;
    }

    /**
     * Unlike the other setters, this one does not log the change.
     */
    public synchronized static void setMessageListener(RtcMessageListener messageListener) {
        RtcListenerHolder.messageListener = messageListener;
    }

    /**
     * Returns a snapshot copy made under the lock. Callers can iterate it outside the lock, and
     * listeners added or removed meanwhile do not change it. This means iteration never throws
     * ConcurrentModificationException.
     */
    public synchronized static List<RtcCallStatusListener> getCallStatusListeners() {
        return new ArrayList<>(callStatusListeners);
    }

    public synchronized static RtcIncomingCallListener getIncomingCallListener() {
        return RtcListenerHolder.incomingCallListener;
    }

    public synchronized static RtcMessageListener getMessageListener() {
        return RtcListenerHolder.messageListener;
    }

    public synchronized static RtcObservedChangedListener getObservedChangedListener() {
        return RtcListenerHolder.observedChangedListener;
    }

    public synchronized static RtcVideoInputListener getVideoInputListener() {
        return videoInputListener;
    }
}
