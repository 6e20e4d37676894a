/*
 * Shows the guide screen for continuous chat translation: two tappable sample hints, a start
 * button that asks for microphone permission before opening the chat screen, and one warning
 * dialog for earbud disconnection or low battery. Hints come first from a local cache and then
 * from a remote config, and the stored language flag picks which list is shown; onResume rereads
 * that flag. Battery levels are read from DeviceManager at creation and on new intents, and from
 * sticky EventBus battery events while resumed. TWS activation events and connection changes drive
 * the shared warningDialog. A guide clip plays when both audio links are up and is released on
 * pause and destroy.
 */
package com.baidu.duer.superapp.device.trans;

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
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.dcs.androidsystemimpl.player.MediaPlayerImpl;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.event.VipStateChangedEvent;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.HintConfigLoader;
import com.baidu.duer.superapp.device.statistics.TransStatistics;
import com.baidu.duer.superapp.device.trans.controller.FreeTrialHelper;
import com.baidu.duer.superapp.device.trans.data.HintData;
import com.baidu.duer.superapp.device.trans.data.HintDataParser;
import com.baidu.duer.superapp.device.trans.display.TwsWarningDialog;
import com.baidu.duer.superapp.service.dma.BtBatteryEvent;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import com.baidu.duer.superapp.utils.PreferenceUtils;
import com.baidu.duer.superapp.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多语言识别转换 - 连续对话
 *
 */
@Route(path = "/device/ChatGuideActivity")
public class ChatGuideActivity extends BaseTransActivity {
    /**
     * Values of the "fromType" intent extra read in handleIntent; any other value, including the
     * default -1, only sets up the renewal button.
     */
    public static final int FROM_TYPE_PAY_FREE = 1;
    public static final int FROM_TYPE_PAY_TRIAL = 2;
    /**
     * Percent at or below which a low power warning is shown; updateWarningState compares with the
     * literal 20, the same value.
     */
    private static final int LOW_POWER_LEVEL = 20;

    private ImageView startButton;
    protected FrameLayout titleRootLayout;
    protected View titleView;
    private ImageView backButton;
    private TextView fromLanguageView;
    private TextView toLanguageView;
    private ImageView switchLanguageButton;
    private TextView firstHintView;
    private TextView secondHintView;

    /**
     * Index 0 of the parsed hint config, shown for languageFlag 0; hintListSecondary is index 1,
     * shown for any other flag value.
     */
    private ArrayList<HintData> hintListPrimary;
    private ArrayList<HintData> hintListSecondary;
    private HintData firstHint;
    private HintData secondHint;
    /**
     * Stays 0 until read from the "key_ear_habit_languageflag" preference; onResume compares the
     * stored value with it to decide whether the hints must be chosen again.
     */
    private int languageFlag = 0;
    /**
     * Last known battery levels in percent; battery events replace them only with pairs that are
     * both in 1..100.
     */
    private int leftBattery;
    private int rightBattery;
    /**
     * Created with the activity on the main thread, so tasks posted to it run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * One dialog reused for both disconnect and low power warnings: built lazily, then updated
     * through setWarningInfo.
     */
    private TwsWarningDialog warningDialog;
    private MediaPlayerImpl guidePlayer;
    private FreeTrialHelper freeVipHelper;
    /**
     * True only between onResume and onPause; both event handlers drop events while it is false.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The colour set here is replaced with transparent when setContentView below runs the base
        // class fullScreen.
        setStatusBarAppearance(getWindow(), getResources().getColor(R.color.device_chat_title_bar), true);
        super.onCreate(savedInstanceState);
        // Must come before initViews and every findViewById below, which need the inflated layout.
        setContentView(R.layout.device_activity_chat_default);
        initViews();
        startButton = findViewById(R.id.start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only once RECORD_AUDIO is granted does it open the chat screen and report the
                // entry; a denial is left to the callback's default handling.
                PermissionUtils.requestPermissions(BaseApplication.instance.getAppContext(),
                        new String[]{"android.permission.RECORD_AUDIO"},
                        new SuperPermissionCallback(ChatGuideActivity.this) {
                            @Override
                            public void onGranted(String[] permissions) {
                                super.onGranted(permissions);
                                ARouter.getInstance().build("/device/TransChatActivity").navigation();
                                TransStatistics.reportEnter("CHAT");
                            }

                            @Override
                            public void onDenied(String[] deniedPermissions) {
                                super.onDenied(deniedPermissions);
                            }
                        }
                );
            }
        });

        // The guard avoids registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Paired with removeConnectStateListener in onDestroy.
        DeviceTransManager.getInstance().addConnectStateListener(this);
        // Starting battery snapshot that refreshBatteryWarning below uses until a valid battery
        // event arrives.
        leftBattery = DeviceManager.getInstance().getLeftBattery();
        rightBattery = DeviceManager.getInstance().getRightBattery();
        initHints();
        playGuideAudio();
        refreshBatteryWarning();
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance refreshes only its battery snapshot and warning; handleIntent is not
        // run for the new intent.
        leftBattery = DeviceManager.getInstance().getLeftBattery();
        rightBattery = DeviceManager.getInstance().getRightBattery();
        refreshBatteryWarning();
    }

    /**
     * isOverlap true adds the light status bar flag; false XORs it, which flips whatever state the
     * flag currently has.
     */
    public void setStatusBarAppearance(@NonNull Window window, @ColorInt int color, boolean isOverlap) {
        // setStatusBarColor needs API 21 and the light status bar flag needs API 23, hence the two
        // separate checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int vis = window.getDecorView().getSystemUiVisibility();
            if (isOverlap) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(vis);
            } else {
                vis ^= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(vis);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);

