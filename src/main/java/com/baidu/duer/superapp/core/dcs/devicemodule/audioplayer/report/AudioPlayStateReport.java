package com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.report;

import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;

import java.util.ArrayList;

/**
 * Keeps the audio player's state and reports each change to the server as an audio player event
 * (PlaybackStarted, PlaybackPaused, ..., PlaybackStutterFinished, ProgressReport...), with the
 * stream's token and offset and the client contexts the callback gives.
 */
public class AudioPlayStateReport {
    private final String namespace;
    private final IMessageSender messageSender;
    private final ReportCallback callback;
    private volatile AudioPlayerState state = AudioPlayerState.IDLE;

    public AudioPlayStateReport(String namespace, IMessageSender messageSender, ReportCallback callback) {
        this.namespace = namespace;
        this.messageSender = messageSender;
        this.callback = callback;
    }

    public AudioPlayerState getState() {
        return state;
    }

    public void reset() {
        state = AudioPlayerState.IDLE;
    }

    public void playbackStarted() {
        state = AudioPlayerState.PLAYING;
        send("PlaybackStarted");
    }

    public void playbackPaused() {
        state = AudioPlayerState.PAUSED;
        send("PlaybackPaused");
    }

    public void playbackResumed() {
        state = AudioPlayerState.PLAYING;
        send("PlaybackResumed");
    }

    public void playbackStopped() {
        state = AudioPlayerState.STOPPED;
        send("PlaybackStopped");
    }

    public void playbackNearlyFinished() {
        send("PlaybackNearlyFinished");
    }

    public void playbackFinished() {
        state = AudioPlayerState.FINISHED;
        send("PlaybackFinished");
    }

    public void playbackFailed(String errorType, Object message) {
        state = AudioPlayerState.STOPPED;
        FailedPayload payload = new FailedPayload();
        payload.token = callback.getCurrentStreamToken();
        payload.offsetInMilliseconds = callback.getMediaPlayerCurrentOffsetInMilliseconds();
        payload.errorType = errorType;
        payload.message = String.valueOf(message);
        sendPayload("PlaybackFailed", payload);
    }

    public void playbackStutterStarted() {
        state = AudioPlayerState.BUFFER_UNDERRUN;
        send("PlaybackStutterStarted");
    }

    public void playbackStutterFinished() {
        state = AudioPlayerState.PLAYING;
        StutterPayload payload = new StutterPayload();
        payload.token = callback.getCurrentStreamToken();
        payload.offsetInMilliseconds = callback.getMediaPlayerCurrentOffsetInMilliseconds();
        payload.stutterDurationInMilliseconds = callback.getStutterDurationInMilliseconds();
        sendPayload("PlaybackStutterFinished", payload);
    }

    public void progressReportDelayElapsed() {
        send("ProgressReportDelayElapsed");
    }

    public void progressReportIntervalElapsed() {
        send("ProgressReportIntervalElapsed");
    }

    public void clearQueueAll() {
        state = AudioPlayerState.STOPPED;
        sendPayload("PlaybackQueueCleared", new Payload());
    }

    public void clearQueueEnqueued() {
        sendPayload("PlaybackQueueCleared", new Payload());
    }

    private void send(String name) {
        StatePayload payload = new StatePayload();
        payload.token = callback.getCurrentStreamToken();
        payload.offsetInMilliseconds = callback.getMediaPlayerCurrentOffsetInMilliseconds();
        sendPayload(name, payload);
    }

    private void sendPayload(String name, Payload payload) {
        if (messageSender == null) {
            return;
        }
        ArrayList<ClientContext> contexts = new ArrayList<>();
        ClientContext own = callback.getClientContext();
        if (own != null) {
            contexts.add(own);
        }
        ClientContext other = callback.getOtherClientContext();
        if (other != null) {
            contexts.add(other);
        }
        messageSender.sendEvent(new Event(new MessageIdHeader(namespace, name), payload), contexts, null);
    }

    public enum AudioPlayerState {
        IDLE,
        PLAYING,
        PAUSED,
        BUFFER_UNDERRUN,
        FINISHED,
        STOPPED
    }

    public interface ReportCallback {
        long getMediaPlayerCurrentOffsetInMilliseconds();

        ClientContext getOtherClientContext();

        ClientContext getClientContext();

        String getCurrentStreamToken();

        long getStutterDurationInMilliseconds();
    }

    public static class StatePayload extends Payload {
        public String token;
        public long offsetInMilliseconds;
    }

    public static class StutterPayload extends StatePayload {
        public long stutterDurationInMilliseconds;
    }

    public static class FailedPayload extends StatePayload {
        public String errorType;
        public String message;
    }
}
