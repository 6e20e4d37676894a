package com.baidu.duer.dcs.devicemodule.audioplayer;

import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.framework.DcsFramework;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * The SDK's own audio player interface: Play (replace or enqueue a stream by url), Stop and
 * ClearQueue; reports PlaybackStarted / Stopped / Finished with the stream's token and offset.
 */
@KeepClassAll
public class AudioPlayerDeviceModule extends BaseAudioPlayerDeviceModule {
    private final IChannelMediaPlayer mediaPlayer;
    private final DcsFramework framework;
    private final LinkedList<Stream> queue = new LinkedList<>();
    private volatile Stream current;

    private final IMediaPlayer.IMediaPlayerListener playerListener = new IMediaPlayer.SimpleMediaPlayerListener() {
        @Override
        public void onPlaying() {
            report("PlaybackStarted");
            fireOnPlaying();
        }

        @Override
        public void onPaused() {
            fireOnPaused();
        }

        @Override
        public void onStopped() {
            report("PlaybackStopped");
            fireOnStopped();
        }

        @Override
        public void onCompletion() {
            report("PlaybackFinished");
            fireOnCompletion();
            playNext();
        }

        @Override
        public void onError(String error, IMediaPlayer.ErrorType errorType) {
            report("PlaybackFailed");
            fireOnError(error, errorType);
            playNext();
        }
    };

    public AudioPlayerDeviceModule(IChannelMediaPlayer mediaPlayer, IMessageSender messageSender,
                                   DcsFramework framework) {
        super(messageSender);
        this.mediaPlayer = mediaPlayer;
        this.framework = framework;
        if (mediaPlayer != null) {
            mediaPlayer.addMediaPlayerListener(playerListener);
        }
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        return new HashMap<>();
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String name = directive.getName();
        JSONObject payload = directive.getPayloadJsonObject();
        if ("Play".equals(name) && payload != null) {
            JSONObject streamJson = payload.optJSONObject("audioItem") == null ? null
                    : payload.optJSONObject("audioItem").optJSONObject("stream");
            if (streamJson == null) {
                throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNEXPECTED_INFORMATION_RECEIVED,
                        "Play without a stream");
            }
            Stream stream = new Stream(streamJson.optString("url"), streamJson.optString("token"));
            if ("ENQUEUE".equals(payload.optString("playBehavior"))) {
                synchronized (queue) {
                    queue.add(stream);
                }
                if (current == null) {
                    playNext();
                }
            } else {
                synchronized (queue) {
                    queue.clear();
                    queue.add(stream);
                }
                playNext();
            }
        } else if ("Stop".equals(name)) {
            mediaPlayer.stop();
        } else if ("ClearQueue".equals(name)) {
            synchronized (queue) {
                queue.clear();
            }
            if (payload != null && "CLEAR_ALL".equals(payload.optString("clearBehavior"))) {
                mediaPlayer.stop();
            }
        } else {
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "AudioPlayer cannot handle the directive " + name);
        }
    }

    private void playNext() {
        Stream next;
        synchronized (queue) {
            next = queue.poll();
        }
        current = next;
        if (next != null) {
            mediaPlayer.play(new IMediaPlayer.MediaResource(next.url, next.token));
        }
    }

    private void report(String name) {
        Stream stream = current;
        if (stream == null || messageSender == null) {
            return;
        }
        messageSender.sendEvent(new Event(new MessageIdHeader(NAMESPACE, name), statePayload(stream)), null);
    }

    private PlaybackStatePayload statePayload(Stream stream) {
        PlaybackStatePayload payload = new PlaybackStatePayload();
        payload.token = stream == null ? "" : stream.token;
        payload.offsetInMilliseconds = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        payload.playerActivity = mediaPlayer == null ? "IDLE" : String.valueOf(mediaPlayer.getPlayState());
        return payload;
    }

    @Override
    public ClientContext clientContext() {
        return new ClientContext(new Header(NAMESPACE, "PlaybackState"), statePayload(current));
    }

    @Override
    public void release() {
        synchronized (queue) {
            queue.clear();
        }
        if (mediaPlayer != null) {
            mediaPlayer.removeMediaPlayerListener(playerListener);
        }
    }

    public DcsFramework getFramework() {
        return framework;
    }

    private static final class Stream {
        final String url;
        final String token;

        Stream(String url, String token) {
            this.url = url;
            this.token = token;
        }
    }

    public static class PlaybackStatePayload extends Payload {
        public String token;
        public long offsetInMilliseconds;
        public String playerActivity;
    }
}
