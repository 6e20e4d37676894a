/*
 * Plays audio on request from the audio player directives Play, Stop and ClearQueue, keeping a
 * queue of streams and reporting each playback state change to the server. A Play directive flows
 * through handlePlay and enqueueStream into startPlay. startPlay then either resumes the current
 * stream or starts it fresh through playUrl, or through resolveMiguSong when mediaResolver accepts
 * the URL. Callbacks from the player arrive in playerListener, which moves the queue on
 * completion, empties it on error, and feeds progressReporter, stateReport and the fire*
 * listeners. playQueue, latestStreamToken (also stored in preferences), started and the stutter
 * fields are shared state. A main-thread handler checks for stalled playback 1500 ms after
 * buffering begins.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.devicemodule.audioplayer.BaseAudioPlayerDeviceModule;
import com.baidu.duer.dcs.framework.DcsFramework;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.PreferenceUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.message.ClearQueuePayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.message.PlayPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.message.PlaybackStatePayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.message.StopPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.report.AudioPlayStateReport;
import com.baidu.duer.superapp.core.event.DirectiveEvent;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.core.utils.AudioUtils;
import com.baidu.duer.superapp.service.audio.MiguException;
import com.baidu.duer.superapp.service.audio.MiguSong;

import audio.music.DeepLinkHandler;
import audio.music.MiGuSearchListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.EventBus;

import progress.ProgressReporter;

import util.ToastUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Bridges directive handling in the base device module to a single channel media player, keeping
 * all queue state in this instance.
 */
public class SuperAppAudioPlayerModule extends BaseAudioPlayerDeviceModule {
    public static final String TAG = "SuperAppAudioPlayer";

    /**
     * The head is the stream now playing or about to play. startPlay trims the queue to that
     * single entry, and onCompletion polls it before starting the next one.
     */
    public LinkedList<PlayPayload.Stream> playQueue = new LinkedList<>();

    /**
     * Token of the stream last started fresh. It is saved under LAST_STREAM_TOKEN_KEY, sent in
     * client context and reports, and set back to empty by resetPlayback.
     */
    public volatile String latestStreamToken = "";

    //引擎
    public IChannelMediaPlayer mediaPlayer;

    //上报状态
    public AudioPlayStateReport stateReport;

    //message相关
    public static final String SETTINGS_NAMESPACE = "ai.evnonex.device_interface.settings";

    /**
     * Set by addPlayerListener and cleared by removePlayerListener, so repeated calls to startPlay
     * register playerListener only once.
     */
    public boolean listenerRegistered = false;

    //播放进度监听者
    public List<IMediaPlayer.IMediaPlayerListener> listeners;
    //播放进度上报
    public ProgressReporter progressReporter;
    //跟踪进度
    public long savedPosition = 0;
    /**
     * Used only to look up the settings module, whose client context goes with state reports.
     */
    public DcsFramework framework;
    //跟踪播放器状态
    public boolean started;
    /**
     * Decides which stream URLs must be resolved to a playable URL before playback.
     */
    public DeepLinkHandler mediaResolver;

    public static final String LAST_STREAM_TOKEN_KEY = "last_stream_token";
    /**
     * Message id for the delayed stall check posted by onBufferingStart.
     */
    public static final int MSG_STUTTER_CHECK = 5;
    /**
     * Runs on the main looper, so the stall check and the stutter fields it sets are used on the
     * main thread.
     */
    public Handler handler;

