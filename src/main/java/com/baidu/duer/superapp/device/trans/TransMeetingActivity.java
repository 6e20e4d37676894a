/*
 * Runs the meeting-mode simultaneous translation screen. On start it reads the language pair from
 * the launching intent, builds a TransSession2 over that config, and binds two RecyclerView lists
 * (upper and lower areas) to the session through TransDataBinders. It then either plays a hint
 * passed in the intent or starts listening. The listening flag is the state that startListening,
 * stopListening and updateListeningUi keep in step with the session; a tap on the listening image
 * stops the session, then plays the exit animation, then resets the flag. Labels and tips come
 * from two index-aligned string tables picked by the current language.
 */
package com.baidu.duer.superapp.device.trans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.trans.Entry.DataEntry;
import com.baidu.duer.superapp.device.trans.Entry.Entry;
import com.baidu.duer.superapp.device.trans.Entry.EntryFactory;
import com.baidu.duer.superapp.device.trans.engine.TransSession2;
import com.baidu.duer.superapp.device.trans.configuration.LanguageConfig;
import com.baidu.duer.superapp.device.trans.data.HintData;
import com.baidu.duer.superapp.device.trans.data.TransData;
import com.baidu.duer.superapp.device.trans.data.TransDataBinder;
import com.baidu.duer.superapp.device.trans.display.BaseRecyclerAdapter;
import com.baidu.duer.superapp.device.trans.display.TransAdapter;
import com.baidu.duer.superapp.device.trans.display.TransToast;
import com.baidu.duer.superapp.device.statistics.TransStatistics;
import com.baidu.duer.superapp.trans.ErrorListener;
import com.baidu.duer.superapp.trans.LevelListener;
import com.baidu.duer.superapp.trans.SucceedCallback;
import com.baidu.duer.superapp.trans.speaker.SpeakerController;
import com.orhanobut.logger.Logger;

import java.io.Serializable;

/*
 * 同声传译会议模式。
 */
@Route(path = "/device/TransMeetingActivity")
public class TransMeetingActivity extends TransViewActivity {
    private static final String TAG = DeviceTransManager.prefixTag("TransMeetingActivity");

    private ImageView listeningImage;//监听中动画
    private View stopListeningTip;//点击停止识别提示
    private ImageView startListeningButton;//开始识别按钮

    /**
     * True from startListening until stopListening; the start-animation callback checks it again
     * so a late animation end after a stop shows no tip and starts no loop.
     */
    private boolean listening = false;//识别状态

    private TransSession2 transSession;//识别流程
    private LanguageConfig.MeetingConfig configManager;
    private TransAdapter transAdapter;//上表数据
    private TransAdapter secondAdapter;//下表数据

    private String lastLanguage;// 上次的语言

    /**
     * Starting 3 ms in the past means, with the 5000 ms gap in the level listener, the first
     * low-volume tip can appear only about 5 s after the activity is created.
     */
    private long lastPromptTime = System.currentTimeMillis() - 3;// 音量收到低分贝最后一次提示时间

    /**
     * Volume levels below 15 count as too quiet and may trigger the noise tip.
     */
    private final int errorThreshold = 15;

    /**
     * Indices 0 to 7 must match positions in both string tables; getLocalizedString returns an
     * empty string for any index past either table's end.
     */
    private final int chineseLanguageIndex = 0;
    private final int englishLanguageIndex = 1;
    private final int startTipIndex = 2;
    private final int emptyChineseIndex = 3;
    private final int emptyEnglishIndex = 4;
    private final int speakerCloseIndex = 5;
    private final int noiseTipIndex = 6;
    private final int historyTipIndex = 7;

    /**
     * Set when a hint from the intent was played; the next startListening clears the chat first so
     * the hint's entries do not mix with the new session.
     */
    private boolean hasHint = false;

