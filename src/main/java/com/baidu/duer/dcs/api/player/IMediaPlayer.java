package com.baidu.duer.dcs.api.player;

import com.baidu.duer.dcs.util.mediaplayer.DcsStream;

/**
 * A player the voice SDK drives: dialog speech, warning tones, audio and local players implement
 * it; listeners hear its state changes.
 */
public interface IMediaPlayer {

    void play(MediaResource mediaResource);

    void stop();

    void pause();

    void resume();

    void seekTo(int milliseconds);

    long getDuration();

    long getCurrentPosition();

    float getBufferPercentage();

    float getVolume();

    void setVolume(float volume);

    boolean getMute();

    void setMute(boolean mute);

    PlayState getPlayState();

    void addMediaPlayerListener(IMediaPlayerListener listener);

    void removeMediaPlayerListener(IMediaPlayerListener listener);

    void release();

    void reset();

    enum PlayState {
        IDLE,
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSED,
        STOPPED,
        COMPLETED,
        ERROR
    }

    /**
     * Playback error kinds as the voice protocol reports them (PlaybackFailed).
     */
    enum ErrorType {
        MEDIA_ERROR_UNKNOWN("An unknown error occurred"),
        MEDIA_ERROR_INVALID_REQUEST("The server recognized the request as being malformed"),
        MEDIA_ERROR_SERVICE_UNAVAILABLE("The client was unable to reach the service"),
        MEDIA_ERROR_INTERNAL_SERVER_ERROR("The server accepted the request, but was unable to process it"),
        MEDIA_ERROR_INTERNAL_DEVICE_ERROR("There was an internal error on the client"),
        AUDIOTRACK_PLAY_FAILED_CANCEL("The audio track stopped playing before the speech ended");

        private final String message;

        ErrorType(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * What to play: a url (or asset/file path), or a stream of decoded data; token names the item.
     */
    class MediaResource {
        public String url;
        public String token;
        public boolean isStream;
        public DcsStream stream;

        public MediaResource(String url) {
            this.url = url;
        }

        public MediaResource(String url, String token) {
            this.url = url;
            this.token = token;
        }

        public MediaResource(DcsStream stream, String token) {
            this.stream = stream;
            this.token = token;
            this.isStream = true;
        }

        @Override
        public String toString() {
            return "MediaResource{url='" + url + "', token='" + token + "', isStream=" + isStream + "}";
        }
    }

    interface IMediaPlayerListener {
        void onInit();

        void onPrepared();

        void onRelease();

        void onPlaying();

        void onPaused();

        void onResume();

        void onStopped();

        void onCompletion();

        void onError(String error, ErrorType errorType);

        void onDuration(long duration);

        void onUpdateProgress(int progress);

        void onBufferingStart();

        void onBufferingUpdate(int percent);

        void onBufferingEnd();
    }

    /**
     * Listener with empty callbacks, for those who need only a few.
     */
    class SimpleMediaPlayerListener implements IMediaPlayerListener {
        @Override
        public void onInit() {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onPlaying() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onError(String error, ErrorType errorType) {
        }

        @Override
        public void onDuration(long duration) {
        }

        @Override
        public void onUpdateProgress(int progress) {
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onBufferingEnd() {
        }
    }
}