    /**
     * The token is restored from preferences, but started is set true, so the first Play after
     * construction always takes the fresh-start path in startPlay, even if its token matches the
     * stored one.
     */
    public SuperAppAudioPlayerModule(IChannelMediaPlayer mediaplayer, IMessageSender messageSender,
                                     DcsFramework framework, DeepLinkHandler mediaResolver) {
        super(messageSender);
        this.mediaResolver = mediaResolver;
        this.mediaPlayer = mediaplayer;
        addPlayerListener();
        this.stateReport = new AudioPlayStateReport(getNameSpace(), messageSender, reportCallback);
        this.listeners = new CopyOnWriteArrayList<>();
        progressReporter = new ProgressReporter();
        progressReporter.setProgressListener(progressListener);
        this.framework = framework;
        this.latestStreamToken = (String) PreferenceUtil.get(SystemServiceManager.getAppContext(), LAST_STREAM_TOKEN_KEY, "");
        this.started = true;
        // Handles only MSG_STUTTER_CHECK. Any other message goes straight to the default handling.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_STUTTER_CHECK) {
                    // Drops any duplicate checks queued by repeated onBufferingStart calls, so one
                    // evaluation covers them all.
                    handler.removeMessages(MSG_STUTTER_CHECK);
                    // Stalled means the position is still the lastPosition saved 1500 ms earlier,
                    // is above zero, and the player is in an active state.
                    if (isPositionStalled()) {
                        AudioLog.debug(TAG, "PlaybackStutterStarted :: " + stutterReported);
                        // stutterReported makes sure only one started report goes out per stutter,
                        // until onBufferingEnd sends the finished report and clears it.
                        if (!stutterReported) {
                            LogUtil.dc(TAG, "PlaybackStutterStarted report success");
                            stutterReported = true;
                            stutterStartTime = System.currentTimeMillis();
                            stateReport.playbackStutterStarted();
                        }
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * startPlaying is read before the add, so only a stream arriving at an empty queue starts
     * playback. Example: queue [A] plus B gives [A, B] with no call, and B waits for onCompletion
     * of A.
     */
    public final void enqueueStream(PlayPayload.Stream stream) {
        String expectedPreviousToken = stream.expectedPreviousToken;
        boolean startPlaying = playQueue.isEmpty();
        //入队列
        if (expectedPreviousToken != null && !latestStreamToken.isEmpty() && !latestStreamToken.equals(expectedPreviousToken)) {
            //队列数据有点问题
        } else {
            // Reached when the stream has no expected previous token, when no token has played
            // yet, or when the tokens match. Any other stream is not queued.
            playQueue.add(stream);
        }
        AudioLog.debug(TAG, "coming playQueue size :" + playQueue.size() + ",startPlaying:" + startPlaying);
        if (startPlaying) {
            startPlay();
        }
    }

    /**
     * Passes the delay and interval events from ProgressReporter on to the matching progress
     * reports.
     */
    public ProgressReporter.ProgressListener progressListener = new ProgressReporter.ProgressListener() {
        @Override
        public void progressReportDelay() {
            stateReport.progressReportDelayElapsed();
        }

        @Override
        public void progressReportInterval() {
            stateReport.progressReportIntervalElapsed();
        }
    };

    /**
     * Maps the full directive name (namespace plus Play, Stop or ClearQueue) to the payload class
     * the framework uses for parsing.
     */
    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put(getNameSpace() + "Play", PlayPayload.class);
        map.put(getNameSpace() + "Stop", StopPayload.class);
        map.put(getNameSpace() + "ClearQueue", ClearQueuePayload.class);
        return map;
    }

    /**
     * Synchronized with removePlayerListener; the flag keeps the listener from being registered
     * twice. The local player lets go of the shared channel on every call, even when the listener is already
     * registered.
     */
    public final synchronized void addPlayerListener() {
        // The check and the set happen together under the monitor, so two threads cannot both
        // register the listener.
        if (mediaPlayer != null && !listenerRegistered) {
            AudioLog.debug(TAG, "addMediaPlayerListener");
            mediaPlayer.addMediaPlayerListener(playerListener);
            listenerRegistered = true;
        }
        if (AudioUtils.getLocalAudioPlayer() != null) {
            AudioUtils.getLocalAudioPlayer().removePlayerListener();
        }
    }

    /**
     * Holds per-stream flags that onInit resets. onInit runs from the player and is also called by
     * hand when a resume needs a seek.
     */
    public IMediaPlayer.IMediaPlayerListener playerListener = new IMediaPlayer.SimpleMediaPlayerListener() {
        // Makes sure playbackNearlyFinished is sent at most once per stream.
        private boolean nearlyFinishedReported;
        // Lets onPlaying tell a resume after a pause apart from the first start.
        private boolean paused;
        private PlayPayload.Stream currentStream;
        // Copied from the current stream so progress checks run only for streams that ask for
        // them.
        private boolean progressReportRequired;

        @Override
        public void onInit() {
            super.onInit();
            AudioLog.debug(TAG, "onInit");
            paused = false;
            nearlyFinishedReported = false;
            resetFields();
            // Reads the head without removing it. The stream is only removed on completion, stop
            // or error.
            currentStream = playQueue.peek();
            if (currentStream != null) {
                progressReportRequired = currentStream.isProgressReportRequired();
                // Starts progress tracking from the stream's start offset and its own report
                // settings.
                progressReporter.prepare(currentStream.offsetInMilliseconds, currentStream.progressReport);
            }
        }

        @Override
        public void onPlaying() {
            super.onPlaying();
            AudioLog.debug(TAG, "onPlaying-isPause:" + paused);
            if (!paused) {
                AudioLog.debug(TAG, "onPlaying-Duration：" + mediaPlayer.getDuration());
            } else {
                paused = false;
                stateReport.playbackResumed();
                fireOnResume();
            }
            fireOnPlaying();
        }

        @Override
        public void onStopped() {
            super.onStopped();
            stateReport.playbackStopped();
            AudioLog.debug(TAG, "onStopped");
            fireOnStopped();
        }

        @Override
        public void onPaused() {
            AudioLog.debug(TAG, "onPaused");
            paused = true;
            stateReport.playbackPaused();
            fireOnPaused();
        }

        @Override
        public void onCompletion() {
            AudioLog.debug(TAG, "onCompletion");
            // Removes the finished head first, so the emptiness check below decides between
            // starting the next stream and releasing the channel.
            playQueue.poll();
            stateReport.playbackFinished();
            fireOnCompletion();
            if (playQueue.isEmpty()) {
                mediaPlayer.setActive(false);
            } else {
                startPlay();
            }
        }

        @Override
        public void onError(String message, IMediaPlayer.ErrorType errorType) {
            ToastUtil.showShortToast(BaseApplication.appContext, R.string.audio_player_error_msg);
            AudioLog.debug(TAG, "onError");
            // An error drops every queued stream, not only the one that failed. Nothing plays
            // again until a new Play arrives.
            playQueue.clear();
            stateReport.playbackFailed(errorType.name(), errorType.getMessage());
            fireOnError(message, errorType);
            mediaPlayer.setActive(false);
        }

        @Override
        public void onUpdateProgress(int progress) {
            super.onUpdateProgress(progress);
            fireUpdateProgress(progress);
            // Progress is a percentage here. Example: updates of 89, 91 and 95 send the report
            // once, at 91.
            if (progress >= 90 && !nearlyFinishedReported) {
                AudioLog.debug(TAG, "playbackNearlyFinished ok. ");
                nearlyFinishedReported = true;
                stateReport.playbackNearlyFinished();
            }
            // Progress reports are checked only for streams flagged in onInit.
            if (progressReportRequired) {
                progressReporter.checkProgressReportDelay(progress);
                progressReporter.checkProgressReportInterval(progress);
            }
        }

        @Override
        public void onBufferingUpdate(int progress) {
            fireOnBufferingUpdate(progress);
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
            AudioLog.debug(TAG, "onPrepared");
            fireOnPrepared();
            if (mediaPlayer != null) {
                fireOnDuration(mediaPlayer.getDuration());
                // Duration is passed on once the player is prepared, so ProgressReporter can
                // relate progress to the stream length.
                progressReporter.setDuration(mediaPlayer.getDuration());
            }
        }

        @Override
        public void onRelease() {
            AudioLog.debug(TAG, "onRelease");
            fireOnRelease();
        }

        @Override
        public void onBufferingStart() {
            AudioLog.debug(TAG, "onBufferingStart");
            super.onBufferingStart();
            fireBufferingStart();
            // Saves the position that the stall check compares against 1500 ms later.
            lastPosition = mediaPlayer.getCurrentPosition();
            handler.sendEmptyMessageDelayed(MSG_STUTTER_CHECK, 1500);

        }

        @Override
        public void onBufferingEnd() {
            AudioLog.debug(TAG, "onBufferingEnd");
            super.onBufferingEnd();
            fireBufferingEnd();
            AudioLog.debug(TAG, "PlaybackStutterFinished ::" + stutterReported);
            // The finished report and the duration are sent only if a stutter start was reported.
            // Example: start at 10,000 ms and end at 12,300 ms give a stutter of 2,300 ms.
            if (stutterReported) {
                AudioLog.debug(TAG, "PlaybackStutterFinished report success");
                stutterReported = false;
                bufferingEndTime = System.currentTimeMillis();
                long l = bufferingEndTime - stutterStartTime;
                setStutterDurationInMilliseconds(l);
                stateReport.playbackStutterFinished();
            }
        }
    };

    /**
     * Gives AudioPlayStateReport live values from this module when it builds report events.
     */
    public AudioPlayStateReport.ReportCallback reportCallback = new AudioPlayStateReport.ReportCallback() {
        @Override
        public long getMediaPlayerCurrentOffsetInMilliseconds() {
            // When both duration and position read zero, for example after a stop, the position
            // saved by execStop or stop is reported instead.
            if (mediaPlayer.getDuration() == 0 && mediaPlayer.getCurrentPosition() == 0) {
                return savedPosition;
            }
            return mediaPlayer.getCurrentPosition();
        }

        @Override
        public ClientContext getOtherClientContext() {
            // Returns null when no settings module is registered, and the settings context is then
            // left out.
            return framework.getDeviceModule(SETTINGS_NAMESPACE) != null
                    ? framework.getDeviceModule(SETTINGS_NAMESPACE).clientContext()
                    : null;
        }

        @Override
        public ClientContext getClientContext() {
            return SuperAppAudioPlayerModule.this.getClientContext();
        }

        @Override
        public String getCurrentStreamToken() {
            return latestStreamToken;
        }

        @Override
        public long getStutterDurationInMilliseconds() {
            return stutterDurationInMilliseconds;
        }
    };

    /**
     * Builds the PlaybackState context from the latest token, the player's current position and
     * the name of the report state.
     */
    public final ClientContext getClientContext() {
        Header header = new Header("ai.evnonex.device_interface.audio_player", "PlaybackState");
        PlaybackStatePayload payload = new PlaybackStatePayload(getLatestStreamToken(), mediaPlayer.getCurrentPosition(),
                stateReport.getState().name());
        return new ClientContext(header, payload);
    }

    @Override
    public ClientContext clientContext() {
        return getClientContext();
    }

    public AudioPlayStateReport getStateReport() {
        return stateReport;
    }

    public String getLatestStreamToken() {
        return latestStreamToken;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * A Stop directive stops the player and removes the head, but does not start any stream still
     * queued.
     */
    public final void handleStop() {
        execStop();
    }

    /**
     * The event is posted before any queue change. REPLACE_ALL stops and empties the queue,
     * REPLACE_ENQUEUED keeps only the head, and any other behavior appends.
     */
    public final void handlePlay(PlayPayload payload) {
        EventBus.getDefault().post(new DirectiveEvent("Play"));
        PlayPayload.AudioItem item = payload.audioItem;
        if (payload.playBehavior == PlayPayload.PlayBehavior.REPLACE_ALL) {
            clearAll();
        } else if (payload.playBehavior == PlayPayload.PlayBehavior.REPLACE_ENQUEUED) {
            clearEnqueued();
        }

        PlayPayload.Stream stream = item.stream;

        String url = stream.url;
        String streamId = stream.token;
        long offsetInMilliseconds = stream.offsetInMilliseconds;
        AudioLog.debug(TAG, "URL:" + url + ",StreamId:" + streamId + ",Offset:" + offsetInMilliseconds);
        enqueueStream(stream);
    }


    /**
     * Names are matched without the namespace. An unknown name throws UNSUPPORTED_OPERATION.
     */
    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String name = directive.getName();
        AudioLog.debug(TAG, "directiveName:" + name);
        if ("Play".equals(name)) {
            handlePlay((PlayPayload) directive.getPayload());
        } else if ("Stop".equals(name)) {
            handleStop();
        } else if ("ClearQueue".equals(name)) {
            handleClearQueue((ClearQueuePayload) directive.getPayload());
        } else {
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION, "audioPlayer cannot handle the directive");
        }
    }

