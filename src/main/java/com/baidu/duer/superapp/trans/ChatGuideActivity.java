/*
 * Drives the guide screen shown before an earphone chat translation session. The user can start a
 * session once the microphone permission is granted, or jump in with one of two suggested phrases,
 * and a spoken setup guide plays when the Bluetooth audio link is up. Hint phrases are shown from
 * a local cache first and then replaced by a cloud fetch, with the stored language flag choosing
 * which of two hint lists is used. Earbud battery levels come from the runtime device at creation
 * and from BatteryEvent posts while resumed. They feed one shared TwsWarningDialog that switches
 * between low-power and disconnect warnings, and an optional fromType intent extra starts a
 * free-trial or membership flow through ChatFreeController.
 */
package com.baidu.duer.superapp.trans;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.androidsystemimpl.player.MediaPlayerImpl;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.event.CheckedEvent;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.BaseRuntimeDevice;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import com.baidu.duer.superapp.service.dma.battery.TwsBatteryStructure;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.display.TwsWarningDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.call3.BatteryEvent;
import hints.HintCache;
import org.greenrobot.eventbus.EventBus;
import app.request.NetworkConstants;
import router.Router2;
import app.statistics2.StatisticsEvents;
import app.translate.ChatFreeController;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

/**
 * 开对话的主页
 */
@Route(path = "/trans/ChatGuideActivity")
public class ChatGuideActivity extends BaseTransActivity {
    /**
     * Membership web page, opened both after confirming in the free-trial flow and from the
     * renewal entry.
     */
    public static final String WEB_URL_VIP = NetworkConstants.BASE_URL + "/saiya/superapp/xiaoduvip.html#/translateVip";
    /**
     * Battery percentage at or below which an earbud counts as low; the checks use <=, so 20 warns
     * and 21 does not.
     */
    public static final int LOW_BATTERY_LEVEL = 20;
    /**
     * Values of the fromType intent extra: 1 shows the confirmation dialog first, 2 starts the
     * controller directly, and anything else, including the -1 default, only sets up the renewal
     * entry.
     */
    public static final int FROM_TYPE_FREE = 1;
    public static final int FROM_TYPE_VIP = 2;
    public FrameLayout titleRoot;
    public View titleBar;
    public ImageView backButton;
    public TextView fromLanguageView;
    public TextView toLanguageView;
    public ImageView switchLanguageButton;
    public TextView startButton;

    /**
     * Last accepted battery percentages per earbud; they stay 0 until refreshBatteryLevels or
     * updateBatteryLevels sets them, and showLowPowerDialog ignores any pair containing 0.
     */
    public int batteryLeft;
    public int batteryRight;
    /**
     * 左右耳的告警提示
     */
    public TwsWarningDialog warningDialog;
    /**
     * True only between onResume and onPause; battery and earbud-activation events are ignored
     * while it is false.
     */
    public boolean resumed;

    /**
     * 0 selects defaultHints and any other value selects alternateHints; it is loaded from the
     * key_ear_habit_languageflag preference and re-read on each resume.
     */
    public int languageFlag = 0;
    public TextView hintView1;
    public TextView hintView2;

    public ArrayList<HintData> defaultHints;
    public ArrayList<HintData> alternateHints;
    /**
     * Hints currently shown in the two hint views and passed to the chat screen on tap; both stay
     * null until refreshHintTexts first succeeds.
     */
    public HintData hint1;
    public HintData hint2;

    /**
     * Created with the activity object, so it posts to the main thread; only postBatteryCheck uses
     * it.
     */
    public Handler mainHandler = new Handler();
    public MediaPlayerImpl mediaPlayer;
    public ChatFreeController freeTrialDialog;
    /**
     * Exit action attached to the warning dialog when it is first built; it routes to the app's
     * main screen.
     */
    public View.OnClickListener mainNavigateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Router2.getInstance().build("/app/MainActivity").navigation();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, which works because the window already exists when onCreate
        // is called.
        setStatusBar(getWindow(), getResources().getColor(R.color.trans_chat_title_bar), true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_chat_activity_default);
        initTitleBar();

