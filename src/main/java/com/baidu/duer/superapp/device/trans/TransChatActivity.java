/*
 * Runs a two-way speech translation chat screen. init reads the language pair and cached audio
 * format, builds a TransEngine, binds the upper and lower RecyclerView lists to it through
 * TransDataBinder, and then either shows a hint passed in the intent or starts listening at once.
 * The isListening flag is switched only by startListening and stopListening, and each of these
 * also refreshes the listening UI. Engine stop callbacks and SDK ASR-exit callbacks both end in
 * stopListening. DMA, A2DP, TWS and battery events enable the start button or show a warning
 * dialog when only one earbud is active.
 */
package com.baidu.duer.superapp.device.trans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.trans.Entry.BaseEntry;
import com.baidu.duer.superapp.device.trans.Entry.ChatEntry;
import com.baidu.duer.superapp.device.trans.Entry.EntryFactory;
import com.baidu.duer.superapp.device.trans.configuration.LanguageConfig;
import com.baidu.duer.superapp.device.trans.data.HintData;
import com.baidu.duer.superapp.device.trans.data.TransData;
import com.baidu.duer.superapp.device.trans.data.TransDataBinder;
import com.baidu.duer.superapp.device.trans.display.BaseRecyclerAdapter;
import com.baidu.duer.superapp.device.trans.display.TransAdapter;
import com.baidu.duer.superapp.device.trans.display.TransToast;
import com.baidu.duer.superapp.device.trans.display.TwsWarningDialog;
import com.baidu.duer.superapp.device.trans.engine.TransEngine;
import com.baidu.duer.superapp.service.dma.BtBatteryEvent;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import com.baidu.duer.superapp.trans.ErrorListener;
import com.baidu.duer.superapp.trans.SucceedCallback;
import com.baidu.duer.superapp.trans.speaker.SpeakerController;
import com.baidu.duer.superapp.utils.PreferenceUtils;
import com.baidu.duer.supperapp.dmaota.OtaManager;
import com.baidu.duer.supperapp.dmaota.event.OtaEvent;
import com.common.log.TagLogger;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/device/TransChatActivity")
public class TransChatActivity extends TransViewActivity {
    private static final String TAG = DeviceTransManager.prefixTag("TransChatActivity");

    /**
     * Preference key under which init stores the time, in epoch milliseconds, at which the chat
     * screen was entered.
     */
    public static final String ENTER_CHAT_TIME_KEY = "key_enter_chat_time";

    private ImageView listeningAnim;

    private View stopListeningTip;

    private ImageView startListeningButton;

    /**
     * Created in init. showExitTip, onDestroy and the list setup use it without a null check,
     * while isTransFinished, onTransInterrupted and exitAsr check for null first.
     */
    private TransEngine transEngine;

    private LanguageConfig.LanguagePair languageConfig;

    private TransAdapter chatAdapter;

    private TransAdapter englishAdapter;
    private View settingButton;
    /**
     * True from startListening until stopListening. While it is true, the settings button only
     * shows a tip, and stopListening does nothing once it is false.
     */
    private boolean isListening = false;
    /**
     * Set just before routing to the ear-habit screen, so the next onResume rereads the label
     * preference once and clears the flag.
     */
    private boolean returnFromHabit = false;

    private TextView leftLanguageText;
    private TextView rightLanguageText;

