/*
 * Drives the speech SDK's wakeup. startWakeup may first wait for SpeechResManager to prepare
 * resources; startWakeupNow then builds a JSON parameter map from the wake-word list and global
 * config and calls SpeechEventManager.startWakeUp with wakeupEventListener. That listener receives
 * engine events off the main thread, logs them and posts nearly all handling to the main looper:
 * errors become failure callbacks, ready and exit events reach their listeners, and wp.dci carries
 * the success JSON. Success details are written into static WakeupDefaults and DcsGlobalConfig
 * fields and then matched against the stored word list. The flags isWakeuping and
 * whenCopyingStopWakeUp coordinate stop requests with starts that are still running or deferred.
 */
package com.baidu.duer.dcs.link.puffer.wakeup;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.wakeup.IStopWakeupListener;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.ces.CES;
import com.baidu.duer.dcs.dci.Dci;
import com.baidu.duer.dcs.dci.bean.DciMessage;
import com.baidu.duer.dcs.link.puffer.util.SpeechResManager;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.micdetect.MicDetect;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.FileUtil;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.speech.IEventListener;
import com.baidu.speech.IStatisticListener;
import com.baidu.speech.SpeechEventManager;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Speech Wakeup Service
 * 语音唤醒引擎
 */
public class WakeUpEngine {
    private static final String TAG = "WakeUpEngine";

    /**
     * Engine callbacks are posted here, so listener calls run on the main thread in the order they
     * were posted.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private WakeupListener wakeupListener;
    private List<WakeUpWord> wakeupWordList;
    private IStopWakeupListener stopWakeupListener;

    /**
     * Set true in startWakeupNow and cleared on wp.error, wp.exit or release; stopWakeup uses it
     * to choose between asking the engine to exit and answering at once.
     */
    private volatile boolean isWakeuping;
    /**
     * Set by every stopWakeup and checked in startWakeupNow, so a stop that arrives while
     * resources are still being prepared cancels the deferred start; startWakeup clears it.
     */
    private volatile boolean whenCopyingStopWakeUp;
    /**
     * Static hand-off slot shared by all instances: the last stream set wins until
     * getAndRemoveWakeupInputStream takes it.
     */
    private static InputStream wakeupInputStream;

    public WakeUpEngine() {
        SpeechEventManager.setSupportDCI(true);
        // The lookup result is only logged here; whether a sink product is mapped also decides
        // whether check-oneshot is sent in startWakeupNow.
        String sinkProductId = DcsGlobalConfig.SINK_WAKEUP_PRODUCT_MAP.get("puffertws");
        if (sinkProductId != null) {
            LogUtil.ic(TAG, "setSinkRom");
        }

        // Registered on the static SpeechEventManager, so the most recently constructed engine's
        // listener is the one registered last.
        SpeechEventManager.setStatisticListener(statisticListener);
    }

    private void fireOnWakeUpFailed(DcsErrorCode dcsErrorCode) {
        if (wakeupListener != null) {
            wakeupListener.onWakeupFailed(dcsErrorCode);
        }
    }

    /**
     * The first word whose text equals WakeupDefaults.wakeupWord gets the oneshot flag and
     * statistics, and only that word is reported; if nothing matches, no callback fires. Example:
     * with words A and B and the engine reporting B, onWakeupSuccess receives B.
     */
    private void fireOnWakeupSuccess(JSONObject jsonObject) {
        if (wakeupListener != null) {
            for (WakeUpWord wakeUpWord : wakeupWordList) {
                if (!TextUtils.isEmpty(wakeUpWord.getWord()) && wakeUpWord.getWord().equals(WakeupDefaults.wakeupWord)) {
                    // wakeupMode is reset to 0 on every success; in oneshot mode handleOneshot
                    // then sets it from the wakeup's is_oneshot.
                    wakeUpWord.setOneshot(WakeupDefaults.wakeupMode == 1);
                    wakeUpWord.speechStatistic = jsonObject;
                    wakeupListener.onWakeupSuccess(wakeUpWord);
                    break;
                }
            }
        }
    }


    /**
     * Returns the parked stream and empties the slot, so a stream is handed out at most once; a
     * second call returns null.
     */
    public static InputStream getAndRemoveWakeupInputStream() {
        InputStream cc = wakeupInputStream;
        wakeupInputStream = null;
        return cc;
    }