    /**
     * The clear report is sent before the queue changes. Any other clearBehavior value does
     * nothing.
     */
    public final void handleClearQueue(ClearQueuePayload payload) {
        if (payload.clearBehavior == ClearQueuePayload.ClearBehavior.CLEAR_ALL) {
            stateReport.clearQueueAll();
            clearAll();
        } else if (payload.clearBehavior == ClearQueuePayload.ClearBehavior.CLEAR_ENQUEUED) {
            stateReport.clearQueueEnqueued();
            clearEnqueued();
        }
    }

    /**
     * Either resumes the head stream, when its token is the latest one and a fresh start has
     * already happened, or starts it fresh.
     */
    public final void startPlay() {
        // 如果队列为空，结束startPlay
        if (playQueue.isEmpty()) {
            AudioLog.debug(TAG, "startPlay-playQueue isEmpty ！！");
            return;
        }

        // 如果队列非空，取顶层Stream并播放
        PlayPayload.Stream stream = playQueue.peek();

        // Guards against a null entry at the head, which the emptiness check does not catch.
        if (stream == null) {
            return;
        }
        // Registers playerListener again in case resetPlayback removed it.
        addPlayerListener();
        //清除播放队列，只留队列头部的一条
        playQueue.clear();
        playQueue.add(stream);

        // 播放恢复
        if (TextUtils.equals(latestStreamToken, stream.token) && !started) {
            // Resume path: the channel is reactivated and the current player position is kept
            // unless it has drifted from the requested offset.
            mediaPlayer.setActive(true);
            long offsetInMilliseconds = stream.offsetInMilliseconds;

            // Seeks only for a drift of 1500 ms or more. Example: position 60,000 ms and offset
            // 61,000 ms means no seek, while offset 70,000 ms means a seek and a call to onInit to
            // reset per-stream state.
            if (Math.abs(mediaPlayer.getCurrentPosition() - offsetInMilliseconds) >= 1500) {
                mediaPlayer.seekTo((int) stream.offsetInMilliseconds);
                playerListener.onInit(); // 手动设置必要变量
            }
            stateReport.playbackStarted();
            mediaPlayer.resume();
            return;
        }
        // 重置播放，play
        latestStreamToken = stream.token;
        // Fresh path: started is cleared so a later Play with this same token can resume instead
        // of restarting.
        stateReport.playbackStarted();
        started = false;
        // Saved so the constructor can restore the token after a restart.
        PreferenceUtil.put(SystemServiceManager.getAppContext(), LAST_STREAM_TOKEN_KEY, latestStreamToken);
        String url = stream.url;

        // Resolution is asynchronous. playback begins later from the resolver callback.
        if (mediaResolver.canHandle(url)) {
            resolveMiguSong(stream, url);
        } else {
            playUrl(stream, url);
        }

    }

