/*
 * Runs one speech recognition session at a time through SpeechEventManager. beginTransRequest
 * checks the provider, refuses to start unless the stored status is EXIT, builds the engine
 * parameters from the audio format and tokens, sets the status to PREPARE and starts recognition
 * with the caller's listener. The status changes only through updateAsrEventStatus. cancel and end
 * report success at once when the status is EXIT; otherwise they store their listener and ask the
 * engine to exit or stop. handleAsrExit releases audio processing for the MEETING and VOICE_NOTES
 * tokens and fires the stored listeners on the main thread.
 */
package com.baidu.duer.superapp.trans.link;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransConfigProvider;
import com.baidu.duer.superapp.trans.TransErrorListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.SpeechEventManager;
import com.baidu.speech.process.ProcessAudioManager;

import app.core.AppContext;
import app.core.AudioFiles;
import app.util5.SystemUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import logging.Logger;
import speech.audio.AsrEventListener;
import speech.trans.AsrConfig;
import speech.trans.TransCommand2;

/**
 * asr能力提供类，实现 {@link TransCommand2}
 */
public final class TransCommand implements TransCommand2 {

    public static final String TAG = "TransCommand";

    private static final int AGC_CALLBACK_TIME_INTERVAL = 3000;

    /**
     * Bound to the main looper, so the stored success listeners always run on the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts at EXIT, which means idle. It is volatile so that a status written by
     * updateAsrEventStatus is visible to the threads calling begin, cancel and end.
     */
    private volatile AsrEventStatus mEventStatus;

    private TransErrorListener mErrorListener;

    private TransConfigProvider mTransConfigProvider;

    /**
     * Static so that the static getter can hand the stream to the engine by name; each
     * beginTransRequest call overwrites it.
     */
    private static InputStream mAudioDataStream;

    /**
     * Set by endTransRequest and by cancelTransRequest, and cleared after firing; a new request
     * replaces one that has not fired yet.
     */
    private SucceedListener endVoiceRequestListener;

    private SucceedListener cancelVoiceRequestListener;

    public TransCommand(TransConfigProvider provider) {
        mTransConfigProvider = provider;
        mEventStatus = AsrEventStatus.EXIT;
    }

    /**
     * An empty token falls back to MEETING. For example, pid 3 with token "" gives <pcm
     * dir>/AudioAsr_MEETING_3_<millis>.pcm.
     */
    private String getPcmFilePath(int pid, String token) {
        if (TextUtils.isEmpty(token)) {
            token = "MEETING";
        }
        String folder = AudioFiles.getPcmDirectory();
        return folder + File.separator + "AudioAsr_" + token + "_" + pid + "_" + System.currentTimeMillis()
                + ".pcm";
    }

    /**
     * Reads the size of the engine manager's private "listeners" list by reflection. It returns -1
     * when there is no manager and 0 when the reflection fails, and the result is only logged.
     */
    private int testAsrManagerListeners() {
        EventManager asrEventManager = SpeechEventManager.getAsrEventManager();
        int asrCount = 0;
        if (asrEventManager == null) {
            return -1;
        }
        try {
            Field field = asrEventManager.getClass().getDeclaredField("listeners");
            field.setAccessible(true);
            List list = (List) field.get(asrEventManager);
            asrCount = list.size();
        } catch (Exception e) {
            Logger.tag(TAG).warn("#testAsrManagerListeners :: " + e.getMessage());
            e.printStackTrace();
        }
        return asrCount;
    }

    @Override
    public void beginTransRequest(String requestId, final InputStream audioStream, String audioFormat,
            AsrEventListener listener, TransConfigProvider provider) {
        Logger.tag(TAG).d("beginTransRequest");
        // Without a provider, reports code 10003 to the error listener, if any, and returns before
        // touching the engine.
        if (provider == null) {
            if (mErrorListener != null) {
                mErrorListener.onError(10003);
            }
            Logger.e(TAG, "TransConfigProvider is null, return !!");
            return;
        }

        // Any status other than EXIT means a session is still alive. It reports 10000, asks the
        // engine to exit and returns without starting, so the caller must begin again once the
        // status is EXIT.
        if (mEventStatus != AsrEventStatus.EXIT) {
            if (mErrorListener != null) {
                mErrorListener.onError(10000);
            }
            Logger.e(TAG, "AsrTrans SDK not exit return !!");
            SpeechEventManager.exitASR();
            return;
        }
        mAudioDataStream = audioStream;
        HashMap<String, Object> asrParams;
        // The format is matched case-insensitively. For OPUS the engine reads mAudioDataStream
        // through the "#..." path from getInfilePath. Other formats are first wrapped by
        // ProcessAudioManager, and its path is used instead.
        if (audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            asrParams = AsrConfig.buildAsrParams(provider, getInfilePath(), audioFormat);
        } else {
            ProcessAudioManager.getInstance().initInfileInputStream(audioStream, null);
            asrParams = AsrConfig.buildAsrParams(
                    provider, ProcessAudioManager.getInstance().getInfilePathBeam(), audioFormat);
        }


        if (mTransConfigProvider != null) {
            mTransConfigProvider.isTwsConnected();
        }
        // Debug builds also record audio to a file. The file name uses the pid from the parameter
        // provider and the token from the constructor's provider, falling back to MEETING.
        if (SystemUtils.isDebuggable()) { // debug 包模式下录制pcm
            String token = "";
            if (mTransConfigProvider != null && !TextUtils.isEmpty(mTransConfigProvider.getToken())) {
                token = mTransConfigProvider.getToken();
            } else {
                token = "MEETING";
            }
            asrParams.put("outfile", getPcmFilePath(provider.getTwsConfigInfo().pid, token));
            asrParams.put("accept-audio-data", true);
        }

        // The MEETING check reads the constructor's provider, while the VOICE_NOTES check below
        // reads the provider passed in. VOICE_NOTES also sets its own decoder server address.
        if (mTransConfigProvider != null && !TextUtils.isEmpty(mTransConfigProvider.getToken()) && mTransConfigProvider
                .getToken().equalsIgnoreCase("MEETING")) {
            asrParams.put("mic.enable-agc", true);
            asrParams.put("vad.speech-threshold", 0.2);
            asrParams.put("enable-early-return", true);
        }

        if ("VOICE_NOTES".equalsIgnoreCase(provider.getToken())) {
            asrParams.put("mic.enable-agc", true);
            asrParams.put("vad.speech-threshold", 0.2);
            asrParams.put("enable-early-return", true);
            asrParams.put("decoder-server.url", "wss://ws-vse.baidu.com/ws/long_asr");
        }

        Logger.tag(TAG).d("asrParams: " + asrParams.toString());
        // Set before startAsr, so a second begin is refused until the status comes back to EXIT.
        updateAsrEventStatus(requestId, AsrEventStatus.PREPARE);
        Context context = AppContext.getAppContext();
        JSONObject json = new JSONObject(asrParams);
        // The earlier recognition listener is removed before startAsr registers this call's
        // listener.
        SpeechEventManager.removeAsrListener();
        SpeechEventManager.startAsr(context, json, listener);

        int asrCount = testAsrManagerListeners();
        Logger.tag(TAG).d("#testAsrManagerListeners :: asrEventManager.listeners size = " + asrCount);
    }

