/*
 * Drives a wake-up engine through a stop-then-start cycle and keeps the active wake-word list and
 * its stored copy in step with what the engine accepted. Every start request first stops the
 * engine. The stop callback then picks which word list to load based on where the request came
 * from. The engine's ready and failure callbacks update wakeupWordList, the "WakeupWords"
 * preference and the listeners. If a start fails before the engine is ready and retry is not
 * allowed, a fallback start follows: a failed switch falls back to the current list, and a failed
 * current list falls back to the origin list. initWakeup must run before any start, because the
 * callbacks read the lists and the socket type it sets.
 */
package com.baidu.duer.dcs.link.puffer.wakeup;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.wakeup.BaseWakeup;
import com.baidu.duer.dcs.api.wakeup.IStopWakeupListener;
import com.baidu.duer.dcs.api.wakeup.WakeUpConfig;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.link.puffer.util.SpeechResManager;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.WakeUpUtil;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.PreferenceUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.speech.SpeechEventManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePufferWakeup extends BaseWakeup {
    public static final String TAG = "BasePufferWakeup";
    /**
     * Origin codes carried by WakeupStartListener; each one decides which list the engine loads,
     * what is committed on ready, and which fallback follows a failure.
     */
    public static final int IS_FROM_SWITCH_WAKEUP_WORDS = 0;
    public static final int IS_FROM_USER_START_WAKEUP_WORDS = 1;
    public static final int IS_FROM_SET_CURRENT_WAKEUP_WORDS = 2;
    public static final int IS_FROM_SET_APP_WAKEUP_WORDS = 3;
    /**
     * Default list from WakeUpConfig.getOriginWakeUpWords; when the active list equals it the
     * stored preference is removed, and the SET_APP path restores the active list from it.
     */
    public List<WakeUpWord> originWakeupWordList;

    final void clearWakeUpWords() {
        LogUtil.wc(TAG, "clearWakeUpWords");
        PreferenceUtil.remove(SystemServiceManager.getAppContext(), "WakeupWords");
    }

    final void saveWakeUpWords(String wakeupWords) {
        LogUtil.ic(TAG, "to sp wakeupWords:" + wakeupWords);
        // A null or empty string is skipped, so any previously stored list stays in place.
        if (!TextUtils.isEmpty(wakeupWords)) {
            PreferenceUtil.put(SystemServiceManager.getAppContext(), "WakeupWords", wakeupWords);
        }
    }

    @Override
    public List<WakeUpWord> getSupportedWakeupWords() {
        String properties = SpeechEventManager.getWakeupWords(SpeechResManager.getCacheDir());
        if (!TextUtils.isEmpty(properties)) {
            try {
                JSONObject jsonObject = new JSONObject(properties);
                JSONArray wakeupWordsArray = jsonObject.optJSONArray("wakeup_words");
                if (wakeupWordsArray != null) {
                    List<WakeUpWord> wakeUpWords = new ArrayList<>();
                    for (int i = 0; i < wakeupWordsArray.length(); i++) {
                        String wake_up_word = (String) wakeupWordsArray.get(i);
                        if (!TextUtils.isEmpty(wake_up_word)) {
                            wakeUpWords.add(new WakeUpWord(wakeUpWords.size(), wake_up_word));
                        }
                    }
                    return wakeUpWords;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Keeps the stored preference minimal: the entry is deleted when the active list equals the
     * origin list, and otherwise the active list is stored in serialized form.
     */
    public void handleSpWakeUpWord() {
        if (WakeUpUtil.isWakeUpWordEqual(originWakeupWordList, wakeupWordList)) {
            clearWakeUpWords();
        } else {
            String wakeupWords = WakeUpUtil.wakeupWordListToString(wakeupWordList);
            saveWakeUpWords(wakeupWords);
        }
    }

    /**
     * Active word list; switch and SET_APP success replace its contents in place with clear
     * followed by addAll, rather than reassigning the field.
     */
    public List<WakeUpWord> wakeupWordList;
    public WakeUpEngine wakeUpEngine;
    public String licensePath;
    /**
     * Both start at -1 and are passed unchanged to the engine on every start; initWakeup
     * overwrites socketType.
     */
    public int socketType = -1;
    public int wakeUpAudioSource = -1;
    public InputStream inputStream = null;
    public boolean isAcceptedAudioData = false;
    public boolean enableEngineVolume;
    public OnWakeupAngleListener onWakeupAngleListener;

    /**
     * Empty hook; WakeupEngineCallback forwards every raw engine event here, so subclasses
     * override it to observe them.
     */
    public void fireOnAllWakeupEvent(String event, String apiParams, byte[] engineParams,
                                     int offset, int engineType) {
    }

    public BasePufferWakeup(String licensePath) {
        this.licensePath = licensePath;
        // The engine is created once per instance, and release() releases it.
        this.wakeUpEngine = new WakeUpEngine();
    }

    @Override
    public void initWakeup(WakeUpConfig wakeUpConfig) {
        super.initWakeup(wakeUpConfig);
        this.wakeupWordList = wakeUpConfig.getWakeUpWords();
        LogUtil.ic(TAG, "initWakeup wakeupWordList:" + wakeupWordList.toString());
        originWakeupWordList = wakeUpConfig.getOriginWakeUpWords();
        this.socketType = wakeUpConfig.getSocketType();
        // Fired after the lists and the socket type are stored, so they are in place when
        // listeners are notified.
        fireOnInitWakeUpSucceed();
    }

    @Override
    public void release() {
        super.release();
        this.onWakeupAngleListener = null;
        this.wakeUpEngine.release();
    }

    @Override
    public void startWakeup() {
        LogUtil.ic(TAG, "wakeup startWakeup!");
        // A user start goes through the same stop-then-start path and loads the current active
        // list.
        startWakeup(IS_FROM_USER_START_WAKEUP_WORDS, null, null);
    }

    @Override
    public void switchWakeWord(List<WakeUpWord> wakeWords, String tipVoice) {
        LogUtil.ic(TAG, "wakeup switchWakeWord!");
        startWakeup(IS_FROM_SWITCH_WAKEUP_WORDS, wakeWords, tipVoice);
    }

    final void startWakeup(int isFrom, List<WakeUpWord> wakeWords, String tipVoice) {
        // The engine is always stopped first; the actual start runs from
        // WakeupStartListener.onStopWakeup, so a new session is started only from the stop
        // callback.
        stopWakeup(new WakeupStartListener(this, isFrom, wakeWords, tipVoice));
    }

    /**
     * One instance per start request; it carries the origin code, requested words and tip voice
     * from the stop callback into the engine callbacks, and records whether the engine reached
     * ready so that later failures can be told apart.
     */
    class WakeupStartListener implements IStopWakeupListener {
        private final BasePufferWakeup wakeup;
        private final int isFrom;
        private final List<WakeUpWord> wakeupWords;
        private final String tipVoice;
        private List<WakeUpWord> tempWakeupWordList;
        // 是否已经成功启动唤醒
        private boolean startWakeupSucceed;

        private WakeupStartListener(BasePufferWakeup wakeup, int isFrom, List<WakeUpWord> wakeWords, String tipVoice) {
            this.wakeup = wakeup;
            this.isFrom = isFrom;
            this.wakeupWords = wakeWords;
            this.tipVoice = tipVoice;
        }

        @Override
        public void onStopWakeup() {
            LogUtil.ic(TAG, "onStopWakeup isFrom:" + isFrom);
            // Switch loads the requested words, user start and current load the active list, and
            // app loads the origin list; any other code leaves tempWakeupWordList null.
            switch (isFrom) {
                case IS_FROM_SWITCH_WAKEUP_WORDS:
                    tempWakeupWordList = wakeupWords;
                    break;
                case IS_FROM_USER_START_WAKEUP_WORDS:
                case IS_FROM_SET_CURRENT_WAKEUP_WORDS:
                    tempWakeupWordList = wakeup.wakeupWordList;
                    break;
                case IS_FROM_SET_APP_WAKEUP_WORDS:
                    tempWakeupWordList = wakeup.originWakeupWordList;
                    break;
                default:
                    break;
            }
            LogUtil.ic(TAG, "startWakeup tempWakeupWordList:" + tempWakeupWordList.toString());
            wakeup.onEngineStartWakeupBefore();
            // Unprefixed fields such as licensePath and socketType belong to the enclosing
            // instance, which startWakeup passes in as wakeup, so they refer to the same object
            // and their values are read when the start happens.
            wakeup.wakeUpEngine.startWakeup(tempWakeupWordList, licensePath, wakeup.inputStream,
                    isAcceptedAudioData, new WakeupEngineCallback(this), wakeUpAudioSource, socketType,
                    enableEngineVolume);
        }

        class WakeupEngineCallback implements WakeUpEngine.WakeupListener {

            private final WakeupStartListener listener;

            WakeupEngineCallback(WakeupStartListener listener) {
                this.listener = listener;
            }

            @Override
            public void onAllWakeupEvent(String event, String apiParams, byte[] engineParams, int offset, int engineType) {
                listener.wakeup.fireOnAllWakeupEvent(event, apiParams, engineParams, offset, engineType);
            }

            /**
             * Commits the outcome once the engine is running. Switch and app set both flags,
             * current sets only clearWakeupWord, and user start sets neither.
             */
            @Override
            public void onWakeupReady(String errorCode, String errorMsg, byte[] responseData, int lastLength,
                                      int wakeupStatus) {
                BasePufferWakeup wakeup = listener.wakeup;
                boolean currentWakeupWord = false;
                boolean clearWakeupWord = false;
                LogUtil.ic(TAG, "onStartWakeupSuccess isFrom:" + listener.isFrom);
                switch (listener.isFrom) {
                    case IS_FROM_SWITCH_WAKEUP_WORDS:
                        // Requires listener.wakeupWords to be a different list object than
                        // wakeupWordList; if it were the same object, clear would empty it before
                        // addAll copies it.
                        wakeup.wakeupWordList.clear();
                        wakeup.wakeupWordList.addAll(listener.wakeupWords);
                        // The switched list is stored even when it equals the origin list, unlike
                        // handleSpWakeUpWord, which would delete the entry in that case.
                        wakeup.saveWakeUpWords(WakeUpUtil.wakeupWordListToString(wakeup.wakeupWordList));
                        currentWakeupWord = true;
                        clearWakeupWord = true;
                        break;
                    case IS_FROM_USER_START_WAKEUP_WORDS:
                        wakeup.handleSpWakeUpWord();
                        break;
                    case IS_FROM_SET_CURRENT_WAKEUP_WORDS:
                        wakeup.handleSpWakeUpWord();
                        clearWakeupWord = true;
                        break;
                    case IS_FROM_SET_APP_WAKEUP_WORDS:
                        currentWakeupWord = true;
                        clearWakeupWord = true;
                        wakeup.wakeupWordList.clear();
                        wakeup.wakeupWordList.addAll(wakeup.originWakeupWordList);
                        wakeup.clearWakeUpWords();
                        break;
                    default:
                        break;
                }
                LogUtil.ic(TAG, "onStartWakeupSuccess wakeupWordList:" + wakeup.wakeupWordList.toString());
                wakeup.fireOnStartWakeupSuccess(wakeup.wakeupWordList, currentWakeupWord, clearWakeupWord,
                        listener.tipVoice);
                // Set last, so any failure reported after this point is treated as a runtime
                // failure with retry allowed.
                listener.startWakeupSucceed = true;
            }

            @Override
            public void onWakeupSuccess(WakeUpWord wakeUpWord) {
                listener.wakeup.fireOnWakeUpSucceed(wakeUpWord);
            }

            @Override
            public void onWakeupFailed(DcsErrorCode errorCode) {
                BasePufferWakeup wakeup = listener.wakeup;
                LogUtil.ic(TAG, "onWakeupFailed isStartWakeupSucceed:" + listener.startWakeupSucceed);
                boolean isCanRetry = false;
                // Keeps this value for failures after ready; listener.wakeupWords is null for
                // every origin except switch.
                List<WakeUpWord> failWakeUpWords = listener.wakeupWords;
                HashMap<String, Object> params = new HashMap<>();
                boolean isSendDlp = false;
                if (!listener.startWakeupSucceed) {
                    LogUtil.ic(TAG, "onWakeupFailed isFrom:" + listener.isFrom);
                    switch (listener.isFrom) {
                        case IS_FROM_SWITCH_WAKEUP_WORDS:
                            failWakeUpWords = listener.wakeupWords;
                            break;
                        case IS_FROM_USER_START_WAKEUP_WORDS:
                        case IS_FROM_SET_CURRENT_WAKEUP_WORDS:
                            failWakeUpWords = wakeup.wakeupWordList;
                            // Retry is allowed only when the active list already equals the origin
                            // list, since no more basic list remains to fall back to.
                            isCanRetry = WakeUpUtil.isWakeUpWordEqual(wakeup.originWakeupWordList,
                                    wakeup.wakeupWordList);
                            isSendDlp = isCanRetry;
                            break;
                        case IS_FROM_SET_APP_WAKEUP_WORDS:
                            isCanRetry = true;
                            isSendDlp = true;
                            failWakeUpWords = wakeup.originWakeupWordList;
                            break;
                        default:
                            isCanRetry = true;
                            break;
                    }
                } else {
                    isCanRetry = true;
                }
                params.put("wakeupWordList", wakeup.wakeupWordList);
                params.put("failWakeUpWords", failWakeUpWords);
                params.put("isCanRetry", isCanRetry);
                params.put("isSendDlp", isSendDlp);
                params.put("isStartWakeupSucceed", listener.startWakeupSucceed);
                params.put("token", listener.tipVoice);
                LogUtil.ic(TAG, "fireOnWakeUpFailed params:" + params.toString());
                // Listeners are notified before any fallback start is issued.
                listener.wakeup.fireOnWakeUpFailed(errorCode, params);
                if (!isCanRetry) {
                    switch (listener.isFrom) {
                        case IS_FROM_SWITCH_WAKEUP_WORDS:
                            wakeup.startWakeup(IS_FROM_SET_CURRENT_WAKEUP_WORDS, null, listener.tipVoice);
                            break;
                        case IS_FROM_USER_START_WAKEUP_WORDS:
                        case IS_FROM_SET_CURRENT_WAKEUP_WORDS:
                            wakeup.startWakeup(IS_FROM_SET_APP_WAKEUP_WORDS, null, listener.tipVoice);
                            break;
                        default:
                            break;
                    }
                }
            }

        }

    }

    @Override
    public void enableEngineVolume(boolean enableEngineVolume) {
        // Read only when the engine is started, so a change takes effect on the next start.
        this.enableEngineVolume = enableEngineVolume;
    }

    @Override
    public void setWakeupVolume(final int percent) {
        this.wakeUpEngine.setWakeupVolume(percent);
    }

    @Override
    public void stopWakeup(final IStopWakeupListener listener) {
        // startWakeup relies on the engine calling this listener's onStopWakeup to begin the new
        // session.
        this.wakeUpEngine.stopWakeup(listener);
    }

    /**
     * Called immediately before every engine start; empty by default.
     */
    public void onEngineStartWakeupBefore() {
        // 需要在引擎启动之前处理的逻辑
    }

}
