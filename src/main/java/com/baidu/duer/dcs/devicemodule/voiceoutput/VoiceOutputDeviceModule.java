package com.baidu.duer.dcs.devicemodule.voiceoutput;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.player.ITTSPositionInfoListener;
import com.baidu.duer.dcs.devicemodule.voiceoutput.message.MarkSpeechProgressPayload;
import com.baidu.duer.dcs.devicemodule.voiceoutput.message.SpeakPayload;
import com.baidu.duer.dcs.devicemodule.voiceoutput.message.VoiceOutputStatePayload;
import com.baidu.duer.dcs.util.StaticUtil;
import com.baidu.duer.dcs.util.decoder.IDecoder;
import com.baidu.duer.dcs.util.dispatcher.AudioData;
import com.baidu.duer.dcs.util.framework.DcsResponseDispatcher;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The voice output interface: plays the Speak directives' speech on the speak channel, one after
 * the other, and reports SpeechStarted / SpeechFinished. The speech audio comes with the response
 * (by content id, through the response dispatcher; a speech whose audio has not come yet waits for it
 * a few seconds) or as a link.
 */
@KeepClassAll
public class VoiceOutputDeviceModule extends BaseDeviceModule {
    public static final String NAMESPACE = "ai.evnonex.device_interface.voice_output";
    private static final String TAG = "VoiceOutputDeviceModule";

    private final IChannelMediaPlayer mediaPlayer;
    private final IDecoder decoder;
    private final LinkedList<SpeakPayload> speakQueue = new LinkedList<>();
    private final List<IVoiceOutputListener> voiceOutputListeners = new CopyOnWriteArrayList<>();
    private final List<ITTSPositionInfoListener> positionInfoListeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ISpeakErrorListener speakErrorListener;
    private volatile SpeakPayload current;
    private volatile boolean speaking;
    private int voiceId;
    private Runnable inactiveRunnable;
    /** Content id of a speech whose audio has not come yet (the Speak directive came first). */
    private volatile String waitingContentId;
    private static final long AUDIO_WAIT_MS = 3000;

    private final Runnable audioTimeout = new Runnable() {
        @Override
        public void run() {
            if (waitingContentId != null) {
                LogUtil.wc(TAG, "no audio came for " + waitingContentId);
                waitingContentId = null;
                ISpeakErrorListener listener = speakErrorListener;
                if (listener != null) {
                    listener.onHasSpeakButNoAudioData();
                }
                finishCurrent();
            }
        }
    };

