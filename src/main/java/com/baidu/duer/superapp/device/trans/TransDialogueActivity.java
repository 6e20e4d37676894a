/*
 * Runs a two-person interpretation screen in which a Chinese speaker and an English or Japanese
 * speaker take turns recording, each through their own start button, while results fill a
 * scrolling message list. init sets both language pairs on LanguageConfig and builds a
 * TransSession from them. setupRecyclerView binds the list adapter to that session, and
 * onTransReady then picks the foreign language from a hint intent, the device's supported
 * recognition modes or a saved preference. The listening flag and currentSpeaker are the shared
 * state: the begin methods set them, stopListening clears listening, and refreshButtons and
 * updateHintBar redraw the buttons and microphone animation from them.
 */
package com.baidu.duer.superapp.device.trans;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.statistics.TransStatistics;
import com.baidu.duer.superapp.device.trans.Entry.DataEntry;
import com.baidu.duer.superapp.device.trans.Entry.Entry;
import com.baidu.duer.superapp.device.trans.Entry.EntryFactory;
import com.baidu.duer.superapp.device.trans.configuration.LanguageConfig;
import com.baidu.duer.superapp.device.trans.engine.TransSession;
import com.baidu.duer.superapp.device.trans.data.HintData;
import com.baidu.duer.superapp.device.trans.data.TransData;
import com.baidu.duer.superapp.device.trans.data.TransDataBinder;
import com.baidu.duer.superapp.device.trans.display.BaseRecyclerAdapter;
import com.baidu.duer.superapp.device.trans.display.TransAdapter;
import com.baidu.duer.superapp.device.trans.display.TransRecyclerView;
import com.baidu.duer.superapp.device.trans.display.TransToast;
import com.baidu.duer.superapp.trans.ErrorListener;
import com.baidu.duer.superapp.trans.SucceedCallback;
import com.baidu.duer.superapp.trans.speaker.SpeakerController;
import com.baidu.duer.superapp.utils.DensityUtils;
import com.baidu.duer.superapp.utils.PreferenceUtils;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * 双人对话
 *
 */
@Route(path = "/device/TransDialogueActivity")
public class TransDialogueActivity extends TransViewActivity implements View.OnClickListener {

    /**
     * Reports whether the language of the wrapped config equals the activity's current speaker,
     * ignoring case; an empty or null current speaker always yields false, so no config matches
     * before a speaker is set.
     */
    public class LanguageMatcher {
        private LanguageConfig configuration;
        public LanguageMatcher(LanguageConfig configuration){
            this.configuration = configuration;
        }
        public boolean matchesLanguage(){
            if(!TextUtils.isEmpty(TransDialogueActivity.this.currentSpeaker)){
                return TransDialogueActivity.this.currentSpeaker.equalsIgnoreCase(configuration.getLanguage());
            }
            return false;
        }
    }



    /**
     * Log tag built through DeviceTransManager.prefixTag, used by the log lines that report taps
     * ignored while the start animation runs.
     */
    private static final String TAG = DeviceTransManager.prefixTag("TransMeetingActivity");

    /**语音会话*/
    private TransSession transSession;

    /**是否在录音*/
    private boolean listening = false;

    /**对话语言配置*/
    private LanguageConfig.ConfigPair configuration;

    /**引导进入*/
    private boolean fromHint = false;

    /**用户选择的对话语言英语|日语*/
    private String targetLanguage = "ENGLISH";

    /** 显示消息列表. */
    private TransAdapter adapter;

    /**当前录音语言*/
    private String currentSpeaker = "CHINESE";

    /**麦克风图标 */
    private ImageView listeningButton;
    /**空消息列表*/
    private View emptyView;

    /**语言切换弹窗*/
    private PopupWindow languagePopup;

