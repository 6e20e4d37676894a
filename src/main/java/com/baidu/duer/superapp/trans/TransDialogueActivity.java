package com.baidu.duer.superapp.trans;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.commonui.DrawableCenterTextView;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.display.BaseRecyclerAdapter;
import com.baidu.duer.superapp.trans.display.TransAdapter;
import com.baidu.duer.superapp.trans.display.TransRecyclerView;

import app.config9.LanguageTree;
import app.statistics2.StatisticsEvents;
import app.translate.DialogueProcessor;
import app.trans.delegate.BaseTransDelegate;
import app.trans.delegate.DialogueTransDelegate;
import app.trans.delegate.TransDelegateFactory;
import app.util5.DensityUtils2;
import app.util5.PrefsUtils;
import audio.AudioPlayerController;
import logging.Logger2;
import binder.TransAdapterBinder;

import java.io.Serializable;

/**
 * Both directions of the conversation share one adapter, so the two speakers' sentences appear
 * interleaved in a single list.
 */
@Route(path = "/trans/TransDialogueActivity")
public class TransDialogueActivity extends TransViewActivity implements View.OnClickListener {
    public static final String LOG_TAG2 = DeviceTransManager.buildTag("TransMeetingActivity");
    private DialogueProcessor dialogueManager;
    private ImageView listeningDrawable;
    private DrawableCenterTextView chineseListeningStart;
    private DrawableCenterTextView englishListeningStart;
    private View bottomListeningStartRoot;
    private TextView englishOption;
    private TextView japanOption;
    private ImageView englishSelectedIcon;
    private ImageView japanSelectedIcon;
    private ImageView switchLanguageView;
    private ImageView switchWindowArrow;
    private PopupWindow languagePopup;

    private TransRecyclerView dialogueRecyclerView;
    private TransAdapter transAdapter;
    private LanguageTree.TwoWayNode languagePair;