    /**
     * Called only from handleWakeupSuccess when DcsGlobalConfig.isOneshot is true, and it
     * re-parses the same JSON. A nonzero error does nothing, and a missing "error" key throws a
     * JSONException that is only logged.
     */
    private void handleOneshot(String message) {
        try {
            JSONObject json = new JSONObject(message);
            int error = json.getInt("error");
            if (error == 0) {
                // A missing is_oneshot gives 0, so fireOnWakeupSuccess marks the word as not
                // oneshot.
                WakeupDefaults.wakeupMode = json.optInt("is_oneshot", 0);
                LogUtil.ic(TAG, "is_oneshot=" + WakeupDefaults.wakeupMode);
                if (DcsGlobalConfig.isOneshot) {
                    //不区分，只调用一次
                    fireOnWakeupSuccess(null);
                }
            }
        } catch (JSONException e) {
            LogUtil.ecf(TAG, e);
        }
    }

    /**
     * The error code is fixed at 80000, and originMsg keeps the raw engine text whether or not it
     * parses; a missing sub_error gives 0, and unparsable text gives -1.
     */
    private void handleWakeupFailed(String error) {
        DcsErrorCode dcsErrorCode = new DcsErrorCode();
        dcsErrorCode.error = 80000;
        dcsErrorCode.originMsg = error;
        try {
            JSONObject json = new JSONObject(error);
            dcsErrorCode.errorMsg = "Wakeup Failed!";
            dcsErrorCode.subError = json.optInt("sub_error");
        } catch (JSONException e) {
            LogUtil.ecf(TAG, e);
            dcsErrorCode.errorMsg = "Wakeup Failed, JSONException!";
            dcsErrorCode.subError = -1;
        } catch (NumberFormatException e) {
            LogUtil.ecf(TAG, e);
            dcsErrorCode.errorMsg = "Wakeup Failed, JSONException!";
            dcsErrorCode.subError = -1;
        }

        fireOnWakeUpFailed(dcsErrorCode);
    }

    /**
     * Parses the JSON that arrives with wp.dci. A nonzero error is ignored without a callback, and
     * a missing "word" or "wake_sn" throws a JSONException that is only logged.
     */
    private void handleWakeupSuccess(String wakeupInfo) {
        try {
            JSONObject json = new JSONObject(wakeupInfo);
            int error = json.getInt("error");
            if (error == 0) {
                WakeupDefaults.wakeupWord = json.getString("word");
                DcsGlobalConfig.wpWakeupSn = json.getString("wake_sn");
                WakeupDefaults.audioSource = json.optInt("backtrack_time", -1);
                WakeupDefaults.volumeScale = (float) json.optDouble("wakeup_fnoise", 1.0);
                // wakeup_time is read as a string, default "-1", and then parsed; a non-numeric
                // value throws NumberFormatException, caught below, after the fields above have
                // already been updated.
                WakeupDefaults.startTime = Long.parseLong(json.optString("wakeup_time", "-1"));
                // Reset before dispatch so a previous session's oneshot value does not carry over.
                WakeupDefaults.wakeupMode = 0;//默认为0

                if (DcsGlobalConfig.isOneshot) {
                    // 回调处理交给oneshot
                    handleOneshot(wakeupInfo);
                } else {
                    //区分，指定唤醒词，调用
                    fireOnWakeupSuccess(json.optJSONObject("statistic"));
                }
            }
        } catch (JSONException e) {
            LogUtil.ecf(TAG, e);
        } catch (NumberFormatException e) {
            LogUtil.ecf(TAG, e);
        }
    }


    /**
     * 资源释放
     */
    public void release() {
        // Runnables already posted to mainHandler can still run after this; the callbacks that use
        // wakeupListener check it for null, so once it is cleared they do nothing.
        Dci.getInstance().release();
        SpeechEventManager.unregisterWpListener(wakeupEventListener);
        LogUtil.ic(TAG, "release() SpeechEventManager.unregisterWpListener(wakeupEventListener)");
        isWakeuping = false;
        whenCopyingStopWakeUp = false;

        wakeupListener = null;
        //清理
        wakeupInputStream = null;
    }