    private final DcsResponseDispatcher.IAudioDataListener audioDataListener =
            new DcsResponseDispatcher.IAudioDataListener() {
                @Override
                public void onAudioData(final AudioData audioData) {
                    final String waiting = waitingContentId;
                    if (waiting == null || !waiting.equals(audioData.contentId)) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!waiting.equals(waitingContentId)) {
                                return;
                            }
                            waitingContentId = null;
                            handler.removeCallbacks(audioTimeout);
                            DcsResponseDispatcher dispatcher = dispatcher();
                            if (dispatcher != null) {
                                dispatcher.takeAudioData(waiting);
                            }
                            SpeakPayload speak = current;
                            mediaPlayer.play(new IMediaPlayer.MediaResource(audioData.dcsStream,
                                    speak == null ? null : speak.token));
                        }
                    });
                }
            };

    private final IMediaPlayer.IMediaPlayerListener playerListener = new IMediaPlayer.SimpleMediaPlayerListener() {
        @Override
        public void onPlaying() {
            for (IVoiceOutputListener listener : voiceOutputListeners) {
                listener.onVoiceOutputStarted();
            }
        }

        @Override
        public void onResume() {
            for (IVoiceOutputListener listener : voiceOutputListeners) {
                listener.onVoiceOutputResume();
            }
        }

        @Override
        public void onStopped() {
            speaking = false;
            for (IVoiceOutputListener listener : voiceOutputListeners) {
                listener.onVoiceOutputStop();
            }
        }

        @Override
        public void onCompletion() {
            finishCurrent();
        }

        @Override
        public void onError(String error, IMediaPlayer.ErrorType errorType) {
            ISpeakErrorListener listener = speakErrorListener;
            if (listener != null) {
                listener.onAudioObtainError(error, errorType);
            }
            finishCurrent();
        }
    };

    public VoiceOutputDeviceModule(IChannelMediaPlayer mediaPlayer, IMessageSender messageSender, IDecoder decoder) {
        super(NAMESPACE, messageSender);
        this.mediaPlayer = mediaPlayer;
        this.decoder = decoder;
        if (mediaPlayer != null) {
            mediaPlayer.addMediaPlayerListener(playerListener);
        }
        DcsResponseDispatcher dispatcher = dispatcher();
        if (dispatcher != null) {
            dispatcher.addAudioDataListener(audioDataListener);
        }
    }

    private static DcsResponseDispatcher dispatcher() {
        return StaticUtil.dcsFrameWork == null ? null : StaticUtil.dcsFrameWork.dcsResponseDispatcher;
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put(NAMESPACE + "Speak", SpeakPayload.class);
        map.put(NAMESPACE + "MarkSpeechProgress", MarkSpeechProgressPayload.class);
        return map;
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        Payload payload = directive.getPayload();
        if (payload instanceof SpeakPayload) {
            boolean idle;
            synchronized (speakQueue) {
                speakQueue.add((SpeakPayload) payload);
                idle = !speaking;
            }
            if (idle) {
                playNext();
            }
        } else if (payload instanceof MarkSpeechProgressPayload) {
            MarkSpeechProgressPayload progress = (MarkSpeechProgressPayload) payload;
            if (progress.progress != null) {
                for (MarkSpeechProgressPayload.Progress point : progress.progress) {
                    for (ITTSPositionInfoListener listener : positionInfoListeners) {
                        listener.onPositionInfo(progress.token, point.audioOffsetInMilliseconds);
                    }
                }
            }
        } else {
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "VoiceOutput cannot handle the directive " + directive.getName());
        }
    }

    private void playNext() {
        SpeakPayload next;
        synchronized (speakQueue) {
            next = speakQueue.poll();
        }
        current = next;
        if (next == null) {
            speaking = false;
            return;
        }
        speaking = true;
        sendEvent("SpeechStarted", next.token);
        DcsResponseDispatcher dispatcher = dispatcher();
        AudioData audioData = dispatcher == null ? null : dispatcher.takeAudioData(next.getContentId());
        if (audioData != null && audioData.dcsStream != null) {
            mediaPlayer.play(new IMediaPlayer.MediaResource(audioData.dcsStream, next.token));
        } else if (next.url != null && !next.url.startsWith("cid:")) {
            mediaPlayer.play(new IMediaPlayer.MediaResource(next.url, next.token));
        } else if (next.getContentId() != null && dispatcher != null) {
            final String contentId = next.getContentId();
            waitingContentId = contentId;
            handler.postDelayed(audioTimeout, AUDIO_WAIT_MS);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!contentId.equals(waitingContentId)) {
                        return;
                    }
                    DcsResponseDispatcher source = dispatcher();
                    AudioData late = source == null ? null : source.takeAudioData(contentId);
                    if (late != null && late.dcsStream != null) {
                        waitingContentId = null;
                        handler.removeCallbacks(audioTimeout);
                        SpeakPayload speak = current;
                        mediaPlayer.play(new IMediaPlayer.MediaResource(late.dcsStream,
                                speak == null ? null : speak.token));
                    }
                }
            });
        } else {
            LogUtil.wc(TAG, "speak without audio data: " + next.url);
            ISpeakErrorListener listener = speakErrorListener;
            if (listener != null) {
                listener.onHasSpeakButNoAudioData();
            }
            finishCurrent();
        }
    }

    private void finishCurrent() {
        SpeakPayload done = current;
        if (done != null) {
            sendEvent("SpeechFinished", done.token);
        }
        boolean more;
        synchronized (speakQueue) {
            more = !speakQueue.isEmpty();
            if (!more) {
                current = null;
                speaking = false;
            }
        }
        if (more) {
            playNext();
            return;
        }
        for (IVoiceOutputListener listener : voiceOutputListeners) {
            listener.onVoiceOutputFinished();
        }
    }

    private void sendEvent(String name, String token) {
        if (messageSender == null) {
            return;
        }
        Header header = new MessageIdHeader(NAMESPACE, name);
        VoiceOutputStatePayload payload = new VoiceOutputStatePayload(token,
                mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition(), null, voiceId);
        messageSender.sendEvent(new Event(header, payload), null);
    }

    /** True while a speech plays or waits to be played. */
    public boolean exitSpeakInQueue() {
        synchronized (speakQueue) {
            return speaking || !speakQueue.isEmpty();
        }
    }

    /** A playback error: the speeches still queued are dropped. */
    public void handleError() {
        synchronized (speakQueue) {
            speakQueue.clear();
        }
        waitingContentId = null;
        handler.removeCallbacks(audioTimeout);
        current = null;
        speaking = false;
    }

    /** Sets what runs when the channel goes inactive after speaking (cancelled by removeInactiveRunnable). */
    public void setInactiveRunnable(Runnable runnable, long delayMs) {
        removeInactiveRunnable();
        inactiveRunnable = runnable;
        if (runnable != null) {
            handler.postDelayed(runnable, delayMs);
        }
    }

    public void removeInactiveRunnable() {
        if (inactiveRunnable != null) {
            handler.removeCallbacks(inactiveRunnable);
            inactiveRunnable = null;
        }
    }

    public void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public IDecoder getDecoder() {
        return decoder;
    }

    public void addVoiceOutputListener(IVoiceOutputListener listener) {
        if (listener != null && !voiceOutputListeners.contains(listener)) {
            voiceOutputListeners.add(listener);
        }
    }

    public void removeVoiceOutputListener(IVoiceOutputListener listener) {
        voiceOutputListeners.remove(listener);
    }

    public void setSpeakErrorListener(ISpeakErrorListener listener) {
        this.speakErrorListener = listener;
    }

    public void addTTSPositionInfoListener(ITTSPositionInfoListener listener) {
        if (listener != null && !positionInfoListeners.contains(listener)) {
            positionInfoListeners.add(listener);
        }
    }

    public void removeTTSPositionInfoListener(ITTSPositionInfoListener listener) {
        positionInfoListeners.remove(listener);
    }

    @Override
    public ClientContext clientContext() {
        SpeakPayload speak = current;
        VoiceOutputStatePayload payload = new VoiceOutputStatePayload(speak == null ? "" : speak.token,
                mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition(), speaking ? "PLAYING" : "FINISHED", voiceId);
        return new ClientContext(new Header(NAMESPACE, "SpeechState"), payload);
    }

    @Override
    public void release() {
        handleError();
        removeInactiveRunnable();
        voiceOutputListeners.clear();
        positionInfoListeners.clear();
        if (mediaPlayer != null) {
            mediaPlayer.removeMediaPlayerListener(playerListener);
        }
        DcsResponseDispatcher dispatcher = dispatcher();
        if (dispatcher != null) {
            dispatcher.removeAudioDataListener(audioDataListener);
        }
    }

    @KeepClassAll
    public interface IVoiceOutputListener {
        void onVoiceOutputStarted();

        void onVoiceOutputFinished();

        void onVoiceOutputStop();

        void onVoiceOutputResume();
    }

    @KeepClassAll
    public interface ISpeakErrorListener {
        void onHasSpeakButNoAudioData();

        void onAudioObtainError(String errorMessage, IMediaPlayer.ErrorType errorType);
    }
}
