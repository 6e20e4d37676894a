/*
 * Wraps one speech-recognition request. A listener receives recognizer events, logs them, and
 * passes each one through a pipeline of two executors that forwards it to the client and to the
 * engine's response hook. TTS-result events are handled directly on the event executor: they are
 * decoded from JSON and passed to onTtsData. All other events are queued again onto the work
 * executor before they reach the client and onResponse. A volatile released flag is checked at
 * every stage, so nothing more is dispatched once release has run. Helpers record recognition
 * begin and end timings, build interrupt payloads, and deliver success or cancel notifications on
 * the main looper.
 */
package com.baidu.duer.dcs.link.puffer.dispatcher;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.ICancelResponseListener;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.link.puffer.framework.PufferDcsClient;
import com.baidu.duer.dcs.util.AsrEventStatus;
import com.baidu.duer.dcs.util.message.DcsRequestBody;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.DateUtil;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SpeedInfoUtil;
import com.baidu.speech.IEventListener;
import com.baidu.speech.SpeechEventManager;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class AsrEngine {

    public Handler mainHandler;

    public IResponseListener responseListener;

    public PufferDcsClient client;

    public ExecutorService workExecutor;

    public ExecutorService eventExecutor;

    /**
     * Set by release and checked by the listener and by both dispatch tasks, so work still in a
     * queue after release is dropped.
     */
    public volatile boolean released;

    public String requestId;

    public String sessionId;

    public String tag;

    public IResponseListener listener;

    /**
     * notifySucceed calls this at most once and then clears it; setCallback leaves it untouched.
     */
    public AsrStopCallback successCallback;

    public int pendingCount;
    public DcsRequestBody body;

    /**
     * The file log is optional: writeLog does nothing unless both the stream and the handler are
     * set, and all writes run on the handler's thread in the order they were posted.
     */
    private FileOutputStream logStream;

    private Handler logHandler;

    /**
     * The timestamp prefix is taken when the runnable runs, not when writeLog is called, and a
     * newline follows each entry; write errors are printed and swallowed.
     */
    public void writeLog(final String str) {
        if (logStream != null && logHandler != null) {
            logHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        logStream.write((DateUtil.format(System.currentTimeMillis()) + " " + str)
                                .getBytes("utf-8"));
                        logStream.write("\n".getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // recognise
    public IEventListener asrListener = new AsrEventListener(this);

    /**
     * The responseListener argument is stored in listener; the responseListener field that
     * notifyCancelSucceed reads is not assigned here.
     */
    public AsrEngine(Handler mainHandler, PufferDcsClient client, DcsRequestBody body,
                     String requestId, String sessionId, String tag,
                     IResponseListener responseListener,
                     ExecutorService workExecutor, ExecutorService eventExecutor, FileOutputStream logStream, Handler logHandler) {
        this.mainHandler = mainHandler;
        this.body = body;
        this.requestId = requestId;
        this.sessionId = sessionId;
        this.tag = tag;
        this.listener = responseListener;
        this.client = client;
        this.workExecutor = workExecutor;
        this.eventExecutor = eventExecutor;
        this.logStream = logStream;
        this.logHandler = logHandler;
    }

    public boolean isAvailable() {
        return true;
    }

    public void cancel() {
        throw null;
    }

    public void onParams(HashMap<String, Object> paramsJson, boolean isInit, long startTime) {
    }

    public void onResponse(String name, String params, byte[] data) {
        throw null;
    }

    public void onTimeout(long duration, boolean isInit) {
    }

    public void onTtsData(JSONObject json, byte[] data, int offset, int byteLen) {
    }

    public void onEnd() {

    }

    public void onReset() {

    }

    public void startRequest(int time, IResponseListener responseListener) {
    }

    public void setCallback(AsrStopCallback callback) {
    }

    /**
     * Sets the flag first so queued executor tasks return early, then removes every pending
     * main-handler message (including cancel notifications already posted) and detaches the
     * listener from SpeechEventManager.
     */
    public void release() {
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
        SpeechEventManager.unregisterASRListener(asrListener);
    }

    /**
     * Detaches the listener without setting released, so tasks already queued on the executors
     * still dispatch.
     */
    public void unregisterListener() {
        SpeechEventManager.unregisterASRListener(asrListener);
    }

    public AsrEventStatus getStatus() {
        throw null;
    }

    public void notifySucceed() {
        if (null != successCallback) {
            successCallback.onSucceed();
            successCallback = null;
        }
    }

    /**
     * Delivers the cancel result at most once. On the main looper it calls the listener directly;
     * from other threads it posts to mainHandler, which checks for null again because another
     * delivery may have cleared the listener first. The listener is cast to
     * ICancelResponseListener without a check.
     */
    public void notifyCancelSucceed(final int errCode, final String errMsg, final boolean needCancel,
                                    final int type, final int behavior, final int earlyReturn,
                                    final boolean isPlaying) {
        if (null == responseListener) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ((ICancelResponseListener) responseListener).onSucceed(errCode, errMsg, needCancel, type, behavior, earlyReturn, isPlaying);
            responseListener = null;
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (responseListener != null) {
                        ((ICancelResponseListener) responseListener).onSucceed(errCode, errMsg, needCancel, type, behavior, earlyReturn, isPlaying);
                        responseListener = null;
                    }
                }
            });
        }
    }

    /**
     * Expects params such as {"volume":40,"volume-percent":60}; a missing key or malformed JSON is
     * printed, and the client gets no volume update.
     */
    public void onVolume(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            int volume = jsonObject.getInt("volume");
            int percent = jsonObject.getInt("volume-percent");
            client.fireVolume(volume, percent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * First stage: it only filters logging and stamps the TTS arrival time, then hands the event
     * to eventExecutor.
     */
    class AsrEventListener implements IEventListener {
        final AsrEngine engine;

        AsrEventListener(AsrEngine engine) {
            this.engine = engine;
        }

        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int len) {
            if (engine.released) {
                return;
            }
            // Audio and volume events are not logged; partial results also log their payload,
            // decoded with the platform default charset.
            if (!"asr.audio".equals(name) && !"asr.volume".equals(name)) {
                if ("asr.partial".equals(name)) {
                    LogUtil.ic("DcsAsrEngine", "asrEventListener name:" + name + " params " + params
                            + " data length:" + (data != null ? data.length : "0")
                            + " data: " + (data != null ? new String(data, 0, data.length) : "null"));
                } else {
                    LogUtil.ic("DcsAsrEngine", "asrEventListener name:" + name + " params " + params
                            + " data length:" + (data != null ? data.length : "0"));
                }
            }

            if ("asr.tts-result".equals(name)) {
                SpeedInfoUtil.getInstance().addMessageOnce("tts_first_data", System.currentTimeMillis());
            }
            // Events that arrive after the event executor has shut down are dropped.
            if (!engine.eventExecutor.isShutdown()) {
                engine.eventExecutor.execute(new EventDispatchTask(this, name, params, data, offset, len));
            }
        }
    }

    /**
     * Second stage, on eventExecutor: TTS results are handled inline, and every other event moves
     * on to workExecutor, so its handling runs apart from the TTS data path.
     */
    static class EventDispatchTask implements Runnable {
        private final AsrEventListener owner;
        private final String name;
        private final String params;
        private final byte[] data;
        private final int offset;
        private final int length;

        EventDispatchTask(AsrEventListener owner, String name, String params,
                          byte[] data, int offset, int length) {
            this.owner = owner;
            this.name = name;
            this.params = params;
            this.data = data;
            this.offset = offset;
            this.length = length;
        }

        @Override
        public void run() {
            if (owner.engine.released) {
                return;
            }
            // TTS data goes to the client's all-event hook and then through fireOnTtsData; it
            // never reaches onResponse.
            if ("asr.tts-result".equals(name)) {
                owner.engine.client.fireOnAllAsrEvent(name, params, data, offset, length);
                owner.engine.fireOnTtsData(params, data, offset, length);
            } else if (!owner.engine.workExecutor.isShutdown()) {
                owner.engine.workExecutor.execute(new FireEventTask(this));
            }
        }
    }

    /**
     * Third stage, on workExecutor: it notifies the client first and then the engine's onResponse,
     * checking released again because the task may have waited in the queue.
     */
    static class FireEventTask implements Runnable {
        private final EventDispatchTask task;

        FireEventTask(EventDispatchTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (task.owner.engine.released) {
                return;
            }
            task.owner.engine.client.fireOnAllAsrEvent(task.name, task.params, task.data, task.offset, task.length);
            task.owner.engine.onResponse(task.name, task.params, task.data);
        }
    }

    /**
     * Malformed params are logged with their raw text, and that audio chunk never reaches
     * onTtsData.
     */
    private void fireOnTtsData(String params, byte[] data, int offset, int byteLen) {
        try {
            JSONObject json = new JSONObject(params);
            onTtsData(json, data, offset, byteLen);
        } catch (JSONException e) {
            LogUtil.ec("DcsAsrEngine", "fireOnTtsData JSONException params:" + params);
            e.printStackTrace();
        }
    }

    /**
     * For example, type 2 gives {"asr_interrupt_waked":2}.
     */
    public JSONObject buildInterruptJson(int type) {
        JSONObject interruptJson = new JSONObject();
        try {
            interruptJson.put("asr_interrupt_waked", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return interruptJson;
    }

    /**
     * One timestamp feeds both the statistics object and the speed log, so the two begin marks
     * match.
     */
    public void recordAsrBegin() {
        long time = System.currentTimeMillis();
        DCSStatisticsImpl.getInstance().setVoiceObjectAsrBeginT(time);
        SpeedInfoUtil.getInstance().addMessage("asr_begin", time);
    }

    /**
     * Builds a VAD timing record from the recognizer result JSON for the statistics object, then
     * marks asr_end in the speed log.
     */
    public void recordAsrEnd(String data, int bidirectionMode) {
        long nowTime = System.currentTimeMillis();
        long vadTime;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // only the first result of a sentence is recorded
            if (jsonObject.optInt("snIndex") != 1) {
                // Returning here also skips the asr_end mark, so that mark is logged only for
                // snIndex 1 or when data fails to parse.
                return;
            }
            JSONObject asrTimes = new JSONObject();
            try {
                asrTimes.put("full_duplex", bidirectionMode);
                // vad_type falls back to -1 when absent; the other fields fall back to 0.
                asrTimes.put("vad_type", jsonObject.optInt("vad_type", -1));
                asrTimes.put("audio_total_len",
                        jsonObject.optInt("audio_total_len"));
                asrTimes.put("vad_end_time",
                        jsonObject.optInt("vad_end_time"));
                asrTimes.put("back_trace_time", jsonObject.optInt("back_trace_time"));
                // The delay from speech end to now: for example, nowTime 5000 and vad_end_time
                // 4200 give 800. A missing vad_end_time counts as 0, which yields nowTime itself.
                vadTime = nowTime - jsonObject.optInt("vad_end_time");
                asrTimes.put("voice_vad_time", vadTime);
                DCSStatisticsImpl.getInstance().setVoiceObjectVadEndT(nowTime, asrTimes.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpeedInfoUtil.getInstance().addMessage("asr_end", nowTime);
    }


}
