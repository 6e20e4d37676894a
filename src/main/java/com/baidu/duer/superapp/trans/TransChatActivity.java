/*
 * Runs a two-way earbud conversation translation screen. It builds a ChatProcessor from the
 * language pair and the uplink audio format, binds an upper and a lower RecyclerView to it, and
 * switches between a listening state and an idle state. initTranslator must run before initData,
 * because applyLanguageFlags writes to the language TextViews. initData must run before initUi,
 * because initUi wires listeners onto the chatController that initData creates. The listening flag
 * is shared by the settings button, the animation callbacks and onTransFinished. EventBus events
 * for packet loss, TWS activation and battery all lead to updateTwsWarning, which shows or
 * dismisses a dialog about a disconnected earbud.
 */
package com.baidu.duer.superapp.trans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.BaseRuntimeDevice;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import com.baidu.duer.superapp.service.dma.battery.TwsBatteryStructure;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.display.BaseRecyclerAdapter;
import com.baidu.duer.superapp.trans.display.TransAdapter;
import com.baidu.duer.superapp.trans.display.TwsWarningDialog;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;

import binder.TransAdapterBinder;
import audio.AudioPlayerController;
import app.call3.BatteryEvent;
import app.trans.delegate.BaseTransDelegate;
import app.trans.delegate.ChatTransDelegate;
import app.trans.delegate.TransDelegateFactory;
import org.greenrobot.eventbus.EventBus;
import app.config9.LanguageTree;
import log.Logger;
import app.ota2.StopTransEvent;
import app.pkg.PackageNumber;
import app.util5.PrefsUtils;
import router.Router;
import app.translate.ChatProcessor;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this path so other screens can open it through the router.
 */
@Route(path = "/trans/TransChatActivity")
public class TransChatActivity extends TransViewActivity {
    /**
     * Preference key under which initData stores the wall-clock time, in milliseconds, at which
     * this screen was entered.
     */
    public static final String KEY_ENTER_CHAT_TIME = "key_enter_chat_time";
    public static final String TAG = DeviceTransManager.buildTag("TransChatActivity");

    public ImageView listeningDrawable;
    public View stopListeningTip;
    public ImageView listeningStart;
    public TwsWarningDialog twsWarningDialog;
    /**
     * True from startChat until onTransFinished; it decides which controls are shown and blocks
     * the settings button.
     */
    public boolean listening = false;
    /**
     * Set when the user leaves for the habit settings; onResume consumes it once to reapply the
     * language flags.
     */
    public boolean habitChanged = false;

    /**
     * Left and right language nodes; the left name decides whether reports say ZH_2_EN or EN_2_ZH.
     */
    public LanguageTree.PairNode languageData;

    /**
     * Adapter for the upper list, set in setupRightList; englishAdapter backs the lower list and
     * is set in setupLeftList.
     */
    public TransAdapter chineseAdapter;
    public TransAdapter englishAdapter;

    public ChatProcessor chatController;

    /**
     * Set after a hint from the intent has been played, so that the next startChat clears the hint
     * content first.
     */
    public boolean hintPending = false;
    /**
     * Left language name as of the last start; refreshLanguageIfChanged compares it with the
     * current left language.
     */
    public String currentLanguage;

