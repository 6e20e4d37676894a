/*
 * Runs a two-party Chinese/English dialogue translation screen on top of the shared
 * TransViewActivity layout. init builds one TransSession from a Chinese-to-English source config
 * and an English-to-Chinese target config, then wires an upper list (source side) and a lower list
 * (target side) to it through TransDataBinder instances. The Chinese and English start buttons set
 * currentLanguage, mark the dialogue as started, switch the session language and restyle the page.
 * stopListening returns to the idle state when the session reports it has finished or when the
 * user taps the listening animation. The start buttons are enabled only while both the DMA link
 * and A2DP are connected.
 */
package com.baidu.duer.superapp.device.trans;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.trans.Entry.Entry;
import com.baidu.duer.superapp.device.trans.Entry.EntryFactory;
import com.baidu.duer.superapp.device.trans.Entry.OtherTransEntry;
import com.baidu.duer.superapp.device.trans.Entry.SelfTransEntry;
import com.baidu.duer.superapp.device.trans.configuration.LanguageConfig;
import com.baidu.duer.superapp.device.trans.engine.TransSession;
import com.baidu.duer.superapp.device.trans.data.TransData;
import com.baidu.duer.superapp.device.trans.data.TransDataBinder;
import com.baidu.duer.superapp.device.trans.display.BaseRecyclerAdapter;
import com.baidu.duer.superapp.device.trans.display.TransAdapter;
import com.baidu.duer.superapp.device.trans.display.TransToast;
import com.baidu.duer.superapp.trans.speaker.SpeakerController;
import com.baidu.duer.superapp.trans.ErrorListener;
import com.baidu.duer.superapp.trans.SucceedCallback;

@Route(path = "/device/TransDialogueOldActivity")
public class TransDialogueOldActivity extends TransViewActivity {
    private static final String TAG = DeviceTransManager.prefixTag("TransMeetingActivity");

    private ImageView listeningAnimView;
    private TextView stopListeningTip;

    private TransAdapter chineseAdapter;
    private TransAdapter englishAdapter;


    private ImageView chineseStartButton;
    private ImageView englishStartButton;
    private View bottomListeningRoot;

    private TransSession transSession;
    private LanguageConfig.ConfigPair configs;

    /**
     * Language the user is currently speaking in, as passed to TransSession.setLanguage; it starts
     * as Chinese. It is read live by LanguageMatcher, by the theme choice in refreshLayout and by
     * updateSpeakerIcon.
     */
    private String currentLanguage = "CHINESE";

    private AnimationDrawable listeningAnimation;

    /**
     * True between a start-button press and stopListening; selects the active or idle variant of
     * the theme and of the listening views.
     */
    private boolean dialogueStarted = false;