    /**
     * Static helper that lets the resolver callback call playUrl on the module.
     */
    private static void playStream(SuperAppAudioPlayerModule thiz, PlayPayload.Stream stream, String url) {
        thiz.playUrl(stream, url);
    }

    /**
     * Attached content takes the place of the URL when it is present. The seek runs after play,
     * even for an offset of zero.
     */
    public final void playUrl(PlayPayload.Stream stream, String url) {
        long offsetInMilliseconds = stream.offsetInMilliseconds;
        mediaPlayer.setActive(true);
        if (stream.hasAttachedContent()) {
            mediaPlayer.play(new IMediaPlayer.MediaResource(stream.getAttachedContent(), latestStreamToken));
        } else {
            mediaPlayer.play(new IMediaPlayer.MediaResource(url, latestStreamToken));
        }
        mediaPlayer.seekTo((int) offsetInMilliseconds);
    }

    /**
     * Synchronized with addPlayerListener and clears the flag so the next startPlay registers the
     * listener again.
     */
    public final synchronized void removePlayerListener() {
        if (mediaPlayer != null) {
            AudioLog.debug(TAG, "removePlayerListener");
            mediaPlayer.removeMediaPlayerListener(playerListener);
            listenerRegistered = false;
        }
    }

    /**
     * Clearing the token means the next Play always starts fresh, and removing all handler
     * messages drops any pending stall check.
     */
    public void resetPlayback() {
        latestStreamToken = "";
        handler.removeCallbacksAndMessages(null);
        stateReport.reset();
        //make the player off listen, and reset when next play-check-in
        removePlayerListener();
    }