    /**中文录音按钮*/
    private ImageView chineseStartButton;
    /**英语录音按钮*/
    private ImageView englishStartButton;
    /**底部录音按钮区域*/
    private View bottomListeningRoot;
    /**消息列表*/
    private TransRecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_dialogue_activity;
    }

    /**
     * Looks up every view the class works with; later code dereferences them without null checks,
     * so the layout must contain each id.
     */
    @Override
    protected void initData() {
        listeningButton = (ImageView) findViewById(R.id.dialogue_listening_drawable);
        chineseStartButton = (ImageView) findViewById(R.id.chinese_listening_start);
        englishStartButton = (ImageView) findViewById(R.id.english_listening_start);
        bottomListeningRoot = (View) findViewById(R.id.bottom_listening_start_root);
        recyclerView = (TransRecyclerView) findViewById(R.id.rv_dialogue_area);
        emptyView = findViewById(R.id.tv_dialogue_area_empty);
    }

    /**
     * Order matters here: the language pairs are set before TransSession is built from them,
     * initView creates the adapter and binds it to that session, and onTransReady then restores
     * hint or language state on top of these defaults.
     */
    @Override
    protected void init() {
        configuration = LanguageConfig.getInstance();
        // Defaults to Chinese into English; onTransReady may replace the foreign side through
        // switchLanguage.
        configuration.sourceConfig.setLanguagePair("CHINESE", "ENGLISH");
        configuration.targetConfig.setLanguagePair("ENGLISH", "CHINESE");
        String audioformatTransDialogue = AudioformatCache.getInstance().getAudioformatTransDialogue();
        transSession = new TransSession(configuration.sourceConfig, configuration.targetConfig, audioformatTransDialogue);
        initView();
        refreshButtons();
        onTransReady();
        // 进入提示
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TransToast.show(TransDialogueActivity.this, getString(R.string.device_tws_dialogue_enter_tip));
            }
        }, 100);
    }

    /**
     * Registers the click handlers and the session's error and stop callbacks; it dereferences
     * transSession and the views, so both must already exist when it runs.
     */
    @Override
    protected void setListener() {
        setClickListeners();
        // The microphone icon only stops a recording. Double taps and taps during a running
        // animation are dropped.
        listeningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                if (isAnimating()) {
                    Logger.t(TAG).d("TransStartAnim Running --> return");
                    return;
                }
                // Stopping is deferred twice: stopListening runs only after the session reports
                // success and the stop animation has finished.
                transSession.addSucceedCallback(new SucceedCallback() {
                    @Override
                    public void onSucceed() {
                        stopListeningAnimation(listeningButton, new AnimationEndCallback() {
                            @Override
                            public void onAnimationEnd() {
                                stopListening();
                            }
                        });
                    }
                });
            }
        });

        chineseStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDoubleClick()) {
                    return;
                }
                // Recording does not start unless checkNetworkAvailable passes; the begin methods
                // are never reached when it fails.
                if(!checkNetworkAvailable()){
                    return ;
                }
                onChineseStartClick();
            }
        });
        englishStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDoubleClick()) {
                    return;
                }
                if(!checkNetworkAvailable()){
                    return ;
                }
                onEnglishStartClick();
            }
        });
        // The language label is ignored while recording, so the foreign language cannot change
        // mid-utterance; the popup and its option views are built once, on the first tap.
        toLanguageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listening){
                    return;
                }
                if (languagePopup == null){
                    View popupView = LayoutInflater.from(TransDialogueActivity.this).inflate(R.layout.device_trans_dialogue_swtich_window,null);
                    // The popup is 170 by 150 dp, converted to pixels for the current screen
                    // density.
                    languagePopup = new PopupWindow(popupView,DensityUtils.dip2px(TransDialogueActivity.this,170), DensityUtils.dip2px(TransDialogueActivity.this,150));
                    // A background drawable together with setOutsideTouchable lets a touch outside
                    // the popup dismiss it, which in turn resets the arrow in the dismiss
                    // listener.
                    languagePopup.setBackgroundDrawable(new BitmapDrawable());
                    languagePopup.setOutsideTouchable(true);
                    englishOption = popupView.findViewById(R.id.device_trans_dialogue_english);
                    japanOption = popupView.findViewById(R.id.device_trans_dialogue_japan);
                    englishSelectedIcon = popupView.findViewById(R.id.device_trans_dialogue_english_selected);
                    japanSelectedIcon = popupView.findViewById(R.id.device_trans_dialogue_japan_selected);
                    // The check marks start from the current targetLanguage; after this,
                    // switchLanguage keeps them in sync.
                    if(targetLanguage.equals("ENGLISH")){
                        englishSelectedIcon.setVisibility(View.VISIBLE);
                        japanSelectedIcon.setVisibility(View.GONE);
                    }else{
                        englishSelectedIcon.setVisibility(View.GONE);
                        japanSelectedIcon.setVisibility(View.VISIBLE);
                    }
                    englishOption.setOnClickListener(TransDialogueActivity.this);
                    japanOption.setOnClickListener(TransDialogueActivity.this);
                    languagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            switchWindowArrow.setImageResource(R.drawable.device_trans_switch_language_arrow_bottom);
                        }
                    });
                }
                // The popup is placed -82 dp horizontally and -10 dp vertically from the label's
                // bottom-left corner; the arrow flips to point up while it is open.
                languagePopup.showAsDropDown(view,DensityUtils.dip2px(TransDialogueActivity.this,-82),DensityUtils.dip2px(TransDialogueActivity.this,-10));
                switchWindowArrow.setImageResource(R.drawable.device_trans_switch_language_arrow_top);
            }
        });
        // Errors pass through shouldHandleError first. Codes 20003 and 20002 get their own
        // localized messages, and any other code is shown as raw text.
        transSession.addErrorListener(new ErrorListener() {
            @Override
            public void onError(int errorCode) {
                if (!shouldHandleError(errorCode)) {
                    return;
                }
                if (errorCode == 20003) {
                    TransToast.show(TransDialogueActivity.this, getString(R.string.device_trans_error_msg_20003));
                } else if (errorCode == 20002) {
                    TransToast.show(TransDialogueActivity.this, getString(R.string.device_tws_chat_network_available));
                } else {
                    TransToast.show(TransDialogueActivity.this, "trans errorCode: " + errorCode);
                }
            }
        });

        // Runs when the session ends recognition on its own. Calling stopListening here is
        // harmless if the UI has already stopped, because stopListening checks the listening flag
        // first.
        transSession.addStopCallback(new SucceedCallback() {
            @Override
            public void onSucceed() {
                Logger.t(TAG).d("Asr Exit By SDK");
                stopListening();
            }
        });
    }

    /**
     * Three ways in: a HintData extra plays the hint audio, loads it into the session, marks
     * fromHint and returns early after redrawing. Otherwise, product support decides the language.
     * If only dialogue_zh_en or dialogue_en_zh is listed, English is forced and the label is
     * locked. If only a Japanese mode is listed, Japanese is forced. If both or neither are
     * listed, the saved key_dialogue_mode is used, with ENGLISH as the default.
     */
    @Override
    protected void onTransReady() {

        // The session callbacks are attached before any hint is played or loaded.
        addTransCallback(transSession);
        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializableExtra = intent.getSerializableExtra("hint");
            if (serializableExtra instanceof HintData) {
                HintData hintData = (HintData) serializableExtra;
                playAudio(hintData.getUrl());
                transSession.useHint(hintData);
                updateHintBar();
                refreshButtons();
                fromHint = true;
                // Entering from a hint stores ENGLISH as the saved mode, even though no
                // switchLanguage call is made on this path.
                PreferenceUtils.put(this, "key_dialogue_mode", "ENGLISH");
                return;
            } else {
                boolean zhEn = supportsZhEn();
                boolean zhJp = supportsZhJp();
                if(zhEn && !zhJp){
                    switchLanguage("ENGLISH");
                    toLanguageText.setEnabled(false);
                    switchWindowArrow.setVisibility(View.GONE);
                }else if( !zhEn && zhJp){
                    switchLanguage("JAPANESE");
                    toLanguageText.setEnabled(false);
                    switchWindowArrow.setVisibility(View.GONE);
                }else{
                    String defaultMode = PreferenceUtils.get(this, "key_dialogue_mode", "ENGLISH");
                    switchLanguage(defaultMode);
                }
            }
        }

        updateHintBar();
        refreshButtons();
    }

    /**
     *支持英语
     */
    private boolean supportsZhEn(){
        // Scans the device's product info for either direction of the Chinese–English dialogue
        // mode. Missing product info or a missing mode list counts as unsupported.
        ProductResult.ProductInfo productInfo = DeviceManager.getInstance().getProductInfo();
        if (productInfo == null || productInfo.getSupportRecognitionMode() == null) {
            return false;
        }
        List<ProductResult.ProductInfo.RecognitionMode> recognitionModes = productInfo.getSupportRecognitionMode();
        for (ProductResult.ProductInfo.RecognitionMode mode : recognitionModes) {
            if (mode.mode.equals("dialogue_zh_en") || mode.mode.equals("dialogue_en_zh")) {
                return true;
            }
        }
        return false;
    }

    /**
     *支持日语
     */
    private boolean supportsZhJp(){
        // Same scan as supportsZhEn, but for either direction of the Chinese–Japanese dialogue
        // mode.
        ProductResult.ProductInfo productInfo = DeviceManager.getInstance().getProductInfo();
        if (productInfo == null || productInfo.getSupportRecognitionMode() == null) {
            return false;
        }
        List<ProductResult.ProductInfo.RecognitionMode> recognitionModes = productInfo.getSupportRecognitionMode();
        for (ProductResult.ProductInfo.RecognitionMode mode : recognitionModes) {
            if (mode.mode.equals("dialogue_zh_jp") || mode.mode.equals("dialogue_jp_zh")) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no session yet, translation counts as finished.
     */
    @Override
    protected boolean isTransFinished() {
        if (transSession != null) {
            return transSession.isFinished();
        }
        return true;
    }

    /**
     * An interruption does not stop at once: stopListening is queued behind the session's next
     * success callback.
     */
    @Override
    protected void onTransInterrupted() {
        // 如果正在说，对话的时候，需要stopTrans
        if (transSession != null) {
            transSession.addSucceedCallback(new SucceedCallback() {
                @Override
                public void onSucceed() {
                    stopListening();
                }
            });
        }
    }

    /**
     * The order is: clear the session (through the overridden showExitTip), empty the list,
     * release the audio player, then log the clear under the page name.
     */
    @Override
    protected void clearChat() {
        showExitTip(getString(R.string.device_trans_history_clean_tips));
        adapter.clear();
        releasePlayer();
        logEvent(getPageName());
    }

    /**
     * 扬声器控制
     */
    @Override
    protected void toggleSpeaker() {
        // Turning the speaker off shows a toast, while turning it on is silent. Either way the new
        // state is pushed to SpeakerController. The begin methods set SpeakerController directly
        // without touching isSpeakerOn.
        if (isSpeakerOn) {
            isSpeakerOn = false;
            TransToast.showError(this, getString(R.string.device_trans_speaker_close));
        } else {
            isSpeakerOn = true;
        }
        onSpeakerStateChanged();
        SpeakerController.getInstance().setSpeakerOn(isSpeakerOn);
    }

    private void onSpeakerStateChanged() {

    }

    /**
     * Overridden so that it always clears the session; the message appears only when the session
     * reports that it cannot be cleared.
     */
    @Override
    protected void showExitTip(String message) {
        if (!transSession.canClear()) {
            TransToast.showError(this, message);
        }
        transSession.clearSession();
    }

    @Override
    protected int getMessageCount() {
        return adapter.getItemCount();
    }

    /**
     * Releases the session, then stops translation, the microphone animation and listening.
     * stopListening acts only if a recording was still active, and in that case it also stops
     * device speech and records a receive event.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        transSession.release();
        stopTrans();
        stopAnimation(listeningButton);
        stopListening();
    }

    /**
     * Both start buttons are enabled only while the device link is connected and A2DP is also
     * connected. A later refreshButtons call can override these enabled states.
     */
    @Override
    public void onConnectStateChanged(ConnectionState state) {
        super.onConnectStateChanged(state);
        if (state == ConnectionState.CONNECTED && DeviceTransManager.getInstance().isA2dpConnected()) {
            chineseStartButton.setEnabled(true);
            englishStartButton.setEnabled(true);
        } else {
            chineseStartButton.setEnabled(false);
            englishStartButton.setEnabled(false);
        }
    }

    /**
     * Mirror of onConnectStateChanged, driven by the A2DP side: both links must be up for the
     * start buttons to be enabled.
     */
    @Override
    public void onA2dpStateChanged(boolean connected) {
        super.onA2dpStateChanged(connected);
        if (connected && DeviceTransManager.getInstance().isDmaConnected()) {
            chineseStartButton.setEnabled(true);
            englishStartButton.setEnabled(true);
        } else {
            chineseStartButton.setEnabled(false);
            englishStartButton.setEnabled(false);
        }
    }

    /**
     * 切换语言
     */
    private ImageView switchLanguageArrow;
    /**
     * Arrow next to the language label. It shows the top drawable while the popup is open and the
     * bottom one otherwise, and it is hidden when the device supports only one foreign language.
     */
    private ImageView switchWindowArrow;
    /**
     * These check marks and option views are created with the popup, so they stay null until the
     * label is first tapped.
     */
    private ImageView englishSelectedIcon;
    private ImageView japanSelectedIcon;
    private TextView englishOption;
    private TextView japanOption;

    /**
     * The arrow is made visible here; onTransReady may hide it again when the device supports only
     * one foreign language.
     */
    private void initView() {
        initTitleViews();
        switchLanguageArrow = findViewById(R.id.iv_switch_language);
        switchWindowArrow = findViewById(R.id.iv_switch_window_show);
        switchWindowArrow.setVisibility(View.VISIBLE);
        switchLanguageArrow.setImageResource(R.drawable.device_trans_switch_language_arrow);
        setupRecyclerView();
    }

    /**
     * The adapter must be bound to the session in this method, because the session feeds live and
     * history results into the list through it.
     */
    private void setupRecyclerView() {
        // 初始化适配器
        adapter = new TransAdapter();

        // 设置头部和底部高度
        adapter.setHeaderFooterHeight(
                getResources().getDimensionPixelOffset(R.dimen.device_trans_dialogue_header),
                getResources().getDimensionPixelOffset(R.dimen.device_trans_dialogue_footer));
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 初始化空内容视图
        setEmptyHint();
        // 设置空内容提示
        recyclerView.setEmptyView(emptyView);

        // 绑定适配器
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // 绑定显示组件
        transSession.bindAdapter(new TransDataBinder(adapter, new EntryFactory() {
            @Override
            public Entry createEntry(TransData data) {
                return new DataEntry<>(data);
            }

            @Override
            public Entry createAlternateEntry(TransData data) {
                return null;
            }
        }));
        // 绑定历史记录
        transSession.bindHistoryAdapter(new TransDataBinder(adapter, new EntryFactory() {
            @Override
            public Entry createEntry(TransData data) {
                return new DataEntry<>(data);
            }

            @Override
            public Entry createAlternateEntry(TransData data) {
                return null;
            }
        }));
        // 监听器，当有新消息时，滚动到最下面
        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onTransEvent(TransData data, boolean isUpdate) {
                // An update to an existing item scrolls straight to the last position. For a new
                // item, the scroll is posted so the count includes the insert, and it runs only
                // when the list is not already at the bottom. For example, with 5 items it scrolls
                // to position 4.
                if (isUpdate) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int count = adapter.getItemCount();
                            if (count > 0 && !recyclerView.isScrolledToBottom()) {
                                recyclerView.scrollToPosition(count - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 空内容提示
     */
    private void setEmptyHint() {
        // Fills the empty-state view with one left-side sample bubble: the source line and
        // translated line are shown, and the loading indicator and right bubble are hidden.
        findViewById(R.id.tv_trans_text_l_root).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_trans_text_r_root).setVisibility(View.GONE);
        findViewById(R.id.tv_trans_text_l_to_loading).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_trans_text_l_from)).setText(R.string.device_trans_dialog_empty_from_tip);
        TextView toTextL = (TextView) findViewById(R.id.tv_trans_text_l_to);
        toTextL.setVisibility(View.VISIBLE);
        toTextL.setText(R.string.device_trans_dialog_empty_to_tip);
    }


    /**
     * When idle, this starts a Chinese recording, clearing a hint conversation first. While
     * recording, refreshButtons leaves this button enabled only for a Chinese recording, so a tap
     * here stops it once the session and the stop animation have completed.
     */
    private void onChineseStartClick() {
        if (!listening) {
            if (fromHint) {
                // 语音引导先直接清空，再开始录音
                fromHint = false;
                clearChat();
            }
            beginChineseSpeech();
        } else {
            if (isAnimating()) {
                Logger.t(TAG).d("TransStartAnim Running --> return");
                return;
            }
            transSession.addSucceedCallback(new SucceedCallback() {
                @Override
                public void onSucceed() {
                    stopListeningAnimation(listeningButton, new AnimationEndCallback() {
                        @Override
                        public void onAnimationEnd() {
                            stopListening();
                        }
                    });
                }
            });
        }
    }

    /**
     * Same flow as onChineseStartClick, for the foreign-language speaker; while recording, this
     * button is enabled only when the foreign speaker is the one being recorded.
     */
    private void onEnglishStartClick() {
        if (!listening) {
            if (fromHint) {
                // 语音引导先直接清空，再开始录音
                fromHint = false;
                clearChat();
            }
            beginEnglishSpeech();
        } else {
            if (isAnimating()) {
                Logger.t(TAG).d("TransStartAnim Running --> return");
                return;
            }
            transSession.addSucceedCallback(new SucceedCallback() {
                @Override
                public void onSucceed() {
                    stopListeningAnimation(listeningButton, new AnimationEndCallback() {
                        @Override
                        public void onAnimationEnd() {
                            stopListening();
                        }
                    });
                }
            });
        }
    }

    /**
     * 开始中文录音
     */
    private void beginChineseSpeech() {
        // listening and currentSpeaker must be set before updateHintBar and refreshButtons,
        // because both redraw from them. The scene id is ZH_2_EN when the target is English and
        // ZH_2_JP otherwise.
        listening = true;
        resetLastActionTime();
        currentSpeaker = "CHINESE";
        updateHintBar();
        transSession.setSpeaker(currentSpeaker);
        refreshButtons();
        adapter.notifyDataSetChanged();
        // The Chinese side turns the speaker off, while beginEnglishSpeech turns it on for the
        // foreign side.
        SpeakerController.getInstance().setSpeakerOn(false);
        recordSendEvent(getPageName(), "ENGLISH".equalsIgnoreCase(targetLanguage) ? "ZH_2_EN" : "ZH_2_JP", getPageName(), "ENGLISH".equalsIgnoreCase(targetLanguage) ? "ZH_2_EN" : "ZH_2_JP");
    }

    /**
     * 开始英语录音
     */
    private void beginEnglishSpeech() {
        // The foreign-side counterpart of beginChineseSpeech; the scene id is EN_2_ZH for English
        // and JP_2_ZH for Japanese.
        listening = true;
        resetLastActionTime();
        currentSpeaker = "ENGLISH";
        updateHintBar();
        transSession.setSpeaker(currentSpeaker);
        refreshButtons();
        adapter.notifyDataSetChanged();
        SpeakerController.getInstance().setSpeakerOn(true);
        recordSendEvent(getPageName(), "ENGLISH".equalsIgnoreCase(targetLanguage) ? "EN_2_ZH" : "JP_2_ZH", getPageName(), "ENGLISH".equalsIgnoreCase(targetLanguage) ? "EN_2_ZH" : "JP_2_ZH");
    }

    /**
     * 刷新录音按钮状态
     */
    private void refreshButtons() {
        // There are four states. Recording Chinese: Chinese shows stop and the foreign button is
        // disabled. Recording the foreign side: Chinese is disabled and the foreign button shows
        // stop. Idle after Chinese, or idle otherwise: both buttons show start with identical
        // images. Chinese is recognised by matching the source config's language.
        if(listening){
            if(currentSpeaker.equals(configuration.sourceConfig.getLanguage())){
                applyStopChineseState();
            }else{
                applyDisableChineseState();
            }
        }else{
            if(currentSpeaker.equals(configuration.sourceConfig.getLanguage())){
                applyStartChineseState();
            }else{
                applyDefaultStartState();
            }
        }
    }

    /**应用中文录音停止中文disable*/
    private void applyStopChineseState(){
        chineseStartButton.setEnabled(true);
        englishStartButton.setEnabled(false);
        chineseStartButton.setImageResource(R.drawable.device_trans_dialogue_chinese_stop);
        // The foreign button's artwork follows targetLanguage: any value other than ENGLISH
        // selects the Japanese images.
        if(targetLanguage.equals("ENGLISH")){
            englishStartButton.setImageResource(R.drawable.device_trans_dialogue_english_disable);
        }else{
            englishStartButton.setImageResource(R.drawable.device_trans_dialogue_japanese_disable);
        }
    }

    /**应用中文开始*/
    private void applyStartChineseState(){
        chineseStartButton.setEnabled(true);
        englishStartButton.setEnabled(true);
        chineseStartButton.setImageResource(R.drawable.device_trans_dialogue_chinese_start);
        if(targetLanguage.equals("ENGLISH")){
            englishStartButton.setImageResource(R.drawable.device_trans_dialogue_english_start);
        }else{
            englishStartButton.setImageResource(R.drawable.device_trans_dialogue_japanese_start);
        }
    }

    /**应用中文停止English 停止对应的disable*/
    private void applyDisableChineseState(){
        chineseStartButton.setEnabled(false);
        englishStartButton.setEnabled(true);
        chineseStartButton.setImageResource(R.drawable.device_trans_dialogue_chinese_disable);
        if(targetLanguage.equals("ENGLISH")){
            englishStartButton.setImageResource(R.drawable.device_trans_dialogue_english_stop);
        }else{
            englishStartButton.setImageResource(R.drawable.device_trans_dialogue_japanese_stop);
        }
    }

    /**最初的时候都是开始*/
    private void applyDefaultStartState(){
        chineseStartButton.setEnabled(true);
        englishStartButton.setEnabled(true);
        chineseStartButton.setImageResource(R.drawable.device_trans_dialogue_chinese_start);
        if(targetLanguage.equals("ENGLISH")){
            englishStartButton.setImageResource(R.drawable.device_trans_dialogue_english_start);
        }else{
            englishStartButton.setImageResource(R.drawable.device_trans_dialogue_japanese_start);
        }
    }

    /**
     * 更新录音动画
     */
    private void updateHintBar() {
        // When listening, the microphone appears and plays its start animation. The end callback
        // checks listening again, because recording may have stopped during the animation; only
        // then does it show the speaker-specific tip and start the loop.
        if (listening) {
            listeningButton.setVisibility(View.VISIBLE);
            startListeningAnimation(listeningButton, new AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    if (listening) {
                        if(currentSpeaker == "CHINESE"){
                            TransToast.show(TransDialogueActivity.this, getString(R.string.device_trans_bar_start_self_tips));
                        }else{
                            TransToast.show(TransDialogueActivity.this, getString(R.string.device_trans_bar_start_stranger_tips));
                        }
                        playLoopAnimation(listeningButton);
                    }
                }
            });
        } else {
            listeningButton.setVisibility(View.GONE);
            stopAnimation(listeningButton);
        }
    }

    /**
     * 停止录音
     */
    private void stopListening() {
        // The guard makes repeated calls no-ops, since the stop callback, the success callbacks
        // and onDestroy can all reach this method.
        if (listening) {
            listening = false;
            // The last list item is refreshed once listening is false, so it is redrawn in the
            // stopped state.
            adapter.refreshLastItem();
            updateHintBar();
            refreshButtons();

            DeviceManager.getInstance().stopSpeech();

            // The scene id is built from who spoke and the target language. For example,
            // currentSpeaker CHINESE with targetLanguage JAPANESE gives ZH_2_JP, and ENGLISH with
            // ENGLISH gives EN_2_ZH.
            String sceneId = "CHINESE".equalsIgnoreCase(currentSpeaker) ? ("ENGLISH".equalsIgnoreCase(targetLanguage) ? "ZH_2_EN" : "ZH_2_JP") : ("ENGLISH".equalsIgnoreCase(targetLanguage) ? "EN_2_ZH" : "JP_2_ZH");
            recordReceiveEvent(getPageName(), sceneId);
        }
    }

    /**
     * Handles only the two popup options; the activity is registered as their click listener when
     * the popup is built.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.device_trans_dialogue_english){
            switchLanguage("ENGLISH");
        }else if(v.getId() == R.id.device_trans_dialogue_japan){
            switchLanguage("JAPANESE");
        }
    }

    private void switchLanguage(String language){
        // When called from onTransReady, the popup may not exist yet, so the check marks are
        // updated only once it has been built.
        if(languagePopup != null){
            languagePopup.dismiss();
            if(language.equals("ENGLISH")){
                englishSelectedIcon.setVisibility(View.VISIBLE);
                japanSelectedIcon.setVisibility(View.GONE);
            }else{
                englishSelectedIcon.setVisibility(View.GONE);
                japanSelectedIcon.setVisibility(View.VISIBLE);
            }
        }
        if(language.equals("ENGLISH")){
            switchWindowArrow.setImageResource(R.drawable.device_trans_switch_language_arrow_bottom);
            toLanguageText.setText("英文");
            ((TextView) emptyView.findViewById(R.id.tv_trans_text_l_to)).setText(R.string.device_trans_dialog_empty_to_tip);
            TransStatistics.recordLanguage("EN");
        }else{
            toLanguageText.setText("日文");
            switchWindowArrow.setImageResource(R.drawable.device_trans_switch_language_arrow_bottom);
            ((TextView) emptyView.findViewById(R.id.tv_trans_text_l_to)).setText(R.string.device_trans_dialog_empty_to_tip_janpanese);
            TransStatistics.recordLanguage("JP");
        }
        // The chat is cleared before targetLanguage changes, so no earlier messages remain under
        // the new language.
        clearChat();
        targetLanguage = language;
        PreferenceUtils.put(this, "key_dialogue_mode", language);
        // Both directions are rewritten. For example, JAPANESE gives source (CHINESE, JAPANESE)
        // and target (JAPANESE, CHINESE).
        configuration.sourceConfig.setLanguagePair("CHINESE",language);
        configuration.targetConfig.setLanguagePair(language,"CHINESE");
        // refreshButtons runs after targetLanguage changes, so the foreign button switches to the
        // new language's artwork.
        refreshButtons();
    }

    /**
     * The exit dialog is offered only when the list holds at least one message.
     */
    @Override
    protected boolean shouldShowExitDialog() {
        return !adapter.getData().isEmpty();
    }

    @Override
    protected String getPageName() {
        // This page name is used in the statistics events and the clear-chat log.
        return "DIALOGUE";
    }
}