    private View bottomBar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_dialogue_activity_old;
    }

    @Override
    protected void initData() {

        listeningAnimView = (ImageView) findViewById(R.id.dialogue_listening_drawable);
        stopListeningTip = (TextView) findViewById(R.id.dialogue_stop_listening_tip);
        chineseStartButton = (ImageView) findViewById(R.id.chinese_listening_start);
        englishStartButton = (ImageView) findViewById(R.id.english_listening_start);
        bottomListeningRoot = findViewById(R.id.bottom_listening_start_root);
        bottomBar = findViewById(R.id.trans_dialogue_bottom);

    }


    @Override
    protected void init() {
        // The source side listens in Chinese and translates to English, and the target side does
        // the reverse, so a single session covers both speakers.
        configs = LanguageConfig.getDefault();
        configs.sourceConfig.setLanguages("CHINESE", "ENGLISH");
        configs.targetConfig.setLanguages("ENGLISH", "CHINESE");
        String audioformat = AudioformatCache.getInstance().getAudioformatTransDialogue();
        transSession = new TransSession(configs.sourceConfig, configs.targetConfig, audioformat);

        // transSession and configs must already exist here, because initView builds the binders
        // and LanguageMatcher instances from them.
        initView();
        // dialogueStarted is still false and currentLanguage is Chinese at this point, so this
        // applies an idle theme before anything is shown.
        refreshLayout();
        onTransReady();
    }

    @Override
    protected void setListener() {
        // Every handler below dereferences transSession, so this relies on init having already
        // created it.
        setClickListeners();
        listeningAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDoubleClick comes from the base class and drops rapid repeat taps, so a burst
                // of taps registers only one callback.
                if (isDoubleClick()) {
                    return;
                }

                // A tap on the animation does not reset the UI immediately; it registers
                // stopListening as a succeed callback on the session, so the reset follows the
                // session's own completion signal.
                transSession.addSucceedCallback(new SucceedCallback() {
                    @Override
                    public void onSucceed() {
                        stopListening();
                    }
                });
            }
        });
        chineseStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                switchToChinese();
            }
        });

        englishStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                switchToEnglish();
            }
        });

        // Session errors are surfaced only as a tip showing the numeric code; no state is reset
        // here.
        transSession.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int errorNo) {
                TransToast.showTip(TransDialogueOldActivity.this, "trans errorCode: "+errorNo);
            }
        });
        // When the session reports that it has finished, the page drops back to the idle layout;
        // stopListening ignores the call if the dialogue was already stopped.
        transSession.setFinishCallback(new SucceedCallback() {
            @Override
            public void onSucceed() {
                stopListening();
            }
        });
    }


    @Override
    protected void onTransReady() {
        // Registers the session with the base class's translation callbacks before the listening
        // views are toggled.
        addTransCallback(transSession);

        // The cast requires the layout to give this ImageView an AnimationDrawable. The animation
        // starts at once, but updateListeningView then stops and hides it while dialogueStarted is
        // still false.
        listeningAnimation = (AnimationDrawable) listeningAnimView.getDrawable();
        listeningAnimation.start();

        updateListeningView();
        refreshLayout();
    }

    @Override
    protected boolean isTransFinished() {
        // A missing session counts as finished, so callers treat a page with no session as having
        // nothing running.
        if (transSession != null) {
            return transSession.isFinished();
        }
        return true;
    }

    @Override
    protected void onTransInterrupted() {
        if (transSession != null) {
            // As with a tap on the animation, an interruption ends listening only through a
            // succeed callback on the session.
            transSession.addSucceedCallback(new SucceedCallback() {
                @Override
                public void onSucceed() {
                    stopListening();
                }
            });
        }
    }

    @Override
    protected void clearChat() {
        // Shows the history-cleared message through showExitTip, which may suppress it, and then
        // empties both lists.
        showExitTip(getString(R.string.device_trans_history_clean_tips));
        chineseAdapter.clear();
        englishAdapter.clear();
    }

    @Override
    protected void toggleSpeaker() {
        // Only switching the speaker off shows a message; switching it on is silent. In both cases
        // the icon and the global SpeakerController are updated to the new flag.
        if (isSpeakerOn) {
            isSpeakerOn = false;
            TransToast.showMessage(this, getString(R.string.device_trans_speaker_close));
        } else {
            isSpeakerOn = true;
        }
        updateSpeakerIcon();
        SpeakerController.getInstance().setSpeakerOn(isSpeakerOn);
    }

    @Override
    protected void showExitTip(String message) {
        // The message is skipped while the session already has a tip on screen, and the session's
        // tip state is cleared in both cases, so a later call shows its message.
        if (!transSession.isTipShowing()) {
            TransToast.showMessage(this, message);
        }
        transSession.clearTip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the session and stops translation, then stops the animation only if it is still
        // running.
        transSession.release();
        stopTrans();
        if (listeningAnimation.isRunning()) {
            listeningAnimation.stop();
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public void onConnectStateChanged(ConnectionState state) {
        super.onConnectStateChanged(state);
        // Both links are needed: a DMA state change enables the start buttons only if A2DP is also
        // connected, and onA2dpStateChanged applies the mirror check.
        if (state == ConnectionState.CONNECTED
                && DeviceTransManager.getInstance().isA2dpConnected()) {
            chineseStartButton.setEnabled(true);
            englishStartButton.setEnabled(true);
        } else {
            chineseStartButton.setEnabled(false);
            englishStartButton.setEnabled(false);
        }
    }



    @Override
    public void onA2dpStateChanged(boolean isConnected) {
        super.onA2dpStateChanged(isConnected);
        // Mirror of onConnectStateChanged: A2DP being connected is not enough unless DMA is
        // connected as well.
        if (isConnected
                && DeviceTransManager.getInstance().isDmaConnected()) {
            chineseStartButton.setEnabled(true);
            englishStartButton.setEnabled(true);
        } else {
            chineseStartButton.setEnabled(false);
            englishStartButton.setEnabled(false);
        }
    }





    /**
     * The fields used here (switchLanguageRoot, the shadows, the recycler views) come from the
     * base class through initViews, so that call must come first. Language switching and the area
     * shadows are hidden because this page picks the language through its two start buttons.
     */
    private void initView() {

        initViews();

        if (switchLanguageRoot.getVisibility() != View.GONE) {
            switchLanguageRoot.setVisibility(View.GONE);
        }

        upAreaShadow.setVisibility(View.GONE);
        upAreaShadowBottom.setVisibility(View.GONE);
        downAreaShadow.setVisibility(View.GONE);
        downAreaShadowBottom.setVisibility(View.GONE);
        initChineseList();
        initEnglishList();
    }

    /**
     * Builds the upper, Chinese-side list and binds it to the session's source side.
     */
    private void initChineseList() {
        chineseAdapter = new TransAdapter();

        LinearLayoutManager upLinearLayoutManager = new LinearLayoutManager(this);
        upLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        upRecyclerView.setLayoutManager(upLinearLayoutManager);
        upAreaEmptyText.setText(getString(R.string.device_trans_empty_view_chinese));
        upRecyclerView.setEmptyView(upAreaEmptyText);
        upRecyclerView.setAdapter(chineseAdapter);

        // remove change animation
        ((SimpleItemAnimator)upRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // This matcher compares currentLanguage with the source config, so upper-list entries can
        // tell whether the active speaker is using that side's language.
        final LanguageMatcher languageMatcher = new LanguageMatcher(configs.sourceConfig);
        // On the source side the first entry of a TransData is rendered as a SelfTransEntry and
        // the second as an OtherTransEntry; initEnglishList uses the opposite mapping.
        TransDataBinder binder = new TransDataBinder(chineseAdapter, new EntryFactory() {
            @Override
            public Entry createFirstEntry(TransData d) {
                return new SelfTransEntry<>(d, languageMatcher);
            }

            @Override
            public Entry createSecondEntry(TransData d) {
                return new OtherTransEntry<>(d, languageMatcher);
            }
        });
        transSession.setSourceBinder(binder);
        chineseAdapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onTransEvent(TransData d, boolean isSelfTrans) {
                // For self entries the list jumps to the last item immediately. For the other
                // side's entries the scroll is posted to mHandler and happens only if the list is
                // non-empty and not already at the bottom. For example, with 5 items and the list
                // scrolled up, it moves to position 4.
                if (isSelfTrans) {
                    upRecyclerView.scrollToPosition(chineseAdapter.getItemCount() - 1);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int position = chineseAdapter.getItemCount();
                            if (position > 0 && !upRecyclerView.isScrolledToBottom()) {
                                upRecyclerView.scrollToPosition(position - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Mirror of initChineseList for the lower, English-side list, bound to the session's target
     * side.
     */
    private void initEnglishList() {
        englishAdapter = new TransAdapter();
        LinearLayoutManager downLinearLayoutManager = new LinearLayoutManager(this);
        downLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        downRecyclerView.setLayoutManager(downLinearLayoutManager);
        downAreaEmptyText.setText(getString(R.string.device_trans_empty_view_english));
        downRecyclerView.setEmptyView(downAreaEmptyText);
        downRecyclerView.setAdapter(englishAdapter);

        // remove change animation
        ((SimpleItemAnimator)downRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Compares currentLanguage with the target config instead of the source config.
        final LanguageMatcher languageMatcher = new LanguageMatcher(configs.targetConfig);
        // The entry order is reversed from the upper list: the first entry is the other party's
        // and the second is this side's own.
        TransDataBinder binder = new TransDataBinder(englishAdapter, new EntryFactory() {
            @Override
            public Entry createFirstEntry(TransData d) {
                return new OtherTransEntry<>(d, languageMatcher);
            }

            @Override
            public Entry createSecondEntry(TransData d) {
                return new SelfTransEntry<>(d, languageMatcher);
            }
        });
        transSession.setTargetBinder(binder);
        englishAdapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onTransEvent(TransData d, boolean isSelfTrans) {
                // Same scroll rule as the upper list, applied to downRecyclerView and
                // englishAdapter.
                if (isSelfTrans) {
                    downRecyclerView.scrollToPosition(englishAdapter.getItemCount() - 1);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int position = englishAdapter.getItemCount();
                            if (position > 0 && !downRecyclerView.isScrolledToBottom()) {
                                downRecyclerView.scrollToPosition(position - 1);
                            }
                        }
                    });
                }
            }
        });
    }



    /**
     * dialogueStarted and currentLanguage are set before updateListeningView and refreshLayout
     * because both read them. The two notifyDataSetChanged calls rebind every entry so the
     * LanguageMatcher results reflect the new language. Chinese mode turns the loudspeaker off and
     * hides its switch.
     */
    private void switchToChinese() {
        dialogueStarted = true;
        currentLanguage = "CHINESE";
        updateListeningView();
        transSession.setLanguage(currentLanguage);
        refreshLayout();
        mTitle.setText(getString(R.string.device_trans_dialogue_title_chinese));
        chineseAdapter.notifyDataSetChanged();
        englishAdapter.notifyDataSetChanged();

        TransToast.showTip(TransDialogueOldActivity.this, getString(R.string.device_trans_bar_start_self_tips));
        SpeakerController.getInstance().setSpeakerOn(false);
        speakerSwitch.setVisibility(View.GONE);
    }

    /**
     * Same sequence as switchToChinese, but English mode turns the loudspeaker on and shows the
     * speaker switch.
     */
    private void switchToEnglish() {
        dialogueStarted = true;
        currentLanguage = "ENGLISH";
        updateListeningView();
        transSession.setLanguage(currentLanguage);
        refreshLayout();
        mTitle.setText(getString(R.string.device_trans_dialogue_title_english));
        chineseAdapter.notifyDataSetChanged();
        englishAdapter.notifyDataSetChanged();

        TransToast.showTip(TransDialogueOldActivity.this, getString(R.string.device_trans_bar_start_stranger_tips));
        SpeakerController.getInstance().setSpeakerOn(true);
        speakerSwitch.setVisibility(View.VISIBLE);
    }

    /**
     * Picks one of four themes from two inputs. The started flag chooses active or idle, and
     * matching the source config's language chooses local or foreign. For example, at startup (not
     * started, Chinese) it applies applyIdleLocalTheme, and after the English button it applies
     * applyActiveForeignTheme.
     */
    private void refreshLayout() {
        if (dialogueStarted) {
            if (currentLanguage == configs.sourceConfig.getLanguage()) {
                applyActiveLocalTheme();
            } else {
                applyActiveForeignTheme();
            }
        } else {
            if (currentLanguage == configs.sourceConfig.getLanguage()) {
                applyIdleLocalTheme();
            } else {
                applyIdleForeignTheme();
            }
        }
    }

    /**
     * The speaker icon depends on both the speaker flag and the language: Chinese uses the plain
     * icons, and any other language uses the white variants.
     */
    private void updateSpeakerIcon() {
        if (isSpeakerOn) {
            if ("CHINESE".equalsIgnoreCase(currentLanguage)) {
                speakerSwitch.setImageResource(R.drawable.device_trans_speaker_switch_open);
            } else {
                speakerSwitch.setImageResource(R.drawable.device_trans_speaker_switch_open_white);
            }
        } else {
            if ("CHINESE".equalsIgnoreCase(currentLanguage)) {
                speakerSwitch.setImageResource(R.drawable.device_trans_speaker_switch_close);
            } else {
                speakerSwitch.setImageResource(R.drawable.device_trans_speaker_switch_close_white);
            }
        }
    }

    /**
     * Local active theme: visible title, color1 on the title and upper area, color3 on the lower
     * area and bottom bar, dark listening tip, and setFontSystemBar(false).
     */
    private void applyActiveLocalTheme() {
        backButton.setImageResource(R.drawable.device_trans_back);
        cleanButton.setImageResource(R.drawable.device_trans_delete_icon_white);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setTextColor(getResources().getColor(R.color.device_dialogue_text_color1));

        titleRootLayout.setBackgroundResource(R.color.device_dialogue_area_color1);

        upAreaRoot.setBackgroundResource(R.color.device_dialogue_area_color1);
        downAreaRoot.setBackgroundResource(R.color.device_dialogue_area_color3);

        chineseStartButton.setImageResource(R.drawable.device_trans_chinese_start_bt_sel);
        englishStartButton.setImageResource(R.drawable.device_trans_english_start_bt_sel);

        bottomBar.setBackgroundResource(R.color.device_dialogue_area_color3);

        stopListeningTip.setTextColor(getResources().getColor(R.color.device_trans_listener_tips_color_dark));

        upAreaEmptyText.setTextColor(getResources().getColor(R.color.device_trans_empty_text_color));
        downAreaEmptyText.setTextColor(getResources().getColor(R.color.device_trans_empty_text_color_dark));

        setFontSystemBar(false);
        updateSpeakerIcon();
    }

    /**
     * Same as the local active theme except that the title is hidden and color2 replaces color1 on
     * the title and upper area.
     */
    private void applyIdleLocalTheme() {
        backButton.setImageResource(R.drawable.device_trans_back);
        cleanButton.setImageResource(R.drawable.device_trans_delete_icon_white);
        mTitle.setVisibility(View.GONE);

        titleRootLayout.setBackgroundResource(R.color.device_dialogue_area_color2);

        upAreaRoot.setBackgroundResource(R.color.device_dialogue_area_color2);
        downAreaRoot.setBackgroundResource(R.color.device_dialogue_area_color3);

        chineseStartButton.setImageResource(R.drawable.device_trans_chinese_start_bt_sel);
        englishStartButton.setImageResource(R.drawable.device_trans_english_start_bt_sel);

        bottomBar.setBackgroundResource(R.color.device_dialogue_area_color3);

        stopListeningTip.setTextColor(getResources().getColor(R.color.device_trans_listener_tips_color_dark));

        upAreaEmptyText.setTextColor(getResources().getColor(R.color.device_trans_empty_text_color));
        downAreaEmptyText.setTextColor(getResources().getColor(R.color.device_trans_empty_text_color_dark));

        setFontSystemBar(false);
        updateSpeakerIcon();
    }

    /**
     * Foreign active theme swaps the area colors of the local theme (upper color3, lower and
     * bottom bar color1). It also uses the dark back and plain delete icons, the second
     * start-button drawables, and swapped empty-text colors, and passes true to setFontSystemBar.
     */
    private void applyActiveForeignTheme() {
        backButton.setImageResource(R.drawable.device_trans_back_dark);
        cleanButton.setImageResource(R.drawable.device_trans_delete_icon);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setTextColor(getResources().getColor(R.color.device_dialogue_text_color2));

        titleRootLayout.setBackgroundResource(R.color.device_dialogue_area_color3);

        upAreaRoot.setBackgroundResource(R.color.device_dialogue_area_color3);
        downAreaRoot.setBackgroundResource(R.color.device_dialogue_area_color1);

        chineseStartButton.setImageResource(R.drawable.device_trans_chinese_start_bt2_sel);
        englishStartButton.setImageResource(R.drawable.device_trans_english_start_bt2_sel);

        bottomBar.setBackgroundResource(R.color.device_dialogue_area_color1);

        stopListeningTip.setTextColor(getResources().getColor(R.color.device_trans_listener_tips_color));

        upAreaEmptyText.setTextColor(getResources().getColor(R.color.device_trans_empty_text_color_dark));
        downAreaEmptyText.setTextColor(getResources().getColor(R.color.device_trans_empty_text_color));

        setFontSystemBar(true);
        updateSpeakerIcon();
    }

    /**
     * Foreign idle theme: like the foreign active theme but with the title hidden and color2 on
     * the lower area and bottom bar.
     */
    private void applyIdleForeignTheme() {
        backButton.setImageResource(R.drawable.device_trans_back_dark);
        cleanButton.setImageResource(R.drawable.device_trans_delete_icon);
        mTitle.setVisibility(View.GONE);

        titleRootLayout.setBackgroundResource(R.color.device_dialogue_area_color3);

        upAreaRoot.setBackgroundResource(R.color.device_dialogue_area_color3);
        downAreaRoot.setBackgroundResource(R.color.device_dialogue_area_color2);

        chineseStartButton.setImageResource(R.drawable.device_trans_chinese_start_bt2_sel);
        englishStartButton.setImageResource(R.drawable.device_trans_english_start_bt2_sel);

        bottomBar.setBackgroundResource(R.color.device_dialogue_area_color2);

        stopListeningTip.setTextColor(getResources().getColor(R.color.device_trans_listener_tips_color));

        upAreaEmptyText.setTextColor(getResources().getColor(R.color.device_trans_empty_text_color_dark));
        downAreaEmptyText.setTextColor(getResources().getColor(R.color.device_trans_empty_text_color));

        setFontSystemBar(true);
        updateSpeakerIcon();
    }





    /**
     * Shows either the listening animation with its stop tip or the start-button row, never both.
     * The isRunning checks keep a running animation from being restarted and skip stopping one
     * that is already stopped.
     */
    private void updateListeningView() {
        if (dialogueStarted) {
            listeningAnimView.setVisibility(View.VISIBLE);
            stopListeningTip.setVisibility(View.VISIBLE);
            bottomListeningRoot.setVisibility(View.GONE);
            if (!listeningAnimation.isRunning()) {
                listeningAnimation.start();
            }
        } else {
            listeningAnimView.setVisibility(View.GONE);
            stopListeningTip.setVisibility(View.GONE);
            bottomListeningRoot.setVisibility(View.VISIBLE);
            if (listeningAnimation.isRunning()) {
                listeningAnimation.stop();
            }
        }
    }

    /**
     * The guard makes repeated calls harmless: the finish callback and the succeed callbacks from
     * taps or interruptions can all arrive, but only the first one resets the UI and stops speech
     * on the device. The flag is cleared before the views are refreshed so they render the idle
     * state.
     */
    private void stopListening() {
        if (dialogueStarted) {
            dialogueStarted = false;
            updateListeningView();
            refreshLayout();
            DeviceManager.getInstance().stopSpeech();
        }
    }

    @Override
    protected int getMessageCount() {
        return 0;
    }

    /**
     * Inner (non-static) class, so isSameLanguage reads the activity's current currentLanguage at
     * call time rather than a copy taken at construction.
     */
    public class LanguageMatcher {
        private LanguageConfig config;
        public LanguageMatcher(LanguageConfig c) {
            this.config = c;
        }
        /**
         * Compares ignoring case: with currentLanguage "ENGLISH" and a config language "english"
         * it returns true. A null or empty currentLanguage always yields false.
         */
        public boolean isSameLanguage() {
            boolean result;
            if (!TextUtils.isEmpty(currentLanguage)) {
                result = currentLanguage.equalsIgnoreCase(config.getLanguage());
            } else {
                result = false;
            }
            return result;
        }
    }
}