    /**
     * Volatile because it is written on the main thread by the stall check and read in the player
     * callbacks.
     */
    public volatile boolean stutterReported;
    /**
     * Only ever set to false here, in resetFields.
     */
    public boolean pendingReset;
    public long stutterDurationInMilliseconds;
    public long stutterStartTime;
    public long lastPosition;
    public long bufferingEndTime;


    /**
     * Called from onInit, so every new or resumed stream starts with no stutter in progress.
     */
    public final void resetFields() {
        stutterReported = false;
        stutterStartTime = 0;
        bufferingEndTime = 0;
        pendingReset = false;
    }

    /**
     * stop removes the head after stopping the player, then clear removes the rest of the queue.
     */
    public final void clearAll() {
        stop();
        playQueue.clear();
    }

    /**
     * Keeps only the head. An empty queue stays empty, and a queue [A, B, C] becomes [A].
     */
    public final void clearEnqueued() {
        PlayPayload.Stream stream = playQueue.poll();
        playQueue.clear();
        if (stream != null) {
            playQueue.add(stream);
        }
    }

    /**
     * Saves the position before stopping so reportCallback can still report it. The head is
     * removed without checking which state the player was in.
     */
    public final void execStop() {
        savedPosition = mediaPlayer.getCurrentPosition();
        mediaPlayer.stop();
        AudioLog.debug(TAG, "stop playQueue=" + playQueue.size());
        if (!playQueue.isEmpty()) {
            playQueue.poll();  //清除队列头部
            AudioLog.debug(TAG, "stop if playQueue:" + playQueue.size());
        } else {
            AudioLog.debug(TAG, "stop else");
        }
    }