    /**
     * 启动唤醒
     *
     * @param wakeupWordList     唤醒词列表
     * @param licensePath        license地址
     * @param inputStream        音频输入流
     * @param isAcceptAudioData  是否接受音频数据
     * @param wakeupListener     唤醒监听
     * @param audioSource        声音来源
     * @param socketType         底层Socket类型
     * @param enableEngineVolume 是否允许获取能量得分
     */
    public void startWakeup(
            final List<WakeUpWord> wakeupWordList,
            final String licensePath,
            final InputStream inputStream,
            final boolean isAcceptAudioData,
            final WakeupListener wakeupListener, final int audioSource,
            final int socketType, final boolean enableEngineVolume) {
        // An empty or null list returns without any callback and leaves whenCopyingStopWakeUp
        // unchanged.
        if (wakeupWordList == null || wakeupWordList.size() == 0) {
            LogUtil.ic(TAG, "wakeupWordList is null or size 0");
            return;
        }
        // Clears a stop left from an earlier session; a stopWakeup that arrives before resource
        // preparation finishes sets it again, and startWakeupNow then returns.
        whenCopyingStopWakeUp = false;
        // With no copy needed, the start runs synchronously; otherwise it runs from onSucceed once
        // SpeechResManager has prepared the resources.
        if (SpeechResManager.getInstance().isNoCopy()) {
            startWakeupNow(wakeupWordList,
                    licensePath, inputStream,
                    isAcceptAudioData, wakeupListener, audioSource,
                    socketType, enableEngineVolume);
        } else {
            SpeechResManager.getInstance().prepare(new SpeechResManager.CopyCallback() {
                @Override
                public void onSucceed() {
                    startWakeupNow(wakeupWordList,
                            licensePath, inputStream,
                            isAcceptAudioData, wakeupListener, audioSource,
                            socketType, enableEngineVolume);
                }

                @Override
                public void onFailed(String error) {
                    // A copy failure is reported as 80000 with sub-error 80002 only when a
                    // listener was given; isWakeuping is not changed.
                    if (wakeupListener != null) {
                        DcsErrorCode dcsErrorCode = new DcsErrorCode();
                        dcsErrorCode.error = 80000;
                        dcsErrorCode.subError = 80002;
                        dcsErrorCode.errorMsg = "copyResError";
                        dcsErrorCode.originMsg = error;
                        wakeupListener.onWakeupFailed(dcsErrorCode);
                    }
                }
            });
        }

    }

