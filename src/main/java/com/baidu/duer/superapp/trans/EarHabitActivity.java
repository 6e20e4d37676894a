/*
 * Lets the user pick one of two earphone-wearing modes for chat translation, play an audio preview
 * of each, and store the choice. onCreate reads the stored mode into the static habitMode, selects
 * the matching layout and keeps a copy in initialMode. onClick then moves the selection, plays the
 * preview through a player created on first use, and on save writes both preference keys and
 * finishes. Leaving through back compares habitMode with initialMode to decide whether to ask
 * before discarding a change. When the launching intent carries fromType 1 or 2, handleFromType
 * also starts a free-trial flow through ChatFreeController on top of the page.
 */
package com.baidu.duer.superapp.trans;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.baidu.duer.dcs.androidsystemimpl.player.MediaPlayerImpl;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.core.event.CheckedEvent;
import com.baidu.duer.superapp.device.tws.connect.entity.ChatEarPhoneIconMaterial;
import com.baidu.duer.superapp.device.view.ConnectionDialog;
import org.greenrobot.eventbus.EventBus;
import app.device.dma.DmaDeviceUtilsKt;
import app.statistics2.StatisticsEvents;
import app.translate.ChatFreeController;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

@Route(path = "/trans/EarHabitActivity")
public class EarHabitActivity extends BaseTransActivity implements View.OnClickListener{
    /**
     * Preference key holding the chosen mode as an int: 0 for mode one, 1 for mode two.
     */
    public static final String LANGUAGE_FLAG_KEY = "key_ear_habit_languageflag";
    /**
     * Boolean preference set to true whenever the page is left through the save button, the
     * dialog's positive button, or back with no change.
     */
    public static final String HABIT_SETTING_KEY = "ear_habit_setting";
    /**
     * Audio previews, played only when mode one or mode two becomes newly selected.
     */
    public static final String SETTING_1_AUDIO_URL
            = "https://audio.example/app/translation/chat%20wear%20setting/setting_1.mp3";
    public static final String SETTING_2_AUDIO_URL
            = "https://audio.example/app/translation/chat%20wear%20setting/setting_2.mp3";
    /**
     * Static, so the current choice is shared across instances and readable through getHabitMode
     * after this activity is gone; it changes on every mode tap, before anything is saved.
     */
    public static int habitMode = 0;
    public FrameLayout titleRoot;
    public ImageView backButton;
    public ImageView switchLanguageButton;
    public LinearLayout modeOneLayout;
    public LinearLayout modeTwoLayout;
    public TextView saveButton;
    public TextView toLanguageText;
    public TextView fromLanguageText;
    public TextView modeOneTitle;
    public TextView modeTwoTitle;
    public View titleView;
    public MediaPlayerImpl mediaPlayer;
    /**
     * Display width in pixels, used only to size the exit dialog.
     */
    public int screenWidth;
    /**
     * Read from the intent extra isFromChatPager; when true, saving finishes without opening the
     * chat guide.
     */
    public boolean fromChatPager = false;
    /**
     * Mode loaded from preferences in onCreate; back compares habitMode against it to detect an
     * unsaved change.
     */
    public int initialMode;
    public ChatFreeController freeGetHelper;

    @Override
    public boolean needsDeviceRegistration() {
        return true;
    }

    /**
     * Device and connection changes are ignored on this page.
     */
    @Override
    public void onDeviceStateChanged(boolean connected) {

    }

    @Override
    public void onConnectionStateChanged(ConnectionState state) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(getWindow(), Color.WHITE, true);
        setContentView(R.layout.trans_ear_habit_activity);

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = manager.getDefaultDisplay().getWidth();
        // initViews must run after setContentView because it looks up the title bar views inside
        // that layout.
        initViews();
        modeOneLayout = ((LinearLayout) findViewById(R.id.mode_one));
        modeTwoLayout = ((LinearLayout) findViewById(R.id.mode_two));
        modeOneTitle = ((TextView) findViewById(R.id.mode1_title));
        modeTwoTitle = ((TextView) findViewById(R.id.mode2_title));
        saveButton = ((TextView) findViewById(R.id.save_habit));
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        modeOneLayout.setOnClickListener(this);
        modeTwoLayout.setOnClickListener(this);
        fromChatPager = getIntent() == null ? false : getIntent().getBooleanExtra("isFromChatPager", false);
        // The stored mode defaults to 0 when nothing was saved; any non-zero value selects mode
        // two below.
        habitMode = PrefsUtils.getDefaultPref(getApplicationContext(), LANGUAGE_FLAG_KEY, Integer.valueOf(0));
        if (habitMode == 0) {
            modeOneLayout.setSelected(true);
        } else {
            modeTwoLayout.setSelected(true);
        }
        // The copy is taken after loading so back navigation can tell whether the user changed the
        // mode.
        initialMode = habitMode;

