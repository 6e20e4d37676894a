/*
 * Keeps a TtsManager wired to the dialog client so the voice-input dialog and audio focus follow
 * the assistant's events. The constructor registers four listeners. Render events record the
 * recognized text, and dialog state changes show or close the dialog, set its wave state and take
 * or release audio focus. Wakeup warning tones open the dialog, and errors close it. The
 * asrShowing flag and the asrView given through setAsrView are the shared state: listeners open
 * the dialog only when it isn't already marked showing, and they update the view only when one is
 * attached. getHintTexts supplies the view's hint text, and a stored preference drives a one-time
 * spoken sample query.
 */
package com.baidu.duer.superapp.tts;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dcs.api.IVoiceRequestListener;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent;
import com.baidu.duer.dcs.framework.internalapi.IErrorListener;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.audio.AudioFocusManager;
import com.baidu.duer.superapp.core.bean.AsrHintsBean;
import com.baidu.duer.superapp.core.container.DialogInfo;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.ScreenDeviceModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.HtmlPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderCardPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderHintPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderSwanPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderVoiceInputTextPayload;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.AsrHelper;
import com.baidu.turbonet.base.ContextUtils;

import app.asr.AsrView;

import java.util.HashMap;
import java.util.List;

import app.util5.PrefsUtils;

import home.list.DialogContainer;

import app.dialog.DialogContainerHost;

import logging.Logger2;

