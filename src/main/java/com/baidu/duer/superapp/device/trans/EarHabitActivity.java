/*
 * Lets the user pick one of two ways of wearing the earphones for chat translation, stores the
 * choice, and may run a free-trial check on entry. onCreate reads the stored mode flag, marks the
 * matching mode layout as selected and keeps the starting value so the back button can tell
 * whether it changed. Tapping a mode plays a sample clip through a lazily created media player,
 * which onDestroy releases. Saving, or confirming the exit dialog, writes both preference keys,
 * opens the chat guide unless the screen was opened from the chat page, and finishes.
 */
package com.baidu.duer.superapp.device.trans;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.dcs.androidsystemimpl.player.MediaPlayerImpl;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.core.event.VipStateChangedEvent;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.statistics.TransStatistics;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.trans.engine.FreeTrialHelper;
import com.baidu.duer.superapp.device.trans.display.TransDialog;
import com.baidu.duer.superapp.device.tws.connect.entity.ChatEarPhoneIconMaterial;
import com.baidu.duer.superapp.utils.PreferenceUtils;
import com.baidu.duer.superapp.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/device/EarHabitActivity")
public class EarHabitActivity extends BaseTransActivity implements View.OnClickListener {


    /**
     * Preference key for the chosen mode. It is public, so other screens can read the same stored
     * value.
     */
    public final static String KEY_LANGUAGE_FLAG = "key_ear_habit_languageflag";
    private static final String KEY_EAR_HABIT_SETTING = "ear_habit_setting";

    /**
     * Static, so it holds the last choice across instances of this screen. 0 means mode one and 1
     * means mode two; onCreate reloads it from preferences each time.
     */
    private static int languageFlag;

    private boolean isFromChatPager = false;

    protected FrameLayout titleRoot;
    protected View titleView;

    private TextView fromLanguageView;
    private TextView toLanguageView;
    private ImageView backButton;
    private ImageView switchLanguageButton;
    protected LinearLayout modeOneLayout;
    protected LinearLayout modeTwoLayout;
    protected TextView modeOneTitle;
    protected TextView modeTwoTitle;

    private TextView saveHabitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarAppearance(getWindow(), Color.WHITE, true);
        setContentView(R.layout.device_activity_ear_habit);

        // Screen width in pixels, kept only to size the exit dialog in onClick.
        mWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        initTitleBar();
        modeOneLayout = (LinearLayout) findViewById(R.id.mode_one);
        modeTwoLayout = (LinearLayout) findViewById(R.id.mode_two);
        modeOneTitle = (TextView) findViewById(R.id.mode1_title);
        modeTwoTitle = (TextView) findViewById(R.id.mode2_title);
        saveHabitButton = (TextView) findViewById(R.id.save_habit);
        saveHabitButton.setVisibility(View.VISIBLE);
        saveHabitButton.setOnClickListener(this);
        modeOneLayout.setOnClickListener(this);
        modeTwoLayout.setOnClickListener(this);

