/*
 * Watches one media playback for startup stalls and errors. start schedules checks at 5 s and 10 s
 * on a dedicated HandlerThread. When a check fires while the player is still at position ≤ 0 in a
 * playing or preparing state, a PlayBlockEvent is posted on EventBus. The first audio after
 * onStart cancels both checks and posts an AudioStartEvent carrying the elapsed time. Errors are
 * packed into JSON, deduplicated against the last one, and posted as a MediaErrorEvent from the
 * monitor thread only while playback is stalled. release stops the thread.
 */
package app.media.monitor;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.superapp.dcs.framework.mediaplayer.MediaPlayerImpl2;
import com.baidu.duer.superapp.dcs.message.PlayBlockEvent;

import playback.AudioStartEvent;
import playback.MediaErrorEvent;

import app.util5.SystemUtils;

import org.json.JSONObject;

import logging.Logger2;

public class PlayBlockMonitor implements Handler.Callback {
    public static final String TAG = "PerformanceMonitor";
    public HandlerThread monitorThread;
    /**
     * Bound to monitorThread, so handleMessage and the stall checks it makes run off the caller's
     * thread.
     */
    public Handler monitorHandler;
    public static final int MSG_REPORT_ERROR = 0x02;//onError 错误上报。
    public static final int MSG_BLOCK_SHORT = 0x03;//5s判定卡顿。
    public static final int MSG_BLOCK_LONG = 0x04;//10s判定卡顿
    public String lastErrorJson;//防止同一错误多次上报。
    public long startTime;
    /**
     * Set by onStart and cleared once first audio is reported, so AudioStartEvent fires at most
     * once per onStart.
     */
    public boolean awaitingAudioStart;
    public String mediaId;
    public MediaPlayerImpl2 player;

    /**
     * Each instance starts its own thread, which keeps running until release() is called.
     */
    public PlayBlockMonitor(String mediaId, MediaPlayerImpl2 player) {
        this.player = player;
        this.mediaId = mediaId;
        monitorThread = new HandlerThread("mediaplayer-monitor");
        monitorThread.start();
        monitorHandler = new Handler(monitorThread.getLooper(), this);
    }

    public void start() {
        scheduleBlockChecks(1);
    }

    public void release() {
        // Queued messages are removed before quitting, so no delayed check or error report runs
        // after release.
        monitorHandler.removeCallbacksAndMessages(null);
        monitorThread.quitSafely();
        reset();
    }

    public void onInfo(int what, int extra) {
        logInfo("onInfo what::" + what + ",extra::" + extra);
        switch (what) {
            case 10009:
                logInfo("SEEK_RENDERING_START");
                break;
            case 10002:
                logInfo("AUDIO_RENDERING_START");
                // Only the first 10002 info code after onStart is reported; later ones only log.
                if (awaitingAudioStart) {
                    awaitingAudioStart = false;
                    reportFirstAudio();
                }
                break;
            default:
                break;
        }
    }

    public void onError(int errorType, Bundle bundle) {
        reportError(errorType, bundle);
    }

