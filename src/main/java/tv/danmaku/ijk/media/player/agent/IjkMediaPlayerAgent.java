/*
 * Runs an IjkMediaPlayer for a remote client over Binder: calls from the client are forwarded to
 * the player, and player callbacks are passed back through the client interface. Each instance
 * starts its own worker and monitor handler threads. Release, surface changes and track selection
 * are posted to the worker thread; most other player calls arm a delayed monitor message first and
 * remove it once the call returns. If that message is ever delivered, the monitor thread reports
 * an ANR to the client and ends the process. Track selection blocks its caller on a condition
 * variable until the worker opens it.
 */
package tv.danmaku.ijk.media.player.agent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IIjkMediaPlayerAgent;
import tv.danmaku.ijk.media.player.IIjkMediaPlayerClient;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class IjkMediaPlayerAgent extends IIjkMediaPlayerAgent.Stub implements
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnNativeInvokeListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnBufferingTimeUpdateListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnInfoListener {
    public static final String TAG = "IjkMediaPlayerAgent";
    private static final int MONITOR_MESSAGE = 1;
    /**
     * Process-wide counter that gives each agent's thread names a distinct numeric suffix.
     */
    private static volatile Long sThreadNum = 0L;
    private IjkMediaPlayer mPlayerImpl;
    private IIjkMediaPlayerClient mClient;
    private Context mContext;
    private Handler mWorkerHandler;
    private Surface mSurface;
    private String mDataSource;
    private IBinder.DeathRecipient mDeathHandler;
    /**
     * Watchdog handler on the monitor thread; it is set to null by releaseWoker, after which
     * arming and disarming do nothing.
     */
    private Handler mMonitorHandler = null;
    private HandlerThread mWorkderThread;
    private Integer mMessageCount = 0;
    private HandlerThread mMonitorThread;
    /**
     * Guards release() so only the first call posts the teardown message; _release clears it
     * again.
     */
    private Boolean mIsReleasing = false;
    /**
     * Closed by setStreamSelected before posting, opened by the worker when the selection finishes
     * or the threads are torn down, and blocked on in between.
     */
    private ConditionVariable mStreamSelectCondition = new ConditionVariable();

    /**
     * Native networking is set up before the player is created, and the player options and
     * listeners are applied before any thread exists, so callbacks are wired before the client can
     * issue calls. The thread number is reserved under a lock. For example, the first agent gets
     * threads PlayerMonitor_0 and PlayerWorker_0 and the second gets PlayerMonitor_1 and
     * PlayerWorker_1.
     */
    public IjkMediaPlayerAgent(Context context, IBinder playerClient) {
        IjkMediaPlayer.nativeInitTurboNet(context);
        mContext = context;
        mClient = IIjkMediaPlayerClient.Stub.asInterface(playerClient);
        mPlayerImpl = new IjkMediaPlayer();
        mPlayerImpl.setOption(4, "mediacodec-all-videos", 1L);
        mPlayerImpl.setOption(4, "overlay-format", 842225234L);
        mPlayerImpl.setOption(4, "framedrop", 1L);
        mPlayerImpl.setOption(4, "start-on-prepared", 0L);
        mPlayerImpl.setOption(1, "http-detect-range-support", 0L);
        mPlayerImpl.setOption(1, "reconnect", 1L);
        mPlayerImpl.setOption(2, "skip_loop_filter", 48L);
        initListeners();
        long thisThreadNum;
        synchronized (sThreadNum) {
            thisThreadNum = sThreadNum;
            ++sThreadNum;
        }
        // Both threads must be started before the handlers are built, because
        // HandlerThread.getLooper returns null for a thread that is not running.
        if (mMonitorThread == null) {
            mMonitorThread = new HandlerThread("PlayerMonitor_" + thisThreadNum, 0);
            mMonitorThread.start();
        }
        if (mWorkderThread == null) {
            mWorkderThread = new HandlerThread("PlayerWorker_" + thisThreadNum, 0);
            mWorkderThread.start();
        }
        initMonitorHandler();
        initWorkerHandler();
    }

    /**
     * Runs on the worker thread when release() posts message 40006. The player release is wrapped
     * in the 3-second watchdog, so a release that hangs longer ends the process. Afterwards the
     * threads are stopped, and the player and client are set to null. From then on, every client
     * call falls through its null check and returns a default such as 0, false, an empty string or
     * an empty Bundle.
     */
    private void _release() {
        StringBuilder tempBuilder = new StringBuilder();
        tempBuilder.append("_release: @").append(hashCode());
        sendMonitorMessage();
        if (mPlayerImpl != null) {
            mPlayerImpl.release();
        }
        removeMonitorMessage();
        tempBuilder = new StringBuilder();
        tempBuilder.append("_release end @").append(hashCode());
        // Clearing the flag lets a later release() pass its guard again.
        synchronized (mIsReleasing) {
            mIsReleasing = false;
        }
        // This stops the very thread this method is running on; quitSafely lets the current
        // message finish first.
        releaseWoker();
        mPlayerImpl = null;
        mClient = null;
    }

    /**
     * Runs on the worker thread for messages 40011 and 40012. A track is selected only when a
     * surface has been stored and is still valid; with no stored surface, selecting does nothing.
     * Deselecting does not check the surface.
     */
    private void _setStreamSelected(int stream, boolean selected) {
        DebugLog.d(TAG, "_setStreamSelected: " + stream + " " + selected + "@" + this.hashCode());
        try {
            if (mPlayerImpl != null) {
                if (selected) {
                    if (null != mSurface) {
                        if (mSurface.isValid()) {
                            mPlayerImpl.selectTrack(stream);
                        } else {
                            DebugLog.e(TAG, "Bsurface is invalid");
                        }
                    }
                } else {
                    mPlayerImpl.deselectTrack(stream);
                }
            } else {
                if (!mSurface.isValid()) {
                    DebugLog.e(TAG, "Asurface is invalid");
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached even when the player call threw, because the exception is caught above. Without
        // this, the binder thread blocked in setStreamSelected would never return.
        notifyStreamSelect();
        DebugLog.d(TAG, "_setStreamSelected end: " + stream + " " + selected + "@" + this.hashCode());
    }

    /**
     * Runs on the worker thread for message 40007. A valid surface is passed to the player, an
     * invalid one is only logged, and null detaches the current surface.
     */
    @SuppressLint("NewApi")
    private void _setSurface(Surface surface) {
        DebugLog.d(TAG, "_setSurface: " + surface + "@" + this.hashCode());
        sendMonitorMessage();
        try {
            if (mPlayerImpl != null) {
                if (surface != null) {
                    if (surface.isValid()) {
                        mPlayerImpl.setSurface(surface);
                    } else {
                        DebugLog.e(TAG, "surface is invalid");
                    }
                } else {
                    mPlayerImpl.setSurface(null);
                    if (mSurface != null && mSurface.isValid()) {
                        DebugLog.i(TAG, "releaseSurface?");
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Stored whether or not the player accepted it, so later track selection checks this
        // surface's validity.
        mSurface = surface;
        removeMonitorMessage();
    }

    private void initListeners() {
        mPlayerImpl.setOnPreparedListener(this);
        mPlayerImpl.setOnCompletionListener(this);
        mPlayerImpl.setOnErrorListener(this);
        mPlayerImpl.setOnNativeInvokeListener(this);
        mPlayerImpl.setOnBufferingUpdateListener(this);
        mPlayerImpl.setOnBufferingTimeUpdateListener(this);
        mPlayerImpl.setOnInfoListener(this);
        mPlayerImpl.setOnVideoSizeChangedListener(this);
        mPlayerImpl.setOnSeekCompleteListener(this);
    }

    /**
     * Only MONITOR_MESSAGE is acted on. It means a watched call took more than 3 seconds. The
     * client is told with two zero codes and the current data source, and then the process exits
     * whether or not that notification succeeded.
     */
    private void initMonitorHandler() {
        if (mMonitorHandler == null) {
            mMonitorHandler = new Handler(mMonitorThread.getLooper()) {
                @Override
                public void handleMessage(@NonNull Message message) {
                    if (message == null) {
                        return;
                    }
                    if (MONITOR_MESSAGE == message.what) {
                        synchronized (mMonitorHandler) {
                            try {
                                DebugLog.e(TAG, "detect ANR@" + this.hashCode());
                                if (mClient != null) {
                                    DebugLog.e(TAG, "notify ANR");
                                    mClient.notifyAnr(0, 0, mDataSource);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            System.exit(0);
                        }
                    }
                }
            };
        }
    }

    private void initWorkerHandler() {
        if (mWorkerHandler == null) {
            mWorkerHandler = new WorkerHandler(mWorkderThread.getLooper(), this);
        }
    }

    /**
     * Synchronized with sendMonitorMessage and removeMonitorMessage, so the monitor handler cannot
     * be set to null while a caller is arming or disarming it. Pending messages are dropped before
     * quitSafely. The condition is opened at the end so that any caller still waiting in
     * setStreamSelected is released. A second call, from finalize, skips both thread blocks
     * because the fields are already null.
     */
    private synchronized void releaseWoker() {
        if (mMonitorThread != null) {
            mMonitorHandler.removeCallbacksAndMessages(null);
            mMonitorThread.quitSafely();
            mMonitorHandler = null;
            mMonitorThread = null;
        }
        if (mWorkderThread != null) {
            mWorkerHandler.removeCallbacksAndMessages(null);
            mWorkderThread.quitSafely();
        }
        mWorkderThread = null;
        notifyStreamSelect();
    }

    /**
     * removeMessages clears every pending MONITOR_MESSAGE, so when two watched calls overlap on
     * different binder threads, the first one to finish disarms both timers.
     */
    private synchronized void removeMonitorMessage() {
        if (mMonitorHandler != null) {
            DebugLog.d(TAG, "remove worker message");
            mMonitorHandler.removeMessages(MONITOR_MESSAGE);
        }
    }

    private void resetListeners() {
        mPlayerImpl.setOnPreparedListener(null);
        mPlayerImpl.setOnCompletionListener(null);
        mPlayerImpl.setOnErrorListener(null);
        mPlayerImpl.setOnNativeInvokeListener(null);
        mPlayerImpl.setOnBufferingUpdateListener(null);
        mPlayerImpl.setOnBufferingTimeUpdateListener(null);
        mPlayerImpl.setOnInfoListener(null);
        mPlayerImpl.setOnVideoSizeChangedListener(null);
        mPlayerImpl.setOnSeekCompleteListener(null);
    }

    /**
     * Each watched call arms one message and expects removeMonitorMessage to cancel it. Once
     * releaseWoker has run, the handler is null and nothing is armed.
     */
    private synchronized void sendMonitorMessage() {
        if (mMonitorHandler != null) {
            DebugLog.d(TAG, "send worker message");
            // If the message is not removed within 3 seconds, the monitor treats the call as an ANR
            mMonitorHandler.sendEmptyMessageDelayed(MONITOR_MESSAGE, 3000L);
        }
    }

    /**
     * Releases the last stored surface if it is still valid, then stops any threads that _release
     * did not already stop.
     */
    @Override
    @SuppressLint("NewApi")
    public void finalize() throws Throwable {
        super.finalize();
        DebugLog.i(TAG, "finalize...");
        try {
            if (mSurface != null && mSurface.isValid()) {
                DebugLog.i(TAG, "finalize release surface...");
                mSurface.release();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        releaseWoker();
    }

    /**
     * Like the other getters below, this returns 0 once _release has set the player to null.
     */
    @Override
    public long getAudioSessionId() {
        if (mPlayerImpl != null) {
            return mPlayerImpl.getAudioSessionId();
        }
        return 0;
    }

    /**
     * Exceptions from the player are swallowed here, so a failing position query also yields 0.
     */
    @Override
    public long getCurrentPosition() {
        try {
            if (mPlayerImpl != null) {
                return mPlayerImpl.getCurrentPosition();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (mPlayerImpl != null) {
            return mPlayerImpl.getDuration();
        }
        return 0;
    }

    @Override
    public String getLastErrorMsg() {
        if (mPlayerImpl != null) {
            return mPlayerImpl.getLastErrorMsg();
        } else {
            return "";
        }
    }

    /**
     * Copies the player's decoder names into a Bundle keyed by the MediaInfo field names, and adds
     * the media metadata under "mMeta". If the player exists but has no media info, the Bundle is
     * empty. Without a player, every name is a single space and the metadata is an empty Bundle.
     */
    @Override
    public Bundle getMediaInfo() {
        Bundle result = new Bundle();
        if (mPlayerImpl != null) {
            MediaInfo mediaInfo = mPlayerImpl.getMediaInfo();
            if (mediaInfo != null) {
                result.putString("mMediaPlayerName", mediaInfo.mMediaPlayerName);
                result.putString("mVideoDecoder", mediaInfo.mVideoDecoder);
                result.putString("mVideoDecoderImpl", mediaInfo.mVideoDecoderImpl);
                result.putString("mAudioDecoder", mediaInfo.mAudioDecoder);
                result.putString("mAudioDecoderImpl", mediaInfo.mAudioDecoderImpl);
                result.putBundle("mMeta", mPlayerImpl.getMediaMeta());
            }
        } else {
            new MediaInfo();
            result.putString("mMediaPlayerName", " ");
            result.putString("mVideoDecoder", " ");
            result.putString("mVideoDecoderImpl", " ");
            result.putString("mAudioDecoder", " ");
            result.putString("mAudioDecoderImpl", " ");
            result.putBundle("mMeta", new Bundle());
        }
        return result;
    }

    @Override
    public Bundle getMediaMeta() {
        if (mPlayerImpl != null) {
            return mPlayerImpl.getMediaMeta();
        } else {
            return new Bundle();
        }
    }

    /**
     * The second argument is passed to the player as the fallback value. Without a player the
     * result is 0, not that fallback.
     */
    @Override
    public float getPropertyFloat(int id, float value) {
        if (mPlayerImpl != null) {
            return mPlayerImpl._getPropertyFloat(id, value);
        }
        return 0;
    }

    @Override
    public long getPropertyLong(int id, long value) {
        if (mPlayerImpl != null) {
            return mPlayerImpl._getPropertyLong(id, value);
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mPlayerImpl != null) {
            return mPlayerImpl.isPlaying();
        }
        return false;
    }

    /**
     * The handler is kept so unlinkClientDeathHandler can pass the same object. If the client
     * binder has already died, linkToDeath throws RemoteException, which is caught and logged.
     */
    public void linkClientDeathHandler(IBinder.DeathRecipient deathHandler) {
        mDeathHandler = deathHandler;
        try {
            if (mClient != null) {
                mClient.asBinder().linkToDeath(deathHandler, 0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Each listener below forwards its event to the client unless _release has cleared it. Remote
     * failures are caught so they do not escape into the player's callback thread.
     */
    @Override
    public void onBufferingTimeUpdate(IMediaPlayer iMediaPlayer, int oldSpeed, int newSpeed) {
        if (mClient != null) {
            try {
                mClient.notifyOnBufferingTimeUpdate(oldSpeed, newSpeed);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        if (mClient != null) {
            try {
                mClient.notifyOnBufferingUpdate(percent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (mClient != null) {
            try {
                mClient.notifyOnCompletion();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (mClient != null) {
            try {
                mClient.notifyOnError(what, extra);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (mClient != null) {
            try {
                mClient.notifyOnInfo(what, extra);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        if (mClient != null) {
            try {
                mClient.onNativeInvoke(what, args);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (mClient != null) {
            try {
                mClient.notifyOnPrepared();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        if (mClient != null) {
            try {
                mClient.notifyOnSeekComplete();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        if (mClient != null) {
            try {
                mClient.notifyOnVideoSizeChanged(width, height, sarNum, sarDen);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * The player call sits inside the 3-second watchdog, so a pause that blocks longer ends the
     * process.
     */
    @Override
    public void pause() {
        sendMonitorMessage();
        if (mPlayerImpl != null) {
            mPlayerImpl.pause();
        }
        removeMonitorMessage();
    }

    /**
     * finally ensures the watchdog is disarmed even when prepareAsync throws.
     */
    @Override
    public void prepareAsync() {
        sendMonitorMessage();
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl.prepareAsync();
            }
        } finally {
            removeMonitorMessage();
        }
    }

    /**
     * Returns before teardown is done: listeners are detached on the calling thread so no further
     * events reach the client, and the real release happens on the worker thread. Repeated calls
     * return at the guard until _release clears the flag.
     */
    @Override
    public void release() {
        synchronized (mIsReleasing) {
            if (!mIsReleasing) {
                mIsReleasing = true;
            } else {
                return;
            }
        }
        resetListeners();
        if (mWorkerHandler != null) {
            mWorkerHandler.sendEmptyMessage(40006);
        }
    }

    /**
     * Not watched and not posted, so a reset runs directly on the calling binder thread.
     */
    @Override
    public void reset() {
        DebugLog.d(TAG, "reset");
        if (mPlayerImpl != null) {
            mPlayerImpl.reset();
        }
    }

    /**
     * finally ensures the watchdog is disarmed even when seekTo throws.
     */
    @Override
    public void seek(long timeMs) {
        sendMonitorMessage();
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl.seekTo(timeMs);
            }
        } finally {
            removeMonitorMessage();
        }
    }

    @Override
    public void setAudioEffect(long id, boolean value) {
        DebugLog.d(TAG, "setAudioEffect");
        sendMonitorMessage();
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl._setAudioEffect(id, value);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        removeMonitorMessage();
    }

    @Override
    public void setAudioStreamType(int streamType) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setAudioStreamType(streamType);
        }
    }

    /**
     * The source is recorded before the watchdog is armed, so an ANR raised during this call
     * reports it.
     */
    @Override
    public void setDataSource(String dataSource) throws RemoteException {
        mDataSource = dataSource;
        sendMonitorMessage();
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl.setDataSource(dataSource, mContext);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        removeMonitorMessage();
    }

    /**
     * Same watched pattern as setDataSource, but the descriptor is not recorded for ANR reports.
     */
    @Override
    public void setDataSourceFd(int fd) {
        sendMonitorMessage();
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl._setDataSourceFd(fd);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        removeMonitorMessage();
    }

    @Override
    public void setMute(boolean mute) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setMute(mute);
        }
    }

    @Override
    public void setOption(int category, String name, String value) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOption(category, name, value);
        }
    }

    @Override
    public void setOptionLong(int category, String name, long value) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOption(category, name, value);
        }
    }

    @Override
    public void setPropertyFloat(int id, float value) {
        if (mPlayerImpl != null) {
            mPlayerImpl._setPropertyFloat(id, value);
        }
    }

    @Override
    public void setPropertyLong(int id, long value) {
        if (mPlayerImpl != null) {
            mPlayerImpl._setPropertyLong(id, value);
        }
    }

    /**
     * Synchronous from the client's view. The condition is closed before the message is posted, so
     * an earlier open cannot end this wait early. 40011 selects and 40012 deselects, and arg1
     * carries the track index. If sendMessage fails because the worker looper is quitting, no wait
     * happens. A worker that takes more than 3 seconds trips the watchdog.
     */
    @Override
    public void setStreamSelected(int tracker, boolean selected) {
        DebugLog.d(TAG, "setStreamSelected: @" + this.hashCode() + " start");
        if (mWorkerHandler != null) {
            sendMonitorMessage();
            resetStreamSelectCond();
            Message message = Message.obtain(mWorkerHandler);
            if (selected) {
                message.what = 40011;
            } else {
                message.what = 40012;
            }
            message.arg1 = tracker;
            if (mWorkerHandler.sendMessage(message)) {
                waitStreamSelect();
            }
            removeMonitorMessage();
        }
        DebugLog.d(TAG, "setStreamSelected: @" + this.hashCode() + " end");
    }

    /**
     * Asynchronous: the surface travels in the message Bundle under "surface", and the caller does
     * not wait. The watchdog is armed by _setSurface on the worker thread instead.
     */
    @Override
    public void setSurface(Surface surface) {
        DebugLog.d(TAG, "set Surface: " + surface + "@" + this.hashCode());
        if (mWorkerHandler != null) {
            Message message = new Message();
            message.what = 40007;
            Bundle data = new Bundle();
            data.putParcelable("surface", surface);
            message.setData(data);
            mWorkerHandler.sendMessage(message);
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setUserAgent(userAgent);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        sendMonitorMessage();
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl.setVolume(leftVolume, rightVolume);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        removeMonitorMessage();
    }

    @Override
    public void start() {
        sendMonitorMessage();
        if (mPlayerImpl != null) {
            mPlayerImpl.start();
        }
        removeMonitorMessage();
    }

    @Override
    public void stop() {
        DebugLog.d(TAG, "stop");
        sendMonitorMessage();
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl.stop();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        removeMonitorMessage();
    }

    /**
     * Uses the handler stored by linkClientDeathHandler. If none was linked, the exception from
     * unlinkToDeath is caught and logged.
     */
    public void unlinkClientDeathHandler() {
        try {
            if (mClient != null) {
                mClient.asBinder().unlinkToDeath(mDeathHandler, 0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opening a ConditionVariable releases every thread blocked in block() and keeps later block()
     * calls from waiting until it is closed again.
     */
    private void notifyStreamSelect() {
        mStreamSelectCondition.open();
    }

    private void resetStreamSelectCond() {
        mStreamSelectCondition.close();
    }

    /**
     * Waits without a timeout; it returns only after notifyStreamSelect opens the condition.
     */
    private void waitStreamSelect() {
        mStreamSelectCondition.block();
    }

    /**
     * The Stub is itself the Binder, so the agent returns itself.
     */
    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public String getAudioTrackInfo() {
        return null;
    }

    @Override
    public String getVideoTrackInfo() {
        return null;
    }

    /**
     * Goes through the same guard as release(), so a client death after an explicit release posts
     * nothing more.
     */
    public void handlePlayerClientDied() {
        release();
    }

    @Override
    public void setLoopCount(int loopCount) {
        DebugLog.i(TAG, "not implemented setLoopCount");
    }

    /**
     * Static call that needs only the context, so it still works after _release has cleared the
     * player.
     */
    @Override
    public void setPcdnAbTestParams(String params) {
        IjkMediaPlayer.setPcdnAbTestParams(mContext, params);
    }

    /**
     * Holds the agent only weakly, so queued messages do not keep it reachable. Messages handled
     * after the agent has been collected are ignored.
     */
    public static class WorkerHandler extends Handler {
        private WeakReference<IjkMediaPlayerAgent> ijkMediaPlayerAgentWeakReference;

        public WorkerHandler(Looper looper, IjkMediaPlayerAgent playerAgent) {
            super(looper);
            ijkMediaPlayerAgentWeakReference = new WeakReference<IjkMediaPlayerAgent>(playerAgent);
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                return;
            }
            DebugLog.i(TAG, "handleMessage: " + message.what);
            switch (message.what) {
                case 40006:
                    try {
                        if (ijkMediaPlayerAgentWeakReference != null && ijkMediaPlayerAgentWeakReference.get() != null) {
                            ijkMediaPlayerAgentWeakReference.get()._release();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                case 40011:
                    try {
                        DebugLog.d(TAG, "SELECT_TRACK@" + ijkMediaPlayerAgentWeakReference.get().hashCode());
                        // Track index placed in arg1 by setStreamSelected.
                        int stream = message.arg1;
                        if (ijkMediaPlayerAgentWeakReference != null && ijkMediaPlayerAgentWeakReference.get() != null) {
                            ijkMediaPlayerAgentWeakReference.get()._setStreamSelected(stream, true);
                            DebugLog.d(TAG, "SELECT_TRACK@" + ijkMediaPlayerAgentWeakReference.get().hashCode() + " end");
                        }
                    } catch (Exception exception) {
                        DebugLog.e(TAG, "SELECT_TRACK failed");
                        exception.printStackTrace();
                    }
                    break;
                case 40012:
                    try {
                        DebugLog.d(TAG, "DESELECT_TRACK@" + ijkMediaPlayerAgentWeakReference.get().hashCode());
                        int stream = message.arg1;
                        if (ijkMediaPlayerAgentWeakReference != null && ijkMediaPlayerAgentWeakReference.get() != null) {
                            ijkMediaPlayerAgentWeakReference.get()._setStreamSelected(stream, false);
                            DebugLog.d(TAG, "DESELECT_TRACK@" + ijkMediaPlayerAgentWeakReference.get().hashCode() + " end");
                        }
                    } catch (Exception exception) {
                        DebugLog.e(TAG, "DESELCT_TRACK failed");
                        exception.printStackTrace();
                    }
                    break;
                case 40007:
                    try {
                        Bundle data = message.getData();
                        // Null when setSurface was given null, which _setSurface treats as
                        // detaching the surface.
                        Surface surface = data.getParcelable("surface");
                        if (ijkMediaPlayerAgentWeakReference != null && ijkMediaPlayerAgentWeakReference.get() != null) {
                            DebugLog.d(TAG, "SET_VIDEO_SURFACE: " + surface + "@" + ijkMediaPlayerAgentWeakReference.get().hashCode());
                            ijkMediaPlayerAgentWeakReference.get()._setSurface(surface);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
            }
        }
    }
}