    private TwsWarningDialog warningDialog;
    /**
     * Source language seen at init or at the last clear; checkLanguageChanged compares against it.
     */
    private String lastLanguage;
    /**
     * True when the screen opened with HintData; the first startListening clears that hint from
     * the chat.
     */
    private boolean hasHint = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are rebuilt only after returning from the ear-habit screen, because
        // updateLanguageLabels rereads key_ear_habit_languageflag from preferences.
        if (returnFromHabit) {
            returnFromHabit = false;
            updateLanguageLabels(languageConfig.source, languageConfig.target);
        }
        // The earbud warning is re-evaluated on every resume, so changes missed while paused are
        // picked up.
        updateTwsWarning();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_chat_activity;
    }

    @Override
    protected void initData() {
        listeningAnim = findViewById(R.id.chat_listening_drawable);
        stopListeningTip = findViewById(R.id.chat_stop_listening_tip);
        startListeningButton = findViewById(R.id.chat_listening_start);
        leftLanguageText = findViewById(R.id.iv_left_earphone_language);
        rightLanguageText = findViewById(R.id.iv_right_earphone_language);
        settingButton = findViewById(R.id.iv_setting);
    }

    @Override
    protected void init() {
        // Paired with OtaManager.onExitTrans in onDestroy.
        OtaManager.INSTANCE.onEnterTrans();
        EventBus.getDefault().post(new OtaEvent());
        languageConfig = LanguageConfig.getLanguagePair();
        updateLanguageLabels(languageConfig.source, languageConfig.target);
        lastLanguage = languageConfig.source.getLanguage();

        String audioformat = AudioformatCache.getInstance().getAudioformatTransChat();
        TagLogger.withTag(TAG).d("fetch audioformat:: " + audioformat);
        // The engine must exist before initView, because setupChatList and setupEnglishList attach
        // data binders to it, and before setupTrans, which registers callbacks. setListener also
        // calls transEngine.setErrorListener, so it needs init to have run first.
        transEngine = new TransEngine(languageConfig.source, languageConfig.target, audioformat);
        initView();
        setupTrans();
        PreferenceUtils.put(this, ENTER_CHAT_TIME_KEY, System.currentTimeMillis());
    }

    @Override
    protected void setListener() {
        initCommonListeners();

        // Stopping takes three steps: the engine stops, then on success the stop animation plays,
        // and only when that animation ends does stopListening hide the listening UI. Taps are
        // ignored on a double click or while the start animation is still running.
        listeningAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                if (isAnimating()) {
                    TagLogger.withTag(TAG).d("TransStartAnim Running --> return");
                    return;
                }
                transEngine.stop(new SucceedCallback() {
                    @Override
                    public void onSucceed() {
                        stopListeningAnimation(listeningAnim, new AnimationEndCallback() {
                            @Override
                            public void onAnimationEnd() {
                                stopListening();
                            }
                        });
                    }
                });
            }
        });

        startListeningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                // Listening does not start when checkNetworkAvailable returns false.
                if (!checkNetworkAvailable()) {
                    return;
                }
                startListening();
            }
        });

        // Errors are filtered by shouldHandleError. Codes 20003 and 20002 show string resources;
        // any other code shows its raw number, for example 500 gives "trans errorCode: 500".
        transEngine.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int errorCode) {
                if (!shouldHandleError(errorCode)) {
                    return;
                }
                if (errorCode == 20003) {
                    TransToast.showError(TransChatActivity.this, getString(R.string.device_trans_error_msg_20003));
                } else if (errorCode == 20002) {
                    // 网络断开
                    TransToast.showError(TransChatActivity.this, getString(R.string.device_tws_chat_network_available));
                }else {
                    TransToast.showError(TransChatActivity.this, "trans errorCode: " + errorCode);
                }
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving for settings is blocked while listening. Otherwise the engine is
                // stopped, and returnFromHabit is set before navigating so onResume refreshes the
                // labels on return.
                if (isListening) {
                    TransToast.showTip(TransChatActivity.this, getString(R.string.device_trans_chat_switch_tips));
                } else {
                    onTransInterrupted();
                    returnFromHabit = true;
                    ARouter.getInstance().build("/device/EarHabitActivity").withBoolean("isFromChatPager", true)
                            .navigation();
                }
            }
        });
    }

    /**
     * Registers a callback so that when the SDK ends ASR by itself, stopListening resets the flag
     * and UI. startListening calls this before startAsr so the listener is in place first.
     */
    private void exitAsr() {
        if (transEngine == null) {
            return;
        }
        transEngine.setAsrExitListener(new SucceedCallback() {
            @Override
            public void onSucceed() {
                TagLogger.withTag(TAG).d("Asr Exit By SDK");
                stopListening();
            }
        });
    }

    @Override
    protected void setupTrans() {
        addTransCallback(transEngine);

        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra("hint");
            if (serializable instanceof HintData) {
                HintData hintData = (HintData) serializable;
                playAudio(hintData.getUrl());
                transEngine.reset();
                transEngine.showHint(hintData);
                updateListeningUi();
                SpeakerController.getInstance().setSpeakerOn(false);
                speakerSwitch.setVisibility(View.GONE);
                hasHint = true;
                return;
            }
        }
        startListening();
    }

    @Override
    protected boolean isTransFinished() {
        // With no engine, translation counts as finished.
        if (transEngine != null) {
            return transEngine.isFinished();
        }
        return true;
    }

    @Override
    protected void onTransInterrupted() {
        if (transEngine != null) {
            transEngine.stop(new SucceedCallback() {
                @Override
                public void onSucceed() {
                    stopListening();
                }
            });
        }
    }

    @Override
    protected void clearChat() {
        showExitTip(getString(R.string.device_trans_history_clean_tips));
        chatAdapter.clear();
        englishAdapter.clear();
        stopTrans();
        logEvent(getPageName());
    }

    @Override
    protected void toggleSpeaker() {
        if (isSpeakerOn) {
            isSpeakerOn = false;
            muteAudio();
            speakerSwitch.setImageResource(R.drawable.device_trans_speaker_switch_close_white);
        } else {
            isSpeakerOn = true;
            unmuteAudio();
            speakerSwitch.setImageResource(R.drawable.device_trans_speaker_switch_open_white);
        }
        SpeakerController.getInstance().setSpeakerOn(isSpeakerOn);
    }

    @Override
    protected void showExitTip(String tip) {
        // The tip is shown only if the engine has not shown one yet. markTipShown runs either way,
        // so repeated calls show nothing more.
        if (!transEngine.isTipShown()) {
            TransToast.showTip(this, tip);
        }
        transEngine.markTipShown();
    }

    @Override
    protected int getMessageCount() {
        return chatAdapter.getItemCount() + englishAdapter.getItemCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine is released first, then translation, animation and dialog resources, then
        // OtaManager is told of the exit. The final stopListening only acts if the screen was
        // still listening; in that case it stops device speech and records the receive event.
        transEngine.release();
        releaseTrans();
        stopAnimation(listeningAnim);
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
        }

        OtaManager.INSTANCE.onExitTrans();
        stopListening();
    }

    @Override
    public void onConnectStateChanged(ConnectionState state) {
        super.onConnectStateChanged(state);
        // The start button is enabled only when DMA is CONNECTED and A2DP is connected, and
        // onA2dpStateChanged applies the same rule. Only a DMA disconnect also dismisses the
        // warning dialog.
        if (state == ConnectionState.CONNECTED && DeviceTransManager.getInstance().isA2dpConnected()) {
            startListeningButton.setEnabled(true);
        } else {
            startListeningButton.setEnabled(false);
            if (state != ConnectionState.CONNECTED) {
                if (warningDialog != null && warningDialog.isShowing()) {
                    warningDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onA2dpStateChanged(boolean connected) {
        super.onA2dpStateChanged(connected);
        if (connected && DeviceTransManager.getInstance().isDmaConnected()) {
            startListeningButton.setEnabled(true);
        } else {
            startListeningButton.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwsActivateChangedEvent(TwsActivatedChangedEvent event) {
        // Events are ignored while DMA is not connected. This early return leaves any shown dialog
        // as it is, unlike updateTwsWarning, which would dismiss it.
        if (event == null || !DeviceTransManager.getInstance().isDmaConnected()) {
            return;
        }
        updateTwsWarning();
    }

    /**
     * As a sticky subscriber, it also receives the last posted BtBatteryEvent when the activity
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBTDeviceBatteryEvent(BtBatteryEvent event) {
        if (event == null) {
            return;
        }
        updateTwsWarning();
    }

    /**
     * The dialog is dismissed when DMA is not connected or when both earbuds are active. Nothing
     * changes when the right earbud is inactive and the left battery is 0, or when the left is
     * inactive and the right battery is 0. Otherwise a DISCONNECT warning is shown: left active
     * and right inactive with left battery 80 gives RIGHT_DISCONNECT, and both inactive with
     * nonzero batteries also gives RIGHT_DISCONNECT.
     */
    private void updateTwsWarning() {
        if (!DeviceTransManager.getInstance().isDmaConnected()) {
            if (warningDialog != null && warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
            return;
        }

        boolean isLeftActivate = DeviceManager.getInstance().isLeftActive();
        boolean isRightActivate = DeviceManager.getInstance().isRightActive();
        if (isLeftActivate && isRightActivate) {
            if (warningDialog != null && warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
            return;
        }

        if ((!isRightActivate && DeviceManager.getInstance().getLeftBattery() == 0) ||
                (!isLeftActivate && DeviceManager.getInstance().getRightBattery() == 0)) {
            return;
        }

        TwsWarningDialog.WarningInfo info = new TwsWarningDialog.WarningInfo();
        info.title = getResources().getString(R.string.device_trans_dialog_disconnect_tips);
        info.content = getResources().getString(R.string.device_trans_dialog_disconnect_message);
        info.type = TwsWarningDialog.WarningType.DISCONNECT;
        info.subType = isRightActivate ? TwsWarningDialog.WarningSubType.LEFT_DISCONNECT
                : TwsWarningDialog.WarningSubType.RIGHT_DISCONNECT;
        info.leftBattery = DeviceManager.getInstance().getLeftBattery();
        info.rightBattery = DeviceManager.getInstance().getRightBattery();

        // The dialog is built once and reused, with its warning info replaced on later calls. Its
        // exit button routes to the main activity.
        if (warningDialog == null) {
            warningDialog = new TwsWarningDialog.Builder(this, info).build();
            warningDialog.setExitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/app/MainActivity").navigation();
                }
            });
            warningDialog.show();
        } else {
            warningDialog.setWarningInfo(info);
            if (!warningDialog.isShowing()) {
                warningDialog.show();
            }
        }
    }

    private void initView() {
        // The base initViews runs first because the fields used below come from it. The chat
        // layout shows the settings button and hides the title, the language switcher and the
        // speaker switch.
        initViews();
        chatContainer.setVisibility(View.VISIBLE);
        switchLanguageRoot.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        settingButton.setVisibility(View.VISIBLE);
        speakerSwitch.setVisibility(View.GONE);
        applyListMargins();
        setupChatList();
        setupEnglishList();
    }

    private void applyListMargins() {
        // Both lists fill their parent, with the device_trans_list_lr_padding dimension as left
        // and right margin.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        int margin = getResources().getDimensionPixelOffset(R.dimen.device_trans_list_lr_padding);
        lp.setMargins(margin, 0, margin, 0);
        upRecyclerView.setLayoutParams(lp);
        downRecyclerView.setLayoutParams(lp);
    }

    /**
     * Sets up the upper list with equal header and footer heights. Change animations are turned
     * off so items updated in place do not run RecyclerView's change animation. Both source and
     * target entries become a ChatEntry built with the same language pair.
     */
    private void setupChatList() {
        chatAdapter = new TransAdapter();
        int headerHeight = getResources().getDimensionPixelOffset(
                R.dimen.device_trans_container_header_height_chat);
        chatAdapter.setHeaderFooterHeight(headerHeight, headerHeight);

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        upRecyclerView.setLayoutManager(manager);
        upAreaEmptyText.setText(getString(R.string.device_trans_empty_view_chinese));
        upRecyclerView.setEmptyView(upAreaEmptyText);
        upRecyclerView.setAdapter(chatAdapter);
        ((SimpleItemAnimator) upRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        transEngine.setUpDataBinder(
                new TransDataBinder(chatAdapter, new EntryFactory() {
                    @Override
                    public BaseEntry createSourceEntry(TransData data) {
                        return new ChatEntry<>(data, languageConfig);
                    }

                    @Override
                    public BaseEntry createTargetEntry(TransData data) {
                        return new ChatEntry<>(data, languageConfig);
                    }
                }));

        chatAdapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onTransEvent(TransData data, boolean isUserMsg) {
                // User messages scroll to the last item at once. Other updates are posted to
                // mHandler so the scroll runs after the current update returns, and only if the
                // list is non-empty and not already at the bottom.
                if (isUserMsg) {
                    upRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int i = chatAdapter.getItemCount();
                            if (i > 0 && !upRecyclerView.isScrolledToBottom()) {
                                upRecyclerView.scrollToPosition(i - 1);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Mirrors setupChatList for the lower list, with its own empty-view text and -1 passed as the
     * footer height.
     */
    private void setupEnglishList() {
        englishAdapter = new TransAdapter();
        int headerHeight = getResources().getDimensionPixelOffset(
                R.dimen.device_trans_container_header_height_chat);
        englishAdapter.setHeaderFooterHeight(headerHeight, -1);

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        downRecyclerView.setLayoutManager(manager);
        downAreaEmptyText.setText(getString(R.string.device_trans_empty_view_english));
        downRecyclerView.setEmptyView(downAreaEmptyText);
        downRecyclerView.setAdapter(englishAdapter);
        ((SimpleItemAnimator) downRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        transEngine.setDownDataBinder(
                new TransDataBinder(englishAdapter, new EntryFactory() {
                    @Override
                    public BaseEntry createSourceEntry(TransData data) {
                        return new ChatEntry<>(data, languageConfig);
                    }

                    @Override
                    public BaseEntry createTargetEntry(TransData data) {
                        return new ChatEntry<>(data, languageConfig);
                    }
                }));

        englishAdapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onTransEvent(TransData data, boolean isUserMsg) {
                if (isUserMsg) {
                    downRecyclerView.scrollToPosition(englishAdapter.getItemCount() - 1);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int i = englishAdapter.getItemCount();
                            if (i > 0 && !downRecyclerView.isScrolledToBottom()) {
                                downRecyclerView.scrollToPosition(i - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Preference flag key_ear_habit_languageflag defaults to 0. When it is 1, leftPair gets 1 and
     * rightPair gets 0, with the left label Chinese and the right English. Any other value gives
     * the reverse. Callers pass the source and target languages.
     */
    private void updateLanguageLabels(LanguageConfig leftPair, LanguageConfig rightPair) {
        int leftEarFlag = PreferenceUtils.get(getApplicationContext(), "key_ear_habit_languageflag", 0);
        TagLogger.withTag(TAG).d("LeftLanguageFlag: " + leftEarFlag);
        if (leftEarFlag == 1) {
            setLanguagePair(leftPair, 1);
            setLanguagePair(rightPair, 0);

            leftLanguageText.setText(R.string.device_trans_chinese_language);
            rightLanguageText.setText(R.string.device_trans_english_language);
        } else {
            setLanguagePair(leftPair, 0);
            setLanguagePair(rightPair, 1);

            leftLanguageText.setText(R.string.device_trans_english_language);
            rightLanguageText.setText(R.string.device_trans_chinese_language);
        }
    }

    /**
     * Order matters. A pending hint is cleared first, and the flag is set before updateListeningUi
     * so the UI shows the listening state. A language change may clear the chat before the engine
     * is reset, and the exit listener is registered before ASR starts. The event label is ZH_2_EN
     * when the source language equals CHINESE ignoring case, and EN_2_ZH otherwise.
     */
    private void startListening() {
        if (hasHint) {
            hasHint = false;
            clearChat();
        }
        isListening = true;
        resetLastActionTime();
        checkLanguageChanged();
        updateListeningUi();
        transEngine.reset();
        exitAsr();
        transEngine.startAsr();
        speakerSwitch.setVisibility(View.GONE);
        recordSendEvent(getPageName(), "CHINESE".equalsIgnoreCase(languageConfig.source.getLanguage()) ? "ZH_2_EN"
                : "EN_2_ZH", getPageName(),
                "CHINESE".equalsIgnoreCase(languageConfig.source.getLanguage()) ? "ZH_2_EN" : "EN_2_ZH");
    }

    private void updateListeningUi() {
        // The loop animation starts only if still listening when the start animation ends, so a
        // stop during the start animation never begins the loop.
        if (isListening) {
            listeningAnim.setVisibility(View.VISIBLE);
            stopListeningTip.setVisibility(View.VISIBLE);
            startListeningButton.setVisibility(View.GONE);
            TransToast.showTip(this, getString(R.string.device_trans_chat_start_tips));
            startListeningAnimation(listeningAnim, new AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    if (isListening) {
                        playLoopAnimation(listeningAnim);
                    }
                }
            });
        } else {
            listeningAnim.setVisibility(View.GONE);
            stopListeningTip.setVisibility(View.GONE);
            startListeningButton.setVisibility(View.VISIBLE);
            stopAnimation(listeningAnim);
        }
    }

    private void checkLanguageChanged() {
        // The chat is cleared and lastLanguage updated only when the source language differs from
        // the recorded one; a null lastLanguage skips the check.
        if (lastLanguage != null && !lastLanguage.equalsIgnoreCase(languageConfig.source.getLanguage())) {
            clearChat();
            lastLanguage = languageConfig.source.getLanguage();
        }
    }

    private void stopListening() {
        // The isListening guard makes repeated calls from the engine stop, SDK exit and onDestroy
        // paths harmless; only the first stops device speech and records the receive event.
        if (isListening) {
            isListening = false;
            updateListeningUi();
            DeviceManager.getInstance().stopSpeech();
            recordReceiveEvent(getPageName(), "CHINESE".equalsIgnoreCase(languageConfig.source.getLanguage()) ? "ZH_2_EN"
                    : "EN_2_ZH");
        }
    }

    @Override
    protected boolean shouldShowExitDialog() {
        // The exit dialog is needed when either list holds any data.
        return !(chatAdapter.getData().isEmpty() && englishAdapter.getData().isEmpty());
    }

    @Override
    protected String getPageName() {
        // Page name used in clearChat logging and in the send and receive events.
        return "CHAT";
    }
}