    /**
     * Does nothing when the queue is empty, so savedPosition keeps its last value.
     */
    public final void stop() {
        if (!playQueue.isEmpty()) {
            savedPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            playQueue.poll();
        }
    }


    /**
     * When the player is not playing, a percentage is worked out and sent by hand. Example:
     * duration 200,000 ms and position 50,000 ms give 25.
     */
    public void seekTo(int offset) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(offset);

            if (mediaPlayer.getPlayState() != IMediaPlayer.PlayState.PLAYING) {
                long duration = mediaPlayer.getDuration();
                long timeNow = mediaPlayer.getCurrentPosition();
                if (duration > 0 && timeNow >= 0) {
                    int progress = (int) (timeNow * 100 / duration);
                    if (progress >= 0 && progress <= 100) {
                        fireUpdateProgress(progress);
                    }
                }
            }
        }
    }

    /**
     * Releases the player, detaches playerListener, clears all progress listeners and cancels any
     * pending stall check.
     */
    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer.removeMediaPlayerListener(playerListener);
        }
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Also counts a paused state, which isPlaying leaves out.
     */
    public final boolean isPlayingOrPaused() {
        return isPlaying() || stateReport.getState() == AudioPlayStateReport.AudioPlayerState.PAUSED;
    }

    public final boolean isPlaying() {
        // BUFFER_UNDERRUN counts as playing here; PAUSED only in isPlayingOrPaused.
        return stateReport.getState() == AudioPlayStateReport.AudioPlayerState.PLAYING
                || stateReport.getState() == AudioPlayStateReport.AudioPlayerState.BUFFER_UNDERRUN;
    }

    public void setStutterDurationInMilliseconds(long stutterDurationInMilliseconds) {
        this.stutterDurationInMilliseconds = stutterDurationInMilliseconds;
    }


    /**
     * A stall needs the position to stay the same while the player is playing, preparing or
     * prepared.
     */
    public final boolean isPositionStalled() {
        long position = mediaPlayer.getCurrentPosition();
        return position > 0 && position == lastPosition && isPlayerActive(); //position > 0表示播放过了
    }

    /**
     * PREPARING and PREPARED count as active, so a stall can be found before audio is heard.
     */
    public final boolean isPlayerActive() {
        IMediaPlayer.PlayState playState = mediaPlayer.getPlayState();
        return playState == IMediaPlayer.PlayState.PLAYING
                || playState == IMediaPlayer.PlayState.PREPARING
                || playState == IMediaPlayer.PlayState.PREPARED;
    }


    /**
     * Asks mediaResolver for a playable URL, and plays it only if the returned deep link still
     * equals the URL that was requested.
     */
    public final void resolveMiguSong(PlayPayload.Stream stream, String url) {
        mediaResolver.handle(url, new MiGuSearchListener() {
            @Override
            public void onSuccess(@NotNull MiguSong song) {
                // A result whose deep link differs from the requested URL is ignored, and nothing
                // plays from it.
                if (TextUtils.equals(url, song.getDeepLink())) {
                    playStream(SuperAppAudioPlayerModule.this, stream, song.getListenUrl());
                }
            }

            @Override
            public void onError(@NotNull MiguException exception) {
                AudioLog.debug(TAG, "Migu onFail");
                // On a resolve failure the queue is emptied and a failure is reported, always with
                // the internal server error type, and the channel is then deactivated.
                playQueue.clear();
                IMediaPlayer.ErrorType errorType = IMediaPlayer.ErrorType.MEDIA_ERROR_INTERNAL_SERVER_ERROR;
                stateReport.playbackFailed(exception.getMessage(), exception.getResCode());
                fireOnError(exception.getMessage(), errorType);
                mediaPlayer.setActive(false);
            }
        });
    }
}