    public TextView leftLanguageText;
    public TextView rightLanguageText;
    public View settingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 绑定布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.trans_chat_activity;
    }

    /**
     * 初始化成员变量
     */
    @Override
    public void initData() {
        // Silent OTA stays blocked for the life of this screen and is unblocked again in
        // onDestroy.
        DmaOtaManager.INSTANCE.blockSilentOta();
        EventBus.getDefault().post(new StopTransEvent());

        // 拉取语言配置
        languageData = LanguageTree.newAudioConfig();
        // Needs leftLanguageText and rightLanguageText, so initTranslator must already have
        // assigned them.
        applyLanguageFlags(languageData.left, languageData.right);
        // Starts equal to the current left language, so the first startChat does not clear the
        // lists.
        this.currentLanguage = languageData.left.getName();

        // 拉取上行音频格式
        String feed = AudioformatCache.getInstance().getAudioformatTransChat();
        Logger.tag(TAG).d("fetch audioformat:: " + feed);
        // The processor is fixed to this language pair and format; later habit changes only
        // reapply the flags and do not rebuild it.
        chatController = new ChatProcessor(languageData.left, languageData.right, feed);

        // setupViews binds both adapters to chatController, and onTransPaused then starts the
        // processor or routes a hint through those bindings.
        setupViews();
        onTransPaused();

        // Records the time this screen was entered under KEY_ENTER_CHAT_TIME.
        PrefsUtils.putDefaultPref(this, KEY_ENTER_CHAT_TIME, System.currentTimeMillis());
    }

    /**
     * 初始化控件
     */
    @Override
    public void initUi() {
        bindClickListeners();
        // Tapping the animated drawable ends the session: once chatController.start reports
        // success, the end animation plays, and only when it completes is onTransFinished called.
        listeningDrawable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounces repeated taps.
                if (isFastClick()) {
                    return;
                }
                // Taps are ignored while the intro animation is still running.
                if (isBusy()) {
                    Logger.tag(TAG).d("TransStartAnim Running --> return");
                    return;
                }

                chatController.start(new SucceedListener() {
                    @Override
                    public void onSucceed() {
                        playListeningEndAnimation(listeningDrawable, new CompletionCallback() {
                            @Override
                            public void onComplete() {
                                onTransFinished();
                            }
                        });
                    }
                });
            }
        });
        // The start button starts a chat only after the network check passes.
        listeningStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick()) {
                    return;
                }
                if (!checkNetwork()) {
                    return;
                }
                startChat();
            }
        });

        chatController.setDataCallback(errorListener);
        chatController.setListener(partialResultListener);

        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While listening, the settings button refuses with a toast, so the languages
                // cannot change in the middle of a session.
                if (listening) {
                    ToastUtil.showCenterToast(TransChatActivity.this,
                            getString(com.baidu.duer.superapp.device.R.string.device_trans_chat_switch_tips));
                    return;
                }
                // Interrupts the processor before navigating away.
                TransChatActivity.this.onTransInterrupted();

                // 标记习惯有变，在 onResume 会刷新语言配置
                TransChatActivity.this.habitChanged = true;
                Router.getInstance()
                        .build("/trans/EarHabitActivity")
                        .withBoolean("isFromChatPager", true)
                        .navigate();
            }
        });
    }

    /**
     * 当前翻译模式下，用户设备连接状态变化时使用方法
     *
     * @param isUserDeviceConnected 设备连接状态
     */
    @Override
    public void onConnectionStateChanged(ConnectionState isUserDeviceConnected) {
        // The start button is enabled only when the device link is CONNECTED and A2DP is
        // connected. The TWS dialog is dismissed only when the link itself is down, not when only
        // A2DP is missing.
        super.onConnectionStateChanged(isUserDeviceConnected);
        // 设备在连接中才允许控制
        if (isUserDeviceConnected == ConnectionState.CONNECTED
                && DeviceTransManager.getInstance().isA2dpConnected()) {
            listeningStart.setEnabled(true);
        } else {
            listeningStart.setEnabled(false);
            if (isUserDeviceConnected != ConnectionState.CONNECTED) {
                if (twsWarningDialog != null && twsWarningDialog.isShowing()) {
                    twsWarningDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onDeviceStateChanged(boolean tws) {
        super.onDeviceStateChanged(tws);
        // Enabled only when the device reports TWS and the headset is connected.
        if (tws && DeviceTransManager.getInstance().isHeadsetConnected()) {
            listeningStart.setEnabled(true);
        } else {
            listeningStart.setEnabled(false);
        }
    }

    @Override
    public void onRetryTranslation() {
        // A retry reactivates the existing processor, and does nothing before one exists.
        if (chatController != null) {
            chatController.activate();
        }
    }

    /**
     * 执行翻译任务
     */
    @Override
    public void onTransPaused() {
        // Despite its name, this runs at the end of initData and either replays a hint or begins
        // the chat.
        registerCallback(chatController);
        // 处理 hint 或开启对话
        Intent intent = getIntent();
        if (intent != null) {
            // Only a HintData extra takes the hint path; an absent extra or any other type falls
            // through to startChat.
            Serializable serializableExtra = intent.getSerializableExtra("hint");
            if (serializableExtra instanceof HintData) {
                HintData data = (HintData) serializableExtra;
                playAudio(data.getUrl());
                chatController.updateViewBinding();
                chatController.routeHint(data);

                // listening is still false here, so this shows the start button rather than the
                // animation. The player is disabled and hintPending is set, so that the next start
                // clears the hint content.
                refreshListeningState();
                AudioPlayerController.getInstance().setEnabled(false);
                speakerSwitch.setVisibility(View.GONE);
                hintPending = true;
                return;
            }
        }
        startChat();
    }

    /**
     * 翻译结束时调用
     */
    @Override
    public void onTransFinished() {
        // The guard makes repeated calls harmless. onDestroy and the stop callbacks can both reach
        // this method, but only the first call stops speech and reports. When the left language is
        // "CHINESE" (case-insensitive) the report says ZH_2_EN, and in every other case EN_2_ZH.
        if (listening) {
            listening = false;
            refreshListeningState();
            // Speech is stopped only when a runtime device exists.
            if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
            }
            reportTranslateResult(getSourceText(),
                    "CHINESE".equalsIgnoreCase(languageData.left.getName()) ? "ZH_2_EN" : "EN_2_ZH");
        }
    }

    /**
     * 翻译被打断时调用
     */
    @Override
    public void onTransInterrupted() {
        if (chatController != null) {
            // Uses the same stop call as the drawable tap, but skips the end animation and goes
            // straight to onTransFinished on success.
            chatController.start(new SucceedListener() {
                @Override
                public void onSucceed() {
                    onTransFinished();
                }
            });
        }
    }

    /**
     * 清理按钮
     */
    @Override
    public void onCleanClicked() {
        // saveHistory shows a toast only if the processor has not finished, and always stops it.
        // Both lists are then emptied, the player is released and the clean is reported.
        saveHistory(getString(com.baidu.duer.superapp.device.R.string.device_trans_history_clean_tips));
        chineseAdapter.clear();
        englishAdapter.clear();
        releasePlayer();
        reportEvent(getSourceText());
    }

    /**
     * 点击喇叭使用
     */
    @Override
    public void onSpeakerSwitchClicked() {
        // autoScroll serves as the speaker on/off state here: false mutes the player and shows the
        // closed icon, while true restores the volume and shows the open icon.
        if (autoScroll) {
            autoScroll = false;
            mutePlayer();
            speakerSwitch.setImageResource(R.drawable.trans_speaker_switch_close_white);

        } else {
            autoScroll = true;
            restoreVolume();
            speakerSwitch.setImageResource(R.drawable.trans_speaker_switch_open_white);
        }
        // The player's enabled state always mirrors autoScroll after a toggle.
        AudioPlayerController.getInstance().setEnabled(autoScroll);
    }

    @Override
    public boolean shouldConfirmExit() {
        // Exit needs confirmation as soon as either list holds at least one item.
        return !chineseAdapter.getData().isEmpty()
                || !englishAdapter.getData().isEmpty();
    }

    /**
     * 翻译界面退出方法
     */
    @Override
    public void onDestroy() {
        // Teardown order: base class first, then the processor, stopTrans, the animation and the
        // dialog. OTA is unblocked last, just before onTransFinished, which still reports if a
        // session was running.
        super.onDestroy();
        chatController.resume();
        stopTrans();
        stopListeningAnimation(listeningDrawable);
        if (twsWarningDialog != null && twsWarningDialog.isShowing()) {
            twsWarningDialog.dismiss();
        }

        DmaOtaManager.INSTANCE.unblockSilentOta();
        onTransFinished();
    }

    /**
     * Activity 展示时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed once. Only the flag mapping and labels are reapplied; languageData
        // and the processor stay the same.
        if (habitChanged) {
            habitChanged = false;
            applyLanguageFlags(languageData.left, languageData.right);
        }
        // Re-evaluates the earbud warning on every resume, because the state may have changed
        // while the screen was hidden.
        updateTwsWarning();
    }

    /**
     * 接收翻译时使用
     *
     * @param packageNumber 丢包数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransMaxBeamLosePacketsEvent(PackageNumber packageNumber) {
        // Any non-null packet-loss event interrupts the current translation.
        if (packageNumber == null) {
            return;
        }
        Logger.tag(TAG).d("onTransLosePackageEvent:: " + packageNumber.getPackageNumber());
        onTransInterrupted();
    }

    /**
     * tws 连接状态改变的时候执行的方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwsActivateChangedEvent(TwsActivatedChangedEvent event) {
        // When the headset is not connected this event is ignored, and the dialog is not dismissed
        // from here.
        if (event == null || !DeviceTransManager.getInstance().isHeadsetConnected()) {
            return;
        }
        updateTwsWarning();
    }

    /**
     * tws 的电量
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBTDeviceBatteryEvent(BatteryEvent event) {
        // The subscription is sticky, so the last posted BatteryEvent is also delivered when this
        // screen registers.
        if (event == null) {
            return;
        }
        updateTwsWarning();
    }

    @Override
    public void saveHistory(String toastText) {
        // The toast appears only if the processor has not finished, but the processor is stopped
        // either way.
        if (!chatController.isFinished()) {
            ToastUtil.showCenterToast(this, toastText);
        }
        chatController.stop();
    }

    @Override
    public boolean isTransActive() {
        // Returns the processor's idle state, and true while no processor exists.
        return chatController != null ? chatController.isIdle() : true;
    }

    @Override
    public String getSourceText() {
        // Source label used in every start, result and clean report from this screen.
        return "CHAT";
    }

    @Override
    public int getSentenceCount() {
        // Total number of items across the upper and lower lists.
        return chineseAdapter.getItemCount() + englishAdapter.getItemCount();
    }

    @Override
    public void initTranslator() {
        // Must run before initData, which uses these views through applyLanguageFlags and
        // setupViews.
        listeningDrawable = (ImageView) findViewById(R.id.chat_listening_drawable);
        stopListeningTip = findViewById(R.id.chat_stop_listening_tip);
        listeningStart = (ImageView) findViewById(R.id.chat_listening_start);
        leftLanguageText = (TextView) findViewById(R.id.iv_left_earphone_language);
        rightLanguageText = (TextView) findViewById(R.id.iv_right_earphone_language);
        settingView = findViewById(R.id.iv_setting);
    }

    /**
     * Builds the upper list and binds it to chatController as its up view. Both header heights use
     * the chat header dimension, while the lower list passes -1 as the second height.
     */
    public final void setupRightList() {
        chineseAdapter = new TransAdapter();
        int height = getResources().getDimensionPixelOffset(R.dimen.trans_container_header_height_chat);
        chineseAdapter.setHeights(height, height);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        upRecyclerView.setLayoutManager(layoutManager);
        upAreaEmptyText.setText(getString(com.baidu.duer.superapp.device.R.string.device_trans_empty_view_chinese));
        upRecyclerView.setEmptyView(upAreaEmptyText);
        upRecyclerView.setAdapter(chineseAdapter);
        ((SimpleItemAnimator) upRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Both factory methods build the same ChatTransDelegate with languageData, so primary and
        // alternate items render alike.
        chatController.setUpView(new TransAdapterBinder(chineseAdapter, new TransDelegateFactory() {
            @Override
            public BaseTransDelegate createDelegate(TransData data) {
                return new ChatTransDelegate<>(data, languageData);
            }

            @Override
            public BaseTransDelegate createAlternateDelegate(TransData data) {
                return new ChatTransDelegate<>(data, languageData);
            }
        }));
        chineseAdapter.setListener(new BaseRecyclerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChanged(TransData data, boolean notifyData) {
                // When notifyData is true, the list jumps to the last item at once. Otherwise the
                // scroll is posted to the handler, and runs only if the list is non-empty and the
                // user is not dragging it.
                if (notifyData) {
                    upRecyclerView.scrollToPosition(chineseAdapter.getItemCount() - 1);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int count = chineseAdapter.getItemCount();
                            // 用户未在滑动时才自动滚动到底部
                            if (count > 0 && upRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                                upRecyclerView.scrollToPosition(count - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Mirror of setupRightList for the lower list, which is bound to chatController as its down
     * view.
     */
    public final void setupLeftList() {
        englishAdapter = new TransAdapter();
        int height = getResources().getDimensionPixelOffset(R.dimen.trans_container_header_height_chat);
        englishAdapter.setHeights(height, -1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        downRecyclerView.setLayoutManager(layoutManager);
        downAreaEmptyText.setText(getString(com.baidu.duer.superapp.device.R.string.device_trans_empty_view_english));
        downRecyclerView.setEmptyView(downAreaEmptyText);
        downRecyclerView.setAdapter(englishAdapter);
        ((SimpleItemAnimator) downRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        chatController.setDownView(new TransAdapterBinder(englishAdapter, new TransDelegateFactory() {
            @Override
            public BaseTransDelegate createDelegate(TransData data) {
                return new ChatTransDelegate<>(data, languageData);
            }

            @Override
            public BaseTransDelegate createAlternateDelegate(TransData data) {
                return new ChatTransDelegate<>(data, languageData);
            }
        }));
        englishAdapter.setListener(new BaseRecyclerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChanged(TransData data, boolean notifyData) {
                if (notifyData) {
                    downRecyclerView.scrollToPosition(englishAdapter.getItemCount() - 1);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int count = englishAdapter.getItemCount();
                            // 用户未在滑动时才自动滚动到底部
                            if (count > 0 && downRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                                downRecyclerView.scrollToPosition(count - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the chat config bar and settings, and hides the language switch, title and speaker.
     * Layout parameters are set before the lists and adapters are built.
     */
    public final void setupViews() {

        bindTranslationViews();

        chatConfigRoot.setVisibility(View.VISIBLE);
        switchLanguageRoot.setVisibility(View.GONE);
        titleRoot.setVisibility(View.GONE);
        settingView.setVisibility(View.VISIBLE);
        speakerSwitch.setVisibility(View.GONE);

        setupListLayout();
        setupRightList();
        setupLeftList();
    }

    /**
     * The order matters. Hint content is cleared first. listening is set before
     * refreshListeningState reads it. A language change may clear the lists before the views are
     * rebound. The completion callback is set before activate.
     */
    public final void startChat() {
        if (hintPending) {
            hintPending = false;
            onCleanClicked();
        }
        listening = true;
        updateLastActionTime();
        refreshLanguageIfChanged();
        refreshListeningState();
        chatController.updateViewBinding();
        applyChatSource();
        chatController.activate();
        speakerSwitch.setVisibility(View.GONE);
        // The source and the direction are each passed twice, as the same pair of values.
        reportTranslationStart(getSourceText(), "CHINESE"
                .equalsIgnoreCase(languageData.left.getName()) ? "ZH_2_EN" : "EN_2_ZH", getSourceText(),
                "CHINESE".equalsIgnoreCase(languageData.left.getName()) ? "ZH_2_EN" : "EN_2_ZH");
    }

    public final void applyChatSource() {
        if (chatController == null) {
            return;
        }
        // exitListener receives the processor's completion; nothing is set when the processor is
        // missing.
        chatController.setCompletionCallback(exitListener);
    }

    public final void refreshLanguageIfChanged() {
        // Example: currentLanguage "CHINESE" with a left language now named "ENGLISH" clears both
        // lists and stores "ENGLISH". The comparison ignores case, and a null currentLanguage
        // skips the check.
        if (currentLanguage != null && !currentLanguage.equalsIgnoreCase(languageData.left.getName())) {
            onCleanClicked();
            currentLanguage = languageData.left.getName();
        }
    }

    /**
     * Each entry into listening shows a toast and the intro animation. The looping animation
     * starts only if listening is still true when the intro completes, so a stop during the intro
     * does not start the loop. resetErrorState runs in both branches.
     */
    public final void refreshListeningState() {
        if (listening) {
            listeningDrawable.setVisibility(View.VISIBLE);
            stopListeningTip.setVisibility(View.VISIBLE);
            listeningStart.setVisibility(View.GONE);
            ToastUtil.showCenterToast(TransChatActivity.this,
                    getString(com.baidu.duer.superapp.device.R.string.device_trans_chat_start_tips));
            playListeningStartAnimation(listeningDrawable, new CompletionCallback() {
                @Override
                public void onComplete() {
                    if (listening) {
                        playListeningAnimation(listeningDrawable);
                    }
                }
            });
        } else {
            listeningDrawable.setVisibility(View.GONE);
            stopListeningTip.setVisibility(View.GONE);
            listeningStart.setVisibility(View.VISIBLE);
            stopListeningAnimation(listeningDrawable);
        }
        resetErrorState();
    }

    /**
     * One LayoutParams instance, with equal left and right padding margins, is shared by both
     * lists.
     */
    public final void setupListLayout() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(getResources().getDimensionPixelOffset(R.dimen.trans_list_lr_padding), 0,
                getResources().getDimensionPixelOffset(R.dimen.trans_list_lr_padding), 0);
        upRecyclerView.setLayoutParams(lp);
        downRecyclerView.setLayoutParams(lp);
    }

    /**
     * Reads key_ear_habit_languageflag, default 0. A value of 1 gives the first node option 1 and
     * the second option 0, and labels left Chinese and right English. Any other value, including
     * the default, swaps the options and the labels.
     */
    public final void applyLanguageFlags(LanguageTree pair, LanguageTree pair2) {
        int leftFlag = PrefsUtils.getDefaultPref(getApplicationContext(), "key_ear_habit_languageflag", 0).intValue();
        Logger.tag(TAG).d("LeftLanguageFlag: " + leftFlag);
        if (leftFlag == 1) {
            setLanguageOption(pair, 1);
            setLanguageOption(pair2, 0);
            leftLanguageText.setText(com.baidu.duer.superapp.device.R.string.device_trans_chinese_language);
            rightLanguageText.setText(com.baidu.duer.superapp.device.R.string.device_trans_english_language);
        } else {
            setLanguageOption(pair, 0);
            setLanguageOption(pair2, 1);
            leftLanguageText.setText(com.baidu.duer.superapp.device.R.string.device_trans_english_language);
            rightLanguageText.setText(com.baidu.duer.superapp.device.R.string.device_trans_chinese_language);
        }
    }

    /**
     * With no headset connected, any showing dialog is dismissed and nothing else is checked.
     */
    public final void updateTwsWarning() {
        if (!DeviceTransManager.getInstance().isHeadsetConnected()) {
            if (twsWarningDialog != null && twsWarningDialog.isShowing()) {
                twsWarningDialog.dismiss();
            }
            return;
        }
        BaseRuntimeDevice device = DeviceManager.getInstance().getRuntimeDevice();
        // When no runtime device exists, these stay 0 and false, so the early return below skips
        // the dialog.
        int leftPower = 0;
        int rightPower = 0;
        boolean leftConnected = false;
        boolean rightConnected = false;
        if (device != null) {
            leftConnected = Skeleton.getInstance().generateServiceInstance(com.baidu.duer.superapp.core.device.DeviceManager.class)
                    .isTwsActivated(TwsActivatedChangedEvent.Direction.LEFT);
            rightConnected = Skeleton.getInstance().generateServiceInstance(com.baidu.duer.superapp.core.device.DeviceManager.class)
                    .isTwsActivated(TwsActivatedChangedEvent.Direction.RIGHT);
            Object battery = device.getBatteryRepository().getBatteryLiveData().getValue();
            // Battery levels are read only when the live value is a TwsBatteryStructure, and
            // otherwise stay 0.
            if (battery instanceof TwsBatteryStructure) {
                rightPower = ((TwsBatteryStructure) battery).getRight();
                leftPower = ((TwsBatteryStructure) battery).getLeft();
            }
        }

        if (leftConnected && rightConnected) {
            if (twsWarningDialog != null && twsWarningDialog.isShowing()) {
                twsWarningDialog.dismiss();
            }
        } else {
            // No dialog appears when a disconnected side reports power 0. Example: left
            // disconnected with leftPower 0 returns here. Left disconnected with leftPower 40 and
            // right connected shows LEFT_DISCONNECT. If both sides are disconnected with non-zero
            // power, the subtype is RIGHT_DISCONNECT.
            if (((!rightConnected && rightPower == 0) || (!leftConnected && leftPower == 0))) {
                return;
            }

            TwsWarningDialog.WarningInfo info = new TwsWarningDialog.WarningInfo();
            info.title = getResources().getString(com.baidu.duer.superapp.device.R.string.device_trans_dialog_disconnect_tips);
            info.content = getResources()
                    .getString(com.baidu.duer.superapp.device.R.string.device_trans_dialog_disconnect_message);
            info.type = TwsWarningDialog.WarningType.DISCONNECT;
            info.subType = rightConnected ? TwsWarningDialog.WarningSubType.LEFT_DISCONNECT :
                    TwsWarningDialog.WarningSubType.RIGHT_DISCONNECT;
            info.rightBattery = rightPower;
            info.leftBattery = leftPower;
            // The dialog is created once, with an exit button that opens the main screen. Later
            // calls reuse it with new info and show it only if it is hidden.
            if (twsWarningDialog == null) {
                twsWarningDialog = new TwsWarningDialog.Builder(this, info).build();
                twsWarningDialog.setExitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().build("/app/MainActivity").navigate();
                    }
                });
                twsWarningDialog.show();
            } else {
                twsWarningDialog.setWarningInfo(info);
                if (!twsWarningDialog.isShowing()) {
                    twsWarningDialog.show();
                }
            }
        }
    }
}
