/*
 * Lets the user pick an FM frequency for the connected device with a ruler, step buttons, four
 * presets and a reset action, while a looping reference clip plays. Every change goes through
 * setPendingFreq, which stores currentFreq and debounces a FreqApplyTask; that task sends the
 * value in tenths of MHz to the runtime device's provider. The display and preset highlight are
 * refreshed after each change. Back sends savedFreq for some entry types, while Next sends
 * currentFreq at once and opens the display page. A device listener closes the page when the
 * device stops reporting a connected state, and the media player follows the same resume, pause
 * and destroy cycle as the guide page.
 */
package com.baidu.duer.superapp.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dcs.framework.location.Location;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.view.RadioRulerView;

import component.AppComponentHolder;

import router.AppRouter;

import util.DensityUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * <p>
 * FM设置界面
 * </p>
 */
@Route(path = "/device/FmSettingActivity")
public class FmSettingActivity extends CommonTitleActivity implements View.OnClickListener, RadioRulerView.RulerChangeListener {
    public static final String TAG = "FmSettingActivity";
    /**
     * Intent key for which flow opened the page; FROM_TYPE_0 is used when it is absent, and the
     * value decides whether back sends a frequency and which type is forwarded to the display
     * page.
     */
    public static final String EXTRA_FROM = "key_from";
    public static final int FROM_TYPE_0 = 0;
    public static final int FROM_TYPE_1 = 1;
    public static final int FROM_TYPE_2 = 2;

    public FrameLayout placeholder;
    public TextView freqText;
    public RadioRulerView rulerView;
    public TextView nextText;
    public ImageView freqDownButton;
    public ImageView freqUpButton;
    public TextView resetText;
    /**
     * Deserialized from the launching intent and only passed on to the display page; the frequency
     * itself is read from and written to the runtime device.
     */
    public DmaDevice device;
    /**
     * Frequency in MHz currently shown and scheduled; the step buttons and onCreate's fallback
     * keep it within MIN_FREQ..MAX_FREQ, and ruler values come from a view given the same bounds.
     */
    public float currentFreq;

    //FM调频完成后，再次进入phone端FM设置界面，default FM频率为广播扬声器 上次 调频的频率

    public float savedFreq;
    public MediaPlayer mediaPlayer;
    /**
     * Bounds of the tuning range in MHz, applied to the ruler and checked by the step buttons.
     */
    public static final float MIN_FREQ = 87.5f;
    public static final float MAX_FREQ = 107.9f;
    /**
     * Restored by reset and used when the device reports a frequency outside the range; the reset
     * action is hidden while this value is shown.
     */
    public static final float DEFAULT_FREQ = 89.3f;
    public static final String EXTRA_DEVICE_INFO = "key_device_info";

    public TextView presetButton1, presetButton2, presetButton3, presetButton4;
    /**
     * Compared with == against currentFreq in updatePresetHighlight, so a preset lights up only
     * when currentFreq holds exactly the same float, as it does after selectPreset.
     */
    public final float freqPreset1 = 89.3f, freqPreset2 = 94.4f, freqPreset3 = 96.4f, freqPreset4 = 101.4f;
    public Handler handler;
    public Runnable applyFreqTask;
    /**
     * 表示当前调频按钮是否有选中
     */
    public boolean presetSelected = false;
    public int fromType;
    /**
     * Registered in onCreate and removed in onDestroy; a change that leaves the device null or not
     * connected closes the page through finish, bypassing saveAndExit.
     */
    public DeviceListener connectionListener = new DefaultDeviceListener() {


            @Override
            public void onConnectionStateChanged(BaseDevice currentDevice) {
                // state 2 means connected
                if(currentDevice == null || currentDevice.getConnectionState() != 2) {
                    Logger.e(TAG, "dma disconnect ,finish page");
                    finish();
                }

            }

    };

