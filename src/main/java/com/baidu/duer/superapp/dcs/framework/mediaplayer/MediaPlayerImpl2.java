package com.baidu.duer.superapp.dcs.framework.mediaplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.mediaplayer.MediaPlayerPreferenceUtil;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.io.IOException;
import java.util.List;

import logging.Logger2;

import app.media.monitor.PlayBlockMonitor;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import app.util5.SystemUtils;

public class MediaPlayerImpl2 implements IMediaPlayer {
    private static final String TAG = "MediaPlayerImpl";
    private static final String ASSETS_PREFIX = "assets://";
    /**
     * Values put under STATISTICS_TYPE_KEY in the error JSON. Weak-net needs a live connection, so
     * at most one of the two is written; with neither condition the key is absent.
     */
    private static final int STATISTICS_WEAK_NET = -1;
    private static final int STATISTICS_NETWORK_DOWN = -2;
    private static final int STATISTICS_UNKNOWN = -99;
    private static final String STATISTICS_TYPE_KEY = "statisticsType";
    private static final String VOLUME_KEY = "currentVolume";
    private static final String MUTE_KEY = "isMute";
    /**
     * Compared with getTcpSpeed() in the error path. For example, a sampled speed of 30000 is
     * below 50000, so with a network connected the error counts as weak-net.
     */
    private static final int WEAK_NET_SPEED_THRESHOLD = 50000; // 50k
    /**
     * The two message kinds handled by ProgressHandler: the delayed underrun check and the
     * self-rescheduling one-second progress tick.
     */
    private static final int MSG_DETECT_BUFFERING_UNDERRUN = 6;
    private static final int MSG_UPDATE_PROGRESS = 1;

    /**
     * Holds both a pending seek target and the last polled position. seekTo stores it even before
     * preparation, startRealPlay applies it once prepared, each progress tick overwrites it, and
     * resetState zeroes it.
     */
    private int seekMilliseconds;
    /**
     * resetState sets this to -1, so the first buffering update from a new player is forwarded
     * even when it reports 0%.
     */
    private float bufferPercentage;
    /**
     * The 0.8 default is replaced in the constructor by the saved preference, which uses the same
     * default.
     */
    private float volume = 0.8f;
    private boolean mute;
    private LogicMediaPlayerListener playerListener;
    private PlayState playState = PlayState.IDLE;
    /**
     * Gate for seekTo. While it is false, seekTo only records the target. startRealPlay sets it
     * and resetState clears it.
     */
    private volatile boolean prepared;
    private Context mContext;
    /**
     * Stays open while the player reads from it. It is closed before another asset is opened and
     * again in release().
     */
    private AssetFileDescriptor assetFd = null;
    private Thread playAssetThread;
    private String url;
    /**
     * Identifies the current resource. A matching token with a live player that is not in error
     * means the player is reused instead of rebuilt.
     */
    private String token;
    /**
     * Armed by every play() call and cleared by the first weak-net error, so each play() gets at
     * most one automatic retry.
     */
    private boolean needRetry = false;
    /**
     * Set by the native-invoke callback and cleared after every error evaluation, so one flag
     * affects only the next error.
     */
    private boolean weakNet = false;
    /**
     * Last TCP speed sampled in the native-invoke callback. It starts at 0, which is below the
     * threshold, so an error with a live connection before any sample is judged weak-net.
     */
    private long mTcpSpeed = 0;
    private IjkMediaPlayer mMediaPlayer;
    private ProgressHandler progressHandler;
    private PlayBlockMonitor statisticsReporter;
    /**
     * True after an underrun is detected. It suppresses further underrun checks until the position
     * moves, BUFFERING_END arrives, stop() runs, or resetState runs.
     */
    private boolean isBuffering;
    private List<IMediaPlayerListener> listeners;

