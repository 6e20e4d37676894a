/*
 * Runs one translation engine session. A builder supplies the language tree, display area, output
 * transport, recorder and mode, and the constructor rejects missing ones. start() creates the
 * engine and attaches four listeners. Engine state strings land in state and decide whether
 * submitted callbacks run at once or wait. Payloads are written into one shared TransData object
 * and sent through the transport, which is flushed on final results. Errors and integer statuses
 * go to the caller's optional listeners, and release() tears down the recorder and engine and
 * drops callbacks.
 */
package app.translate;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgManager;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransClient;
import com.baidu.duer.superapp.trans.TransConfigProvider;
import com.baidu.duer.superapp.trans.TransErrorCodes;
import com.baidu.duer.superapp.trans.TransErrorListener;
import com.baidu.duer.superapp.trans.TransPayload;
import com.baidu.duer.superapp.trans.TransPayloadListener;
import com.baidu.duer.superapp.trans.TransResultListener;
import com.baidu.duer.superapp.trans.TransStateListener;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.TransData;

import app.config9.HistoryState;
import app.config9.LanguageTree;
import app.util5.SystemUtils;
import logging.Logger2;
import transport.TransDataTransport;

import java.util.ArrayList;

public class TransSession {

    /**
     * Log tag shared by every session, built once through the manager's tag helper.
     */
    public static final String transTag = DeviceTransManager.buildTag("TransSpeaker");

    public LanguageTree languageConfig;
    public TransData.ShowArea showArea;
    public TransDataTransport transDataTransport;
    public BaseAudioRecorder audioRecorder;
    public TransData transData;
    public String transMode;
    public String position;
    public String audioFormat;
    public TransClient engine;
    /**
     * Callbacks deferred by submitCallback while the engine is not IDLE; each is also registered
     * with the engine. The list is cleared when IDLE is reported, unless the completion callback
     * fires instead, and again in release.
     */
    public ArrayList<SucceedListener> pendingCallbacks = new ArrayList<>();
    // 回到 IDLE 且没有待执行回调时触发
    public SucceedListener completionCallback;
    public TransErrorListener errorListener;
    public TransResultListener stateListener;
    public TransStateListener agcListener;
    /**
     * Last state string reported by the engine. It starts as IDLE, so a callback submitted after
     * start() but before any report runs at once.
     */
    public String state = "IDLE";
    public HistoryState queryTimeTracker;
    /**
     * Set true on a FINAL payload or an IDLE state, and false on any other payload that has
     * translation text.
     */
    public boolean finalResultReceived;
    /**
     * Config the engine reads when it is created. Each getter reads the session field live, so
     * later changes to languageConfig, audioFormat, position or transMode show through whenever
     * the engine queries again.
     */
    public TransConfigProvider transInfo = new TransConfigProvider() {
        @Override
        public String getSpeechLanguage() {
            // Requires languageConfig to have a root; its label is reported as the speech
            // language.
            return languageConfig.getRoot().label;
        }

        @Override
        public String getDeviceAddress() {
            // Takes the label of the node after the root, so the tree needs at least two linked
            // nodes or this throws a NullPointerException.
            return languageConfig.getRoot().next.label;
        }

        @Override
        public String getAudioFormat() {
            return audioFormat;
        }

        @Override
        public boolean isTwsConnected() {
            return false;
        }

        @Override
        public String getAppId() {
            // Reports the position string (builder default LEFT) as the app id; the token getter
            // below returns transMode.
            return position;
        }

        @Override
        public String getToken() {
            return transMode;
        }
    };