        DeviceTransManager.getInstance().removeConnectStateListener(this);
        releaseMediaPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // The current field is the default, so a missing key leaves the flag unchanged. Example:
        // the flag was changed to 1 on another screen; 1 differs from 0, so the hints are taken
        // from the secondary list.
        int flag = PreferenceUtils.get(getApplicationContext(), "key_ear_habit_languageflag", languageFlag);
        if (languageFlag != flag) {
            languageFlag = flag;
            applyHintsForLanguage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // The guide audio is released here and is not restarted on resume, since playGuideAudio
        // runs only from onCreate.
        releaseMediaPlayer();
    }

    public void initViews() {
        titleRootLayout = findViewById(R.id.trans_title_root);
        titleRootLayout.setBackgroundColor(getResources().getColor(R.color.device_chat_title_bar));
        fromLanguageView = findViewById(R.id.tv_from_language);
        fromLanguageView.setVisibility(View.INVISIBLE);
        toLanguageView = findViewById(R.id.tv_to_language);
        toLanguageView.setVisibility(View.INVISIBLE);
        switchLanguageButton = findViewById(R.id.iv_switch_language);
        switchLanguageButton.setVisibility(View.INVISIBLE);

        titleView = findViewById(R.id.trans_title);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The copied params are FrameLayout params, so the title's parent must be a FrameLayout;
        // the top margin of one status bar height keeps the title below the bar the full-screen
        // layout draws over.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(titleView.getLayoutParams());
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        titleView.setLayoutParams(layoutParams);
    }


