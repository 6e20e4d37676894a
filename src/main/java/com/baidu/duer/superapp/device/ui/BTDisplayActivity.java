/*
 * Shows a Bluetooth name while a looping prompt sound and a playing animation run, with the layout
 * drawn under a transparent status bar. onCreate clears a stored display-name preference, records
 * a statistics event and wires the views in initView. onResume starts the animation, creates the
 * looping MediaPlayer if needed, starts it and fills in the name. onPause stops both, and
 * onDestroy releases the player. The two text buttons either leave for the main screen or open the
 * FM guide in Bluetooth sound mode.
 */
package com.baidu.duer.superapp.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.view.RadioRulerView;

import router.Router2;

import app.util5.DensityUtils2;
import app.util5.PrefsUtils;

/**
 * 展示当前蓝牙设备名称并循环播放提示音的页面
 */
@Route(path = "/device/BTDisplayActivity")
public class BTDisplayActivity extends CommonTitleActivity implements View.OnClickListener, RadioRulerView.RulerChangeListener {

    public static final String TAG = "BTDisplayActivity";
    /**
     * Created in onResume only while null, and kept across pause and resume so playback continues
     * rather than starting over; it is released and nulled only in onDestroy.
     */
    public MediaPlayer mediaPlayer;

    public TextView nextView;
    public TextView noSoundView;
    public TextView btNameView;
    public Animatable playingAnimation;
    /**
     * Filled only on the no-extras path of onResume; onValueChanged writes it back into the name
     * view.
     */
    public String deviceName;
    public FrameLayout placeholderLayout;

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when the lookup returns no identifier.
     */
    public final int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public final void goToMainActivity() {
        Router2.getInstance().build("/app/MainActivity").navigation();
    }

    /**
     * Lets content draw under a transparent status bar by combining LAYOUT_FULLSCREEN with
     * LAYOUT_STABLE and enabling system bar background drawing. Because isSystemBarToDarkFont
     * returns false here, the branch below is not taken on this screen. If it were, API 23 and up
     * would switch to the light-status-bar flag, which replaces the stable flag, and older
     * versions would get a gray bar instead.
     */
    @Override
    public void fullScreen(Activity activity) {
        int sdkInt = Build.VERSION.SDK_INT;
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (isSystemBarToDarkFont()) {
            if (sdkInt >= Build.VERSION_CODES.M) {
                getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
            }
        }
    }

    /**
     * The layout draws under the status bar, so the title bar gets a top margin equal to the
     * status bar height. The placeholder is sized to the status bar plus the title height, so
     * content below starts under the title. For example, a 72 px status bar and a 144 px title
     * give a 216 px placeholder.
     */
    public final void initView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mTitleBar.getLayoutParams());
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        mTitleBar.setLayoutParams(layoutParams);
        mTvTitle.setTextColor(getResources().getColor(R.color.device_fm_title_text_color));
        mIvBackBtn.setImageResource(com.baidu.duer.superapp.commonui.R.drawable.settings_toolbar_navigation);
        placeholderLayout = mRootView.findViewById(R.id.fl_placeholder);
        btNameView = mRootView.findViewById(R.id.tv_bt_name);
        nextView = mRootView.findViewById(R.id.tv_next);
        noSoundView = mRootView.findViewById(R.id.bt_no_sound);
        ImageView animView = mRootView.findViewById(R.id.iv_playing_anim);
        // The iv_playing_anim drawable must implement Animatable or this cast throws; onResume and
        // onPause start and stop it.
        playingAnimation = (Animatable) animView.getDrawable();
        int statusBarHeight = DensityUtils2.getStatusBarHeight(this);
        int commitTitleHeight = getResources()
                .getDimensionPixelSize(com.baidu.duer.superapp.core.R.dimen.core_common_title_height);
        int tempDistance = statusBarHeight + commitTitleHeight;
        placeholderLayout.getLayoutParams().height = tempDistance;
        nextView.setOnClickListener(this);
        noSoundView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each button logs its own statistics event before navigating.
        if (v == nextView) {
            StatisticsUtil.onEvent("b0000400017");
            goToMainActivity();
        } else if (v == noSoundView) {
            StatisticsUtil.onEvent("b0000400018");
            Bundle bundle = new Bundle();
            bundle.putString("sound_mode", "bt");
            Router2.getInstance().build("/device/FmGuideActivity").with(bundle).navigation(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_bt_display_layout);
        //在连接过程中， 当前显示的蓝牙名称
        PrefsUtils.putDefaultPref(this, "key_bt_display_name", "");
        StatisticsUtil.onEvent("b0000400016");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playingAnimation != null) {
            playingAnimation.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playingAnimation != null) {
            playingAnimation.start();
        }
        // MediaPlayer.create returns null when the resource can't be prepared, so every later use
        // is null-checked. Looping makes the prompt repeat until the page pauses.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.device_fm_refer);
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(true);
            }
        }
        // The isPlaying check keeps a repeated onResume from restarting a player that is already
        // running.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        // Any extras at all select the ssid branch, and if that key is missing getString yields
        // null, which clears the name view. Without extras, the name comes from the DMA device
        // held by DeviceManager.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String ssid = bundle.getString("ssid");
            btNameView.setText(ssid);
        } else {
            deviceName = DeviceManager.getInstance().getDmaDevice().getName();
            btNameView.setText(deviceName);
        }
    }

    @Override
    public int getContentLayoutId() {
        return com.baidu.duer.superapp.core.R.layout.common_frame_layout;
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.device_bt_mode_car_connection);
    }

    @Override
    public void onBackPressed() {
        // Only closes this page, without the main-screen navigation that the next button performs.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean isSystemBarToDarkFont() {
        // Returning false keeps fullScreen from applying its dark-font branch.
        return false;
    }

    @Override
    public void onValueChanged(RadioRulerView view, float value) {
        btNameView.setText(deviceName);
    }
}