    /**
     * Sends a hint record at once. From and to are overwritten only when non-empty, so an empty
     * value keeps whatever the previous record left on the shared object. The flag, the final and
     * hint marks and the display area are set every time.
     */
    public void sendHint(HintData hintData) {
        TransData transData = getTransData();
        if (!TextUtils.isEmpty(hintData.getFrom())) {
            transData.setTransFrom(hintData.getFrom());
        }
        if (!TextUtils.isEmpty(hintData.getTo())) {
            transData.setTransTo(hintData.getTo());
        }
        transData.setLanguageFlag(hintData.getLanguageFlag());
        transData.setFinalResult(true);
        transData.setHint(true);
        transData.setShowArea(showArea);
        transDataTransport.send(transData);
        // Flushing right away pushes the hint out without waiting for a later final result.
        transDataTransport.flush();
    }

    /**
     * Fills the shared TransData from an engine payload. translation becomes the from text when
     * non-empty, type becomes the to text, and text decides final or partial. Because the same
     * object is reused, any field not set here keeps the value of the previous record.
     */
    public final TransData createTransData(TransPayload transPayload) {
        TransData transData = getTransData();
        if (!TextUtils.isEmpty(transPayload.translation)) {
            transData.setTransFrom(transPayload.translation);
        }
        transData.setTransTo(transPayload.type);
        // Example: a language name of chinese, in any case, gives flag 1; English gives 0.
        if ("CHINESE".equalsIgnoreCase(languageConfig.getName())) {
            transData.setLanguageFlag(1);
        } else {
            transData.setLanguageFlag(0);
        }
        // Only final results get an end time and, when a tracker is set, a query date.
        if ("FINAL".equalsIgnoreCase(transPayload.text)) {
            transData.setFinalResult(true);
            long tranEndTime = System.currentTimeMillis();
            transData.setTransDate(tranEndTime);
            if (queryTimeTracker != null) {
                // If the tracker's previous query has ended, a new one begins at this end time and
                // flag 1 marks that new query. Otherwise flag is 0 and the running query's start
                // time is used.
                if (queryTimeTracker.isEnded()) {
                    queryTimeTracker.begin(tranEndTime);
                    transData.setFlag(1);
                    transData.setQueryDate(queryTimeTracker.getStartTime());
                } else {
                    transData.setFlag(0);
                    transData.setQueryDate(queryTimeTracker.getStartTime());
                }
            }
        } else {
            transData.setFinalResult(false);
        }
        transData.setShowArea(showArea);
        transData.setTranMode(transMode);
        return transData;
    }

    public void setAgcListener(TransStateListener agcListener) {
        this.agcListener = agcListener;
    }

