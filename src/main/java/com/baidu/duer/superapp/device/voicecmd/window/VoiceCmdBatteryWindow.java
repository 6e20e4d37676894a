/*
 * Shows battery levels for the selected earphone device's left bud, right bud and case. onCreate
 * finishes at once unless a DMA device with product info is selected. It then binds views from the
 * product's battery-window config and registers on EventBus. If the device is connected, it
 * schedules the panel to appear after 500 ms and the window to close after 5000 ms. A placeholder
 * info view stays up until a BatteryEvent with a positive value arrives. Taps on the close view or
 * on the background finish the window.
 */
package com.baidu.duer.superapp.device.voicecmd.window;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.call3.BatteryEvent;
import app.device.dma.DmaDeviceUtilsKt;
import app.statistics2.StatisticsEvents;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.battery.ShapedRemainingBatteryView;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;

/**
 * 耳机电量展示界面，根据耳机上报展示
 */
public class VoiceCmdBatteryWindow extends Activity implements BatteryWindowListener {

    public static final String TAG = "VoiceCmdBatteryWindow";
    public View closeView;
    public View bgRootView;
    public View batteryRootView;
    public ShapedRemainingBatteryView leftBatteryIcon;
    public TextView leftBatteryValue;
    public ShapedRemainingBatteryView rightBatteryIcon;
    public TextView rightBatteryValue;
    public ShapedRemainingBatteryView boxBatteryIcon;
    public TextView boxBatteryValue;
    public TextView batteryInfoView;

    /**
     * 是否显示电量的值，默认不显示
     */
    public boolean isShowBatteryValue = false;