        // Set by callers that come from the chat page. When it is true, saving only closes this
        // screen instead of moving on to the chat guide.
        isFromChatPager = getIntent() == null ? false : getIntent().getBooleanExtra("isFromChatPager", false);
        languageFlag = PreferenceUtils.get(getApplicationContext(),
                KEY_LANGUAGE_FLAG, 0);
        // Any stored value other than 0 selects mode two.
        if (languageFlag == 0) {
            modeOneLayout.setSelected(true);
        } else {
            modeTwoLayout.setSelected(true);
        }
        // Snapshot of the mode at open time, compared with languageFlag when back is pressed to
        // decide whether to ask about unsaved changes.
        initialLanguageFlag = languageFlag;
        ChatEarPhoneIconMaterial chatEarPhoneIconMaterial = ChatEarPhoneIconMaterial.valueOf(DeviceManager.getInstance().getEarPhoneIconMaterialName());
        ((ImageView) findViewById(R.id.left_ear)).setImageResource(chatEarPhoneIconMaterial.getLeftEarPhoneIcon());
        ((ImageView) findViewById(R.id.right_ear)).setImageResource(chatEarPhoneIconMaterial.getRightEarPhoneIcon());
        ((ImageView) findViewById(R.id.left_ear2)).setImageResource(chatEarPhoneIconMaterial.getLeftEarPhoneIcon());
        ((ImageView) findViewById(R.id.right_ear2)).setImageResource(chatEarPhoneIconMaterial.getRightEarPhoneIcon());
        TransStatistics.onEarHabitShow();
        setupFreeTrial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
    }

    @Override
    protected boolean isDeviceRequired() {
        return true;
    }

    // Sets the status bar colour and switches the status bar icons between dark and light
    public void setStatusBarAppearance(@NonNull Window window, @ColorInt int color, boolean isDarkText) {
        // The status bar colour can only be set from API 21, and the light-status-bar flag only
        // from API 23. On older devices the matching step is skipped.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(color);
        }
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            int decorViewSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
            int systemUiVisibility;
            if (isDarkText) {
                // OR-ing in the flag asks for dark status bar icons on a light bar and keeps every
                // other system UI flag as it was. The else branch clears only that flag.
                systemUiVisibility = decorViewSystemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            } else {
                systemUiVisibility = decorViewSystemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            }
        }
    }

    /**
     * Reuses the shared translation title bar as a single centred title. The "to" label and the
     * language switch button are hidden and only the back button stays active.
     */
    public void initTitleBar() {
        titleRoot = (FrameLayout) findViewById(R.id.trans_title_root);
        titleRoot.setBackgroundColor(Color.WHITE);
        titleView = findViewById(R.id.trans_title);
        fromLanguageView = (TextView) findViewById(R.id.tv_from_language);
        fromLanguageView.setText(getString(R.string.device_ear_habit_title));
        fromLanguageView.setTextSize(20F);
        toLanguageView = (TextView) findViewById(R.id.tv_to_language);
        toLanguageView.setVisibility(View.GONE);
        switchLanguageButton = (ImageView) findViewById(R.id.iv_switch_language);

        switchLanguageButton = (ImageView) findViewById(R.id.iv_switch_language);
        switchLanguageButton.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(titleView.getLayoutParams());
        // Pushes the title down by the status bar height so it sits below the status bar rather
        // than under it.
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        titleView.setLayoutParams(layoutParams);
    }


    @Override
    public void onConnectionStateChanged(ConnectionState state) {
    }

    @Override
    public void onConnectedChanged(boolean b) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mode_one) {
            // The previous selection is read before the layouts change, so the sample clip and the
            // statistic fire only when the user actually switches modes. Tapping the mode that is
            // already selected does nothing beyond setting the flag again.
            boolean prevStatus = modeOneLayout.isSelected();
            modeOneLayout.setSelected(true);
            modeTwoLayout.setSelected(false);
            languageFlag = 0;
            if (!prevStatus) {
                playAudio(MODE_ONE_AUDIO_URL);
                TransStatistics.onEarHabitModeClick("ONE");
            }
        } else if (id == R.id.mode_two) {
            boolean prevStatus = modeTwoLayout.isSelected();
            modeTwoLayout.setSelected(true);
            modeOneLayout.setSelected(false);
            languageFlag = 1;
            if (!prevStatus) {
                playAudio(MODE_TWO_AUDIO_URL);
                TransStatistics.onEarHabitModeClick("TWO");
            }
        } else if (id == R.id.save_habit) {
            // Marks the habit screen as handled and stores the chosen mode. Both values must be
            // written before finish() so the next screen reads the new setting.
            PreferenceUtils.put(getApplicationContext(),
                    KEY_EAR_HABIT_SETTING, true);
            PreferenceUtils.put(getApplicationContext(),
                    KEY_LANGUAGE_FLAG, languageFlag);
            if (!isFromChatPager) {
                ARouter.getInstance().build("/device/ChatGuideActivity").navigation();
            }
            TransStatistics.onEarHabitSave(languageFlag == 0 ? "ONE" : "TWO");
            finish();
        } else if (id == R.id.iv_back) {
            // The dialog appears only when the mode differs from the value loaded in onCreate. Its
            // positive button saves exactly as the save button does, and its negative button
            // leaves without storing the new mode.
            if (initialLanguageFlag != languageFlag) {
                TransDialog dialog = new TransDialog.Builder(this).setTitle(R.string.device_trans_habit_exit_title)
                        .setContent(R.string.device_trans_habit_exit_content).setPositiveButton(R.string.device_trans_habit_exit_positive, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PreferenceUtils.put(getApplicationContext(),
                                        KEY_EAR_HABIT_SETTING, true);
                                PreferenceUtils.put(getApplicationContext(),
                                        KEY_LANGUAGE_FLAG, languageFlag);
                                if (!isFromChatPager) {
                                    ARouter.getInstance().build("/device/ChatGuideActivity").navigation();
                                }
                                TransStatistics.onEarHabitSave(languageFlag == 0 ? "ONE" : "TWO");
                                finish();
                            }
                        }).setNegativeButton(R.string.device_trans_habit_exit_negative, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).build();
                // The dialog is 80% of the screen width, computed in integers. For example, a 1080
                // px width gives 1080 / 10 * 8 = 864 px, and 1085 px also gives 864 because the
                // division truncates.
                dialog.getWindow().setLayout(mWidth / 10 * 8, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.show();
            } else {

                // With no change, only the "handled" marker is written. The mode key keeps
                // whatever was stored before, or stays absent so the default 0 still applies.
                PreferenceUtils.put(getApplicationContext(),
                        KEY_EAR_HABIT_SETTING, true);
                finish();
            }
        }
    }


    public static final String MODE_ONE_AUDIO_URL = "https://media.example/app/translation/chat%20wear%20setting/setting_1.mp3";
    public static final String MODE_TWO_AUDIO_URL = "https://media.example/app/translation/chat%20wear%20setting/setting_2.mp3";
    private MediaPlayerImpl mediaPlayer;
    private FreeTrialHelper freeTrialHelper;
    private int initialLanguageFlag;
    private int mWidth;

    private void playAudio(String url) {
        getMediaPlayer().play(new IMediaPlayer.MediaResource(url));
    }

    /**
     * Creates the player on the first playAudio call. After releaseMediaPlayer it is null again,
     * so a later call would build a new player.
     */
    private MediaPlayerImpl getMediaPlayer() {
        if (mediaPlayer == null) {
            //将mediaPlayer的音频流分配给Music
            mediaPlayer = new MediaPlayerImpl(AudioManager.STREAM_MUSIC);
        }
        return mediaPlayer;
    }

    private void releaseMediaPlayer() {
        // Releases the player and clears the reference, so a second call, or a call when no clip
        // was ever played, does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setupFreeTrial() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives -1. Only 1 and 2 start the free-trial check; 2 runs the check
            // that follows pairing, and 1 runs the one that follows binding.
            int fromType = intent.getIntExtra("fromType", -1);
            if (fromType == 1 || fromType == 2) {
                freeTrialHelper = new FreeTrialHelper(this, new FreeTrialHelper.FreeTrialListener() {
                    @Override
                    public void onFreeTrialSuccess() {
                        // On success the screen stays open, and other subscribers learn through
                        // the event bus that VIP status is now active.
                        EventBus.getDefault().post(new VipStateChangedEvent(true));
                        ToastUtils.show(EarHabitActivity.this, getString(R.string.device_tws_chat_pay_get_free_success), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFreeTrialFailed() {
                        ToastUtils.show(EarHabitActivity.this, getString(R.string.device_tws_chat_pay_get_free_failed), Toast.LENGTH_SHORT);
                        // On failure the user is told, and the screen closes without any mode
                        // being saved.
                        finish();
                    }

                    @Override
                    public void onOpenVipPage() {
                        // Closes this screen and opens the VIP purchase page in the common web
                        // activity. The page address is passed as "web_url" with "webview_type"
                        // set to 1.
                        finish();
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", "https://vip.example/app/vip.html#/translateVip");
                        bundle.putInt("webview_type", 1);
                        ARouter.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();

                    }
                });
                if (fromType == 2) freeTrialHelper.checkFreeTrialAfterPair();
                else freeTrialHelper.checkFreeTrialAfterBind();
            }
        }
    }
}
