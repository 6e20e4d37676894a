/*
 * Runs a meeting-translation screen that translates one language into the other, either Chinese to
 * English or English to Chinese, chosen by an intent flag. There is an upper (primary) list and a
 * lower (secondary) list. initData creates the language node and the MeetingProcessor before the
 * recyclers, because both recycler setups hand adapter binders to that processor, and it ends in
 * onTransPaused. initUi wires the buttons and the processor callbacks. The listening flag is set
 * by startListening, which also activates the processor. Tapping the animated drawable calls
 * presenter.start, and on success the end animation plays and onTransFinished clears the flag. A
 * hint passed in the intent is played instead of listening, and it marks the lists to be cleared
 * before the next session.
 */
package com.baidu.duer.superapp.trans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.display.BaseRecyclerAdapter;
import com.baidu.duer.superapp.trans.display.TransAdapter;

import java.io.Serializable;

import audio.AudioPlayerController;
import binder.TransAdapterBinder;
import app.trans.delegate.BaseTransDelegate;
import app.trans.delegate.MeetingTransDelegate;
import app.trans.delegate.TransDelegateFactory;
import app.config9.LanguageTree;
import logging.Logger2;
import app.statistics2.StatisticsEvents;
import app.translate.MeetingProcessor;

/**
 * 会议翻译
 */
@Route(path = "/trans/TransMeetingActivity")
public class TransMeetingActivity extends TransViewActivity {
    /**
     * Logging tag for Logger2 messages from this screen.
     */
    public static final String ACTIVITY_TAG = DeviceTransManager.buildTag("TransMeetingActivity");
    /**
     * The current language lives in child; every CHINESE/ENGLISH branch reads child.getName(), so
     * initData must run before any of them.
     */
    public LanguageTree.SingleNode languageState;
    /**
     * Language name at the last start; checkLanguageChanged compares against it so a switch made
     * between sessions clears both lists.
     */
    public String lastLanguage;
    /**
     * True from startListening until onTransFinished; the start-animation callback rechecks it so
     * no toast or looping animation runs if listening ended meanwhile.
     */
    public boolean listening = false;
    public TransAdapter primaryAdapter;
    public TransAdapter secondaryAdapter;
    public MeetingProcessor presenter;
    /**
     * Time of the last low-volume tip; it starts 3 ms before construction, so the first tip still
     * needs a 5000 ms gap from then.
     */
    public long lastHintTime = System.currentTimeMillis() - 3;

    public ImageView listeningDrawable;
    public ImageView startButton;
    public View stopListeningTip;

    /**
     * onStatus shows the noise tip for volumes below this, at most once per 5000 ms.
     */
    public final int LISTENING_THRESHOLD = 15;
    /**
     * Positions in both string-id arrays; each constant equals its array slot, e.g.
     * INDEX_NOISE_TIPS 6 picks device_trans_noise_tips.
     */
    public final int INDEX_CHINESE = 0;
    public final int INDEX_ENGLISH = 1;
    public final int INDEX_CHINESE_TO_ENGLISH_TIPS = 2;
    public final int INDEX_BAR_TIPS_EMPTY_CN = 3;
    public final int INDEX_EMPTY_EN = 4;