    /**
     * Volume and mute are restored from preferences. The handler is bound to the main looper, so
     * progress and underrun messages run on the main thread whatever thread calls in.
     */
    public MediaPlayerImpl2(LogicMediaPlayerListener playerListener, List<IMediaPlayerListener> listeners) {
        mContext = SystemServiceManager.getAppContext();
        this.playerListener = playerListener;
        volume = (float) MediaPlayerPreferenceUtil.get(mContext, VOLUME_KEY, 0.8f);
        mute = (boolean) MediaPlayerPreferenceUtil.get(mContext, MUTE_KEY, false);
        this.listeners = listeners;
        progressHandler = new ProgressHandler(Looper.getMainLooper());
    }

    /**
     * Returns true when a new player was created and still needs a data source and prepareAsync.
     * It returns false when the existing player is reused and can be started directly.
     */
    private boolean initMediaPlayer(@NonNull String token) {
        // 开始播放的时候，如果token相同，且没有发生错误，就不需要重新初始化
        if (token.equals(this.token) && mMediaPlayer != null && playState != PlayState.ERROR) {
            LogUtil.dc(TAG, "initMediaPlayer return");
            return false;
        }

        this.token = token;
        // Tears down any previous player first, which also clears the per-playback fields through
        // resetState.
        releaseIjkMedia();
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        mMediaPlayer.setOnErrorListener(errorListener);
        mMediaPlayer.setOnInfoListener(infoListener);
        mMediaPlayer.setOnPreparedListener(preparedListener);
        mMediaPlayer.setOnCompletionListener(completionListener);
        mMediaPlayer.setOnNativeInvokeListener(nativeInvokeListener);
        mMediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        // 设置重连
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 1);

        // 日志记录
        if (SystemUtils.isDebuggable()) {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        }