    @Override
    public void onConnectStateChanged(ConnectionState state) {
        // Any state other than CONNECTED closes a showing warning; reconnecting shows nothing from
        // here.
        if (state != ConnectionState.CONNECTED) {
            if (warningDialog != null && warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwsActivateChangedEvent(TwsActivatedChangedEvent event) {
        // Activation changes are ignored while paused or while the DMA link is down.
        if (event == null || !resumed || !DeviceTransManager.getInstance().isDmaConnected()) {
            return;
        }
        updateWarningState();
    }

    /**
     * Only one bud connected gives a disconnect warning naming the missing side; neither connected
     * dismisses the dialog; both connected with either at or below 20 hands over to
     * showLowPowerWarning; otherwise the dialog is dismissed.
     */
    private void updateWarningState() {
        boolean twsLeftConnected = DeviceManager.getInstance().isLeftConnected();
        boolean twsRightLeftConnected = DeviceManager.getInstance().isRightConnected();
        if (!twsLeftConnected || !twsRightLeftConnected) {
            if (!twsLeftConnected && !twsRightLeftConnected) {
                if (warningDialog != null && warningDialog.isShowing()) {
                    warningDialog.dismiss();
                }
            } else {
                TwsWarningDialog.WarningInfo warningInfo = new TwsWarningDialog.WarningInfo();
                warningInfo.title = getResources().getString(R.string.device_trans_dialog_disconnect_tips);
                warningInfo.content = getResources().getString(R.string.device_trans_dialog_disconnect_message);
                warningInfo.type = TwsWarningDialog.WarningType.DISCONNECT;
                // Names the side that is not connected: right connected means the left one
                // dropped.
                warningInfo.subType = (twsRightLeftConnected) ? TwsWarningDialog.WarningSubType.LEFT_DISCONNECT : TwsWarningDialog.WarningSubType.RIGHT_DISCONNECT;
                warningInfo.leftBattery = leftBattery;
                warningInfo.rightBattery = rightBattery;

                if (warningDialog == null) {
                    warningDialog = new TwsWarningDialog.Builder(ChatGuideActivity.this, warningInfo).build();
                    warningDialog.setExitListener(warningClickListener);
                    warningDialog.show();
                } else {
                    warningDialog.setWarningInfo(warningInfo);
                    if (!warningDialog.isShowing()) {
                        warningDialog.show();
                    }
                }
            }
        } else if (rightBattery <= 20 || leftBattery <= 20) {
            showLowPowerWarning(leftBattery, rightBattery);
        } else {
            if (warningDialog != null && warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
        }
    }

    /**
     * Sticky, so the last battery event is delivered at registration in onCreate, but resumed is
     * still false then and it is dropped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBTDeviceBatteryEvent(BtBatteryEvent event) {
        if (event == null || !resumed) {
            return;
        }
        int leftLevel = event.leftBattery;
        int rightLevel = event.rightBattery;
        // Stores the pair and may show the low power warning, but only when it differs from the
        // stored values and both levels are valid.
        updateBatteryLevels(leftLevel, rightLevel);
        if (isValidBattery(leftLevel) && isValidBattery(rightLevel)) {
            leftBattery = leftLevel;
            rightBattery = rightLevel;
        }
    }

    private void updateBatteryLevels(int leftLevel, int rightLevel) {
        // An unchanged pair does nothing, so the same levels do not refresh the dialog again.
        if (leftLevel == leftBattery && rightLevel == rightBattery) {
            return;
        }

        // Both levels must be in 1..100; one invalid side discards the whole pair.
        if (isValidBattery(leftLevel) && isValidBattery(rightLevel)) {
            leftBattery = leftLevel;
            rightBattery = rightLevel;

            showLowPowerWarning(leftLevel, rightLevel);
        }
    }

    private void showLowPowerWarning(int leftBattery, int rightBattery) {
        // A zero on either side returns without touching the dialog.
        if (leftBattery == 0 || rightBattery == 0) {
            return;
        }
        boolean leftConnected = DeviceManager.getInstance().isLeftConnected();
        boolean rightConnected = DeviceManager.getInstance().isRightConnected();
        // Returns when either bud is disconnected or both are above 20; a showing dialog is then
        // dismissed only if both buds are connected and above 20, so a disconnect warning stays
        // up.
        if (!rightConnected || !leftConnected
                || ((leftBattery > LOW_POWER_LEVEL && rightBattery > LOW_POWER_LEVEL))) {
            if (warningDialog != null && warningDialog.isShowing()) {
                if (rightConnected && leftConnected && leftBattery > LOW_POWER_LEVEL && rightBattery > LOW_POWER_LEVEL) {
                    warningDialog.dismiss();
                }
            }
            return;
        }
        TwsWarningDialog.WarningInfo warningInfo = new TwsWarningDialog.WarningInfo();
        warningInfo.title = getResources().getString(R.string.device_trans_dialog_low_power);
        warningInfo.content = getResources().getString(R.string.device_trans_dialog_low_power_message);
        warningInfo.type = TwsWarningDialog.WarningType.LOW_POWER;
        warningInfo.leftBattery = leftBattery;
        warningInfo.rightBattery = rightBattery;
        if (warningDialog == null) {
            warningDialog = new TwsWarningDialog.Builder(ChatGuideActivity.this, warningInfo).build();
            warningDialog.setExitListener(warningClickListener);
            warningDialog.show();
        } else {
            warningDialog.setWarningInfo(warningInfo);
            if (!warningDialog.isShowing()) {
                warningDialog.show();
            }
        }
    }

    private void refreshBatteryWarning() {
        // Needs both the A2DP and DMA links; otherwise no warning is checked.
        if (!DeviceTransManager.getInstance().isA2dpConnected() || !DeviceTransManager.getInstance().isDmaConnected()) {
            return;
        }

        // Posted so it runs after the current call returns, reading the connection state and
        // battery fields at that moment.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean twsLeftConnected = DeviceManager.getInstance().isLeftConnected();
                boolean twsRightConnected = DeviceManager.getInstance().isRightConnected();
                // With both buds connected a warning is shown only at or below 20; otherwise
                // updateWarningState chooses the disconnect case.
                if (twsLeftConnected && twsRightConnected) {
                    if (leftBattery <= LOW_POWER_LEVEL || rightBattery <= LOW_POWER_LEVEL) {
                        showLowPowerWarning(leftBattery, rightBattery);
                    }
                } else {
                    updateWarningState();
                }
            }
        });
    }

    private void initHints() {
        // Read before any hints are applied, so applyHintsForLanguage picks the list for the
        // stored language.
        languageFlag = PreferenceUtils.get(getApplicationContext(), "key_ear_habit_languageflag", languageFlag);
        firstHintView = findViewById(R.id.tv_trans_hint1);
        secondHintView = findViewById(R.id.tv_trans_hint2);
        firstHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firstHint stays null until applyHintsForLanguage has succeeded, so a tap before
                // any hints load passes null.
                ARouter.getInstance().build("/device/TransChatActivity").b("hint", firstHint).navigation();
                // The label is "ZH_2_EN" for flag 1 and "EN_2_ZH" for any other value; the last
                // argument is the hint position.
                TransStatistics.reportHintClick("CHAT",
                        languageFlag == 1 ?
                                "ZH_2_EN"
                                :
                                "EN_2_ZH",
                        "1");
            }
        });

        secondHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/device/TransChatActivity").b("hint", secondHint).navigation();
                TransStatistics.reportHintClick("CHAT",
                        languageFlag == 1 ?
                                "ZH_2_EN"
                                :
                                "EN_2_ZH",
                        "2");
            }
        });

        // Cached text from an earlier successful load gives hints at once; an empty cache or a
        // result with fewer than two lists leaves the views as inflated.
        String dataString = HintDataParser.readCache(this, "key_chat_hint_flag", "");
        if (!TextUtils.isEmpty(dataString)) {
            ArrayList<ArrayList<HintData>> result = HintDataParser.parse(dataString);
            if (result != null && result.size() >= 2) {
                hintListPrimary = result.get(0);
                hintListSecondary = result.get(1);
                applyHintsForLanguage();
            }
        }

        // Remote load for the two listed config keys; a success replaces both lists and refreshes
        // the views.
        HintConfigLoader.load(new HintConfigLoader.HintConfigCallback() {
            @Override
            public void onSuccess(final String dataString) {
                ArrayList<ArrayList<HintData>> result = HintDataParser.parse(dataString);
                if (result != null && result.size() >= 2) {
                    hintListPrimary = result.get(0);
                    hintListSecondary = result.get(1);
                    // The view update is posted to the main looper so the views are touched only
                    // on the UI thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            // The cache is written only when the list for the current language has
                            // at least two hints.
                            if (applyHintsForLanguage()) {
                                HintDataParser.writeCache(ChatGuideActivity.this, "key_chat_hint_flag", dataString);
                            }
                        }
                    });
                }
            }

            // Failures are ignored; any hints from the cache stay shown.
            @Override
            public void onFail(int errorCode, String errorMsg) { }
        }, "headset_translation_guide_chat_lerc,headset_translation_guide_chat_lcre");
    }

    /**
     * Flag 0 uses the primary list and any other value the secondary; it needs at least two
     * entries and returns true only when the views were updated.
     */
    private boolean applyHintsForLanguage() {
        ArrayList<HintData> hintList = (languageFlag == 0)
                ? hintListPrimary : hintListSecondary;
        if (hintList != null && hintList.size() >= 2) {
            firstHint = hintList.get(0);
            secondHint = hintList.get(1);
            firstHint.setLanguageFlag(languageFlag);
            // The second hint gets the opposite flag: with flag 0 the first hint gets 0 and the
            // second gets 1.
            secondHint.setLanguageFlag(languageFlag == 0 ? 1 : 0);

            firstHintView.setText(firstHint.getTitle());
            secondHintView.setText(secondHint.getTitle());
            return true;
        } else {
            return false;
        }
    }

    private String getGuideAudioUrl(Context context) {
        // Reads the stored flag directly with a default of 0 rather than using the field; 0
        // selects the first clip and any other value the second.
        int languageFlag = PreferenceUtils.get(context, "key_ear_habit_languageflag", 0);
        if (languageFlag == 0) {
            return "https://static.example/app/translation/chat%20wear%20setting/setting_1.mp3";
        } else {
            return "https://static.example/app/translation/chat%20wear%20setting/setting_2.mp3";
        }
    }

    private void releaseMediaPlayer() {
        if (guidePlayer != null) {
            guidePlayer.release();
            // Nulling the field makes later release calls skip, since both onPause and onDestroy
            // call this.
            guidePlayer = null;
        }
    }

    private void playGuideAudio() {
        // Without both links no player is created, so releaseMediaPlayer has nothing to do.
        if (!DeviceTransManager.getInstance().isA2dpConnected() || !DeviceTransManager.getInstance().isDmaConnected()) {
            return;
        }

        guidePlayer = new MediaPlayerImpl(AudioManager.STREAM_MUSIC);
        guidePlayer.play(new IMediaPlayer.MediaResource(getGuideAudioUrl(this)));
    }

    private void showRenewalButton() {
        TextView textView = findViewById(R.id.save_habit);
        textView.setVisibility(View.GONE);
        textView.setText(R.string.device_tws_chat_pay_renewal);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the translation VIP page in the common web activity with webview_type 1.
                Bundle bundle = new Bundle();
                bundle.putString("web_url", "https://app.example/vip.html#/translateVip");
                bundle.putInt("webview_type", 1);
                ARouter.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
            }
        });
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            int fromType = intent.getIntExtra("fromType", -1);
            // Type 2 starts a trial and type 1 claims free use; both use one FreeTrialHelper whose
            // listener shows results.
            if (fromType == FROM_TYPE_PAY_FREE || fromType == FROM_TYPE_PAY_TRIAL) {
                freeVipHelper = new FreeTrialHelper(this, new FreeTrialHelper.FreeTrialListener() {
                    @Override
                    public void onClaimSuccess() {
                        // Other EventBus subscribers learn the VIP state is now active.
                        EventBus.getDefault().post(new VipStateChangedEvent(true));
                        showRenewalButton();
                        ToastUtils.showToast(ChatGuideActivity.this, getString(R.string.device_tws_chat_pay_get_free_success), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onClaimFailed() {
                        ToastUtils.showToast(ChatGuideActivity.this, getString(R.string.device_tws_chat_pay_get_free_failed), Toast.LENGTH_SHORT);
                        // A failed claim closes the guide screen after the toast.
                        finish();
                    }

                    @Override
                    public void onOpenPurchase() {
                        // The guide screen closes and the purchase page opens instead.
                        finish();
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", "https://app.example/vip.html#/translateVip");
                        bundle.putInt("webview_type", 1);
                        ARouter.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
                    }
                });
                if (fromType == FROM_TYPE_PAY_TRIAL) {
                    freeVipHelper.startTrial();
                } else {
                    freeVipHelper.claimFree();
                }
            } else {
                showRenewalButton();
            }
        }
    }

    /**
     * Exit action of the warning dialog, which routes to the main activity.
     */
    private View.OnClickListener warningClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ARouter.getInstance().build("/app/MainActivity").navigation();
        }
    };

    private boolean isValidBattery(int battery) {
        // Valid levels are 1..100 inclusive: 0 and 101 fail, 100 passes.
        if (battery <= 0 || battery > 100) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean isDeviceRequired() {
        // True, so the base class pushes this class onto the DeviceTransManager stack and creates
        // a state dialog controller.
        return true;
    }

    @Override
    public void onA2dpStateChanged(boolean connected) {

    }

}