    public void setStateListener(TransResultListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setErrorListener(TransErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setCompletionCallback(SucceedListener completionCallback) {
        this.completionCallback = completionCallback;
    }

    /**
     * Copies the builder's values through its static getters and validates at once, so an
     * incomplete builder fails inside build().
     */
    public TransSession(TransSessionBuilder builder) {
        this.languageConfig = TransSessionBuilder.getLanguageConfig(builder);
        this.showArea = TransSessionBuilder.getShowArea(builder);
        this.transDataTransport = TransSessionBuilder.getTransDataTransport(builder);
        this.audioRecorder = TransSessionBuilder.getAudioRecorder(builder);
        this.audioRecorder = TransSessionBuilder.getAudioRecorder(builder);
        this.transMode = TransSessionBuilder.getTransMode(builder);
        this.position = TransSessionBuilder.getPosition(builder);
        this.audioFormat = TransSessionBuilder.getAudioFormat2(builder);
        this.validate();
    }

    /**
     * Throws RuntimeException for the first missing required part, checked in this order; position
     * and audioFormat may be null.
     */
    public final void validate() {
        if (languageConfig == null) {
            throw new RuntimeException("LanguageConfig cannot be null");
        }
        if (transDataTransport == null) {
            throw new RuntimeException("TransDataTransport cannot be null");
        }
        if (showArea == null) {
            throw new RuntimeException("ShowArea cannot be null");
        }
        if (audioRecorder == null) {
            throw new RuntimeException("AudioRecorder cannot be null");
        }
        if (transMode == null) {
            throw new RuntimeException("mTransMode cannot be null");
        }
    }

    /**
     * Does nothing before start() has made an engine. In IDLE, in any case, the callback runs
     * right away on the caller's thread; otherwise it is kept in pendingCallbacks and also handed
     * to the engine's own succeed list.
     */
    public void submitCallback(SucceedListener callback) {
        if (engine == null) {
            return;
        }
        if ("IDLE".equalsIgnoreCase(state)) {
            callback.onSucceed();
        } else {
            pendingCallbacks.add(callback);
            engine.addSucceedListener(callback);
        }
    }

    /**
     * Runs every pending callback in list order without removing any, so a second call runs them
     * again.
     */
    public final void flushPending() {
        for (int i = 0; i < pendingCallbacks.size(); i++) {
            pendingCallbacks.get(i).onSucceed();
        }
    }

    /**
     * Lazily creates the single TransData reused by sendHint and createTransData; nothing here
     * resets its fields.
     */
    public final TransData getTransData() {
        if (transData == null) {
            transData = new TransData();
        }
        return transData;
    }

    /**
     * Creates the engine from the recorder and transInfo, then attaches listeners for state
     * strings, payloads, errors and integer statuses.
     */
    public void start() {
        engine = TransClient.create(audioRecorder, transInfo);
        engine.addStringListener(new TransResultListener() {
            @Override
            public void onResult(String nextState) {
                // The state is stored before anything else, so code that calls getState or
                // submitCallback from inside the listeners below sees the new value.
                state = nextState;
                // Here this is the anonymous listener, so the logged hash identifies the listener
                // rather than the session.
                Logger2.withTag(transTag).info("DialogState: " + state + " | hashcode: " + this.hashCode());
                if (nextState.equals("LISTENING")) {
                } else if (nextState.equals("FINISH")) {

                } else if (nextState.equals("IDLE")) {
                    // On IDLE, if no callbacks are pending and a completion callback is set, only
                    // that callback runs and stateListener is skipped. Otherwise pending callbacks
                    // are dropped without being run here, and the manager is asked to report.
                    finalResultReceived = true;
                    if (pendingCallbacks.size() <= 0 && completionCallback != null) {
                        completionCallback.onSucceed();
                        return;
                    }
                    pendingCallbacks.clear();
                    DeviceTransManager.getInstance().reportPendingErrorCount();
                }
                // stateListener must be set before the engine reports any state that reaches this
                // line, or this throws a NullPointerException.
                stateListener.onResult(nextState);
            }
        });
        engine.addPayloadListener(new TransPayloadListener() {
            @Override
            public void onPayloadReceived(TransPayload transPayload) {
                // A link error becomes error code 501 for the caller's listener and nothing is
                // sent. Payloads with empty translation text are also dropped.
                if ("TRANS_LINK_ERROR".equalsIgnoreCase(transPayload.text)) {
                    //发生网络错误回调
                    if (errorListener != null) {
                        errorListener.onError(501);
                    }
                    return;
                } else if (TextUtils.isEmpty(transPayload.translation)) {
                    return;
                }
                Logger2.withTag(transTag).debug("transType: " + transPayload.text + " |from: " + transPayload.translation + " |to: " + transPayload.type + " |hashcode: " + this.hashCode());
                // Each accepted payload is sent at once; only a FINAL payload also flushes the
                // transport.
                transDataTransport.send(createTransData(transPayload));
                if ("FINAL".equalsIgnoreCase(transPayload.text)) {
                    transDataTransport.flush();
                    finalResultReceived = true;
                } else {
                    finalResultReceived = false;
                }
            }
        });
        engine.addListener(new TransErrorListener() {
            @Override
            public void onError(int type) {
                //发生其他错误回调
                if (errorListener != null) {
                    // Error codes are passed through unchanged. In debuggable builds they are also
                    // recorded along with the message looked up from TransErrorCodes.
                    errorListener.onError(type);
                }
                if (SystemUtils.isDebuggable()) {
                    String msg = TransErrorCodes.getErrorMessage(type);
                    ExceptionMsgManager.INSTANCE.recordTransError(type, msg);
                }
            }
        });
        engine.addIntListener(new TransStateListener() {
            @Override
            public void onStatus(int status) {
                // Integer statuses are only logged and forwarded; with no agcListener set they are
                // dropped.
                Logger2.withTag(transTag).debug("onAgcResult: " + status);
                if (agcListener != null) {
                    agcListener.onStatus(status);
                }
            }
        });
    }

    public void release() {
        // The no-op callback runs at once in IDLE and is queued with the engine otherwise. After
        // that the recorder and engine are released and all callbacks are dropped.
        submitCallback(new SucceedListener() {
            @Override
            public void onSucceed() {

            }
        });
        if (audioRecorder != null) {
            audioRecorder.release();
        }
        if (engine != null) {
            engine.release();
        }
        pendingCallbacks.clear();
        completionCallback = null;
    }

    /**
     * Starts the engine recording again. state changes only when the engine reports a new one.
     */
    public void cancel() {
        // Before start() there is no engine, so nothing happens.
        if (engine == null) {
            return;
        }
        engine.startRecording();
    }

    public String getState() {
        return state;
    }

    public void setShowArea(TransData.ShowArea showArea) {
        this.showArea = showArea;
    }

    public void setQueryTimeTracker(HistoryState queryTimeTracker) {
        this.queryTimeTracker = queryTimeTracker;
    }

    /**
     * Collects the parts for a session. Setters return the builder for chaining, and build() runs
     * the session's validation.
     */
    public static final class TransSessionBuilder {
        public LanguageTree languageConfig;
        public TransData.ShowArea showArea;
        public TransDataTransport transDataTransport;
        public BaseAudioRecorder audioRecorder;

        public String transMode;
        /**
         * Used when setPosition is never called; transInfo reports it as the app id.
         */
        public String position = "LEFT";
        public String audioFormat;

        public TransSessionBuilder() {
        }

        public TransSessionBuilder setLanguageConfig(LanguageTree languageConfig) {
            this.languageConfig = languageConfig;
            return this;
        }

        public TransSessionBuilder setShowArea(TransData.ShowArea showArea) {
            this.showArea = showArea;
            return this;
        }

        public TransSessionBuilder setTransDataTransport(TransDataTransport transDataTransport) {
            this.transDataTransport = transDataTransport;
            return this;
        }

        public TransSessionBuilder setAudioFormat(String audioFormat) {
            this.audioFormat = audioFormat;
            return this;
        }

        public TransSessionBuilder setAudioRecorder(BaseAudioRecorder audioRecorder) {
            this.audioRecorder = audioRecorder;
            return this;
        }

        public TransSessionBuilder setPosition(String position) {
            this.position = position;
            return this;
        }

        public TransSessionBuilder setTransMode(String transMode) {
            this.transMode = transMode;
            return this;
        }

        public TransSession build() {
            return new TransSession(this);
        }

        /**
         * These static getters let the session constructor read the builder's fields.
         */
        public static LanguageTree getLanguageConfig(TransSessionBuilder builder) {
            return builder.languageConfig;
        }

        public static TransData.ShowArea getShowArea(TransSessionBuilder builder) {
            return builder.showArea;
        }

        public static TransDataTransport getTransDataTransport(TransSessionBuilder builder) {
            return builder.transDataTransport;
        }

        public static BaseAudioRecorder getAudioRecorder(TransSessionBuilder builder) {
            return builder.audioRecorder;
        }

        public static String getTransMode(TransSessionBuilder builder) {
            return builder.transMode;
        }

        public static String getPosition(TransSessionBuilder builder) {
            return builder.position;
        }

        public static String getAudioFormat2(TransSessionBuilder builder) {
            return builder.audioFormat;
        }
    }
}