    public final void reportError(int errorType, Bundle extra) {
        String url = extra.getString("url");
        int errorCode = extra.getInt("error");
        int httpCode = extra.getInt("http_code");
        // Bundle.getInt yields 0 for a missing key. Example: error 0 with http 200 is skipped;
        // error 0 with http 404, or error -2003 with http 206, goes on to be reported.
        if (errorCode >= 0 && httpCode <= 300) {
            return;
        }
        try {
            //{"msg": {"http_error_code": 206, "error_code": -2003, "what": 3}, "url": "...", "statisticsType": -99}
            JSONObject json = new JSONObject();
            JSONObject msgJson = new JSONObject();
            msgJson.put("http_error_code", httpCode);
            msgJson.put("error_code", errorCode);
            msgJson.put("what", errorType);
            json.put("msg", msgJson);
            json.put("url", url);
            json.put("statisticsType", -99);
            String jsonStr = json.toString();
            // Compares the whole JSON, so the same codes from a different url still count as a new
            // report.
            if (TextUtils.equals(jsonStr, lastErrorJson)) {
                return;
            }
            lastErrorJson = jsonStr;
            Message msg = monitorHandler.obtainMessage(MSG_REPORT_ERROR);
            msg.arg1 = errorType;
            msg.obj = jsonStr;
            // Sent without delay; the stall check happens later on the monitor thread.
            monitorHandler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_BLOCK_SHORT:
            case MSG_BLOCK_LONG:
                // Drops any other queued message of the same kind so it cannot fire twice.
                monitorHandler.removeMessages(msg.what);
                PlayBlockEvent e = (PlayBlockEvent) msg.obj;
                // The event carries the mediaId it was scheduled with; a mismatch with the current
                // mediaId skips the report.
                if (TextUtils.equals(mediaId, e.mediaId)) {
                    reportBlock(e);
                    Logger2.tag(TAG).d("detect play block::" + e + "::currentPos=" + getPosition() + "::getDuration=" + getDuration());
                }
                break;
            case MSG_REPORT_ERROR:
                monitorHandler.removeMessages(MSG_REPORT_ERROR);
                //仍处于卡住状态。
                if (isStalled()) {
                    String jsonStr = (String) msg.obj;
                    Logger2.tag(TAG).d("MediaPlayerReportEvent onError::" + jsonStr);
                    EventBus.getDefault().post(new MediaErrorEvent(jsonStr, IMediaPlayer.ErrorType.MEDIA_ERROR_UNKNOWN));
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which the plain
        // Handler built here leaves empty.
        return false;
    }

    public final void logInfo(String content) {
        SystemUtils.isDebuggable();
    }

    public final void scheduleBlockChecks(@PlayBlockEvent.BlockDetectPoint int detectPoint) {
        // Checkpoint 1 arms the 5-second check and checkpoint 2 the 10-second one.
        scheduleBlockCheck(detectPoint, 1);
        scheduleBlockCheck(detectPoint, 2);
    }

    public final void scheduleBlockCheck(@PlayBlockEvent.BlockDetectPoint int detectPoint, @PlayBlockEvent.Second int checkPoint) {
        int msgWhat;
        long delay;
        // Any checkpoint other than 2 maps to the short check; for example, 1 gives
        // MSG_BLOCK_SHORT after 5000 ms.
        if (checkPoint != 2) {
            msgWhat = MSG_BLOCK_SHORT;
            delay = 5000;
        } else {
            msgWhat = MSG_BLOCK_LONG;
            delay = 10000;
        }
        // Removing a pending message of the same kind first restarts the timer instead of stacking
        // checks.
        monitorHandler.removeMessages(msgWhat);
        PlayBlockEvent e = new PlayBlockEvent(detectPoint, checkPoint, mediaId);
        Message msg = monitorHandler.obtainMessage(msgWhat);
        msg.obj = e;
        monitorHandler.sendMessageDelayed(msg, delay);
    }

    public final void reportBlock(PlayBlockEvent e) {
        if (isStalled()) {
            EventBus.getDefault().post(e);
        }
    }

    public final boolean isStalled() {
        // Example: PREPARING at position 0 counts as stalled; PAUSED at position 0, or PLAYING at
        // position 300, does not.
        return getPosition() <= 0 && isPlaying();
    }

    public void onStart() {
        awaitingAudioStart = true;
        startTime = System.currentTimeMillis();
    }

    public void onPlayProgress(int pos) {
        // Progress past zero is the other first-audio trigger, alongside onInfo.
        if (awaitingAudioStart && pos > 0) {
            awaitingAudioStart = false;
            reportFirstAudio();
        }
    }

    public final boolean isPlaying() {
        IMediaPlayer.PlayState state = getPlayState();
        return state == IMediaPlayer.PlayState.PLAYING ||
                state == IMediaPlayer.PlayState.PREPARING ||
                state == IMediaPlayer.PlayState.PREPARED;
    }

    public void reportFirstAudio() {
        // Cancels both pending block checks so no block event follows the start of audio.
        monitorHandler.removeMessages(MSG_BLOCK_SHORT);
        monitorHandler.removeMessages(MSG_BLOCK_LONG);
        // Example: onStart at time t and first audio at t + 1200 give a duration of 1200 ms.
        long duration = System.currentTimeMillis() - startTime;
        EventBus.getDefault().post(new AudioStartEvent(duration));
    }

    public final long getPosition() {
        return player.getCurrentPosition();
    }

    public final long getDuration() {
        return player.getDuration();
    }

    public final IMediaPlayer.PlayState getPlayState() {
        return player.getPlayState();
    }

    public final void reset() {
        // Clearing the last error lets the next error be reported even if it matches the previous
        // one.
        lastErrorJson = "";
        startTime = 0;
        awaitingAudioStart = false;
    }
}