    /**
     * 按索引取用的界面文字，英文模式
     */
    int[] englishStringIds = {
            R.string.device_trans_chinese_language,
            R.string.device_trans_english_language,
            R.string.device_trans_bar_start_tips,
            R.string.device_trans_empty_view_chinese,
            R.string.device_trans_empty_view_english,
            R.string.device_trans_speaker_close,
            R.string.device_trans_noise_tips,
            R.string.device_trans_history_tips,
    };
    /**
     * 按索引取用的界面文字，中文模式
     */
    int[] chineseStringIds = {
            R.string.device_trans_chinese_language,
            R.string.device_trans_english_language,
            R.string.device_trans_bar_start_tips_ch_to_en,
            R.string.device_trans_empty_view_chinese,
            R.string.device_trans_empty_view_english,
            R.string.device_trans_speaker_close,
            R.string.device_trans_noise_tips,
            R.string.device_trans_history_tips,
    };


    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_meeting_activity;
    }

    @Override
    protected void initData() {
        // These three views are the ones updateListeningUi shows or hides by the listening flag.
        listeningImage = findViewById(R.id.meeting_listening_drawable);//识别中动画
        stopListeningTip = findViewById(R.id.meeting_stop_listening_tip);//停止识别提示
        startListeningButton = findViewById(R.id.meeting_listening_start);//开始识别按钮

    }

    @Override
    protected void init() {

        // Config is read before the session is built because TransSession2 takes its
        // languageConfig; lastLanguage is a snapshot that checkLanguageChanged compares against
        // later.
        configManager = LanguageConfig.getMeetingConfig();
        initLanguage(configManager.languageConfig);//默认翻译语言
        lastLanguage = configManager.languageConfig.getLanguage();

        transSession = new TransSession2(configManager.languageConfig);

        // initView must come before onTransReady, since the list setup registers the data binders
        // on transSession and onTransReady may start the session at once.
        initView();

        onTransReady();
    }

    @Override
    protected void setListener() {

        // These listeners dereference transSession and the views found in initData, so they rely
        // on init and initData having run first.
        setClickListeners();

        listeningImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the tap does not stop the session; it only redraws the UI from the
                // current listening flag.
                if (!checkNetworkAvailable()) {
                    updateListeningUi();
                    //更新界面
                    updateLabels();
                    return;
                }
                if (isDoubleClick()) {
                    return;
                }
                // Ignoring taps while an animation runs keeps a stop from racing the start
                // animation on the same image.
                if (isAnimating()) {
                    Logger.t(TAG).d("TransStartAnim Running --> return");
                    return;
                }


                // Stopping is asynchronous; the flag stays true until the exit animation ends, and
                // only then does stopListening switch the UI back to the start button.
                transSession.stop(new SucceedCallback() {
                    @Override
                    public void onSucceed() {
                        //做动画
                        stopListeningAnimation(listeningImage, new TransViewActivity.AnimationEndCallback() {
                            @Override
                            public void onAnimationEnd() {
                                //最后流程结束
                                stopListening();
                            }
                        });
                        //结束动画之后再修改状态
                    }
                });
            }
        });
        /*
        主界面点击开始录音按钮
         */
        startListeningButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                startListening();
            }
        });

        switchLanguageRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swapping is refused while a translation runs; after a swap, the next
                // startListening sees a language change and clears both lists.
                if (!isTransFinished()){//如果正在翻译，则此处吐司提示“请先结束当前翻译之后再切换语言”
                    TransToast.show(TransMeetingActivity.this, getString(R.string.device_trans_switch_language_tips));
                    return;
                }

                configManager.languageConfig.swapLanguages();//点击反转语言
                updateLabels();//更新上下栏文字

            }
        });


        transSession.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int errorCode) {
                // Only errors the base class accepts are shown; 20003 and 20002 get localized
                // messages, and any other code is shown raw, e.g. "trans errorCode: 20005".
                if (!shouldHandleError(errorCode)) {
                    return;
                }
                if (errorCode == 20003) {
                    TransToast.show(TransMeetingActivity.this, getString(R.string.device_trans_error_msg_20003));
                } else if (errorCode == 20002) {
                    TransToast.show(TransMeetingActivity.this, getString(R.string.device_tws_chat_network_available));
                } else {
                    TransToast.show(TransMeetingActivity.this, "trans errorCode: " + errorCode);
                }
            }
        });

        //识别由 SDK 结束时回调
        transSession.setOnAsrExitCallback(new SucceedCallback() {
            @Override
            public void onSucceed() {
                //UI操作，状态复位
                Logger.t(TAG).d("Asr Exit By SDK");
                // An exit from the SDK skips the animation; stopListening does nothing if the flag
                // is already false, so a second exit is harmless.
                stopListening();
            }
        });


        transSession.setLevelListener(new LevelListener() {
            @Override
            public void onVolumeLevel(int level) {
                long currentTime = System.currentTimeMillis();
                // Example: last prompt at 8000 ms, level 10 at 12000 ms gives a gap of 4000, so no
                // tip; the same level at 13100 ms gives 5100, so the tip shows for 2000 ms and
                // lastPromptTime becomes 13100.
                if (level < errorThreshold && currentTime - lastPromptTime > 5000) {//音量小于阈值，且距离上次提示时间超过最小提示间隔
                    lastPromptTime = currentTime;
                    showTips(getLocalizedString(noiseTipIndex), 2000);
                }
            }
        });

    }


    @Override
    protected void onTransReady() {

        //传递监听
        addTransCallback(transSession);

        if (!checkNetworkAvailable()) {
            //断网的情况下，需要更新应该在监听中的界面
            updateListeningUi();
            //更新语言名称
            updateLabels();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializableExtra = intent.getSerializableExtra("hint");
            // A hint replaces the normal start: the method returns before startListening, so the
            // flag stays false and the start button is shown while the hint plays.
            if ((serializableExtra instanceof HintData)) {
                HintData hintData = (HintData) serializableExtra;
                playAudio(hintData.getUrl());
                transSession.playHint(hintData);
                updateListeningUi();//更新界面
                updateLabels();
                hasHint = true;
                return;//两者只有一个
            }

        }
        startListening();
        updateLabels();
    }

    @Override
    protected boolean isTransFinished() {
        // With no session yet, translation counts as finished, so a language switch is allowed.
        return transSession != null ? transSession.isFinished() : true;
    }


    @Override
    protected void onTransInterrupted() {
        // Interruption resets the state without the exit animation used by a tap.
        if (transSession != null) {
            transSession.stop(new SucceedCallback() {
                @Override
                public void onSucceed() {
                    stopListening();
                }
            });
        }
    }

    /**
     * 清空当前用户对话
     */
    @Override
    protected void clearChat() {
        // The tip shows at most once per session through showExitTip; both lists are emptied and
        // the player released before the page event is logged.
        showExitTip(getString(R.string.device_trans_history_clean_tips));
        transAdapter.clear();
        secondAdapter.clear();
        releasePlayer();
        logEvent(getPageName());
    }

    @Override
    protected void toggleSpeaker() {
        if (isSpeakerOn) {//关闭扬声器
            isSpeakerOn = false;
            muteAudio();//会话静音
            speakerSwitch.setImageResource(R.drawable.device_trans_speaker_switch_close_white);
            TransToast.showTip(TransMeetingActivity.this, getLocalizedString(speakerCloseIndex));

        } else {//打开
            isSpeakerOn = true;
            unmuteAudio();
            speakerSwitch.setImageResource(R.drawable.device_trans_speaker_switch_open_white);
        }
        //处理播放音量
        SpeakerController.getInstance().setSpeakerOn(isSpeakerOn);
        //统计
        TransStatistics.logSpeakerMute(getPageName(), !isSpeakerOn);
    }


    @Override
    protected void showExitTip(final String message) {
        // The session flag is set after every call, so only the first call in a session shows the
        // toast.
        if (!transSession.isExitTipShown()) {
            TransToast.showTip(this, message);
        }
        transSession.markExitTipShown();
    }


    /**
     * 对话条数
     */
    @Override
    protected int getMessageCount() {
        // Only the upper list is counted.
        return transAdapter.getItemCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the session, the translation and the looping animation on the listening
        // image.
        transSession.release();
        stopTrans();
        stopAnimation(listeningImage);
    }

    @Override
    public void onConnectStateChanged(ConnectionState state) {
        super.onConnectStateChanged(state);
        // The start button is enabled only when the DMA link is CONNECTED and A2DP is also
        // connected; the A2DP callback below applies the same two-part rule.
        if (state == ConnectionState.CONNECTED && DeviceTransManager.getInstance().isA2dpConnected()) {
            startListeningButton.setEnabled(true);
        } else {
            startListeningButton.setEnabled(false);
        }
    }

    @Override
    public void onA2dpStateChanged(boolean isConnected) {
        super.onA2dpStateChanged(isConnected);
        // Mirrors the connection rule above from the A2DP side, checking the DMA link instead.
        if (isConnected && DeviceTransManager.getInstance().isDmaConnected()) {
            startListeningButton.setEnabled(true);
        } else {
            startListeningButton.setEnabled(false);
        }
    }

    private void initView() {
        // The base views come first because both list setups use the recycler views and empty-text
        // views it prepares.
        initViews();
        setupUpperList();
        setupLowerList();
    }

    private void setupUpperList() {

        transAdapter = new TransAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        upRecyclerView.setLayoutManager(layoutManager);

        upRecyclerView.setEmptyView(upAreaEmptyText);
        upRecyclerView.setAdapter(transAdapter);
        ((SimpleItemAnimator) upRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Source and translation entries alike are wrapped as DataEntry, so the binder decides
        // placement and both kinds render through the same adapter.
        transSession.setUpperDataBinder(new TransDataBinder(transAdapter, new EntryFactory() {
            @Override
            public Entry createSourceEntry(TransData transData) {
                return new DataEntry<>(transData);
            }

            @Override
            public Entry createTranslationEntry(TransData transData) {
                return new DataEntry<>(transData);
            }
        }));


        transAdapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onTransEvent(TransData transData, boolean isInserted) {
                // An update in place is posted to the handler so it runs after the adapter applies
                // the change, then scrolls to the last item if the list is not at the bottom; an
                // insert scrolls to the last item at once.
                if (!isInserted) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int positionStart = transAdapter.getItemCount();
                            if (positionStart > 0) {
                                if (!upRecyclerView.isScrolledToBottom()) {
                                    upRecyclerView.scrollToPosition(positionStart - 1);
                                }
                            }
                        }
                    });
                } else {
                    upRecyclerView.scrollToPosition(transAdapter.getItemCount() - 1);
                }
            }
        });

    }


    private void setupLowerList() {

        // The lower list is built the same way as the upper one, but with its own adapter, binder
        // and empty text.
        secondAdapter = new TransAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        downRecyclerView.setLayoutManager(layoutManager);

        downRecyclerView.setEmptyView(downAreaEmptyText);
        downRecyclerView.setAdapter(secondAdapter);
        ((SimpleItemAnimator) downRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        transSession.setLowerDataBinder(new TransDataBinder(secondAdapter, new EntryFactory() {
            @Override
            public Entry createSourceEntry(TransData transData) {
                return new DataEntry<>(transData);
            }

            @Override
            public Entry createTranslationEntry(TransData transData) {
                return new DataEntry<>(transData);
            }
        }));


        secondAdapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onTransEvent(TransData transData, boolean isInserted) {
                // Same scrolling rule as the upper list, applied to the lower one.
                if (!isInserted) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int positionStart = secondAdapter.getItemCount();
                            if (positionStart > 0) {
                                if (!downRecyclerView.isScrolledToBottom()) {//没有滚到最底部
                                    downRecyclerView.scrollToPosition(positionStart - 1);
                                }
                            }
                        }
                    });
                } else {
                    downRecyclerView.scrollToPosition(secondAdapter.getItemCount() - 1);
                }

            }
        });
    }

    @Override
    protected String getPageName() {
        return "MEETING";
    }


    /**
     * 初始化语言
     *
     * @param languageConfig 语言配置
     */
    private void initLanguage(LanguageConfig languageConfig) {
        Intent intent = getIntent();
        if (intent != null) {

            // A missing extra gives flag 0, which setLanguagePair still applies to the config.
            int flag = intent.getIntExtra("LanguageFlag", 0);

            setLanguagePair(languageConfig, flag);
        }
    }

    private void startListening() {

        //如果有hint，需要clearChat
        if (hasHint) {
            // The flag is cleared before clearChat so a hint's entries are removed only once.
            hasHint = false;
            clearChat();
        }

        listening = true;
        resetLastActionTime();

        // Checking the language before the session starts clears entries from the previous
        // direction, e.g. after a swap from CHINESE to ENGLISH.
        checkLanguageChanged();

        updateListeningUi();
        transSession.start();
        // The direction tag is ZH_2_EN for CHINESE and EN_2_ZH for any other language value.
        recordSendEvent(getPageName(), "CHINESE".equalsIgnoreCase(configManager.languageConfig.getLanguage()) ? "ZH_2_EN" : "EN_2_ZH",
                getPageName(), "CHINESE".equalsIgnoreCase(configManager.languageConfig.getLanguage()) ? "ZH_2_EN" : "EN_2_ZH");

    }

    private void updateListeningUi() {
        // Listening shows the animated image and stop tip and hides the start button; the start
        // tip and loop run only if still listening when the start animation ends.
        if (listening) {
            listeningImage.setVisibility(View.VISIBLE);
            stopListeningTip.setVisibility(View.VISIBLE);
            startListeningButton.setVisibility(View.GONE);
            //做动画
            startListeningAnimation(listeningImage, new TransViewActivity.AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    if (listening) {
                        TransToast.show(TransMeetingActivity.this, getLocalizedString(startTipIndex));
                        playLoopAnimation(listeningImage);
                    }
                }
            });
        } else {
            listeningImage.setVisibility(View.GONE);
            stopListeningTip.setVisibility(View.GONE);
            startListeningButton.setVisibility(View.VISIBLE);

            stopAnimation(listeningImage);
        }
    }


    private void updateLabels() {
        // If the language is neither CHINESE nor ENGLISH, no label or start-button image is
        // changed.
        if ("CHINESE".equalsIgnoreCase(configManager.languageConfig.getLanguage())) {
            fromLanguageText.setText(getLocalizedString(chineseLanguageIndex));
            toLanguageText.setText(getLocalizedString(englishLanguageIndex));

            upAreaEmptyText.setText(getLocalizedString(emptyChineseIndex));
            downAreaEmptyText.setText(getLocalizedString(emptyEnglishIndex));

            startListeningButton.setImageResource(R.drawable.device_trans_meeting_start_bt_sel);
        } else if ("ENGLISH".equalsIgnoreCase(configManager.languageConfig.getLanguage())) {
            fromLanguageText.setText(getLocalizedString(englishLanguageIndex));
            toLanguageText.setText(getLocalizedString(chineseLanguageIndex));

            upAreaEmptyText.setText(getLocalizedString(emptyEnglishIndex));
            downAreaEmptyText.setText(getLocalizedString(emptyChineseIndex));

            startListeningButton.setImageResource(R.drawable.device_trans_meeting_start_bt_sel);
        }
    }

    private void checkLanguageChanged() {
        // The comparison ignores case; on a change the chat is cleared and the snapshot updated,
        // so the clear happens once per change.
        if (!lastLanguage.equalsIgnoreCase(configManager.languageConfig.getLanguage())) {
            clearChat();
            lastLanguage = configManager.languageConfig.getLanguage();
        }
    }


    private String getLocalizedString(final int id) {
        // Example: id 6 with language CHINESE returns the text at chineseStringIds[6]; id 8, or a
        // language that is neither value, returns an empty string.
        if (id >= englishStringIds.length || id >= chineseStringIds.length) {
            return "";
        } else if ("CHINESE".equalsIgnoreCase(configManager.languageConfig.getLanguage())) {
            return getString(chineseStringIds[id]);
        } else if ("ENGLISH".equalsIgnoreCase(configManager.languageConfig.getLanguage())) {
            return getString(englishStringIds[id]);
        }
        return "";
    }

    private void stopListening() {
        // The guard makes repeated calls harmless and logs the receive event once per listening
        // session.
        if (listening) {
            listening = false;
            updateListeningUi();
            recordReceiveEvent(getPageName(), "CHINESE".equalsIgnoreCase(configManager.languageConfig.getLanguage()) ? "ZH_2_EN" : "EN_2_ZH");
        }
    }

    @Override
    protected boolean shouldShowExitDialog() {
        // The exit dialog is wanted whenever either list holds any entry.
        return !transAdapter.getData().isEmpty() || !secondAdapter.getData().isEmpty();
    }

}