    public final int INDEX_SPEAKER_CLOSE = 5;
    public final int INDEX_NOISE_TIPS = 6;
    public final int INDEX_HISTORY_TIPS = 7;
    /** 由提示启动时置位，下次开始监听前先清空历史 */
    public boolean hasPendingHint = false;
    /**
     * Table used when the source is English; it differs from chineseStringIds only at index 2, the
     * start tip.
     */
    public int[] englishStringIds = new int[] {
            com.baidu.duer.superapp.device.R.string.device_trans_chinese_language,
            com.baidu.duer.superapp.device.R.string.device_trans_english_language,
            com.baidu.duer.superapp.device.R.string.device_trans_bar_start_tips,
            com.baidu.duer.superapp.device.R.string.device_trans_empty_view_chinese,
            com.baidu.duer.superapp.device.R.string.device_trans_empty_view_english,
            com.baidu.duer.superapp.device.R.string.device_trans_speaker_close,
            com.baidu.duer.superapp.device.R.string.device_trans_noise_tips,
            com.baidu.duer.superapp.device.R.string.device_trans_history_tips
    };
    /**
     * Table used when the source is Chinese; index 2 holds the Chinese-to-English start tip.
     */
    public int[] chineseStringIds = new int[] {
            com.baidu.duer.superapp.device.R.string.device_trans_chinese_language,
            com.baidu.duer.superapp.device.R.string.device_trans_english_language,
            com.baidu.duer.superapp.device.R.string.device_trans_bar_start_tips_ch_to_en,
            com.baidu.duer.superapp.device.R.string.device_trans_empty_view_chinese,
            com.baidu.duer.superapp.device.R.string.device_trans_empty_view_english,
            com.baidu.duer.superapp.device.R.string.device_trans_speaker_close,
            com.baidu.duer.superapp.device.R.string.device_trans_noise_tips,
            com.baidu.duer.superapp.device.R.string.device_trans_history_tips
    };

    /**
     * Chooses a table by the source language name and resolves the id. Both tables have 8 entries,
     * so an index of 8 or more returns "", and so does any language other than CHINESE or ENGLISH.
     * For example, index 2 with CHINESE gives device_trans_bar_start_tips_ch_to_en.
     */
    public final String getLocalizedString(int index) {
        if (index >= englishStringIds.length || index >= chineseStringIds.length) {
            return "";
        }
        // CHINESE -> 0
        // ENGLISH -> 1
        // CHINESE_TO_ENGLISH -> 2
        if ("CHINESE".equalsIgnoreCase(languageState.child.getName())) {
            return getString(chineseStringIds[index]);
        } else if ("ENGLISH".equalsIgnoreCase(languageState.child.getName())) {
            return getString(englishStringIds[index]);
        }
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.trans_meeting_activity;
    }

    @Override
    public void saveHistory(String finishTips) {
        if (!presenter.isFinished()) {
            ToastUtil.showCenterToast(this, finishTips);
        }
        presenter.stop();
    }

    @Override
    public int getSentenceCount() {
        // Counts only the upper list.
        return primaryAdapter.getItemCount();
    }

    @Override
    public boolean shouldConfirmExit() {
        // Asks for confirmation when either list holds at least one item.
        return !primaryAdapter.getData().isEmpty() || !secondaryAdapter.getData().isEmpty();
    }

    @Override
    public String getSourceText() {
        return TransMode.MEETING;
    }

    @Override
    public boolean isTransActive() {
        // With no processor this reports true; otherwise the processor's idle state decides, and
        // the language-switch click is refused when this is false.
        return (presenter != null) ? presenter.isIdle() : true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        languageState = LanguageTree.newSingleNode();
        // The intent flag sets the direction; lastLanguage snapshots it, and the processor gets
        // the same child node, so a later moveNext is seen by both.
        bindLanguageFromIntent(languageState.child);
        lastLanguage = languageState.child.getName();
        presenter = new MeetingProcessor(languageState.child);

        // Must follow processor creation, since the recycler setups call presenter.setUpView and
        // setDownView.
        initRecyclers();
        // Either starts listening at once or plays an intent hint; see onTransPaused.
        onTransPaused();
    }