    private boolean isListening2 = false;
    /**
     * Only ever "CHINESE" or "ENGLISH". When the target is Japanese, the non-Chinese side still
     * stays "ENGLISH", and targetLanguage decides the actual language.
     */
    private String currentLanguage = "CHINESE";
    private View emptyView;
    private boolean clearOnStart = false;
    /**
     * The value is written to the "key_dialogue_mode" preference, and this field is compared with
     * equals, so the exact spelling matters.
     */
    private String targetLanguage = "ENGLISH";  // ENGLISH | JAPANESE

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.trans_dialogue_activity;
    }

    @Override
    public void initData() {
        // Starts as Chinese and English, with linkNodes given the two languages in opposite order.
        // switchTargetLanguage relinks both nodes with the same argument pattern.
        languagePair = LanguageTree.newHistoryConfig();
        languagePair.a.linkNodes("CHINESE", "ENGLISH");
        languagePair.b.linkNodes("ENGLISH", "CHINESE");

        String dialogueSpeech = AudioformatCache.getInstance().getAudioformatTransDialogue();
        // The processor must exist before initViews(), because setupRecyclerView() attaches views
        // to it.
        dialogueManager = new DialogueProcessor(languagePair.a, languagePair.b, dialogueSpeech);

        // Order matters here. initViews() binds switchWindowArrow and the adapter, and
        // onTransPaused() then uses both through switchTargetLanguage.
        initViews();
        updateListeningButtons();
        onTransPaused();
        // The entry tip is posted 100 ms later instead of being shown during initData.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showBottomToast(TransDialogueActivity.this,
                        getString(com.baidu.duer.superapp.device.R.string.device_tws_dialogue_enter_tip));
            }
        }, 100);
    }


    @Override
    public void initTranslator() {
        listeningDrawable = findViewById(R.id.dialogue_listening_drawable);
        chineseListeningStart = findViewById(R.id.chinese_listening_start);
        englishListeningStart = findViewById(R.id.english_listening_start);
        bottomListeningStartRoot = findViewById(R.id.bottom_listening_start_root);
        dialogueRecyclerView = findViewById(R.id.rv_dialogue_area);
        emptyView = findViewById(R.id.tv_dialogue_area_empty);
    }

    @Override
    public void initUi() {
        bindClickListeners();
        listeningDrawable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A repeated tap inside the debounce window is dropped. While the start animation
                // is still running, a stop request is refused.
                if (isFastClick()) return;
                if (isBusy()) {
                    Logger2.tag(LOG_TAG2).d("TransStartAnim Running --> return");
                    return;
                }
                // Stopping also goes through start(). The end animation plays only after the
                // processor reports success, and onTransFinished runs when that animation
                // completes.
                dialogueManager.start(new SucceedListener() {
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
        chineseListeningStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick()) return;
                if (!checkNetwork()) {
                    return;
                }
                toggleChineseListening();
            }
        });
        englishListeningStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick()) return;
                if (!checkNetwork()) {
                    return;
                }
                toggleEnglishListening();
            }
        });
        toLanguageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target language cannot change mid-session, so taps are ignored while
                // listening.
                if (isListening2) {
                    return;
                }
                // The popup is built once and reused. The selected icon is seeded from
                // targetLanguage here, and switchTargetLanguage keeps it in step afterwards.
                if (languagePopup == null) {
                    View contentView = LayoutInflater.from(TransDialogueActivity.this).inflate(R.layout.trans_dialogue_swtich_window, null);
                    languagePopup = new PopupWindow(contentView,
                            DensityUtils2.dpToPx(TransDialogueActivity.this, 170), DensityUtils2.dpToPx(TransDialogueActivity.this, 150));
                    // PopupWindow needs a background drawable for outside touches to dismiss it.
                    languagePopup.setBackgroundDrawable(new BitmapDrawable());
                    languagePopup.setOutsideTouchable(true);
                    englishOption = contentView.findViewById(R.id.device_trans_dialogue_english);
                    japanOption = contentView.findViewById(R.id.device_trans_dialogue_japan);
                    englishSelectedIcon = contentView.findViewById(R.id.device_trans_dialogue_english_selected);
                    japanSelectedIcon = contentView.findViewById(R.id.device_trans_dialogue_japan_selected);
                    if (targetLanguage.equals("ENGLISH")) {
                        englishSelectedIcon.setVisibility(View.VISIBLE);
                        japanSelectedIcon.setVisibility(View.GONE);
                    } else {
                        englishSelectedIcon.setVisibility(View.GONE);
                        japanSelectedIcon.setVisibility(View.VISIBLE);
                    }
                    englishOption.setOnClickListener(TransDialogueActivity.this);
                    japanOption.setOnClickListener(TransDialogueActivity.this);
                    languagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            switchWindowArrow.setImageResource(R.drawable.trans_switch_language_arrow_bottom);
                        }
                    });
                }
                // The offsets are -82 dp and -10 dp relative to the tapped label, converted to
                // pixels for the current density.
                languagePopup.showAsDropDown(view, DensityUtils2.dpToPx(TransDialogueActivity.this, -82), DensityUtils2.dpToPx(TransDialogueActivity.this, -10));
                switchWindowArrow.setImageResource(R.drawable.trans_switch_language_arrow_top);
            }
        });
        dialogueManager.setDataCallback(errorListener);
        dialogueManager.setCompletionCallback(exitListener);
        dialogueManager.setListener(partialResultListener);
    }

    /**
     * The buttons are enabled only when this state is CONNECTED and DeviceTransManager agrees.
     * Either check failing disables both.
     */
    @Override
    public void onConnectionStateChanged(ConnectionState state) {
        super.onConnectionStateChanged(state);
        if (state == ConnectionState.CONNECTED && DeviceTransManager.getInstance().isHeadsetConnected()) {
            chineseListeningStart.setEnabled(true);
            englishListeningStart.setEnabled(true);
        } else {
            chineseListeningStart.setEnabled(false);
            englishListeningStart.setEnabled(false);
        }
    }

    @Override
    public void onDeviceStateChanged(boolean isConnected) {
        super.onDeviceStateChanged(isConnected);
        if (isConnected && DeviceTransManager.getInstance().isHeadsetConnected()) {
            chineseListeningStart.setEnabled(true);
            englishListeningStart.setEnabled(true);
        } else {
            chineseListeningStart.setEnabled(false);
            englishListeningStart.setEnabled(false);
        }
    }

    /**
     * Either direction in the product's recognition modes counts as support. A missing device,
     * missing product info or missing mode list gives false.
     */
    private boolean supportsDialogueZhEn() {
        DmaDevice dmaDevice = DeviceUtils2.getSelectedDmaDevice();
        if (dmaDevice != null && dmaDevice.getProductInfo() != null && dmaDevice.getProductInfo().getSupportRecognitionMode() != null) {
            for (ProductResult.ProductInfo.RecognitionMode mode : dmaDevice.getProductInfo().getSupportRecognitionMode()) {
                if (mode.mode.equals("dialogue_zh_en") || mode.mode.equals("dialogue_en_zh")) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean supportsDialogueZhJp() {
        DmaDevice dmaDevice = DeviceUtils2.getSelectedDmaDevice();
        if (dmaDevice != null && dmaDevice.getProductInfo() != null && dmaDevice.getProductInfo().getSupportRecognitionMode() != null) {
            for (ProductResult.ProductInfo.RecognitionMode mode : dmaDevice.getProductInfo().getSupportRecognitionMode()) {
                if (mode.mode.equals("dialogue_zh_jp") || mode.mode.equals("dialogue_jp_zh")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isTransActive() {
        if (dialogueManager != null) {
            return dialogueManager.isIdle();
        }
        return true;
    }


    /**
     * These views live in the empty view. They must be filled before it is attached, so an empty
     * list shows the prompt text rather than blank views.
     */
    private void showEmptyHints() {
        View l_root = findViewById(R.id.tv_trans_text_l_root);
        l_root.setVisibility(View.VISIBLE);
        View r_root = findViewById(R.id.tv_trans_text_r_root);
        r_root.setVisibility(View.GONE);

        findViewById(R.id.tv_trans_text_l_to_loading).setVisibility(View.GONE);
        TextView low = findViewById(R.id.tv_trans_text_l_from);
        low.setText(com.baidu.duer.superapp.device.R.string.device_trans_dialog_empty_from_tip);

        TextView tv_trans_text_l_to = findViewById(R.id.tv_trans_text_l_to);
        tv_trans_text_l_to.setVisibility(View.VISIBLE);
        tv_trans_text_l_to.setText(com.baidu.duer.superapp.device.R.string.device_trans_dialog_empty_to_tip);

    }

    private void setupRecyclerView() {
        transAdapter = new TransAdapter();
        final int headerHeight = getResources().getDimensionPixelOffset(R.dimen.trans_dialogue_header);
        final int footerHeight = getResources().getDimensionPixelOffset(R.dimen.trans_dialogue_footer);
        transAdapter.setHeights(headerHeight, footerHeight);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        dialogueRecyclerView.setLayoutManager(layoutManager);
        // Must run before setEmptyView so the empty view already carries its text when first
        // shown.
        showEmptyHints();
        dialogueRecyclerView.setEmptyView(emptyView);
        dialogueRecyclerView.setAdapter(transAdapter);
        ((SimpleItemAnimator) dialogueRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        dialogueManager.setPrimaryView(new TransAdapterBinder(transAdapter, new TransDelegateFactory() {
            @Override
            public BaseTransDelegate createDelegate(TransData data) {
                return new DialogueTransDelegate<>(data);
            }

            @Override
            public BaseTransDelegate createAlternateDelegate(TransData data) {
                // No alternate delegate is used, so every sentence is rendered by
                // DialogueTransDelegate.
                return null;
            }
        }));
        dialogueManager.setSecondaryView(new TransAdapterBinder(transAdapter, new TransDelegateFactory() {
            @Override
            public BaseTransDelegate createDelegate(TransData data) {
                return new DialogueTransDelegate<>(data);
            }

            @Override
            public BaseTransDelegate createAlternateDelegate(TransData data) {
                return null;
            }
        }));
        transAdapter.setListener(new BaseRecyclerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChanged(TransData data, boolean isForce) {
                // A forced change jumps straight to the last item. Otherwise the scroll is posted
                // so that it sees the item count after the adapter update.
                if (isForce) {
                    dialogueRecyclerView.scrollToPosition(transAdapter.getItemCount() - 1);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int count = transAdapter.getItemCount();
                            // With an empty list there is nothing to scroll to, so position -1 is
                            // never requested.
                            if (count > 0) {
                                if (!dialogueRecyclerView.isAtBottom()) {
                                    dialogueRecyclerView.scrollToPosition(count - 1);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getSentenceCount() {
        return transAdapter.getItemCount();
    }

    @Override
    public void saveHistory(String tips) {
        // The tip is shown only when the session was not already finished. The processor is
        // stopped in both cases.
        if (!dialogueManager.isFinished()) {
            ToastUtil.showCenterToast(this, tips);
        }
        dialogueManager.stop();
    }

    /**
     * Order matters: the processor is stopped first, the list cleared second and playback released
     * third. Emptying the list also makes shouldConfirmExit false.
     */
    @Override
    public void onCleanClicked() {
        saveHistory(getString(com.baidu.duer.superapp.device.R.string.device_trans_history_clean_tips));
        transAdapter.clear();
        releasePlayer();
        reportEvent(getSourceText());
    }

    @Override
    public void onRetryTranslation() {
        if (dialogueManager != null) {
            dialogueManager.activate();
        }
    }

    @Override
    public void onTransFinished() {
        // The guard makes this run once per session. onDestroy, the stop paths and
        // onTransInterrupted may all call it, but the result is reported only while listening.
        if (isListening2) {
            isListening2 = false;
            transAdapter.markLastItemFinal();
            updateStartBar();
            updateListeningButtons();
            if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                DeviceManager.getInstance().getRuntimeDevice().getSpeechController().stopSpeech();
            }

            // Example: speaker "ENGLISH" with target "JAPANESE" gives "JP_2_ZH", and speaker
            // "CHINESE" with target "ENGLISH" gives "ZH_2_EN".
            String translateMode = "CHINESE".equalsIgnoreCase(currentLanguage) ?
                    ("ENGLISH".equalsIgnoreCase(targetLanguage) ? "ZH_2_EN" : "ZH_2_JP") :
                    ("ENGLISH".equalsIgnoreCase(targetLanguage) ? "EN_2_ZH" : "JP_2_ZH");
            reportTranslateResult(getSourceText(), translateMode);
        }
    }

    private void toggleChineseListening() {
        if (!isListening2) {
            // clearOnStart is set only after a hint was routed, so the first real session wipes
            // the hint conversation before it starts.
            if (clearOnStart) {
                clearOnStart = false;
                onCleanClicked();
            }
            startChineseListening();
        } else {
            // While listening, the same button acts as stop and follows the same path as tapping
            // the listening drawable.
            if (isBusy()) {
                Logger2.tag(LOG_TAG2).d("TransStartAnim Running --> return");
                return;
            }
            dialogueManager.start(new SucceedListener() {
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
    }

    private void toggleEnglishListening() {
        if (!isListening2) {
            if (clearOnStart) {
                clearOnStart = false;
                onCleanClicked();
            }
            startEnglishListening();
        } else {
            if (isBusy()) {
                Logger2.tag(LOG_TAG2).d("TransStartAnim Running --> return");
                return;
            }
            dialogueManager.start(new SucceedListener() {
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
    }

    /**
     * Four states. Listening with the speaker matching languagePair.a's name enables only the
     * Chinese button, which shows "done". Listening with the other speaker enables only the other
     * button. When idle, both buttons are enabled and the matching idle style is chosen.
     */
    private void updateListeningButtons() {
        if (isListening2) {
            if (currentLanguage.equals(languagePair.a.getName())) {
                updateButtonsGuideDone();
            } else {
                updateButtonsGuideEnglish();
            }
        } else {
            if (currentLanguage.equals(languagePair.a.getName())) {
                updateButtonsIdleChinese();
            } else {
                updateButtonsIdlePhone();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.device_trans_dialogue_english) {
            switchTargetLanguage("ENGLISH");
        } else if (v.getId() == R.id.device_trans_dialogue_japan) {
            switchTargetLanguage("JAPANESE");
        }
    }

    @Override
    public String getSourceText() {
        return "DIALOGUE";
    }

    /**
     * Changing the target clears the current conversation and stops the processor, which also
     * happens when switching to the language already selected.
     */
    private void switchTargetLanguage(String language) {
        // The popup is null when this is called from onTransPaused before the user has opened it.
        // Its icons are then set from targetLanguage when it is first built.
        if (languagePopup != null) {
            languagePopup.dismiss();
            if (language.equals("ENGLISH")) {
                englishSelectedIcon.setVisibility(View.VISIBLE);
                japanSelectedIcon.setVisibility(View.GONE);
            } else {
                englishSelectedIcon.setVisibility(View.GONE);
                japanSelectedIcon.setVisibility(View.VISIBLE);
            }
        }
        // The empty view's second line is switched as well, so the empty-list prompt names the new
        // target language.
        if (language.equals("ENGLISH")) {
            switchWindowArrow.setImageResource(R.drawable.trans_switch_language_arrow_bottom);
            toLanguageText.setText("英文");
            TextView tv_trans_text_l_to = emptyView.findViewById(R.id.tv_trans_text_l_to);
            tv_trans_text_l_to.setText(com.baidu.duer.superapp.device.R.string.device_trans_dialog_empty_to_tip);
            StatisticsEvents.reportDialogueLanguageSwitch("EN");
        } else {
            toLanguageText.setText("日文");
            switchWindowArrow.setImageResource(R.drawable.trans_switch_language_arrow_bottom);
            TextView tv_trans_text_l_to = emptyView.findViewById(R.id.tv_trans_text_l_to);
            tv_trans_text_l_to.setText(com.baidu.duer.superapp.device.R.string.device_trans_dialog_empty_to_tip_janpanese);
            StatisticsEvents.reportDialogueLanguageSwitch("JP");
        }
        // The clear happens before targetLanguage changes. updateListeningButtons runs after it,
        // so the button labels reflect the new language.
        onCleanClicked();
        targetLanguage = language;
        PrefsUtils.putDefaultPref(this, "key_dialogue_mode", language);
        // Relinks both nodes to Chinese and the chosen language, keeping the pair in step with
        // targetLanguage.
        languagePair.a.linkNodes("CHINESE", language);
        languagePair.b.linkNodes(language, "CHINESE");
        updateListeningButtons();
    }

    /**
     * The idle styles only restyle one button and relabel the other. Colours or drawables set by
     * the listening styles on the other button are left as they are.
     */
    private void updateButtonsIdleChinese() {
        chineseListeningStart.setEnabled(true);
        englishListeningStart.setEnabled(true);
        chineseListeningStart.setText(com.baidu.duer.superapp.device.R.string.device_trans_chinese_language);
        chineseListeningStart.setTextColor(getResources().getColor(com.baidu.duer.superapp.device.R.color.device_tws_blue));
        chineseListeningStart.setBackground(getDrawable(com.baidu.duer.superapp.commonui.R.drawable.common_btn_blue_hollow_selector));
        chineseListeningStart.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.trans_dialog_earphone_selector), null, null, null);
        englishListeningStart.setTextColor(getResources().getColor(com.baidu.duer.superapp.device.R.color.device_tws_blue));
        if (targetLanguage.equals("ENGLISH")) {
            englishListeningStart.setText(com.baidu.duer.superapp.device.R.string.device_trans_english_language_e);
        } else {
            englishListeningStart.setText(com.baidu.duer.superapp.device.R.string.device_trans_japanese_language);
        }
    }

    private void updateButtonsIdlePhone() {
        chineseListeningStart.setEnabled(true);
        englishListeningStart.setEnabled(true);
        englishListeningStart.setTextColor(getResources().getColor(com.baidu.duer.superapp.device.R.color.device_tws_blue));
        englishListeningStart.setBackground(getDrawable(com.baidu.duer.superapp.commonui.R.drawable.common_btn_blue_hollow_selector));
        chineseListeningStart.setTextColor(getResources().getColor(com.baidu.duer.superapp.device.R.color.device_tws_blue));
        englishListeningStart.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.trans_dialog_phone_selector), null, null, null);
        if (targetLanguage.equals("ENGLISH")) {
            englishListeningStart.setText(com.baidu.duer.superapp.device.R.string.device_trans_english_language_e);
        } else {
            englishListeningStart.setText(com.baidu.duer.superapp.device.R.string.device_trans_japanese_language);
        }
    }

    private void updateButtonsGuideDone() {
        chineseListeningStart.setEnabled(true);
        englishListeningStart.setEnabled(false);

        chineseListeningStart.setText(com.baidu.duer.superapp.device.R.string.device_trans_guide_done);
        chineseListeningStart.setTextColor(getResources().getColor(com.baidu.duer.superapp.device.R.color.device_tws_white));
        chineseListeningStart.setBackground(getDrawable(com.baidu.duer.superapp.commonui.R.drawable.common_btn_blue_selector));
        chineseListeningStart.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.trans_dialog_pause_ic), null, null, null);

        englishListeningStart.setTextColor(getResources().getColor(com.baidu.duer.superapp.device.R.color.device_tws_blue_disable));
        if (targetLanguage.equals("ENGLISH")) {
            englishListeningStart.setText(com.baidu.duer.superapp.device.R.string.device_trans_english_language_e);
        } else {
            englishListeningStart.setText(com.baidu.duer.superapp.device.R.string.device_trans_japanese_language);
        }
    }

    private void updateButtonsGuideEnglish() {
        chineseListeningStart.setEnabled(false);
        englishListeningStart.setEnabled(true);

        chineseListeningStart.setTextColor(getResources().getColor(com.baidu.duer.superapp.device.R.color.device_tws_blue_disable));
        englishListeningStart.setTextColor(getResources().getColor(com.baidu.duer.superapp.device.R.color.device_tws_white));
        englishListeningStart.setBackground(getDrawable(com.baidu.duer.superapp.commonui.R.drawable.common_btn_blue_selector));
        englishListeningStart.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.trans_dialog_pause_ic), null, null, null);
        if (targetLanguage.equals("ENGLISH")) {
            englishListeningStart.setText(com.baidu.duer.superapp.device.R.string.device_trans_guide_e_done);
        } else {
            englishListeningStart.setText(com.baidu.duer.superapp.device.R.string.device_trans_guide_j_done);
        }
    }

    /**
     * Mirrors startEnglishListening except for the speaker and the playback flag. Audio playback
     * is switched off while the Chinese side speaks and on for the other side.
     */
    private void startChineseListening() {
        isListening2 = true;
        updateLastActionTime();
        currentLanguage = "CHINESE";
        updateStartBar();
        dialogueManager.setSpeakingLanguage(currentLanguage);
        updateListeningButtons();
        transAdapter.notifyDataSetChanged();
        AudioPlayerController.getInstance().setEnabled(false);
        // Both mode arguments come out the same. Example: target "JAPANESE" gives "ZH_2_JP" twice.
        reportTranslationStart(getSourceText(),
                "ENGLISH".equalsIgnoreCase(targetLanguage) ? "ZH_2_EN" : "ZH_2_JP",
                getSourceText(),
                !"ENGLISH".equalsIgnoreCase(targetLanguage) ? "ZH_2_JP" : "ZH_2_EN");
    }

    private void startEnglishListening() {
        isListening2 = true;
        updateLastActionTime();
        currentLanguage = "ENGLISH";
        updateStartBar();
        dialogueManager.setSpeakingLanguage(currentLanguage);
        updateListeningButtons();
        transAdapter.notifyDataSetChanged();
        AudioPlayerController.getInstance().setEnabled(true);
        reportTranslationStart(getSourceText(),
                "ENGLISH".equalsIgnoreCase(targetLanguage) ? "EN_2_ZH" : "JP_2_ZH",
                getSourceText(),
                !"ENGLISH".equalsIgnoreCase(targetLanguage) ? "JP_2_ZH" : "EN_2_ZH");
    }

    private void updateStartBar() {
        // The tip toast and the looping animation start only if listening is still on when the
        // start animation ends, since the user may stop during it.
        if (isListening2) {
            listeningDrawable.setVisibility(View.VISIBLE);
            playListeningStartAnimation(listeningDrawable, new CompletionCallback() {
                @Override
                public void onComplete() {
                    if (isListening2) {
                        if (currentLanguage == "CHINESE") {
                            ToastUtil.showBottomToast(TransDialogueActivity.this,
                                    getString(com.baidu.duer.superapp.device.R.string.device_trans_bar_start_self_tips));
                        } else {
                            ToastUtil.showBottomToast(TransDialogueActivity.this,
                                    getString(com.baidu.duer.superapp.device.R.string.device_trans_bar_start_stranger_tips));
                        }
                        playListeningAnimation(listeningDrawable);
                    }
                }
            });
        } else {
            listeningDrawable.setVisibility(View.GONE);
            stopListeningAnimation(listeningDrawable);
        }
        // The error state is cleared whenever the bar changes, whether listening started or
        // stopped.
        resetErrorState();
    }

    private void initViews() {

        bindCommonViews();
        switchLanguageView = findViewById(R.id.iv_switch_language);
        switchWindowArrow = findViewById(R.id.iv_switch_window_show);
        switchWindowArrow.setVisibility(View.VISIBLE);
        switchLanguageView.setImageResource(R.drawable.trans_switch_language_arrow);
        setupRecyclerView();
    }

    /**
     * Runs once from initData. A serializable "hint" extra takes a separate path and returns early
     * after refreshing the bar and buttons itself.
     */
    @Override
    public void onTransPaused() {
        bindDownArea(dialogueManager);
        Intent intent = getIntent();
        if (intent != null) {
            Serializable data = intent.getSerializableExtra("hint");
            if (data instanceof HintData) {
                HintData hintData = (HintData) data;
                playAudio(hintData.getUrl());
                dialogueManager.routeHint(hintData);
                updateStartBar();
                updateListeningButtons();
                clearOnStart = true;
                // The hint path stores "ENGLISH" as the saved mode without calling
                // switchTargetLanguage, so targetLanguage keeps its current value.
                PrefsUtils.putDefaultPref(TransDialogueActivity.this, "key_dialogue_mode", "ENGLISH");
                return;
            } else {
                boolean supportsZhEn = supportsDialogueZhEn();
                boolean supportsZhJp = supportsDialogueZhJp();
                // A device supporting exactly one pair is locked to it, and the language picker is
                // disabled and hidden. With both pairs or neither, the saved preference is used,
                // defaulting to "ENGLISH".
                if (supportsZhEn && !supportsZhJp) {
                    switchTargetLanguage("ENGLISH");
                    toLanguageText.setEnabled(false);
                    switchWindowArrow.setVisibility(View.GONE);
                } else if (!supportsZhEn && supportsZhJp) {
                    switchTargetLanguage("JAPANESE");
                    toLanguageText.setEnabled(false);
                    switchWindowArrow.setVisibility(View.GONE);
                } else {
                    switchTargetLanguage(PrefsUtils.getDefaultPref(TransDialogueActivity.this, "key_dialogue_mode", "ENGLISH"));
                }
            }
        }
        updateStartBar();
        updateListeningButtons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onTransFinished at the end of teardown reports a result only if a session was still
        // listening.
        dialogueManager.resume();
        stopTrans();
        stopListeningAnimation(listeningDrawable);
        onTransFinished();
    }

    @Override
    public boolean shouldConfirmExit() {
        return !transAdapter.getData().isEmpty();
    }

    /**
     * An interruption skips the end animation and finishes as soon as the processor reports
     * success.
     */
    @Override
    public void onTransInterrupted() {
        if (dialogueManager != null) {
            dialogueManager.start(new SucceedListener() {
                @Override
                public void onSucceed() {
                    onTransFinished();
                }
            });
        }
    }

    private void onNoOp() {
        // do nothing
    }

    @Override
    public void onSpeakerSwitchClicked() {
        // autoScroll here drives audio playback. The toast appears only when playback is turned
        // off.
        if (autoScroll) {
            autoScroll = false;
            ToastUtil.showCenterToast(this, getString(com.baidu.duer.superapp.device.R.string.device_trans_speaker_close));
        } else {
            autoScroll = true;
        }
        onNoOp();
        AudioPlayerController.getInstance().setEnabled(autoScroll);
    }

    /**
     * Matches currentLanguage against the repo name ignoring case. A null or empty currentLanguage
     * never matches.
     */
    public class LanguageChecker {
        public LanguageTree languageRepo;

        public LanguageChecker(LanguageTree repo) {
            this.languageRepo = repo;
        }

        public boolean isCurrentLanguage() {
            if (!TextUtils.isEmpty(currentLanguage)) {
                return currentLanguage.equalsIgnoreCase(languageRepo.getName());
            }
            return false;
        }
    }
}