        startButton = findViewById(R.id.start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only after the grant does the user reach the chat screen and the start click get
                // reported.
                PermissionUtils.requestPermissions(BaseApplication.Companion.getContext(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        new SuperPermissionCallback(ChatGuideActivity.this) {
                            @Override
                            public void onGranted(String[] permissions) {
                                super.onGranted(permissions);
                                Router2.getInstance().build("/trans/TransChatActivity").navigation();
                                StatisticsEvents.reportEarphoneTranslationGuideStartClicked("CHAT");
                            }

                            @Override
                            public void showRationale(String[] permissions) {
                                super.showRationale(permissions);
                            }
                        });

            }
        });

        // Guarded against registering twice; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        DeviceTransManager.getInstance().addStateListener(this);
        // Levels are loaded before postBatteryCheck so the posted check sees reported levels
        // rather than the initial zeros.
        refreshBatteryLevels();
        initHintViews();
        playGuideAudio();
        postBatteryCheck();
        handleFromIntent();
    }

    public final void handleFromIntent() {
        Intent intent = getIntent();
        // With a null intent nothing runs, not even the renewal entry setup. For example, fromType
        // 2 calls start(), 1 calls showConfirmDialog(), and a missing extra (-1) goes to
        // showRenewalEntry.
        if (intent != null) {
            int fromType = intent.getIntExtra("fromType", -1);
            if (fromType == FROM_TYPE_FREE || fromType == FROM_TYPE_VIP) {
                freeTrialDialog = new ChatFreeController(this, new ChatFreeController.ResultListener() {
                    @Override
                    public void onSuccess2() {
                        // Tells other subscribers the check passed, prepares the renewal entry and
                        // confirms with a toast; the screen stays open.
                        EventBus.getDefault().post(new CheckedEvent(true));
                        showRenewalEntry();
                        Activity context = ChatGuideActivity.this;
                        SystemUtils.showToast(context, context.getString(com.baidu.duer.superapp.device.R.string.device_tws_chat_pay_get_free_success), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure() {
                        Activity context = ChatGuideActivity.this;
                        SystemUtils.showToast(context, context.getString(com.baidu.duer.superapp.device.R.string.device_tws_chat_pay_get_free_failed), Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onConfirm() {
                        // Closes this screen, then opens the membership page in the common web
                        // activity with webview_type 1.
                        finish();
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", WEB_URL_VIP);
                        bundle.putInt("webview_type", 1);
                        Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
                    }
                });
                if (fromType == FROM_TYPE_VIP) {
                    freeTrialDialog.start();
                } else {
                    freeTrialDialog.showConfirmDialog();
                }
            } else {
                showRenewalEntry();
            }
        }
    }

    public final String getSettingAudioUrl(Context context) {
        // Flag 0, which is also the default when the preference is unset, picks the first clip;
        // any other value picks the second.
        int flag = PrefsUtils.getDefaultPref(context, "key_ear_habit_languageflag", 0);
        if (flag == 0) {
            return "https://static.example/app/translation/chat%20wear%20setting/setting_1.mp3";
        } else {
            return "https://static.example/app/translation/chat%20wear%20setting/setting_2.mp3";
        }
    }

    public final void playGuideAudio() {
        // Plays only when the headset and its A2DP link are both connected, otherwise mediaPlayer
        // stays null. It is called only from onCreate, so a player released in onPause is not
        // restarted on resume.
        if (DeviceTransManager.getInstance().isHeadsetConnected()) {
            if (DeviceTransManager.getInstance().isA2dpConnected()) {
                mediaPlayer = new MediaPlayerImpl(AudioManager.STREAM_MUSIC);
                mediaPlayer.play(new IMediaPlayer.MediaResource(getSettingAudioUrl(this)));
            }
        }
    }

    public final void refreshBatteryLevels() {
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            // Reads the LiveData's current value once instead of observing it. With no runtime
            // device, or a value that is not a TwsBatteryStructure, the stored levels keep their
            // previous values.
            Object battery = DeviceManager.getInstance().getRuntimeDevice().getBatteryRepository().getBatteryLiveData().getValue();
            if (battery instanceof TwsBatteryStructure) {
                batteryLeft = ((TwsBatteryStructure) battery).getLeft();
                batteryRight = ((TwsBatteryStructure) battery).getRight();
            }
        }
    }

    public final void initHintViews() {
        // The field's current value is the fallback when the preference is missing, which is 0 on
        // the first call.
        languageFlag = PrefsUtils.getDefaultPref(getApplicationContext(), "key_ear_habit_languageflag", languageFlag);
        hintView1 = findViewById(R.id.tv_trans_hint1);
        hintView2 = findViewById(R.id.tv_trans_hint2);
        hintView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router2.getInstance().build("/trans/TransChatActivity").withExtra("hint", hint1).navigation();
                // Reports slot 1 and the direction; languageFlag 1 is reported as ZH_2_EN and
                // every other value as EN_2_ZH.
                StatisticsEvents.reportEarphoneTranslationGuideHintClicked("CHAT", languageFlag == 1 ? "ZH_2_EN" : "EN_2_ZH", "1");
            }
        });
        hintView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router2.getInstance().build("/trans/TransChatActivity").withExtra("hint", hint2).navigation();
                StatisticsEvents.reportEarphoneTranslationGuideHintClicked("CHAT", languageFlag == 1 ? "ZH_2_EN" : "EN_2_ZH", "2");
            }
        });
        // Cached hint JSON fills the views right away, before the network answer arrives; an empty
        // cache leaves them untouched.
        String hintJson = HintCache.getString(this, "key_chat_hint_flag", "");
        if (!TextUtils.isEmpty(hintJson)) {
            ArrayList<ArrayList<HintData>> data = HintCache.parseHints(hintJson);
            // Index 0 becomes the default list and index 1 the alternate list; parsed data with
            // fewer than two lists is ignored.
            if (data != null && data.size() >= 2) {
                defaultHints = data.get(0);
                alternateHints = data.get(1);
                refreshHintTexts();
            }
        }
        // One request asks for both guide hint keys as a comma-separated string; a failure keeps
        // whatever the cache supplied.
        fetchCloudData(new ResultCallback2() {
            @Override
            public void onSuccess(final String json) {
                final ArrayList<ArrayList<HintData>> data = HintCache.parseHints(json);
                if (data == null || data.size() < 2) {
                    return;
                }
                // The lists are replaced on the thread that delivers the callback, while the view
                // update is posted to the main looper because it sets TextView text.
                defaultHints = data.get(0);
                alternateHints = data.get(1);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The response is cached only if it filled both views for the current
                        // flag, so a response that can't fill them leaves the old cache in place.
                        if (refreshHintTexts()) {
                            HintCache.putString(ChatGuideActivity.this, "key_chat_hint_flag", json);
                        }
                    }
                });

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        }, "headset_translation_guide_chat_lerc,headset_translation_guide_chat_lcre");
    }

    public void initTitleBar() {
        titleRoot = findViewById(R.id.trans_title_root);
        titleRoot.setBackgroundColor(getResources().getColor(R.color.trans_chat_title_bar));
        fromLanguageView = findViewById(R.id.tv_from_language);
        // The language picker views are hidden because this screen does not switch languages.
        fromLanguageView.setVisibility(View.INVISIBLE);
        toLanguageView = findViewById(R.id.tv_to_language);
        toLanguageView.setVisibility(View.INVISIBLE);
        switchLanguageButton = findViewById(R.id.iv_switch_language);
        switchLanguageButton.setVisibility(View.INVISIBLE);
        titleBar = findViewById(R.id.trans_title);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Copies the title bar's current size into new FrameLayout params and offsets its top by
        // the status bar height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(titleBar.getLayoutParams());
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        titleBar.setLayoutParams(layoutParams);
    }


    @Override
    public boolean needsDeviceRegistration() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing resumed makes the event handlers ignore battery and activation changes while
        // the screen is not in front.
        resumed = false;
        releaseMediaPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The local shadows the field, so hints are rebuilt only when the language setting changed
        // while away. For example, a field of 0 and a preference of 1 set the field to 1 and show
        // the alternate list.
        int languageFlag = PrefsUtils.getDefaultPref(getApplicationContext(), "key_ear_habit_languageflag", this.languageFlag);
        if (this.languageFlag != languageFlag) {
            this.languageFlag = languageFlag;
            refreshHintTexts();
        }
    }

    public final void releaseMediaPlayer() {
        // Nulling the reference lets both onPause and onDestroy call this without releasing the
        // same player twice.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDeviceStateChanged(boolean recording) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a showing warning dialog, then undoes the EventBus registration and the state
        // listener added in onCreate.
        if (warningDialog != null) {
            if (warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
        }

        EventBus.getDefault().unregister(this);

        DeviceTransManager.getInstance().removeStateListener(this);

        releaseMediaPlayer();
    }

    /**
     * 检查和更新battery状态
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Only the battery state is refreshed; handleFromIntent is not run again for the new
        // intent.
        super.onNewIntent(intent);
        refreshBatteryLevels();
        postBatteryCheck();
    }

    public final void showRenewalEntry() {
        // Gives the save_habit view its renewal text and a tap that opens the membership page; its
        // visibility is set to GONE.
        TextView save = findViewById(R.id.save_habit);
        save.setVisibility(View.GONE);
        save.setText(com.baidu.duer.superapp.device.R.string.device_tws_chat_pay_renewal);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("web_url", WEB_URL_VIP);
                bundle.putInt("webview_type", 1);
                Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
            }
        });
    }

    @Override
    public void onConnectionStateChanged(ConnectionState connectionState) {
        // Any state other than CONNECTED closes a showing warning dialog; it is not reopened here.
        if (connectionState != ConnectionState.CONNECTED) {
            if (warningDialog != null && warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBTDeviceBatteryEvent(BatteryEvent batteryEvent) {
        // Because the subscription is sticky, the latest BatteryEvent arrives during register in
        // onCreate. resumed is still false at that point, so it is dropped and the starting levels
        // come from refreshBatteryLevels.
        if (batteryEvent != null && resumed) {
            int left = batteryEvent.left;
            int right = batteryEvent.right;
            // updateBatteryLevels compares against the stored levels and stores only values in
            // range.
            updateBatteryLevels(left, right);
        }
    }

    public final boolean isValidBattery(int value) {
        // Accepts 1 to 100 inclusive; 0, negative values and anything above 100, such as 101,
        // return false.
        return value > 0 && value <= 100;
    }

    /**
     * 耳机上下线状态通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwsActivateChangedEvent(TwsActivatedChangedEvent event) {
        // Rechecks the warning dialog only while resumed and while the A2DP link is up.
        if (event != null && resumed && DeviceTransManager.getInstance().isA2dpConnected()) {
            refreshWarningDialog();
        }
    }

    public final void updateBatteryLevels(int left, int right) {
        // For example, with 50/50 stored, an event of 50/50 returns at once. An event of 15/80
        // stores both values and may show the low-power warning, while 0/80 stores nothing because
        // both values must be valid.
        if (left == batteryLeft && right == batteryRight) {
            return;
        }
        if (isValidBattery(left) && isValidBattery(right)) {
            batteryLeft = left;
            batteryRight = right;
            showLowPowerDialog(left, right);
        }
    }

    public final void postBatteryCheck() {
        if (DeviceTransManager.getInstance().isHeadsetConnected()) {
            if (DeviceTransManager.getInstance().isA2dpConnected()) {
                // Posted rather than run inline, so the check runs after the calling onCreate or
                // onNewIntent has returned.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // twsActive holds the right earbud's activation and leftActive the left's;
                        // both stay false without a runtime device.
                        boolean twsActive = false;
                        boolean leftActive = false;
                        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                            twsActive = Skeleton.getInstance().generateServiceInstance(com.baidu.duer.superapp.core.device.DeviceManager.class).isTwsActivated(TwsActivatedChangedEvent.Direction.RIGHT);
                            leftActive = Skeleton.getInstance().generateServiceInstance(com.baidu.duer.superapp.core.device.DeviceManager.class).isTwsActivated(TwsActivatedChangedEvent.Direction.LEFT);
                        }
                        // With both earbuds active, only a low level leads to a warning; otherwise
                        // refreshWarningDialog picks between a disconnect warning and closing the
                        // dialog.
                        if (twsActive && leftActive) {
                            if (batteryLeft <= LOW_BATTERY_LEVEL || batteryRight <= LOW_BATTERY_LEVEL) {
                                showLowPowerDialog(batteryLeft, batteryRight);
                            }

                        } else {
                            refreshWarningDialog();
                        }
                    }
                });
            }
        }
    }

    public final void refreshWarningDialog() {


        boolean twsActive = false;
        boolean leftActive = false;
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            twsActive = Skeleton.getInstance().generateServiceInstance(com.baidu.duer.superapp.core.device.DeviceManager.class).isTwsActivated(TwsActivatedChangedEvent.Direction.RIGHT);
            leftActive = Skeleton.getInstance().generateServiceInstance(com.baidu.duer.superapp.core.device.DeviceManager.class).isTwsActivated(TwsActivatedChangedEvent.Direction.LEFT);
        }

        // If both earbuds are active, the dialog closes when both levels are above 20, otherwise
        // showLowPowerDialog takes over. If neither is active, the dialog closes and the method
        // stops. If exactly one is active, a disconnect warning is shown.
        if (twsActive && leftActive) {
            if (batteryLeft > LOW_BATTERY_LEVEL && batteryRight > LOW_BATTERY_LEVEL) {
                if (warningDialog != null && warningDialog.isShowing()) {
                    warningDialog.dismiss();
                }
            } else {
                showLowPowerDialog(batteryLeft, batteryRight);
            }
        } else {
            if (!twsActive && !leftActive) {
                if (warningDialog != null && warningDialog.isShowing()) {
                    warningDialog.dismiss();
                }
                return;
            }

            TwsWarningDialog.WarningInfo info = new TwsWarningDialog.WarningInfo();
            info.title = getResources().getString(com.baidu.duer.superapp.device.R.string.device_trans_dialog_disconnect_tips);
            info.content = getResources().getString(com.baidu.duer.superapp.device.R.string.device_trans_dialog_disconnect_message);
            info.type = TwsWarningDialog.WarningType.DISCONNECT;
            // Only one side is active here, so an active left earbud means the right one is off,
            // and vice versa.
            info.subType = leftActive
                    ? TwsWarningDialog.WarningSubType.RIGHT_DISCONNECT
                    : TwsWarningDialog.WarningSubType.LEFT_DISCONNECT;
            info.leftBattery = batteryLeft;
            info.rightBattery = batteryRight;
            // The exit listener is attached only when the dialog is first built; later calls swap
            // in the new info and reshow the dialog if it is hidden.
            if (warningDialog == null) {
                warningDialog = new TwsWarningDialog.Builder(this, info).build();
                warningDialog.setExitListener(mainNavigateListener);
                warningDialog.show();
            } else {
                warningDialog.setWarningInfo(info);
                if (!warningDialog.isShowing()) {
                    warningDialog.show();
                }
            }
        }
    }

    public final boolean refreshHintTexts() {
        // The second hint gets the opposite direction: flag 0 gives hint1 0 and hint2 1, and flag
        // 1 gives 1 and 0. It returns false and leaves the views unchanged when the chosen list is
        // missing or has fewer than two items, and it must run on the main thread because it sets
        // view text.
        ArrayList<HintData> hints = languageFlag == 0 ? defaultHints : alternateHints;
        if (hints != null && hints.size() >= 2) {
            hint1 = hints.get(0);
            hint2 = hints.get(1);
            hint1.setLanguageFlag(languageFlag);
            hint2.setLanguageFlag(languageFlag == 0 ? 1 : 0);
            hintView1.setText(hint1.getTitle());
            hintView2.setText(hint2.getTitle());
            return true;
        }
        return false;
    }

    public final void showLowPowerDialog(int left, int right) {
        // Returns with no change when either level is 0, which includes the initial stored values.
        if (left == 0 || right == 0) {
            return;
        }
        boolean twsActive = false;
        boolean leftActive = false;
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            twsActive = Skeleton.getInstance().generateServiceInstance(com.baidu.duer.superapp.core.device.DeviceManager.class).isTwsActivated(TwsActivatedChangedEvent.Direction.RIGHT);
            leftActive = Skeleton.getInstance().generateServiceInstance(com.baidu.duer.superapp.core.device.DeviceManager.class).isTwsActivated(TwsActivatedChangedEvent.Direction.LEFT);
        }

        // Nothing happens unless both earbuds are active. For example, 20/90 shows the low-power
        // warning because 20 is at the threshold, while 21/90 closes a showing warning instead.
        if (leftActive && twsActive) {
            if (left <= LOW_BATTERY_LEVEL || right <= LOW_BATTERY_LEVEL) {
                TwsWarningDialog.WarningInfo info = new TwsWarningDialog.WarningInfo();
                info.title = getResources().getString(com.baidu.duer.superapp.device.R.string.device_trans_dialog_low_power);
                info.content = getResources().getString(com.baidu.duer.superapp.device.R.string.device_trans_dialog_low_power_message);
                info.type = TwsWarningDialog.WarningType.LOW_POWER;
                info.leftBattery = left;
                info.rightBattery = right;
                if (warningDialog == null) {
                    warningDialog = new TwsWarningDialog.Builder(this, info).build();
                    warningDialog.setExitListener(mainNavigateListener);
                    warningDialog.show();
                } else {
                    warningDialog.setWarningInfo(info);
                    if (!warningDialog.isShowing()) {
                        warningDialog.show();
                    }
                }
            } else {
                if (warningDialog != null && warningDialog.isShowing() &&
                        leftActive && twsActive) {
                    if (left > LOW_BATTERY_LEVEL && right > LOW_BATTERY_LEVEL) {
                        warningDialog.dismiss();
                    }
                }
            }
        }
    }

    public void setStatusBar(@NonNull Window window, @ColorInt int statusBarColor, boolean needDarkIcon) {
        // On Android 6.0 (API 23) and later, needDarkIcon sets the light-status-bar flag for dark
        // icons, and false clears it. The current UI visibility is read and written back so other
        // flags are kept.
        int sdkInt = Build.VERSION.SDK_INT;
        window.setStatusBarColor(statusBarColor);
        if (sdkInt >= Build.VERSION_CODES.M) {
            int vis = window.getDecorView().getSystemUiVisibility();
            if (needDarkIcon) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(vis);
        }
    }
}