        // 降低首包优化参数
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
        // vn and nodisp are ffplay-style options that skip the video stream and display output, so
        // only audio is decoded.
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn", 1);
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "nodisp", 1);
        // 重新初始化statisticsReporter
        if (statisticsReporter != null) {
            statisticsReporter.release();
        }
        statisticsReporter = new PlayBlockMonitor(MediaPlayerImpl2.this.token, MediaPlayerImpl2.this);
        return true;
    }

    /**
     * The notify helpers each send one event to every non-null entry of the caller-supplied list,
     * in list order.
     */
    private void notifyBufferingEnd() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onBufferingEnd();
            }
        }
    }

    private void notifyBufferingStart() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onBufferingStart();
            }
        }
    }

    private void notifyBufferingUpdate(int percent) {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        }
    }

    private void notifyCompletion() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onCompletion();
            }
        }
    }

    private void notifyDuration(long duration) {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onDuration(duration);
            }
        }
    }

    private void notifyResume() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onResume();
            }
        }
    }

    /**
     * Receives either a 0 to 100 percentage from the progress tick or exactly 100 on completion.
     */
    private void notifyProgress(int progress) {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onUpdateProgress(progress);
            }
        }
    }

    /**
     * Expects url to be set by play(). retry is true when called from the error or resume paths,
     * and it keeps a rebuilt attempt from being reported to the monitor as a new start. An empty
     * url or token sets ERROR without touching the player.
     */
    private void startPlay(final String token, boolean retry) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(token)) {
            Logger2.tag(TAG).debug("play-url is empty");
            if (playerListener != null) {
                playerListener.onError("play-url is empty.", ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR);
            }
            playState = PlayState.ERROR;
            return;
        }
        if (playerListener != null) {
            playerListener.onInit();
        }
        boolean initMediaPlayer = initMediaPlayer(token);
        Logger2.tag(TAG).debug("play-url:" + url + ",isNewPlayer:" + initMediaPlayer);
        if (!retry) {
            // statisticsReporter is the one created or kept by initMediaPlayer just above, so it
            // is never from an earlier token when a new player was built.
            statisticsReporter.start();
            statisticsReporter.onStart();
        }
        if (initMediaPlayer) {
            if (url.startsWith(ASSETS_PREFIX) && url.length() > ASSETS_PREFIX.length()) {
                playAsset(url.substring(ASSETS_PREFIX.length()));
            } else {
                // The state must be PREPARING before scheduleBufferingCheck, because that method
                // returns early unless the state is PLAYING, PREPARED or PREPARING.
                playState = PlayState.PREPARING;
                scheduleBufferingCheck();
                playWithResetAsync(url);
            }
        } else {
            // A reused player skips the data source and prepare steps and goes straight to
            // startRealPlay.
            playState = PlayState.PREPARING;
            scheduleBufferingCheck();
            startRealPlay(mMediaPlayer);
        }
    }

    /**
     * Opening the asset and setting the data source run on a separate thread. stop() and release()
     * interrupt that thread. Any failure sets ERROR and reports a device error, and this path does
     * not arm an underrun check.
     */
    private void playAsset(final String assetPath) {
        playAssetThread = new Thread(new Runnable() {

            @Override
            public void run() {
                Logger2.tag(TAG).debug("playAsset:" + assetPath);
                try {
                    AssetManager assets = mContext.getAssets();
                    // Closes the descriptor from an earlier asset so that at most one is held open
                    // at a time.
                    if (assetFd != null) {
                        try {
                            assetFd.close();
                        } catch (IOException e) {
                            Logger2.logException(e, "get exception here");
                        }
                    }
                    assetFd = assets.openFd(assetPath);
                    mMediaPlayer.setDataSource(assetFd.getFileDescriptor());
                    Logger2.tag(TAG).debug("-------playAsset, prepareAsync");
                    playState = PlayState.PREPARING;
                    mMediaPlayer.prepareAsync();
                } catch (Exception e) {
                    Logger2.tag(TAG).error("playAsset", e);
                    playState = PlayState.ERROR;
                    if (playerListener != null) {
                        playerListener.onError("IOException play playAsset",
                                ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR);
                    }
                }
            }
        });
        playAssetThread.start();
    }

    /**
     * Used only on a freshly created player. A failure from setDataSource or prepareAsync sets
     * ERROR and reports the URL in the message.
     */
    private void playWithResetAsync(String dataSource) {
        if (mMediaPlayer == null) {
            Logger2.tag(TAG).warn("#playWithResetAsync return ,mediaplayer is null!");
            return;
        }
        try {
            mMediaPlayer.setDataSource(dataSource);
            mMediaPlayer.prepareAsync();
            Logger2.tag(TAG).debug("-------setDataSource prepareAsync");
        } catch (Exception e) {
            Logger2.logException(e, "playWithResetAsync");
            playState = PlayState.ERROR;
            if (playerListener != null) {
                playerListener.onError("IOException play playAsset url:" + dataSource,
                        ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR);
            }
        }
    }

    /**
     * Does nothing without a player. Otherwise it resets per-playback fields and stops playback if
     * it is running. It then detaches callbacks so a released instance cannot call back into this
     * object, and finally releases the player. token is kept, so a later startPlay(token) builds a
     * fresh player because mMediaPlayer is now null.
     */
    private void releaseIjkMedia() {
        Logger2.tag(TAG).debug("releaseIjkMedia::" + mMediaPlayer + "::" + playState);
        if (mMediaPlayer == null) {
            return;
        }
        resetState();

        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.resetListeners();
        mMediaPlayer.release();
        mMediaPlayer = null;
        playState = PlayState.IDLE;
    }

    /**
     * Every info event goes to the monitor. BUFFERING_START arms an underrun check. BUFFERING_END
     * reports the end of buffering and clears isBuffering, but only when playerListener is set.
     */
    private final tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener infoListener =
            new tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer mp, int what, int extra) {
            statisticsReporter.onInfo(what, extra);
            if (what == tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                scheduleBufferingCheck();
            } else if (what == tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (playerListener != null) {
                    Logger2.tag("sendBufferUnderRunMessage").debug("onBufferingEnd");
                    playerListener.onBufferingEnd();
                    isBuffering = false;
                }
            }
            return false;
        }
    };

    /**
     * 重置状态
     */
    private void resetState() {
        // Called only from releaseIjkMedia, so these values start clean for each new player.
        seekMilliseconds = 0;
        bufferPercentage = -1;
        prepared = false;
        isBuffering = false;
    }

    /**
     * Completion of prepareAsync passes control to startRealPlay with the prepared player.
     */
    private final tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener preparedListener =
            new tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
            startRealPlay(mp);
        }
    };

    private final tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener =
            new tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(tv.danmaku.ijk.media.player.IMediaPlayer mp, int percent) {
            // Repeated percentages are dropped. For example, updates of 40, 40 and 45 forward only
            // 40 and 45.
            float percentage = percent * 1.0f;
            if (bufferPercentage != percentage) {
                bufferPercentage = percentage;
                if (playerListener != null) {
                    playerListener.onBufferingUpdate((int) bufferPercentage);
                }
            }
        }
    };

    /**
     * Any native-invoke event marks the network as weak, samples the current TCP speed for the
     * error path, and is reported to the monitor as an error.
     */
    private final tv.danmaku.ijk.media.player.IMediaPlayer.OnNativeInvokeListener nativeInvokeListener =
            new tv.danmaku.ijk.media.player.IMediaPlayer.OnNativeInvokeListener() {
        @Override
        public synchronized boolean onNativeInvoke(int what, Bundle args) {
            mTcpSpeed = mMediaPlayer.getTcpSpeed();
            Logger2.tag(TAG).debug("what:" + what + ", args:" + args + ", mTcpSpeed:" + mTcpSpeed);
            weakNet = true;
            statisticsReporter.onError(what, args);
            return false;
        }
    };

    private final tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener errorListener =
            new tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer mp, int what, int extra) {
            Logger2.tag(TAG).debug("onError:" + what + ", extra:" + extra);
            if (what == -38) {
                // 忽略 -38 错误，不上报
                return true;
            }
            // Progress polling stops for the whole error path, including the retry branch that
            // rebuilds the player.
            progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            boolean weakNetErr = false;
            boolean netWorkAvailable = NetWorkUtil.isNetworkConnected(mContext);
            // For example, with weakNet false, a speed of 30000 and a connection, this is a
            // weak-net error. With no connection it is never weak-net and is reported as
            // network-down instead.
            if ((weakNet || mTcpSpeed < WEAK_NET_SPEED_THRESHOLD) && netWorkAvailable) {
                weakNetErr = true;
            }
            Logger2.tag(TAG).debug("isWeakNet:" + weakNetErr + ", isNeedRetry:" + needRetry +
                    ", netWorkAvailable:" + netWorkAvailable);
            weakNet = false;
            // Retries once. needRetry is cleared first, the player is released, and startPlay
            // rebuilds it because mMediaPlayer is now null.
            if (weakNetErr && needRetry) {
                needRetry = false;
                releaseIjkMedia();
                startPlay(token, true);
                return true;
            }

            playState = PlayState.ERROR;

            JSONObject statisticsJson = new JSONObject();
            try {
                if (weakNetErr) {
                    statisticsJson.put(STATISTICS_TYPE_KEY, STATISTICS_WEAK_NET);
                }
                if (!netWorkAvailable) {
                    statisticsJson.put(STATISTICS_TYPE_KEY, STATISTICS_NETWORK_DOWN);
                }
                statisticsJson.put("msg", "what: " + what + "; extra:" + extra);
                statisticsJson.put("url", url);
            } catch (JSONException e) {
                Logger2.logException(e, "get exception here");
            }
            // Four codes map to specific ErrorTypes and any other code stays UNKNOWN. The JSON
            // text is passed as the error message.
            ErrorType errorType = ErrorType.MEDIA_ERROR_UNKNOWN;
            switch (what) {
                case -1010:
                    errorType = ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR;
                    break;
                case -1004:
                    errorType = ErrorType.MEDIA_ERROR_INVALID_REQUEST;
                    break;
                case -1007:
                    errorType = ErrorType.MEDIA_ERROR_INTERNAL_SERVER_ERROR;
                    break;
                case -110:
                    errorType = ErrorType.MEDIA_ERROR_SERVICE_UNAVAILABLE;
                    break;
                default:
                    break;

            }

            if (playerListener != null) {
                Logger2.tag(TAG).debug("onError::" + statisticsJson + "::errorType::" + errorType);
                playerListener.onError(statisticsJson.toString(), errorType);
            }

            return true;
        }
    };

    /**
     * Completion is ignored in ERROR. Otherwise polling stops, 100% is reported, the state becomes
     * COMPLETED, and the registered listeners are told. playerListener is not told.
     */
    private final tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener completionListener =
            new tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
            if (playState != PlayState.ERROR) {
                progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
                notifyProgress(100);
                Logger2.tag(TAG).debug("#onCompletion:");
                playState = PlayState.COMPLETED;

                notifyCompletion();
            }
        }
    };

    private final tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener =
            new tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
            // Restarts progress at once after a seek, because seekTo removed the pending tick.
            progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
    };

    /**
     * The state is read before it is overwritten with PREPARED, so a pause() or stop() issued
     * while preparing is still honoured. This runs from the prepared callback and, for a reused
     * player, directly from startPlay.
     */
    private void startRealPlay(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
        Logger2.tag(TAG).debug("onPrepared-mCurrentState:" + playState);
        PlayState requestedState = playState;
        playState = PlayState.PREPARED;
        prepared = true;
        if (playerListener != null) {
            playerListener.onPrepared();
        }

        LogUtil.dc(TAG, "currentVolume:" + volume);
        LogUtil.dc(TAG, "currentSeekMilliseconds:" + seekMilliseconds);
        // Mute is applied directly rather than through setVolume, because setVolume would clear
        // the mute flag and save it.
        if (mute) {
            mMediaPlayer.setVolume(0, 0);
        } else {
            setVolume(volume);
        }
        Logger2.tag(TAG).debug("-------startRealPlay, mp.start");
        if (requestedState == PlayState.PAUSED || requestedState == PlayState.STOPPED) {
            // Paused or stopped while preparing: keep that state until resume().
            if (mp != null) {
                mp.pause();
            }
            playState = requestedState;
            // prepared was set above, so this seekTo reaches the player while it stays paused.
            if (seekMilliseconds > 0) {
                seekTo(seekMilliseconds);
            }
            return;
        }
        if (mp != null) {
            Logger2.tag(TAG).debug("#startRealPlay success...");
            mp.start();
        } else {
            Logger2.tag(TAG).warn("#startRealPlay failed... coursed by imediaplayer is null!");
        }

        playState = PlayState.PLAYING;
        if (playerListener != null) {
            Logger2.tag(TAG).debug("-----startRealPlay  mp.getDuration()");
            playerListener.onDuration(LogicMediaPlayerListener.MEDIA_TYPE.MEDIA_TYPE_NORMAL,
                    mp.getDuration());
        }
        if (playerListener != null) {
            playerListener.onPlaying(LogicMediaPlayerListener.MEDIA_TYPE.MEDIA_TYPE_NORMAL);
        }

        // The first tick is posted immediately, and from then on the handler reschedules itself
        // every 1000 ms while the state is PLAYING.
        Message updateProgressMsg = progressHandler.obtainMessage(MSG_UPDATE_PROGRESS);
        updateProgressMsg.sendToTarget();
        // For example, seekTo(30000) called before preparation stored 30000. Now that prepared is
        // true, the same call forwards 30000 to the player.
        if (seekMilliseconds > 0) {
            seekTo(seekMilliseconds);
        }
    }

    /**
     * Runs on the main looper and handles two jobs: progress polling and underrun detection.
     */
    private final class ProgressHandler extends Handler {
        /**
         * Position seen on the previous tick. It shows whether playback has moved since an
         * underrun was flagged.
         */
        private long lastPosition;

        public ProgressHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    LogUtil.dc(TAG, "MSG_UPDATE_PROGRESS");
                    // Polling stops by itself outside PLAYING. startRealPlay, resume and
                    // onSeekComplete start it again.
                    if (playState != PlayState.PLAYING) {
                        Logger2.tag(TAG).debug("mCurrentState is not PLAYING !");
                        removeMessages(MSG_UPDATE_PROGRESS);
                        break;
                    }
                    long duration = getDuration();
                    long currentPosition = getCurrentPosition();

                    if (isBuffering) {
                        // Buffering ends once the position changes between ticks, for example from
                        // 12000 to 13000.
                        if (lastPosition != currentPosition) {
                            isBuffering = false;
                            if (playerListener != null) {
                                Logger2.tag("sendBufferUnderRunMessage").debug("onBufferingEnd");
                                playerListener.onBufferingEnd();
                            }
                        }
                    }
                    lastPosition = currentPosition;

                    if (SystemUtils.isDebuggable()) {
                        Logger2.tag(TAG).debug("MSG_UPDATE_PROGRESS:: duration=" + duration + ":"
                                + "currentPosition=" + currentPosition);
                    }
                    // For example, a position of 45000 within 180000 gives 100 * 45000 / 180000 =
                    // 25. The multiplication happens in long, and the range check drops
                    // percentages above 100.
                    if (duration > 0 && currentPosition >= 0) {
                        seekMilliseconds = (int) currentPosition;
                        int currentPercent = (int) (100 * currentPosition / duration);
                        if (currentPercent >= 0 && currentPercent <= 100) {
                            notifyProgress(currentPercent);
                        }
                        statisticsReporter.onPlayProgress((int) currentPosition);
                    }
                    // Removing before posting keeps at most one tick pending.
                    removeMessages(MSG_UPDATE_PROGRESS);
                    sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                    break;
                case MSG_DETECT_BUFFERING_UNDERRUN:
                    progressHandler.removeMessages(MSG_DETECT_BUFFERING_UNDERRUN);
                    // obj is the position captured by scheduleBufferingCheck 1500 ms earlier. For
                    // example, if it was 5000 and the position is still 5000, buffering starts,
                    // unless it is already flagged or the state is ERROR. isBuffering is set only
                    // when playerListener exists.
                    long msgValue = (long) msg.obj;
                    long pos = MediaPlayerImpl2.this.getCurrentPosition();
                    boolean error = (playState == PlayState.ERROR) ? true : false;
                    if (msgValue == pos) {
                        if (!isBuffering && !error) {
                            if (playerListener != null) {
                                isBuffering = true;
                                playerListener.onBufferingStart();
                            }
                        }
                    }
                    LogUtil.dc("MediaPlayerImpl", "MSG_DETECT_BUFFERING_UNDERRUN preCurrentPos:"
                            + msgValue + ", currentPos:" + pos);
                    break;
                default:
            }
        }
    }

    @Override
    public void addMediaPlayerListener(IMediaPlayerListener listener) {
        // Duplicate listeners, judged by equals, are not added twice.
        if (!(listeners.contains(listener))) {
            listeners.add(listener);
        }
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when there is no player or the state is IDLE or ERROR, without asking the
        // player.
        long currentPosition = 0;
        if (mMediaPlayer == null) {
            LogUtil.dc(TAG, "getCurrentPosition mMediaPlayer == null");
            return currentPosition;
        }

        if (playState != PlayState.IDLE && playState != PlayState.ERROR) {
            currentPosition = mMediaPlayer.getCurrentPosition();
            LogUtil.dc(TAG, "getCurrentPosition: " + currentPosition);
        } else {
            LogUtil.dc(TAG, "getCurrentPosition mCurrentState: " + playState);
        }

        return currentPosition;
    }

    @Override
    public long getDuration() {
        // Returns 0 in the same cases as getCurrentPosition. resume() treats 0 as a sign that it
        // must rebuild.
        long duration = 0;
        if (mMediaPlayer == null) {
            LogUtil.dc(TAG, "getDuration mMediaPlayer == null");
            return duration;
        }

        if (playState != PlayState.IDLE && playState != PlayState.ERROR) {
            duration = mMediaPlayer.getDuration();
            LogUtil.dc(TAG, "getDuration:" + duration);
        } else {
            LogUtil.dc(TAG, "getDuration mCurrentState: " + playState);
        }

        return duration;
    }

    @Override
    public void pause() {
        Logger2.tag(TAG).info("MediaPlayerImpl#pause");
        // Polling stops in every state. From PLAYING the player is paused and listeners are told.
        // From PREPARED or PREPARING only the state changes, and startRealPlay later pauses the
        // prepared player. Other states are left as they are.
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        Logger2.tag(TAG).debug("pause-mCurrentState = " + playState);
        if (playState == PlayState.PLAYING) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            playState = PlayState.PAUSED;
            if (playerListener != null) {
                playerListener.onPaused(LogicMediaPlayerListener.MEDIA_TYPE.MEDIA_TYPE_NORMAL);
            }
        } else if (playState == PlayState.PREPARED
                || playState == PlayState.PREPARING) {
            playState = PlayState.PAUSED;
        }
    }

    @Override
    public synchronized void play(MediaResource mediaResource) {
        Logger2.tag(TAG).info("MediaPlayerImpl#play");
        // Stream resources are ignored entirely. Each accepted call stores the URL and re-arms one
        // weak-net retry.
        if (!mediaResource.isStream) {
            needRetry = true;
            url = mediaResource.url;
            startPlay(mediaResource.token, false);
        }
    }

    @Override
    public void release() {
        Logger2.tag(TAG).info("MediaPlayerImpl#release");
        // Stops any asset loading, releases the player, reports onRelease only if a player
        // existed, clears the caller's listener list, and closes the asset descriptor.
        if (playAssetThread != null) {
            playAssetThread.interrupt();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            playState = PlayState.IDLE;
            if (playerListener != null) {
                playerListener.onRelease();
            }
        }
        listeners.clear();
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        if (assetFd != null) {
            try {
                assetFd.close();
            } catch (IOException e) {
                Logger2.logException(e, "get exception here");
            }
        }
    }

    @Override
    public void removeMediaPlayerListener(IMediaPlayerListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void resume() {
        Logger2.tag(TAG).info("MediaPlayerImpl#resume ::" + playState);

        // From PAUSED, PREPARED, STOPPED or COMPLETED, a known duration means the existing player
        // restarts in place. A duration of 0 rebuilds the player through startPlay as a retry.
        // ERROR always rebuilds, and PLAYING, PREPARING and IDLE are left alone.
        if (playState == PlayState.PAUSED || playState == PlayState.PREPARED
                || playState == PlayState.STOPPED || playState == PlayState.COMPLETED) {
            long duration = getDuration();
            if (duration == 0) {
                releaseIjkMedia();
                startPlay(token, true);
                return;
            } else {
                Logger2.tag(TAG).debug("-------resume, mMediaPlayer.start");
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                    // Restarts the monitor for this token, since pause and stop did not go through
                    // startPlay.
                    statisticsReporter.start();
                }
                playState = PlayState.PLAYING;
                if (playerListener != null) {
                    playerListener.onPlaying(LogicMediaPlayerListener.MEDIA_TYPE.MEDIA_TYPE_NORMAL);
                }
                // Arms an underrun check and restarts polling now that the state is PLAYING.
                scheduleBufferingCheck();
                progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
                progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            }
        }
        if (playState == PlayState.ERROR) {
            releaseIjkMedia();
            startPlay(token, true);
        }
    }

    @Override
    public void seekTo(int millisecond) {
        // 模拟seekTo重设seekToMilliseconds参数，起始播放初始化的时候，seek不到底层的position
        seekMilliseconds = millisecond;
        if (!prepared) {
            return;
        }
        Logger2.tag(TAG).debug("seekTo,currentSeekMilliseconds:" + seekMilliseconds);
        if (mMediaPlayer != null) {
            if (playState == PlayState.ERROR || playState == PlayState.IDLE) {
                return;
            }
            if (millisecond < 0) {
                return;
            }
            // Polling pauses until onSeekComplete restarts it, and an underrun check is armed
            // because a seek may need to buffer.
            progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            mMediaPlayer.seekTo(millisecond);
            scheduleBufferingCheck();
        }
    }

    @Override
    public void setMute(boolean mute) {
        Logger2.tag(TAG).info("MediaPlayerImpl#setMute mute=" + mute);
        // The stored volume is kept, so unmuting restores it. The flag is saved to preferences
        // whether or not a player exists.
        this.mute = mute;
        if (mMediaPlayer != null) {
            if (mute) {
                mMediaPlayer.setVolume(0, 0);
            } else {
                mMediaPlayer.setVolume(volume, volume);
            }
        }
        MediaPlayerPreferenceUtil.put(mContext, MUTE_KEY, this.mute);
    }

    @Override
    public void setVolume(float volume) {
        Logger2.tag(TAG).info("setVolume:: volume=" + volume);
        // Any volume change also clears mute, and both values are saved to preferences.
        mute = false;
        this.volume = volume;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setVolume(volume, volume);
            } catch (Exception e) {
                Logger2.logException(e, "setVolume Exception");
            }
        }
        MediaPlayerPreferenceUtil.put(mContext, VOLUME_KEY, this.volume);
        MediaPlayerPreferenceUtil.put(mContext, MUTE_KEY, mute);
    }


    @Override
    public void stop() {
        Logger2.tag(TAG).info("MediaPlayerImpl#stop");
        // The player is paused, not stopped, so resume() can restart it without preparing again.
        // The STOPPED state and the callback happen only when a player exists, and both message
        // kinds and the buffering flag are cleared.
        if (playAssetThread != null) {
            playAssetThread.interrupt();
        }
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        progressHandler.removeMessages(MSG_DETECT_BUFFERING_UNDERRUN);
        if (mMediaPlayer != null) {
            isBuffering = false;
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }

            playState = PlayState.STOPPED;
            if (playerListener != null) {
                playerListener.onStopped(LogicMediaPlayerListener.MEDIA_TYPE.MEDIA_TYPE_NORMAL);
            }
        }
    }

    /**
     * The states in which a stalled position can be treated as buffering.
     */
    private boolean isPlayingState() {
        return playState == PlayState.PLAYING
                || playState == PlayState.PREPARED
                || playState == PlayState.PREPARING;
    }

    private void scheduleBufferingCheck() {
        // Skips the check when not in a playing-type state or when buffering is already flagged.
        // Otherwise it replaces any pending check with one that snapshots the position now and
        // compares it after 1500 ms.
        if (!isPlayingState() || isBuffering) {
            return;
        }

        progressHandler.removeMessages(MSG_DETECT_BUFFERING_UNDERRUN);
        Message msg = progressHandler.obtainMessage(MSG_DETECT_BUFFERING_UNDERRUN);
        msg.obj = getCurrentPosition();
        progressHandler.sendMessageDelayed(msg, 1500);
    }

    @Override
    public float getBufferPercentage() {
        // Returns -1 after a player reset until the first buffering update arrives.
        return bufferPercentage;
    }

    @Override
    public boolean getMute() {
        return mute;
    }

    @Override
    public PlayState getPlayState() {
        return playState;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void reset() {
        // Only the state changes and the player is untouched. In IDLE, position and duration read
        // as 0 and seekTo does not reach the player.
        playState = PlayState.IDLE;
    }
}