    @Override
    public void cancelTransRequest(String requestId, SucceedListener listener) {
        Logger.tag(TAG).d("cancelTransRequest, mEventStatus: " + mEventStatus);
        // When already idle, success is reported at once. Otherwise the listener waits for
        // handleAsrExit, and exitASR ends the session.
        if (mEventStatus == AsrEventStatus.EXIT) {
            if (listener != null) {
                listener.onSucceed();
            }
            return;
        }
        Logger.tag(TAG).d("cancelTransRequest, SpeechEventManager.cancelAsr");
        cancelVoiceRequestListener = listener;
        SpeechEventManager.exitASR();
    }

    @Override
    public void endTransRequest(String requestId, SucceedListener listener) {
        Logger.tag(TAG).d("#endTransRequest, mEventStatus: " + mEventStatus);
        if (mEventStatus == AsrEventStatus.EXIT) {
            Logger.tag(TAG).d("endTransRequest :: early  return out caused by currentState is EXIT!");
            if (listener != null) {
                listener.onSucceed();
            }
            return;
        }
        endVoiceRequestListener = listener;
        Logger.tag(TAG).d("endTransRequest, SpeechEventManager.stopAsr()");
        // Unlike cancel's exitASR, this calls stopASR; the stored listener still fires from
        // handleAsrExit.
        SpeechEventManager.stopASR();
    }

    @Override
    public void handleAsrExit(String recordId) {
        // The token comes from the constructor's provider; for any other token nothing is
        // released, but the stored listeners still fire.
        if (mTransConfigProvider != null
                && !TextUtils.isEmpty(mTransConfigProvider.getToken())
                && mTransConfigProvider.getToken().equalsIgnoreCase("MEETING")) {
            ProcessAudioManager.getInstance().uninit();
        }

        if (mTransConfigProvider != null
                && !TextUtils.isEmpty(mTransConfigProvider.getToken())
                && mTransConfigProvider.getToken().equalsIgnoreCase("VOICE_NOTES")) {
            ProcessAudioManager.getInstance().uninit();
        }
        fireExitSuccessListener();
    }

    @Override
    public void updateAsrEventStatus(String recordId, AsrEventStatus status) {
        Logger.tag(TAG).e("#updateAsrEventStatus# :: " + status);
        // Written only here, including the PREPARE set by beginTransRequest; callers must report
        // EXIT for a new session to start.
        mEventStatus = status;
    }

    private void fireExitSuccessListener() {
        // On the main thread the cancel listener fires before the end listener, and each is
        // cleared so it fires only once.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelVoiceRequestListener != null) {
                    cancelVoiceRequestListener.onSucceed();
                    cancelVoiceRequestListener = null;
                }
                if (endVoiceRequestListener != null) {
                    endVoiceRequestListener.onSucceed();
                    endVoiceRequestListener = null;
                }
            }
        });
    }

    private String getInfilePath() {
        // Names the static getter for the engine, for example
        // "#com.baidu.duer.superapp.trans.link.TransCommand.getmAudioDataStream()".
        return "#" + TransCommand.class.getPackage().getName() + ".TransCommand.getmAudioDataStream()";
    }

    public static InputStream getmAudioDataStream() {
        return mAudioDataStream;
    }

    @Override
    public void release() {
        SpeechEventManager.release();
    }

    @Override
    public void setErrorListener(String recordId, TransErrorListener listener) {
        // recordId is not used; one error listener serves every request.
        mErrorListener = listener;
    }

}