    /**
     * Sets up the lower list and binds its adapter to the processor; both delegate kinds create a
     * MeetingTransDelegate for the item.
     */
    public final void setupSecondaryRecycler() {
        secondaryAdapter = new TransAdapter();
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(RecyclerView.VERTICAL);
        downRecyclerView.setLayoutManager(lm);
        downRecyclerView.setEmptyView(downAreaEmptyText);
        downRecyclerView.setAdapter(secondaryAdapter);
        ((SimpleItemAnimator) downRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        presenter.setDownView(new TransAdapterBinder(secondaryAdapter, new TransDelegateFactory() {
            @Override
            public BaseTransDelegate createDelegate(TransData upData) {
                return new MeetingTransDelegate<>(upData);
            }

            @Override
            public BaseTransDelegate createAlternateDelegate(TransData upData) {
                return new MeetingTransDelegate<>(upData);
            }
        }));
        secondaryAdapter.setListener(new BaseRecyclerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChanged(TransData item, boolean setSelection) {
                // With setSelection it jumps to the last item at once. Otherwise the scroll is
                // posted so it runs after the change is applied, and only if the list is non-empty
                // and not already at the bottom.
                if (setSelection) {
                    downRecyclerView.scrollToPosition(secondaryAdapter.getItemCount() - 1);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int itemCount = secondaryAdapter.getItemCount();
                            if (itemCount > 0 && !downRecyclerView.isAtBottom()) {
                                downRecyclerView.scrollToPosition(itemCount - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    public final void bindLanguageFromIntent(LanguageTree node) {
        Intent intent = getIntent();
        if (intent != null) {
            // The flag defaults to 0 when the intent lacks LanguageFlag; setLanguageOption applies
            // it to the node.
            setLanguageOption(node, intent.getIntExtra("LanguageFlag", 0));
        }
    }

    /**
     * Mirror of setupSecondaryRecycler for the upper list, using upRecyclerView, primaryAdapter
     * and presenter.setUpView.
     */
    public final void setupPrimaryRecycler() {
        primaryAdapter = new TransAdapter();
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(RecyclerView.VERTICAL);
        upRecyclerView.setLayoutManager(lm);
        upRecyclerView.setEmptyView(upAreaEmptyText);
        upRecyclerView.setAdapter(primaryAdapter);
        ((SimpleItemAnimator) upRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        presenter.setUpView(new TransAdapterBinder(primaryAdapter, new TransDelegateFactory() {
            @Override
            public BaseTransDelegate createDelegate(TransData upData) {
                return new MeetingTransDelegate<>(upData);
            }

            @Override
            public BaseTransDelegate createAlternateDelegate(TransData upData) {
                return new MeetingTransDelegate<>(upData);
            }
        }));
        primaryAdapter.setListener(new BaseRecyclerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChanged(TransData item, boolean setSelection) {
                if (setSelection) {
                    upRecyclerView.scrollToPosition(primaryAdapter.getItemCount() - 1);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int itemCount = primaryAdapter.getItemCount();
                            if (itemCount > 0 && !upRecyclerView.isAtBottom()) {
                                upRecyclerView.scrollToPosition(itemCount - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    public final void initRecyclers() {
        // Binds the translation views before both setups use upRecyclerView and downRecyclerView.
        bindTranslationViews();
        setupPrimaryRecycler();
        setupSecondaryRecycler();
    }

    /**
     * A Chinese source shows Chinese→English with the Chinese empty tip in the upper area; English
     * swaps all four texts. Any other name leaves the views unchanged.
     */
    public final void refreshButtons() {
        if ("CHINESE".equalsIgnoreCase(languageState.child.getName())) {
            fromLanguageText.setText(getLocalizedString(INDEX_CHINESE));
            toLanguageText.setText(getLocalizedString(INDEX_ENGLISH));
            upAreaEmptyText.setText(getLocalizedString(INDEX_BAR_TIPS_EMPTY_CN));
            downAreaEmptyText.setText(getLocalizedString(INDEX_EMPTY_EN));
            startButton.setImageResource(R.drawable.trans_meeting_start_bt_sel);
        } else if ("ENGLISH".equalsIgnoreCase(languageState.child.getName())) {
            fromLanguageText.setText(getLocalizedString(INDEX_ENGLISH));
            toLanguageText.setText(getLocalizedString(INDEX_CHINESE));
            upAreaEmptyText.setText(getLocalizedString(INDEX_EMPTY_EN));
            downAreaEmptyText.setText(getLocalizedString(INDEX_BAR_TIPS_EMPTY_CN));
            startButton.setImageResource(R.drawable.trans_meeting_start_bt_sel);
        }
    }

    public final void startListening() {
        // A hint session left content in the lists; clearing them here also stops the processor
        // through saveHistory, before the new session begins.
        if (hasPendingHint) {
            hasPendingHint = false;
            onCleanClicked();
        }
        listening = true;
        updateLastActionTime();
        // Runs before the view update and activation, so a language change clears the old lists
        // first.
        checkLanguageChanged();
        updateListeningView();
        presenter.activate();
        // Any name other than CHINESE is reported as EN_2_ZH.
        if ("CHINESE".equalsIgnoreCase(languageState.child.getName())) {
            reportTranslationStart(getSourceText(), "ZH_2_EN", getSourceText(), "ZH_2_EN");
        } else {
            reportTranslationStart(getSourceText(), "EN_2_ZH", getSourceText(), "EN_2_ZH");
        }
    }

    public final void updateListeningView() {
        if (listening) {
            listeningDrawable.setVisibility(View.VISIBLE);
            stopListeningTip.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            // Plays the start animation, then shows the direction tip and loops the listening
            // animation.
            playListeningStartAnimation(listeningDrawable, new CompletionCallback() {
                @Override
                public void onComplete() {
                    // 动画播放完毕
                    if (listening) {
                        ToastUtil.showBottomToast(TransMeetingActivity.this,
                                getLocalizedString(INDEX_CHINESE_TO_ENGLISH_TIPS));
                        playListeningAnimation(listeningDrawable);
                    }
                }
            });
        } else {
            listeningDrawable.setVisibility(View.GONE);
            stopListeningTip.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            stopListeningAnimation(listeningDrawable);
        }
        // Runs in both branches.
        resetErrorState();
    }

    @Override
    public void onTransFinished() {
        // The guard makes repeated finish calls update the view and report the result only once
        // per session.
        if (listening) {
            listening = false;
            updateListeningView();

            // 上报翻译结果事件
            if ("CHINESE".equalsIgnoreCase(languageState.child.getName())) {
                reportTranslateResult(getSourceText(), "ZH_2_EN");
            } else {
                reportTranslateResult(getSourceText(), "EN_2_ZH");
            }
        }
    }

    @Override
    public void onCleanClicked() {
        // saveHistory toasts and stops the processor before both lists are emptied and the player
        // is released.
        saveHistory(getString(com.baidu.duer.superapp.device.R.string.device_trans_history_clean_tips));
        primaryAdapter.clear();
        secondaryAdapter.clear();
        releasePlayer();
        reportEvent(getSourceText());
    }

    @Override
    public void onSpeakerSwitchClicked() {
        // autoScroll tracks whether speaker output is on here. Turning it off mutes and shows a
        // toast; turning it on restores the volume. The player controller then gets the new state,
        // and statistics receive muted = !autoScroll.
        if (autoScroll) {
            autoScroll = false;
            mutePlayer();
            speakerSwitch.setImageResource(R.drawable.trans_speaker_switch_close_white);
            ToastUtil.showCenterToast(this, getLocalizedString(INDEX_SPEAKER_CLOSE));
        } else {
            autoScroll = true;
            restoreVolume();
            speakerSwitch.setImageResource(R.drawable.trans_speaker_switch_open_white);
        }
        AudioPlayerController.getInstance().setEnabled(autoScroll);
        StatisticsEvents.reportEarphoneTranslationMuteClicked(getSourceText(), !autoScroll);
    }

    @Override
    public void initUi() {
        bindClickListeners();
        listeningDrawable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network only the views are refreshed. With one, fast clicks and a busy
                // state are ignored; otherwise presenter.start runs, and on success the end
                // animation plays before onTransFinished.
                if (checkNetwork()) {
                    if (isFastClick()) {
                        return;
                    }
                    if (isBusy()) {
                        Logger2.tag(ACTIVITY_TAG).d("TransStartAnim Running --> return");
                        return;
                    }
                    presenter.start(new SucceedListener() {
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
                } else {
                    updateListeningView();
                    refreshButtons();
                }
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
                startListening();
            }

        });
        // Allowed only when isTransActive is true. moveNext advances the shared node, and the
        // lists are cleared at the next startListening through checkLanguageChanged.
        switchLanguageRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTransActive()) {
                    ToastUtil.showBottomToast(TransMeetingActivity.this,
                            getString(com.baidu.duer.superapp.device.R.string.device_trans_switch_language_tips));
                    return;
                }
                languageState.child.moveNext();
                refreshButtons();
            }
        });

        presenter.setDataCallback(errorListener);
        presenter.setCompletionCallback(exitListener);
        presenter.updateSpeaker(new TransStateListener() {
            @Override
            public void onStatus(int volume) {
                // Example: volume 10 (< 15), 6000 ms after the last tip, shows the tip for 2000 ms
                // and resets the time; another low reading 1000 ms later is ignored.
                if (volume < LISTENING_THRESHOLD && System.currentTimeMillis() - lastHintTime > 5000) {
                    lastHintTime = System.currentTimeMillis();
                    showTips(getLocalizedString(INDEX_NOISE_TIPS), 2000);
                }
            }
        });
        presenter.setListener(partialResultListener);
    }

    @Override
    public void onConnectionStateChanged(ConnectionState state) {
        super.onConnectionStateChanged(state);
        // Enabled only when the connection is CONNECTED and A2DP is also connected.
        if (state == ConnectionState.CONNECTED && DeviceTransManager.getInstance().isA2dpConnected()) {
            startButton.setEnabled(true);
        } else {
            startButton.setEnabled(false);
        }
    }

    @Override
    public void onDeviceStateChanged(boolean available) {
        super.onDeviceStateChanged(available);
        // Enabled only when the device is available and a headset is connected.
        if (available && DeviceTransManager.getInstance().isHeadsetConnected()) {
            startButton.setEnabled(true);
        } else {
            startButton.setEnabled(false);
        }
    }

    @Override
    public void onRetryTranslation() {
        // Reactivates the processor to retry; does nothing if there is none.
        if (presenter != null) {
            presenter.activate();
        }
    }

    @Override
    public void onTransPaused() {
        // Registered first, so processor events reach this screen even on the early no-network
        // return.
        registerCallback(presenter);
        if (!checkNetwork()) {
            updateListeningView();
            refreshButtons();
            return;
        }
        Intent intent = getIntent();
        HintData hintData = null;
        if (intent != null) {
            // The "hint" extra is used only if it is a HintData; any other value is treated as
            // absent.
            Serializable obj = intent.getSerializableExtra("hint");
            if (obj instanceof HintData) {
                hintData = (HintData) obj;
            }
        }
        if (hintData != null) {
            // Plays the hint audio and routes the hint to the processor; listening stays false, so
            // the start button shows, and hasPendingHint clears the lists on the next start.
            playAudio(hintData.getUrl());
            presenter.routeHint(hintData);
            updateListeningView();
            refreshButtons();
            hasPendingHint = true;
        } else {
            startListening();
            refreshButtons();
        }
    }

    @Override
    public void onDestroy() {
        // After the base teardown it calls presenter.resume, stops translation and stops the
        // listening animation.
        super.onDestroy();
        presenter.resume();
        stopTrans();
        stopListeningAnimation(listeningDrawable);
    }

    @Override
    public void onTransInterrupted() {
        if (presenter != null) {
            // An interruption finishes through presenter.start and onTransFinished, without the
            // end animation the drawable click plays.
            presenter.start(new SucceedListener() {
                @Override
                public void onSucceed() {
                    onTransFinished();
                }
            });
        }
    }

    @Override
    public void initTranslator() {
        // Looks up the three meeting-specific views that the listening controls use.
        listeningDrawable = (ImageView) findViewById(R.id.meeting_listening_drawable);
        stopListeningTip = findViewById(R.id.meeting_stop_listening_tip);
        startButton = (ImageView) findViewById(R.id.meeting_listening_start);
    }

    public final void checkLanguageChanged() {
        // A case-insensitive mismatch clears both lists and history, then records the new name.
        if (!lastLanguage.equalsIgnoreCase(languageState.child.getName())) {
            onCleanClicked();
            lastLanguage = languageState.child.getName();
        }
    }
}