    @Override
    public int getContentLayoutId() {
        return com.baidu.duer.superapp.core.R.layout.common_frame_layout;
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.device_fm_freq_setting);
    }

    @Override
    public boolean isSystemBarToDarkFont() {
        return false;
    }

    /**
     * Same lookup as the guide page: 0 when the platform dimension is missing.
     */
    public final int getStatusBarHeight() {
        int result = 0;
        int resourceId =
                getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Back goes through saveAndExit so its per-entry-type send happens before finishing.
     */
    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    /**
     * For FROM_TYPE_0 and FROM_TYPE_2 it cancels any pending apply and sends savedFreq, the value
     * read when the page opened, rather than currentFreq; for FROM_TYPE_1 it only finishes.
     */
    public final void saveAndExit() {
        if(fromType == FROM_TYPE_0 || fromType == FROM_TYPE_2) {
            handler.removeCallbacks(applyFreqTask);
            // Rounded to tenths of MHz, so 89.8 is sent as 898 even when the float product is just below it.
            int value = Math.round(savedFreq * 10);
            // With no runtime device the send is skipped and the page still finishes.
            if (DeviceManager.getInstance().getRuntimeDevice() != null
                    )
                DeviceManager.getInstance().getRuntimeDevice().getProvider().setFmInfo(value);

        }

        finish();
    }

    //透明状态栏
    @Override
    public void fullScreen(Activity activity) {
        int version = Build.VERSION.SDK_INT;
        View decorView = activity.getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (isSystemBarToDarkFont()) {
            if (version >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
            }
        }
    }

    /**
     * Runs the apply task synchronously so the device gets currentFreq before leaving, then
     * removes the posted copy so it does not send again 500 ms later. The display page gets
     * FROM_TYPE_2 when that was the entry type and FROM_TYPE_1 otherwise, so FROM_TYPE_0 becomes
     * FROM_TYPE_1.
     */
    public final void openFmDisplay() {
        applyFreqTask.run();
        handler.removeCallbacks(applyFreqTask);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DEVICE_INFO, device);
        bundle.putInt(EXTRA_FROM, fromType == FROM_TYPE_2 ? FROM_TYPE_2 : FROM_TYPE_1);
        AppRouter.getInstance().build("/device/FmDisplayActivity").with(bundle).navigation();
    }

    /**
     * Schedules 89.3 MHz, moves the ruler back through its own reset, then redraws the text, the
     * reset visibility and the presets.
     */
    public final void resetToDefault() {
        setPendingFreq(DEFAULT_FREQ);
        rulerView.reset();
        updateFreqDisplay(DEFAULT_FREQ);
        updatePresetHighlight();
    }

    /**
     * Ruler callback; unlike the buttons it does not call updateFreqDisplay, because the ruler
     * already shows the value, and it only refreshes the text, reset visibility and presets.
     */
    @Override
    public void onValueChanged(RadioRulerView view, float value) {
        setPendingFreq(value);
        // Exact comparison here, while updateFreqDisplay accepts a small band around 89.3 for the
        // same decision.
        if (currentFreq == DEFAULT_FREQ) {
            resetText.setVisibility(View.GONE);
        } else {
            resetText.setVisibility(View.VISIBLE);
        }
        String freqStr = formatFreq(currentFreq);
        freqText.setText(freqStr);
        updatePresetHighlight();
    }

    /**
     * Steps down by 0.1 MHz; a step that would go below MIN_FREQ is dropped, so at 87.5 the button
     * does nothing.
     */
    public final void decreaseFreq() {
        float newFreq = currentFreq - 0.1f;
        if (newFreq < MIN_FREQ) {
            return;
        }
        setPendingFreq(newFreq);
        updateFreqDisplay(newFreq);
        updatePresetHighlight();
    }

    /**
     * Steps up by 0.1 MHz; from 107.9 the next value exceeds MAX_FREQ and the click is ignored.
     */
    public final void increaseFreq() {
        float newFreq = currentFreq + 0.1f;
        if (newFreq > MAX_FREQ) {
            return;
        }
        setPendingFreq(newFreq);
        updateFreqDisplay(newFreq);
        updatePresetHighlight();
    }

    /**
     * One decimal place with at least one integer digit: 89.3 gives "89.3", 101.4 gives "101.4"
     * and 100 gives "100.0".
     */
    public final String formatFreq(float freq) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.0");
        return decimalFormat.format(freq);
    }

    /**
     * Clicking the preset that is already current does nothing, so no new apply is scheduled.
     */
    public final void selectPreset(float freq) {
        if (currentFreq == freq) {
            return;
        }
        setPendingFreq(freq);
        updateFreqDisplay(freq);
        updatePresetHighlight();
    }

    /**
     * Puts all four preset buttons back to the unselected background and white text; callers then
     * mark at most one as selected.
     */
    public final void clearPresetSelection() {
        presetButton1.setBackgroundResource(R.drawable.device_fm_setting_freq_bg);
        presetButton2.setBackgroundResource(R.drawable.device_fm_setting_freq_bg);
        presetButton3.setBackgroundResource(R.drawable.device_fm_setting_freq_bg);
        presetButton4.setBackgroundResource(R.drawable.device_fm_setting_freq_bg);

        presetButton1.setTextColor(getResources().getColor(android.R.color.white));
        presetButton2.setTextColor(getResources().getColor(android.R.color.white));
        presetButton3.setTextColor(getResources().getColor(android.R.color.white));
        presetButton4.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Debounces device writes: each change removes the pending task and posts a new one, so five
     * quick changes send only the last value, 500 ms after it. An equal value returns early
     * without rescheduling.
     */
    public final void setPendingFreq(float freq) {
        if (freq == currentFreq) {
            return;
        }
        currentFreq = freq;
        handler.removeCallbacks(applyFreqTask);
        handler.postDelayed(applyFreqTask, 500);
    }

    /**
     * Highlights the preset equal to currentFreq; presetSelected records that one is lit, so the
     * final branch clears the buttons only once when moving off a preset, not on every change.
     */
    public final void updatePresetHighlight() {
        if (currentFreq == freqPreset1) {
            clearPresetSelection();
            presetButton1.setBackgroundResource(R.drawable.device_fm_setting_freq_bg_select);
            presetButton1.setTextColor(getResources().getColor(R.color.device_fm_btn_text_color_blue));
            presetSelected = true;
        } else if (currentFreq == freqPreset2) {
            clearPresetSelection();
            presetButton2.setBackgroundResource(R.drawable.device_fm_setting_freq_bg_select);
            presetButton2.setTextColor(getResources().getColor(R.color.device_fm_btn_text_color_blue));
            presetSelected = true;
        } else if (currentFreq == freqPreset3) {
            clearPresetSelection();
            presetButton3.setBackgroundResource(R.drawable.device_fm_setting_freq_bg_select);
            presetButton3.setTextColor(getResources().getColor(R.color.device_fm_btn_text_color_blue));
            presetSelected = true;
        } else if (currentFreq == freqPreset4) {
            clearPresetSelection();
            presetButton4.setBackgroundResource(R.drawable.device_fm_setting_freq_bg_select);
            presetButton4.setTextColor(getResources().getColor(R.color.device_fm_btn_text_color_blue));
            presetSelected = true;
        } else {
            if (presetSelected) {
                clearPresetSelection();
                presetSelected = false;
            }
        }
    }

    /**
     * Moves the ruler, shows the formatted value and toggles the reset action.
     */
    public final void updateFreqDisplay(float freq) {
        rulerView.setSelectedValue(freq);
        // Band around DEFAULT_FREQ, so a value reached by 0.1 steps that lands slightly off 89.3
        // in float still counts as the default and hides reset.
        if (freq >= 89.29f && freq <= 89.310005f) {
            resetText.setVisibility(View.GONE);
        } else {
            resetText.setVisibility(View.VISIBLE);
        }
        String text = formatFreq(freq);
        freqText.setText(text);
    }

    /**
     * Must run after setContentView and after currentFreq is set, because it draws the initial
     * frequency and preset state.
     */
    public final void initView() {
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(mTitleBar.getLayoutParams());
        titleParams.setMargins(0, getStatusBarHeight(), 0, 0);
        mTitleBar.setLayoutParams(titleParams);
        mTvTitle.setTextColor(getResources().getColor(R.color.device_fm_title_text_color));
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(com.baidu.duer.superapp.commonui.R.dimen.common_30dp), RelativeLayout.LayoutParams.MATCH_PARENT);
        backParams.setMargins(getResources().getDimensionPixelOffset(com.baidu.duer.superapp.commonui.R.dimen.common_10dp), 0, 0, 0);
        mIvBackBtn.setLayoutParams(backParams);
        mIvBackBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mIvBackBtn.setImageResource(com.baidu.duer.superapp.commonui.R.drawable.settings_toolbar_navigation);


        // The reset action is built in code and added at the right end of the title bar, which is
        // cast to RelativeLayout for the layout rules.
        resetText = new TextView(this);
        resetText.setText(R.string.device_fm_reset);
        resetText.setTextColor(Color.WHITE);
        resetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.device_card_more_op_text_font));
        resetText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.device_fm_reset, 0, 0, 0);
        resetText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.device_fm_reset_drawable_padding));
        RelativeLayout.LayoutParams resetParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        resetParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.device_fm_reset_margin_right);
        resetParams.addRule(RelativeLayout.CENTER_VERTICAL);
        resetParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        ((RelativeLayout) mTitleBar).addView(resetText, resetParams);

        placeholder = (FrameLayout) mRootView.findViewById(R.id.fl_placeholder);
        freqText = (TextView) mRootView.findViewById(R.id.tv_freq);
        rulerView = (RadioRulerView) mRootView.findViewById(R.id.radio_ruler_view);
        nextText = (TextView) mRootView.findViewById(R.id.tv_next);
        freqDownButton = (ImageView) mRootView.findViewById(R.id.iv_freq_down);
        freqUpButton = (ImageView) mRootView.findViewById(R.id.iv_freq_up);

        presetButton1 = (TextView) findViewById(R.id.tv_adjust_freq_1);
        presetButton2 = (TextView) findViewById(R.id.tv_adjust_freq_2);
        presetButton3 = (TextView) findViewById(R.id.tv_adjust_freq_3);
        presetButton4 = (TextView) findViewById(R.id.tv_adjust_freq_4);

        // The ruler gets the same bounds as the step buttons before this activity is attached as
        // its listener.
        rulerView.setMaxValue(MAX_FREQ);
        rulerView.setMinValue(MIN_FREQ);
        rulerView.setOnValueChangeListener(this);
        int height = DensityUtils.getStatusBarHeight(this) + getResources().getDimensionPixelSize(com.baidu.duer.superapp.core.R.dimen.core_common_title_height);
        placeholder.getLayoutParams().height = height;
        // Draws the starting frequency from onCreate; reset stays hidden when it is the default.
        updateFreqDisplay(currentFreq);
        updatePresetHighlight();
        nextText.setOnClickListener(this);
        freqDownButton.setOnClickListener(this);
        freqUpButton.setOnClickListener(this);
        resetText.setOnClickListener(this);
        presetButton1.setOnClickListener(this);
        presetButton2.setOnClickListener(this);
        presetButton3.setOnClickListener(this);
        presetButton4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Next records the city, empty when there is no location handler or city, and currentFreq
        // as event parameters, logs a second event, then opens the display page.
        if (v == nextText) {
            HashMap<String, String> GPSStaticsMap = new HashMap<>();
            Location.LocationHandler locationHandler = AppComponentHolder.getInstance().getComponent().getLocationHandler();
            if (locationHandler != null) {
                String city = locationHandler.getCity();
                if (city != null) {
                    GPSStaticsMap.put("city", city);
                } else {
                    GPSStaticsMap.put("city", "");
                }
            } else {
                GPSStaticsMap.put("city", "");

            }
            // String.valueOf gives the raw float text, such as "89.3", not the DecimalFormat
            // display text.
            GPSStaticsMap.put("frequency", String.valueOf(currentFreq));
            StatisticsUtil.onEventWithParams("b0000400011", GPSStaticsMap);

            //统计手机设置界面点击下一步的
            StatisticsUtil.onEvent("b0000400013");

            openFmDisplay();
        } else if (v == resetText) {
            resetToDefault();
        } else if (v == freqUpButton) {
            increaseFreq();
        } else if (v == freqDownButton) {
            decreaseFreq();
        } else if (v == presetButton1) {
            selectPreset(freqPreset1);
        } else if (v == presetButton2) {
            selectPreset(freqPreset2);
        } else if (v == presetButton3) {
            selectPreset(freqPreset3);
        } else if (v == presetButton4) {
            selectPreset(freqPreset4);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_fm_setting_layout);
        // Main-looper handler, so posted apply tasks run on the UI thread alongside the click and
        // ruler callbacks that change currentFreq.
        handler = new Handler(Looper.getMainLooper());
        Intent intent = getIntent();
        device = (DmaDevice) intent.getSerializableExtra(EXTRA_DEVICE_INFO);
        // Added before the device check, so onDestroy still removes it when the page finishes
        // early.
        DeviceConnectionManager.getInstance().addDeviceListener(connectionListener);
        if (DeviceManager.getInstance().getRuntimeDevice() == null) {
            Logger.e(TAG, "impossible code : bracketDevice == null");
            finish();
            return;
        }
        // The provider reports tenths of MHz: 1014 becomes 101.4; a value outside 87.5..107.9,
        // such as 0, falls back to 89.3.
        currentFreq = (float) DeviceManager.getInstance().getRuntimeDevice().getProvider().getFmInfo() / 10;
        if (currentFreq < MIN_FREQ || currentFreq > MAX_FREQ) {
            currentFreq = DEFAULT_FREQ;
        }
        // currentFreq already equals the argument, so setPendingFreq returns at its equality check
        // and posts nothing before applyFreqTask exists.
        setPendingFreq(currentFreq);
        // Snapshot of the opening frequency, which saveAndExit sends on back.
        savedFreq = currentFreq;

        applyFreqTask = new FreqApplyTask();
        fromType = getIntent().getIntExtra(EXTRA_FROM, FROM_TYPE_0);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        DeviceConnectionManager.getInstance().removeDeviceListener(connectionListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.device_fm_refer);
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(true);
            }
        }
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Sends currentFreq to the runtime device in tenths of MHz; it runs after the debounce delay
     * or directly from openFmDisplay.
     */
    public class FreqApplyTask implements Runnable {
        @Override
        public void run() {
            // 89.3 MHz becomes 893; rounding absorbs float error left by 0.1 steps.
            final int freq = Math.round(getCurrentFreq(FmSettingActivity.this) * 10);
            // Values outside 875..1080 tenths are logged and not sent.
            if (freq < 875 || freq > 1080) {
                Logger.e(TAG, "setFmInfo out of range");
                return;
            }
            if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                    DeviceManager.getInstance().getRuntimeDevice().getProvider().setFmInfo(freq);
            }
        }
    }

    /**
     * Static accessor the inner task uses to read currentFreq at run time rather than when it was
     * posted.
     */
    public static float getCurrentFreq(FmSettingActivity activity) {
        return activity.currentFreq;
    }
}