    /**
     * 唤醒程序工作
     *
     * @param wakeupWordList     唤醒词列表
     * @param licensePath        license地址
     * @param inputStream        音频输入流
     * @param wakeupListener     唤醒监听
     * @param audioSource        声音来源
     * @param socketType         底层Socket类型
     * @param enableEngineVolume 是否允许获取能量得分
     */
    public void startWakeupNow(final List<WakeUpWord> wakeupWordList,
                               String licensePath,
                               InputStream inputStream,
                               final boolean isAcceptAudioData,
                               final WakeupListener wakeupListener, final int audioSource, final int socketType,
                               final boolean enableEngineVolume) {
        // Checked again because startWakeupNow is public and also reached through the copy
        // callback.
        if (wakeupWordList == null || wakeupWordList.size() == 0) {
            LogUtil.ic(TAG, "wakeupWordList is null or size 0");
            return;
        }
        if (whenCopyingStopWakeUp) {
            LogUtil.ic(TAG, "whenCopyingStopWakeUp return");
            return;
        }
        // Set before the engine starts, so a stopWakeup issued from here on calls exitWakeup and
        // waits for wp.exit.
        isWakeuping = true;
        this.wakeupWordList = wakeupWordList;

        this.wakeupListener = wakeupListener;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("license-file-path", licensePath);

        JSONArray wakeupWords = new JSONArray();
        JSONArray defineWords = new JSONArray();
        Iterator<WakeUpWord> iterator = wakeupWordList.iterator();
        while (iterator.hasNext()) {
            WakeUpWord wakeUpWord = iterator.next();
            // Mode 1 words go into the plain "words" array, and any other mode is wrapped as
            // {"aks.keyword": word} in "defined-words". Example: A (mode 1) and B (mode 0) give
            // words ["A"], defined-words [{"aks.keyword":"B"}] and engine-mode 0.
            if (wakeUpWord.mode == 1) {
                wakeupWords.put(wakeUpWord.getWord());
            } else {
                try {
                    JSONObject object = new JSONObject();
                    object.put("aks.keyword", wakeUpWord.getWord());
                    defineWords.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (wakeupWords.length() > 0) {
            params.put("words", wakeupWords);
        }

        if (defineWords.length() > 0) {
            params.put("defined-words", defineWords);
        }
        // A single non-mode-1 word is enough to select engine-mode 0.
        if (defineWords.length() > 0) {
            // 自定义唤醒词，双引擎
            params.put("wp.engine-mode", 0);
        } else {
            // 普通唤醒词，单引擎
            params.put("wp.engine-mode", 1);
        }


        String sinkProductId = DcsGlobalConfig.SINK_WAKEUP_PRODUCT_MAP.get("puffertws");
        // check-oneshot is sent only when no sink product is mapped; otherwise the key is left
        // out.
        if (sinkProductId == null) {
            if (DcsGlobalConfig.isOneshot){
                params.put("check-oneshot", 1);
            } else {
                params.put("check-oneshot", 0);
            }

        }
        // Resource paths are passed only in the no-copy case; the VAD path is left out when it is
        // empty.
        if (SpeechResManager.getInstance().isNoCopy()) {
            params.put("wakeup_dat_filepath", SpeechResManager.getInstance().getWakeupPath());
            if (!TextUtils.isEmpty(SpeechResManager.getInstance().getVadPath())) {
                params.put("lstm-vad.res-path", SpeechResManager.getInstance().getVadPath());
            }
        }


        // A stream cannot go into the JSON, so it is parked in the static slot and the params
        // carry only the name of the static getter, which empties the slot when called.
        if (inputStream != null) {
            setWakeupInputStream(inputStream);
            params.put("infile", "#com.baidu.duer.dcs.link.puffer.wakeup.WakeUpEngine.getAndRemoveWakeupInputStream()");
        }

        if (isAcceptAudioData) {
            params.put("accept-audio-data", true);// 是否接受音频数据
        } else {
            params.put("accept-audio-data", false);
        }
        // When audio saving is on, an outfile path is added and accept-audio-data is forced to
        // true, whatever the argument was.
        if (LogUtil.isSaveAudio()) { // 保存原始音频
            params.put("outfile", getPcmFilePath());//保存音频流
            params.put("accept-audio-data", true);
        }

        // -1 means the audio.source key is left out.
        if (audioSource != -1) {
            params.put("audio.source", audioSource);
        }
        params.put("sockettype", socketType);
        params.put("wp.enable-engine-volume", enableEngineVolume);//能量得分

        params.put("audio_compression_type", 6);
        LogUtil.ic(TAG, "startWakeup() params:" + params.toString());

        // The map is wrapped in a JSONObject; every engine event for this session goes to
        // wakeupEventListener.
        SpeechEventManager.startWakeUp(SystemServiceManager.getAppContext(), new JSONObject(params), wakeupEventListener);

    }


    /**
     * 停止唤醒，从麦克风关闭到Wakeup引擎退出
     */
    public void stopWakeup(IStopWakeupListener stopWakeupListener) {
        // Set unconditionally, so a start still waiting on resource preparation is cancelled even
        // when nothing is running yet.
        this.whenCopyingStopWakeUp = true;
        // While running, the listener is stored and called on wp.exit, and a second stop before
        // then replaces it; otherwise the listener is called at once on the caller's thread.
        if (isWakeuping) {
            LogUtil.ic(TAG, "stopWakeup()");
            this.stopWakeupListener = stopWakeupListener;
            SpeechEventManager.exitWakeup();
        } else {
            LogUtil.ic(TAG, "stopWakeup() isWakeuping is false");
            if (stopWakeupListener != null) {
                stopWakeupListener.onStopWakeup();
            }
        }
    }

    private String getPcmFilePath() {
        return FileUtil.getPcmDir() + File.separator + "AudioWakeup.pcm";
    }

    public static void setWakeupInputStream(InputStream wakeupInputStream) {
        WakeUpEngine.wakeupInputStream = wakeupInputStream;
    }

    public void setWakeupVolume(int volume) {
        SpeechEventManager.setWakeupVolume(volume);
    }

    /**
     * Passes each SDK statistics event, with its id and content, to CES.
     */
    private final IStatisticListener statisticListener = new IStatisticListener() {
        @Override
        public void onSendEvent(String eventId, String content) {
            LogUtil.ic(TAG, "Speech-eventId=" + eventId + ",content=" + content);
            CES.onEventOnContent(eventId, content);
        }
    };

    /** 引擎内部唤醒回调 主线程外 */
    private IEventListener wakeupEventListener = new IEventListener() {
        @Override
        public void onEvent(final String name, final String params, final byte[]
                data, final int i1, final int i2) {

            // wp.audio is not logged; wp.data and wp.dci are logged by name only, and other events
            // with params and i2 as the data length.
            if (!name.equals("wp.audio")) {
                if ("wp.data".equals(name)) {
                    LogUtil.ic(TAG, "wakeupEventListener wp.data ");
                } else if ("wp.dci".equals(name)) {
                    LogUtil.ic(TAG, "wakeupEventListener wp.dci ");
                } else {
                    LogUtil.ic(TAG, "wakeupEventListener onEvent name:" + name + " params:" + params + " data length:" + i2);
                }
            }


            // Every event, wp.audio included, is posted to onAllWakeupEvent before any
            // type-specific post, so on the main thread it runs first.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wakeupListener != null) {
                        wakeupListener.onAllWakeupEvent(name, params, data, i1, i2);
                    }
                }
            });
            if (name.equals("wp.error")) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared on the main thread, before the failure is parsed and
                        // reported.
                        isWakeuping = false;
                        handleWakeupFailed(params);
                    }
                });
            } else if (name.equals("wp.ready")) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (wakeupListener != null) {
                            wakeupListener.onWakeupReady(name, params, data, i1, i2);
                        }
                    }
                });
            } else if (name.equals("wp.data")) {
                // wp.data 不做处理
            } else if (name.equals("wp.exit")) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isWakeuping = false;
                        if (stopWakeupListener != null) {
                            stopWakeupListener.onStopWakeup();
                        }
                    }
                });
            } else if ("wp.dci".equals(name)) {
                // The arrival time is taken on the engine thread before any posting and later
                // passed to updateAndReady.
                final long dciGetUsefulDataTime = System.currentTimeMillis();
                LogUtil.ic("dci", "received wp.dci time：" + dciGetUsefulDataTime);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each wp.dci replaces the global dciParams with a new map that holds the
                        // comma-joined float vector.
                        float[] dciMessages = DciMessage.byteToFloatArray(data, 0, data.length);
                        String vector = DciMessage.join(dciMessages, 0, dciMessages.length, ',');
                        DcsGlobalConfig.dciParams = new HashMap<>();
                        DcsGlobalConfig.dciParams.put("decoder-server.dci", vector);
                    }
                });

                // With Dci off, the success JSON is parsed on the main thread and the method
                // returns; with Dci on, parsing waits for Dci's success callback.
                if (!Dci.getInstance().isDciOn()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(params)) {
                                handleWakeupSuccess(params);
                            }
                        }
                    });
                    return;
                }

                Dci.getInstance().wakeupSuccessRun(new Dci.WakeupSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        // This call is not posted to mainHandler here; it runs on whatever thread
                        // Dci uses to call onSuccess.
                        if (!TextUtils.isEmpty(params)) {
                            handleWakeupSuccess(params);
                        }
                    }
                });

                // The same payload is converted again and sent as a Dci message; then
                // updateAndReady gets the floats and the arrival time.
                float[] wakeupDciData = DciMessage.getFloatsBodyLittleEndian(data);
                byte[] dciMessageBytes = DciMessage.generateDciMessageBytes(wakeupDciData);
                Dci.getInstance().sendDciMessage(dciMessageBytes);
                Dci.getInstance().updateAndReady(wakeupDciData, dciGetUsefulDataTime);

            } else if ("msg.concect".equals(name)) {
                // Mic detection starts directly on the engine's callback thread, not through
                // mainHandler.
                MicDetect.getInstance().startMicDetect();
                MicDetect.getInstance().startMicChange();
                MicDetect.getInstance().getMicUsing();
            } else {
                // wp.audio is not matched by any branch, so it also reaches this warning;
                // unmatched events have still been passed to onAllWakeupEvent above.
                LogUtil.wc(TAG, "no match callback event with " + name);
            }
        }

    };

    /**
     * 外部监听所有唤醒事件
     */
    public interface WakeupListener {


        /**
         * 唤醒成功
         */
        void onWakeupSuccess(final WakeUpWord word);

        /**
         * 唤醒失败
         */
        void onWakeupFailed(DcsErrorCode dcsErrorCode);


        /**
         * 唤醒引擎就绪
         *
         * @param name   名称
         * @param params json 参数
         */
        void onWakeupReady(String name, String params, byte[] data, int i1, int i2);

        /**
         * 所有相关回调
         *
         * @param name   名称
         * @param params json 参数
         */
        void onAllWakeupEvent(String name, String params, byte[] data, int i1, int i2);


    }
}