        // Earphone images come from the current device type, so both mode illustrations match the
        // connected model; the same left and right icons serve both modes.
        ChatEarPhoneIconMaterial material = ChatEarPhoneIconMaterial.valueOf(DmaDeviceUtilsKt.getCurrentDeviceType());
        ((ImageView) findViewById(R.id.left_ear)).setImageResource(material.getLeftEarPhoneIcon());
        ((ImageView) findViewById(R.id.right_ear)).setImageResource(material.getRightEarPhoneIcon());
        ((ImageView) findViewById(R.id.left_ear2)).setImageResource(material.getLeftEarPhoneIcon());
        ((ImageView) findViewById(R.id.right_ear2)).setImageResource(material.getRightEarPhoneIcon());
        StatisticsEvents.reportEarHabitDisplayed();
        // Runs last, so the free-trial flow starts only after the page is fully built.
        handleFromType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the preview player if one was ever created.
        releaseMediaPlayer();
    }

    @Override
    public void onClick(View v) {
        // Both mode branches read the previous selection before changing it, so a tap on the mode
        // that is already selected sets habitMode but plays no audio and reports nothing.
        if (v.getId() == R.id.mode_one) {
            boolean selectState = modeOneLayout.isSelected();
            modeOneLayout.setSelected(true);
            modeTwoLayout.setSelected(false);
            habitMode = 0;
            // 只有选中状态变化时才播放
            if (!selectState) {
                playAudio(SETTING_1_AUDIO_URL);
                StatisticsEvents.reportEarHabitAuditioned("ONE");
            }
        } else if (v.getId() == R.id.mode_two) {
            boolean selectState = modeTwoLayout.isSelected();
            modeTwoLayout.setSelected(true);
            modeOneLayout.setSelected(false);
            habitMode = 1;
            if (!selectState) {
                playAudio(SETTING_2_AUDIO_URL);
                StatisticsEvents.reportEarHabitAuditioned("TWO");
            }
        } else if (v.getId() == R.id.save_habit) {
            // Marks the habit as set and stores the current mode; the chat guide opens next only
            // when this page was not reached from the chat pager.
            PrefsUtils.putDefaultPref(getApplicationContext(), HABIT_SETTING_KEY, true);
            PrefsUtils.putDefaultPref(getApplicationContext(), LANGUAGE_FLAG_KEY, habitMode);
            if (!fromChatPager) {
                ARouter.getInstance().build("/trans/ChatGuideActivity").navigation();
            }
            StatisticsEvents.reportEarHabitSaved(habitMode == 0 ? "ONE" : "TWO");
            finish();
        } else if (v.getId() == R.id.iv_back) {
            // A changed mode brings up a dialog: the positive button saves exactly as the save
            // button does, and the negative one finishes without storing the new mode.
            if (initialMode != habitMode) {
                ConnectionDialog connectionDialog
                        = new ConnectionDialog.Builder(this)
                        .setTitle(com.baidu.duer.superapp.device.R.string.device_trans_habit_exit_title)
                        .setContent(com.baidu.duer.superapp.device.R.string.device_trans_habit_exit_content)
                        .setPositiveButton(com.baidu.duer.superapp.device.R.string.device_trans_habit_exit_positive, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PrefsUtils.putDefaultPref(getApplicationContext(), HABIT_SETTING_KEY, true);
                                PrefsUtils.putDefaultPref(getApplicationContext(), LANGUAGE_FLAG_KEY, habitMode);
                                if (!fromChatPager) {
                                    ARouter.getInstance().build("/trans/ChatGuideActivity").navigation();
                                }
                                StatisticsEvents.reportEarHabitSaved(habitMode == 0 ? "ONE" : "TWO");
                                finish();
                            }
                        })
                        .setNegativeButton(com.baidu.duer.superapp.device.R.string.device_trans_habit_exit_negative, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        })
                        .build();

                // The dialog is 80% of the screen width, with the integer division done first:
                // 1080 / 10 * 8 = 864, and 1085 also gives 864.
                connectionDialog.getWindow().setLayout(screenWidth / 10 * 8, ViewGroup.LayoutParams.WRAP_CONTENT);
                connectionDialog.show();
            } else {
                // With no change, only the habit-set flag is written, since the stored mode
                // already equals habitMode.
                PrefsUtils.putDefaultPref(getApplicationContext(), HABIT_SETTING_KEY, true);
                finish();
            }
        }
    }

    /**
     * Starts a free-trial flow only for fromType 1 or 2; a missing intent, or a missing extra
     * (default -1), leaves the page as it is. Type 2 calls start on the controller directly, while
     * type 1 first shows its confirm dialog.
     */
    public final void handleFromType() {
        Intent intent = getIntent();
        if (intent == null) return;
        int fromType = intent.getIntExtra("fromType", -1);
        if (fromType == 1 || fromType == 2) {
            freeGetHelper = new ChatFreeController(this, new ChatFreeController.ResultListener() {
                @Override
                public void onSuccess2() {
                    // Posts CheckedEvent(true) on the default EventBus so subscribers learn the
                    // claim succeeded, then shows a success toast.
                    EventBus.getDefault().post(new CheckedEvent(true));
                    SystemUtils.showToast(EarHabitActivity.this, getString(com.baidu.duer.superapp.device.R.string.device_tws_chat_pay_get_free_success), Toast.LENGTH_SHORT);
                }

                @Override
                public void onFailure() {
                    SystemUtils.showToast(EarHabitActivity.this, getString(com.baidu.duer.superapp.device.R.string.device_tws_chat_pay_get_free_failed), Toast.LENGTH_SHORT);
                    // On failure this page closes after the toast.
                    finish();
                }

                @Override
                public void onConfirm() {
                    // Finishes this page and opens the VIP web page in the common web activity
                    // with webview_type 1.
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", ChatGuideActivity.WEB_URL_VIP);
                    bundle.putInt("webview_type", 1);
                    ARouter.getInstance()
                            .build("/core/CommonWebActivity")
                            .with(bundle).navigation();
                }
            });
            if (fromType == 2) {
                freeGetHelper.start();
            } else {
                freeGetHelper.showConfirmDialog();
            }
        }
    }

    /**
     * Each call hands a new resource to the same player, which is created on first use.
     */
    public final void playAudio(String url) {
        getMediaPlayer().play(new IMediaPlayer.MediaResource(url));
    }

    /**
     * Creates one player on the music stream the first time it is needed and reuses it until
     * releaseMediaPlayer clears it; a call after that creates a new one.
     */
    public final MediaPlayerImpl getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayerImpl(AudioManager.STREAM_MUSIC);
        }
        return mediaPlayer;
    }

    /**
     * Turns the translation title bar into a plain titled bar: the from-language text shows the
     * page title at 20sp, the to-language text and the switch button are hidden, and back clicks
     * go to onClick.
     */
    public void initViews() {
        titleRoot = (FrameLayout) findViewById(R.id.trans_title_root);
        titleRoot.setBackgroundColor(Color.WHITE);
        titleView = findViewById(R.id.trans_title);
        fromLanguageText = (TextView) findViewById(R.id.tv_from_language);
        fromLanguageText.setText(getString(com.baidu.duer.superapp.device.R.string.device_ear_habit_title));
        fromLanguageText.setTextSize(20);
        toLanguageText = (TextView) findViewById(R.id.tv_to_language);
        toLanguageText.setVisibility(View.GONE);
        switchLanguageButton = (ImageView) findViewById(R.id.iv_switch_language);
        switchLanguageButton = (ImageView) findViewById(R.id.iv_switch_language);
        switchLanguageButton.setVisibility(View.GONE);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        // Copies the title's layout params and adds a top margin equal to the status bar height,
        // so the title sits below the status bar.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(titleView.getLayoutParams());
        fl.setMargins(0, getStatusBarHeight(), 0 , 0);
        titleView.setLayoutParams(fl);
    }

    /**
     * Setting the field to null after release stops getMediaPlayer from returning a released
     * player.
     */
    public final void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returns the static mode, which reflects the latest tap whether or not it was saved.
     */
    public static int getHabitMode() {
        return habitMode;
    }

    /**
     * Sets the status bar color; on Android M (API 23) and later, light=true adds the
     * light-status-bar flag to the decor view's existing flags so the status bar icons draw dark.
     */
    public void setStatusBarStyle(@NonNull Window window, @ColorInt int color, boolean light) {
        int currentSDK = Build.VERSION.SDK_INT;
        window.setStatusBarColor(color);
        if (currentSDK >= Build.VERSION_CODES.M) {
            int vis = window.getDecorView().getSystemUiVisibility();
            if (light) {
                window.getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(vis ^ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

}