    public ProductResult.ProductInfo productInfo;
    /**
     * Created in onCreate only after the device checks pass, and used for the delayed reveal and
     * the delayed close.
     */
    public Handler handler;
    /**
     * Posted by showBatteryWindow. The isFinishing check skips finish when the user has already
     * closed the window.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isFinishing()) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置此标志位，通知栏会变为透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.device_voicecmd_battery_activity);
        /*
         * 获取voicecmdconfig电量窗口配置
         */
        if(DeviceUtils2.getSelectedDmaDevice() == null) {
            Logger2.forTag(TAG).debug("onCreate: finish because getSelectedDmaDevice == null");
            finish();
            return;
        }
        // initViews dereferences productInfo.voiceCmdSupportNew.batteryWindow, so productInfo must
        // be non-null before it runs.
        productInfo = DeviceUtils2.getSelectedDmaDevice().getProductInfo();
        if (productInfo == null) {
            Logger2.forTag(TAG).debug("onCreate: finish because productInfo == null");
            finish();
            return;
        }
        // The no-argument Handler uses the current thread's looper, which is the main thread in
        // onCreate. It must exist before initViews, because checkDeviceConnectState may post to
        // it.
        handler = new Handler();
        initViews();
        setListeners();
        // Registration comes after initViews, so a sticky BatteryEvent delivered during register
        // finds every view already bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register done at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示电量window
     */
    public final void showBatteryWindow() {
        // Only earphones get the timed reveal and close; any other device just logs a warning.
        if (DmaDeviceUtilsKt.isCurrentDeviceEarphone()) {
            Logger2.forTag(TAG).debug("show battery");
            // 设置5秒后销毁
            handler.removeCallbacks(finishRunnable);
            // Because of the removeCallbacks just above, a repeated call restarts this 5000 ms
            // countdown instead of queueing a second close.
            handler.postDelayed(finishRunnable, 5000);

            // 延迟0.5秒显示
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This reveal runnable is not removed by removeCallbacks, so each call posts
                    // its own.
                    batteryRootView.setVisibility(View.VISIBLE);
                }
            }, 500);

        } else {
            Logger2.forTag(TAG).warn("error jump to VoiceCmdBatteryWindow");
        }
    }

    /**
     * When the device is not connected, nothing is scheduled: the window stays open with the panel
     * hidden and no auto-close.
     */
    public final void checkDeviceConnectState() {
        // 连接成功，显示电量
        if (DeviceUtils2.isSelectedDmaConnected()) {
            showBatteryWindow();
        } else {
            Logger2.forTag(TAG).warn("checkDeviceConnectState: but dma is not connected!");
        }
    }

    /**
     * Binds the views, loads the optional images and the title, then shows the placeholder state
     * and decides whether to schedule the reveal.
     */
    public final void initViews() {
        closeView = findViewById(R.id.tv_window_close);
        bgRootView = findViewById(R.id.tv_window_bg_root);
        batteryRootView = findViewById(R.id.tv_window_battery_root);
        leftBatteryIcon = (ShapedRemainingBatteryView) findViewById(R.id.iv_window_left_battery_icon);
        leftBatteryValue = (TextView) findViewById(R.id.iv_window_left_battery_value);
        rightBatteryIcon = (ShapedRemainingBatteryView) findViewById(R.id.iv_window_right_battery_icon);
        rightBatteryValue = (TextView) findViewById(R.id.iv_window_right_battery_value);
        boxBatteryIcon = (ShapedRemainingBatteryView) findViewById(R.id.iv_window_box_battery_icon);
        boxBatteryValue = (TextView) findViewById(R.id.iv_window_box_battery_value);
        batteryInfoView = (TextView) findViewById(R.id.iv_window_get_battery_info);

        //右耳图标
        if(!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.batteryWindow.rightImage)){
            // Each image URL is optional; when it is empty, that ImageView is left untouched.
            Glide.with(this).load(productInfo.voiceCmdSupportNew.batteryWindow.rightImage).into((ImageView)findViewById(R.id.iv_window_right_icon));
        }
        //左耳图标
        if(!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.batteryWindow.leftImage)){
            Glide.with(this).load(productInfo.voiceCmdSupportNew.batteryWindow.leftImage).into((ImageView)findViewById(R.id.iv_window_left_icon));
        }
        //盒仓图标
        if(!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.batteryWindow.boxImage)){
            Glide.with(this).load(productInfo.voiceCmdSupportNew.batteryWindow.boxImage).into((ImageView)findViewById(R.id.iv_window_box_icon));
        }
        //标题
        String def = getResources().getString(R.string.device_tws_voice_cmd_battery_title);
        // A non-empty name of the selected device replaces the default title string.
        if(!TextUtils.isEmpty(DeviceConnectionManager
                .getInstance().getSelectedDevice().getName())){
            def = DeviceConnectionManager.getInstance()
                    .getSelectedDevice().getName();
        }
        ((TextView)this.findViewById(R.id.tv_window_title)).setText(def);
        // This runs before EventBus registration, so isShowBatteryValue is still false and the
        // placeholder view is shown.
        updateBatteryView();
        checkDeviceConnectState();
    }

    /**
     * Called only from onBTDeviceBatteryEvent, which passes the event's charging value as the case
     * battery. Each value drives both its icon and its label, and each call reports one
     * shown-window statistic.
     */
    public final void updateTwsBattery(int leftBattery,int rightBattery,int boxBattery) {
       Logger2.forTag(TAG).debug("show tws battery## 左耳：[" + leftBattery + "] 右耳：[" + rightBattery + "] 盒仓：[" + boxBattery + "]");
        StatisticsEvents.reportTwsBatteryWindowShown();
        //左耳
        leftBatteryIcon.setBattery(leftBattery);
        setBatteryText(leftBatteryValue,leftBattery);
        //右耳
        rightBatteryIcon.setBattery(rightBattery);
        setBatteryText(rightBatteryValue,rightBattery);
        //盒仓
        boxBatteryIcon.setBattery(boxBattery);
        setBatteryText(boxBatteryValue,boxBattery);
    }

    /**
     * Zero or negative means no reading, so the "none" string is shown. Example: 0 gives the none
     * text in the low color, 57 gives "57%" in the normal color, and 8 gives "8%" in the low
     * color.
     */
    public final void setBatteryText(TextView tv, int battery) {
        if (battery <= 0) {
            tv.setText(R.string.device_tws_voice_cmd_battery_none);
            tv.setTextColor(getBatteryColor(battery));
        } else {
            tv.setText(battery + "%");
            tv.setTextColor(getBatteryColor(battery));
        }
    }

    /**
     * The close view and the background both finish the window; the isFinishing guard keeps a
     * second tap from calling finish again.
     */
    public final void setListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isFinishing()) {
                    finish();
                }
            }
        });
        bgRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isFinishing()) {
                    finish();
                }
            }
        });
        batteryRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //吞掉事件，不穿透
            }
        });
    }

    /**
     * 根据isShowBatteryValue更新电量界面参数
     */
    public final void updateBatteryView() {
        // Toggles between the placeholder info view and the six icon and value views; exactly one
        // of the two groups is visible at a time.
        Logger2.forTag(TAG).debug("updateBatteryView::isShowBatteryValue=" + isShowBatteryValue);
        if (isShowBatteryValue) {
            batteryInfoView.setVisibility(View.GONE);
            leftBatteryIcon.setVisibility(View.VISIBLE);
            leftBatteryValue.setVisibility(View.VISIBLE);
            rightBatteryIcon.setVisibility(View.VISIBLE);
            rightBatteryValue.setVisibility(View.VISIBLE);
            boxBatteryIcon.setVisibility(View.VISIBLE);
            boxBatteryValue.setVisibility(View.VISIBLE);
        } else {
            batteryInfoView.setVisibility(View.VISIBLE);
            leftBatteryIcon.setVisibility(View.GONE);
            leftBatteryValue.setVisibility(View.GONE);
            rightBatteryIcon.setVisibility(View.GONE);
            rightBatteryValue.setVisibility(View.GONE);
            boxBatteryIcon.setVisibility(View.GONE);
            boxBatteryValue.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs here; no views are rebuilt on a configuration change.
        Logger2.forTag(TAG).debug("orientation: " + newConfig.orientation);
    }

    /**
     * DMA设备电量信息订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBTDeviceBatteryEvent(BatteryEvent event) {
        // An event is ignored when left, right and charging are all zero or below, so the
        // placeholder stays. Example: left=80, right=0, charging=0 passes and shows "80%" for the
        // left bud, with the none text for the right bud and the case.
        Logger2.forTag(TAG).debug("VoiceCmdBatteryWindow::onBTDeviceBatteryEvent");
        if (event != null && (event.left > 0 || event.right > 0 || event.charging > 0)) {
            isShowBatteryValue = true;
            updateBatteryView();
            // Removing the sticky copy keeps this reading from being redelivered to the next
            // subscriber that registers.
            EventBus.getDefault().removeStickyEvent(event);
            updateTwsBattery(event.left,event.right,event.charging);
        }
    }

    /**
     * Values above 10 get 0xFF73757A. Values of 10 and below, including 0 and negatives, get
     * 0xFFFE3B30.
     */
    public final int getBatteryColor(int battery) {
        return battery > 10 ? 0xFF73757A : 0xFFFE3B30;
    }
}