public class TtsManager {
    public static final String TAG = "TtsManager";
    /**
     * Created by getInstance(). The constructor registers listeners with the dialog client, so
     * each instance built adds its own set.
     */
    public static TtsManager instance;
    public dialog.DialogClient dcs;
    public boolean firstAsr;
    public AsrView asrView;
    /**
     * Set by the LISTENING and wakeup paths right after showAsrDialog(). It is cleared by
     * closeAsrDialog() only when no view is attached, or by setAsrView(null). Volatile, so a write
     * on one thread is visible to the others.
     */
    public volatile boolean asrShowing = false;
    /**
     * Latest non-empty recognized text. It is reset to null on each LISTENING so the first-use
     * hint can tell whether this session heard anything.
     */
    public String pendingQuery;
    public com.baidu.duer.superapp.core.dcs.devicemodule.screen.ScreenDeviceModule screenModule;
    public Handler handler;
    /**
     * Posted one second after the dialog reaches an idle state while recognition is still flagged
     * running, to start recognition again if permitted.
     */
    public Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            AsrHelper.startAsrIfPermitted(ContextUtils.getApplicationContext());
        }
    };
    public AsrHintsBean hints;
    /**
     * An explicit hint overrides page hints in getHintTexts(). closeAsrDialog() drops it when its
     * visible flag is true.
     */
    public AsrHint hint;

    public static TtsManager getInstance() {
        if (instance == null) {
            synchronized (TtsManager.class) {
                if (instance == null) {
                    instance = new TtsManager();
                }
            }
        }
        return instance;
    }

    public TtsManager() {
        this.dcs = component.AppComponentHolder.getInstance().getDialogClient();
        // Requires the dialog client to provide a ScreenDeviceModule. The render listener is
        // attached to that module, not to the client.
        this.screenModule = this.dcs.getDeviceModuleByClass(com.baidu.duer.superapp.core.dcs.devicemodule.screen.ScreenDeviceModule.class);
        this.screenModule.addListener(new RenderListener());
        this.dcs.addDialogStateListener(new DialogStateListener());
        this.dcs.addWakeupAgentListener(new WakeupListener());
        this.dcs.addErrorListener(new ErrorListener());
        this.handler = new Handler(Looper.getMainLooper());
        // Defaults to true, so the first-use hint stays armed until playFirstHint() stores false.
        this.firstAsr = PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), "key_dcs_first_asr", true).booleanValue();
    }

    public void setHints(AsrHintsBean hints) {
        this.hints = hints;
    }

    public void setHint(AsrHint hint) {
        this.hint = hint;
    }

    public static final class AsrHint {
        public String title;
        public String text;
        public boolean visible = true;
    }

    public class RenderListener implements ScreenDeviceModule.ScreenListener {
        @Override
        public void onRenderCard(RenderCardPayload payload) {
        }

        public RenderListener() {
        }

        @Override
        public void onRenderVoiceInputText(RenderVoiceInputTextPayload payload) {
            // Empty text is skipped, so pendingQuery holds either non-empty text or null.
            if (payload != null && !TextUtils.isEmpty(payload.text)) {
                TtsManager.this.pendingQuery = payload.text;
                if (TtsManager.this.asrView != null) {
                    TtsManager.this.asrView.setHintText(payload.text);
                }
            }
            // Clearing asrRunning makes the statistics event fire once per recognition, on its
            // first FINAL result. Later FINAL payloads are not counted until the flag is set
            // again.
            if (payload != null && payload.type == RenderVoiceInputTextPayload.Type.FINAL && AsrHelper.asrRunning) {
                AsrHelper.asrRunning = false;
                HashMap<String, String> event = new HashMap<>();
                event.put("query", payload.text);
                StatisticsUtil.onEvent("b0000000100", event);
            }
        }

        @Override
        public void onRenderHint(RenderHintPayload renderHintPayload) {
        }

        @Override
        public void onHtml(HtmlPayload htmlPayload) {
        }

        @Override
        public void onRenderSwan(RenderSwanPayload payload) {
        }
    }

    // On first use, speaks a sample query if nothing was recognized within 5 seconds.
    public final void playFirstHint() {
        // firstAsr is cleared when the task is posted and persisted when the delayed task runs.
        // Only the first LISTENING posts a task.
        if (this.firstAsr) {
            this.firstAsr = false;
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Storing false here disarms the hint for good, even across restarts, whether
                    // or not anything is spoken.
                    TtsManager.this.firstAsr = false;
                    PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), "key_dcs_first_asr", false);
                    // Speaks only if no recognized text has arrived since the last LISTENING.
                    if (TextUtils.isEmpty(TtsManager.this.pendingQuery)) {
                        // The spoken request is issued only after cancelling the current voice
                        // request succeeds.
                        component.AppComponentHolder.getInstance().getDialogClient().cancelVoiceRequest2(new IVoiceRequestListener() {
                            @Override
                            public void onSucceed() {
                                BaseApplication.Companion companion = BaseApplication.Companion;
                                String[] hintArr = companion.getAppContext().getResources().getStringArray(R.array.tts_hint_arr);
                                // The index is the integer part of length × random. For example,
                                // with 4 entries and a random value of 0.6 it is (int) 2.4 = 2.
                                String hint = companion.getAppContext().getResources().getString(R.string.tts_hint_first_asr, hintArr[(int) (hintArr.length * Math.random())]);
                                component.AppComponentHolder.getInstance().getDialogClient().speakRequest(hint);
                            }
                        });
                    }
                }
            }, 5000L);
        }
    }

    public class WakeupListener extends IWakeupAgent.SimpleWakeUpAgentListener {
        public WakeupListener() {
        }

        /**
         * When the wakeup tone finishes, or fails as handled below, the dialog opens if it isn't
         * already marked showing. An attached view gets wave state 4.
         */
        @Override
        public void onWarningCompleted() {
            super.onWarningCompleted();
            if (!TtsManager.this.asrShowing) {
                Logger2.tag(TtsManager.TAG).d("onWarningCompleted::showAsrDialog::" + TtsManager.this.asrShowing);
                TtsManager.this.showAsrDialog();
                TtsManager.this.asrShowing = true;
                if (TtsManager.this.asrView != null) {
                    TtsManager.this.asrView.setWaveState(4);
                }
            }
        }

        @Override
        public void onWarningError(String message, IMediaPlayer.ErrorType errorType) {
            super.onWarningError(message, errorType);
            if (!TtsManager.this.asrShowing) {
                Logger2.tag(TtsManager.TAG).d("onWarningError::showAsrDialog::" + TtsManager.this.asrShowing);
                TtsManager.this.showAsrDialog();
                TtsManager.this.asrShowing = true;
                if (TtsManager.this.asrView != null) {
                    TtsManager.this.asrView.setWaveState(4);
                }
            }
        }
    }

    public class ErrorListener implements IErrorListener {
        public ErrorListener() {
        }

        @Override
        public void onErrorCode(DcsErrorCode dcsErrorCode) {
            // This one error code is ignored. Every other error closes the dialog.
            if (dcsErrorCode.error == 30000 && dcsErrorCode.subError == 1) {
                return;
            }
            TtsManager.this.closeAsrDialog();
        }
    }

    /**
     * Returns true when the dialog was marked showing. With a view attached, it only cancels the
     * view and leaves asrShowing set, and setAsrView(null) is what clears the flag in that case.
     */
    public final boolean closeAsrDialog() {
        // A hint whose visible flag is false survives the close and keeps overriding
        // getHintTexts().
        if (this.hint != null && this.hint.visible) {
            setHint(null);
        }
        if (this.asrShowing) {
            Logger2.tag(TAG).d("closeAsrDialog::" + (this.asrView == null));
            if (this.asrView == null) {
                this.asrShowing = false;
            } else {
                this.asrView.cancel();
            }
            return true;
        }
        return false;
    }

    public final void showAsrDialog() {
        // The dialog can appear only over the most recent activity, and only if that activity
        // implements DialogContainerHost. Otherwise the failure is logged and nothing is shown.
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity != null && (activity instanceof DialogContainerHost)) {
            DialogContainerHost container = (DialogContainerHost) activity;
            DialogContainer dialogContainer = (DialogContainer) Skeleton.getInstance().generateContainer(1000, new DialogInfo(true));
            // The floating button is hidden before the dialog container is added.
            container.showAsrFloatingButton(false);
            Logger2.tag(TAG).d("showAsrDialog::addContainer::" + activity.toString());
            container.addContainer(dialogContainer);
            return;
        }
        String activityName = "";
        if (activity != null) {
            activityName = activity.getLocalClassName();
        }
        Logger2.tag(TAG).d("showAsrDialog::addContainer:: failed  activityName = " + activityName);
    }

    public dialog.DialogClient getDcs() {
        dialog.DialogClient dialogClient = this.dcs;
        // Falls back to the component holder's client when the field is null.
        return dialogClient == null ? component.AppComponentHolder.getInstance().getDialogClient() : dialogClient;
    }

    // Uses the explicit hint, else a hint configured for the current page, else a random suggestion.
    public String[] getHintTexts() {
        // Slot 0 holds the title and slot 1 the text.
        String[] hintTexts = new String[2];
        AsrHint hint = this.hint;
        if (hint != null) {
            hintTexts[0] = hint.title;
            hintTexts[1] = hint.text;
            return hintTexts;
        }
        // Page hints apply only when AsrHelper.scene is non-empty. The first entry whose pageName
        // matches it, ignoring case, wins.
        if (!TextUtils.isEmpty(AsrHelper.scene)) {
            AsrHintsBean hints = this.hints;
            if (hints != null) {
                AsrHintsBean.Data data = hints.data;
                if (data != null) {
                    List<AsrHintsBean.Data.Hint> pageHints = data.hints;
                    if (pageHints != null && pageHints.size() > 0) {
                        AsrHintsBean.Data.Hint pageHint = null;
                        for (AsrHintsBean.Data.Hint candidate : this.hints.data.hints) {
                            if (candidate != null && !TextUtils.isEmpty(candidate.pageName)
                                    && AsrHelper.scene.equalsIgnoreCase(candidate.pageName)) {
                                pageHint = candidate;
                                break;
                            }
                        }
                        if (pageHint != null) {
                            List<AsrHintsBean.Data.Hint.HintItem> hintItems = pageHint.hintItems;
                            if (hintItems != null && hintItems.size() > 0) {
                                // Picks an item by the clock. For example, with 3 items and a time
                                // of 1000 ms, 1000 % 3 = 1 selects the second item.
                                int index = (int) (System.currentTimeMillis() % pageHint.hintItems.size());
                                hintTexts[0] = pageHint.bannerTitle;
                                if (pageHint.hintItems.size() > index) {
                                    hintTexts[1] = "\u201c" + pageHint.hintItems.get(index).item + "\u201d";
                                } else {
                                    hintTexts[1] = "\u201c\u201d";
                                }
                                return hintTexts;
                            }
                        }
                        // Reached when page hints exist but none matched, or the match had no
                        // items.
                        return randomPhrases();
                    }
                }
            }
        }
        return randomPhrases();
    }

    public void setAsrView(AsrView asrView) {
        // A null view ends the showing state, so the next LISTENING or wakeup opens the dialog
        // again.
        if (asrView == null) {
            this.asrShowing = false;
        }
        this.asrView = asrView;
    }

    public class DialogStateListener implements IDialogStateListener {
        public AudioFocusManager audioFocus;
        /**
         * Guards the focus calls so repeated states request focus once per hold and abandon it
         * once.
         */
        public boolean audioFocusHeld;

        public DialogStateListener() {
            this.audioFocus = new AudioFocusManager(1);
        }

        public final void requestAudioFocus() {
            if (!this.audioFocusHeld) {
                this.audioFocus.requestFocus();
                this.audioFocusHeld = true;
            }
        }

        public final void releaseAudioFocus() {
            if (this.audioFocusHeld) {
                this.audioFocus.abandonFocus();
                this.audioFocusHeld = false;
            }
        }

        @Override
        public void onDialogStateChanged(IDialogStateListener.DialogState dialogState) {
            switch (dialogState) {
                case LISTENING:
                    // Cleared first so text from an earlier session can't suppress the first-use
                    // hint.
                    TtsManager.this.pendingQuery = null;
                    requestAudioFocus();
                    if (!TtsManager.this.asrShowing) {
                        Logger2.tag(TtsManager.TAG).d("onDialogStateChanged::LISTENING::" + TtsManager.this.asrShowing);
                        TtsManager.this.showAsrDialog();
                        TtsManager.this.asrShowing = true;
                    }
                    // Runs even if the dialog was already showing. It resets the wave and clears
                    // stale hint text for the new session.
                    if (TtsManager.this.asrView != null) {
                        Logger2.tag(TtsManager.TAG).d("onDialogStateChanged::LISTENING::updateStatus");
                        TtsManager.this.asrView.setWaveState(1);
                        TtsManager.this.asrView.setHintText("");
                    }
                    // Called on every LISTENING, but it acts only while firstAsr is still true.
                    TtsManager.this.playFirstHint();
                    return;
                case THINKING:
                    if (TtsManager.this.asrView != null) {
                        TtsManager.this.asrView.setWaveState(2);
                        return;
                    }
                    return;
                case SPEAKING:
                    // Focus stays held during speech and the dialog is closed. An attached view
                    // gets wave state 3 only if the dialog was not marked showing.
                    requestAudioFocus();
                    if (!TtsManager.this.closeAsrDialog()) {
                        if (TtsManager.this.asrView != null) {
                            TtsManager.this.asrView.setWaveState(3);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    // Any other state releases focus and closes the dialog.
                    releaseAudioFocus();
                    TtsManager.this.closeAsrDialog();
                    if (AsrHelper.asrRunning) {
                        // Removing first leaves a single pending restart, timed one second after
                        // the latest such state.
                        TtsManager.this.handler.removeCallbacks(TtsManager.this.closeRunnable);
                        TtsManager.this.handler.postDelayed(TtsManager.this.closeRunnable, 1000L);
                        return;
                    }
                    return;
            }
        }
    }

    /**
     * Returns a fixed title and one of four texts picked by currentTimeMillis() % 4. For example,
     * a time of 7 ms gives 3, which takes the default branch.
     */
    public final String[] randomPhrases() {
        String[] randomPhrases = new String[2];
        randomPhrases[0] = "\u8bd5\u8bd5\u8bf4";
        switch ((int) (System.currentTimeMillis() % 4)) {
            case 0:
                randomPhrases[1] = "\u201c\u4eca\u5929\u5929\u6c14\u600e\u4e48\u6837\u201d";
                break;
            case 1:
                randomPhrases[1] = "\u201c\u9644\u8fd1\u7684\u52a0\u6cb9\u7ad9\u201d";
                break;
            case 2:
                randomPhrases[1] = "\u201c\u653e\u9996\u6b4c\u201d";
                break;
            default:
                randomPhrases[1] = "\u201c\u8bb2\u4e2a\u7b11\u8bdd\u201d";
                break;
        }
        return randomPhrases;
    }
}
