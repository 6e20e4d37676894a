/*
 * Shows the FM frequency the runtime bracket device is set to, loops a bundled audio clip while
 * the page is visible, and routes onward according to where the page was opened from. The provider
 * keeps the frequency in tenths. It is read in initData and onResume, updated from ProgressEvent,
 * and shown with one decimal. A device listener closes the page when the device reports any
 * connection state other than 2. On back from a normal entry, the frequency captured at entry is
 * written back to the provider.
 */
package com.baidu.duer.superapp.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.event.ProgressEvent;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BracketHwProfile;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.baidu.duer.superapp.device.view.RadioRulerView;

import app.util5.DensityUtils2;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import logging.Logger2;

@Route(path = "/device/FmDisplayActivity")
public class FmDisplayActivity extends CommonTitleActivity implements View.OnClickListener,
        RadioRulerView.RulerChangeListener
{
    public TextView freqText;

    public FrameLayout nextButton;
    public FrameLayout noiseButton;
    public FrameLayout noSoundButton;

    /**
     * Created lazily in onResume, paused in onPause and released in onDestroy, so at most one
     * player exists per page instance.
     */
    public MediaPlayer player;

    public FrameLayout placeholderLayout;

    public ImageView logoImage;

    public static final String KEY_DEVICE_INFO = "key_device_info";
    public static final String KEY_SAVED_FREQ = "key_saved_freq";
    public static final String KEY_FROM = "key_from";

    /**
     * Entry sources read from KEY_FROM. FROM_NORMAL is the default when the extra is absent,
     * FROM_SETTING is passed to FmSettingActivity, FROM_MAIN sends goNext to the main page, and
     * FROM_GUIDE sends it to the web guide.
     */
    public static final int FROM_NORMAL = 0;
    public static final int FROM_SETTING = 1;

    //如果是通过主页过来的，则不用跳转到资源设置页
    public static final int FROM_MAIN = 2;

    //从引导页过来
    public static final int FROM_GUIDE = 3;

    /**
     * Frequency shown on screen, one tenth of the provider value.
     */
    public float freq;
    /**
     * Frequency restored by onBackPressed for normal entries; it defaults to the entry frequency
     * when the intent has no KEY_SAVED_FREQ.
     */
    public float savedFreq;
    public int from = FROM_NORMAL;

    public static final String TAG = "FmDisplayActivity";

    public BracketHwProfile bracketDevice;
    public DmaDevice device;

    /**
     * A null device, or a connection state other than 2, closes the page.
     */
    public DeviceListener connectionListener = new DefaultDeviceListener() {
        @Override
        public void onConnectionStateChanged(BaseDevice baseDevice) {
            if (baseDevice == null || baseDevice.getConnectionState() != 2) {
                Logger2.tag(TAG).w("dma disconnect ,finish page");
                finish();
            }
        }
    };

    /**
     * Looks up the platform status bar height resource and returns 0 when it cannot be found.
     */
    public final int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.tag(TAG).d("fm display onCreate***");
        setContentView(com.baidu.duer.superapp.device.R.layout.device_fm_display_layout);

        EventBus.getDefault().register(this);
        DeviceConnectionManager.getInstance().addDeviceListener(connectionListener);

        // bracketDevice is only set when the runtime device's hardware profile is a
        // BracketHwProfile.
        if (DeviceManager.getInstance().getRuntimeDevice() != null &&
                DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile() != null &&
                DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile() instanceof BracketHwProfile) {
            bracketDevice = (BracketHwProfile) DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile();
        }

        // finish does not stop onCreate, so initView and initData still run after this.
        if (bracketDevice == null) {
            Logger2.tag(TAG).w("impossible code : bracketDevice == null");
            finish();
        }

        initView();
        initData();
    }

    @Override
    public boolean isSystemBarToDarkFont() {
        //白色字体
        return false;
    }

    /**
     * Lets the layout draw under a transparent status bar. isSystemBarToDarkFont returns false
     * here, so the dark-font branch below never runs for this page.
     */
    @Override
    public void fullScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor添加在addFlags下
        window.setStatusBarColor(Color.TRANSPARENT);

        if (isSystemBarToDarkFont()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //android 6.0以上可以调整状态栏深色字体
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
            }
        }
    }

    @Override
    public void onValueChanged(RadioRulerView radioRulerView, float progress) {
        // Redisplays the freq field.
        String freqStr = formatFreq(freq);
        freqText.setText(freqStr);
    }

    public final void initData() {
        device = (DmaDevice)getIntent().getSerializableExtra(KEY_DEVICE_INFO);

        // The provider stores tenths, so 893 becomes 89.3. Without a runtime device the value is
        // 0, which fails the range check below and becomes 89.3.
        freq = (DeviceManager.getInstance().getRuntimeDevice() != null ?
                DeviceManager.getInstance().getRuntimeDevice().getProvider().getFmInfo() : 0) / 10f;

        from = getIntent().getIntExtra(KEY_FROM, FROM_NORMAL);
        Logger2.tag(TAG).d("FM Display:: mFrom="+from);

        // Any value outside 87.5 to 107.9 falls back to 89.3.
        if(freq < 87.5f || freq > 107.9f) {
            freq = 89.3f;
        }

        savedFreq = getIntent().getFloatExtra(KEY_SAVED_FREQ, freq);

        showFreq(freq);
    }

    public final void initView() {
        // The window draws under the status bar, so the title bar is pushed down by the status bar
        // height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mTitleBar.getLayoutParams());
        layoutParams.setMargins(0, this.getStatusBarHeight(), 0,0);
        mTitleBar.setLayoutParams(layoutParams);

        mTvTitle.setTextColor(getResources().getColor(com.baidu.duer.superapp.device.R.color.device_fm_title_text_color));
        mIvBackBtn.setVisibility(View.GONE);

        placeholderLayout =(FrameLayout)mRootView.findViewById(com.baidu.duer.superapp.device.R.id.fl_placeholder);
        freqText = (TextView)mRootView.findViewById(com.baidu.duer.superapp.device.R.id.tv_freq);
        nextButton = (FrameLayout)mRootView.findViewById(com.baidu.duer.superapp.device.R.id.tv_next);
        noiseButton = (FrameLayout)mRootView.findViewById(com.baidu.duer.superapp.device.R.id.fm_noise);
        noSoundButton =(FrameLayout)mRootView.findViewById(com.baidu.duer.superapp.device.R.id.fm_no_sound);
        logoImage = (ImageView)findViewById(com.baidu.duer.superapp.device.R.id.iv_fm_logo);

        adjustLogoLayout();
        // The placeholder reserves status bar plus title bar height so the content starts below
        // the overlaid title.
        final int placeholderHeight =  DensityUtils2.getStatusBarHeight(this)
                +getResources().getDimensionPixelSize(com.baidu.duer.superapp.core.R.dimen.core_common_title_height);
        placeholderLayout.getLayoutParams().height =  placeholderHeight;

        nextButton.setOnClickListener(this);
        noiseButton.setOnClickListener(this);
        noSoundButton.setOnClickListener(this);
    }

    /**
     * The pattern keeps one decimal and at least one integer digit, so 893 / 10f gives "89.3" and
     * 0 gives "0.0".
     */
    public final String formatFreq(float freq) {
        DecimalFormat df = new DecimalFormat("##0.0");
        String freqStr = df.format(freq);
        return freqStr;
    }

    public final void showFreq(float freq) {
        String freqStr = formatFreq(freq);
        freqText.setText(freqStr);
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread. The progress value
     * is in tenths, like the provider's.
     */
    @Subscribe
    public void onBTDeviceFMEvent(ProgressEvent event) {
        Logger2.tag(TAG).d("onFmValueChange:"+event.getProgress());
        freq = event.getProgress() / 10f;
        showFreq(freq);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.release();
            player = null;
        }
        // Removing the listener stops it from calling finish on a destroyed page.
        DeviceConnectionManager.getInstance().removeDeviceListener(connectionListener);
    }

    @Override
    public void onBackPressed() {
        // Only a normal entry with a runtime device writes savedFreq back, converted to tenths.
        if (from == FROM_NORMAL && DeviceManager.getInstance().getRuntimeDevice() != null) {
            DeviceManager.getInstance().getRuntimeDevice().getProvider().setFmInfo((int)(savedFreq * 10));
        }
        super.onBackPressed();
    }

    @Override
    public int getContentLayoutId() {
        return com.baidu.duer.superapp.core.R.layout.common_frame_layout;
    }

    @Override
    public String getTitleName() {
        return getResources().getString(com.baidu.duer.superapp.device.R.string.device_fm_car_connection);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MediaPlayer.create returns null when the clip cannot be prepared; playback is then
        // skipped, and the next resume tries again.
        if (player == null) {
            player = MediaPlayer.create(this, com.baidu.duer.superapp.device.R.raw.device_fm_refer);
            if (player != null) {
                player.setLooping(true);
            }
        }

        if (player != null && !player.isPlaying()) {
            player.start();
        }

        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            int curFmProgress = DeviceManager.getInstance().getRuntimeDevice().getProvider().getFmInfo();
            // Only a positive provider value overrides the shown frequency, and no range check is
            // applied here, unlike initData.
            if (curFmProgress > 0) {
                freq = (curFmProgress / 10f);
                showFreq(freq);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads device, from, freq and savedFreq from the new intent.
        initData();
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            StatisticsUtil.onEvent("b0000400008");
            goNext();
        } else if (view == noiseButton) {
            StatisticsUtil.onEvent("b0000400009");
            //如果是从引导页过来的
            if (from == FROM_NORMAL || from == FROM_GUIDE) {
                ARouter.getInstance().build("/device/FmSettingActivity")
                        .withInt(KEY_FROM, FROM_SETTING)
                        .navigation(this);
            } else {
                finish();
            }
        } else if (view == noSoundButton) {
            StatisticsUtil.onEvent("b0000400010");
            Bundle bundle = new Bundle();
            bundle.putString("sound_mode", "fm");
            // Opens the guide with sound_mode set to "fm".
            ARouter.getInstance().build("/device/FmGuideActivity")
                    .with(bundle)
                    .navigation(this);
        }
    }

    /**
     * Passes the device under the same key this page reads, then closes this page.
     */
    public final void openDmaSetting() {
        ARouter.getInstance().build("/dmasetting/DmaSettingActivity")
                .withSerializable("key_device_info", device)
                .navigation();
        finish();
    }

    public final void openMainPage() {
        ARouter.getInstance().build("/app/MainActivity")
                .navigation();
        finish();
    }

    /**
     * A guide entry opens the web guide in a new task. A known device outside a main-page entry
     * opens DMA settings. Anything else, including a null device, opens the main page. Every
     * branch finishes this page.
     */
    public final void goNext() {
        // 由引导页进入
        if (from == FROM_GUIDE) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", "https://app.example/operate.html#/guideNew");
            bundle.putBoolean("webview_back_type", true);
            ARouter.getInstance().build("/core/CommonWebActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .with(bundle)
                    .navigation();
            finish();
        } else if (device != null && from != FROM_MAIN) {
            // 进入DMA设置页
            openDmaSetting();
        } else {
            // 进入主页
            openMainPage();
        }
    }

    /**
     * Sizes the logo to 70% of the screen width with height 0.48 of that, centered with a 16dp top
     * margin. For example, 1080 px gives 756 x 362.
     */
    public final void adjustLogoLayout() {
        int width = DeviceUtils2.getScreenWidth(this);
        int imgWidth = (int)(width * 0.7);
        int imgHeight = (int)(width * 0.7 * 0.48);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth,
                imgHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.common_16dp),
                0,0);
        logoImage.setLayoutParams(params);
    }
}
