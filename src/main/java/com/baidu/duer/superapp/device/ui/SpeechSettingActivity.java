/*
 * Screen with a single switch for the wake-up setting. The switch starts from the
 * key_settings_wakeup_status preference and writes it back on every change. Each change also posts
 * a CheckableEvent and reports a statistics event. A device listener registered for the screen's
 * lifetime closes it once the device state is no longer 2.
 */
package com.baidu.duer.superapp.device.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.event.CheckableEvent;
import org.greenrobot.eventbus.EventBus;

import app.util5.PrefsUtils;

@Route(path = "/device/SpeechSettingActivity")
public class SpeechSettingActivity extends CommonTitleActivity implements
        SettingSecondaryItemView.OnCheckedChangeListener {
    public SettingSecondaryItemView wakeupItem;
    public DeviceListener connectionListener = new DefaultDeviceListener() {
        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            // A null device, or any state other than 2, closes the screen.
            if (device == null || device.getConnectionState() != 2) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_phonewakeup_setting_activity);
        // initView must run first, because initListener and refreshWakeupSwitch both use
        // wakeupItem.
        initView();
        initListener();
        refreshWakeupSwitch();
        DeviceConnectionManager.getInstance().addDeviceListener(connectionListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceConnectionManager.getInstance().removeDeviceListener(connectionListener);
    }

    public final void refreshWakeupSwitch() {
        boolean status = PrefsUtils.getDefaultPref(this,
                "key_settings_wakeup_status",
                Boolean.TRUE).booleanValue();
        wakeupItem.setChecked(status);
        wakeupItem.setAvailable(true);
    }

    @Override
    public void onCheckedChanged(SettingSecondaryItemView view, boolean isChecked) {
        if (view == wakeupItem) {
            // The preference is saved before the event is posted, and CheckableEvent carries the
            // same value to EventBus subscribers.
            PrefsUtils.putDefaultPref(this, "key_settings_wakeup_status", isChecked);
            EventBus.getDefault().post(new CheckableEvent(isChecked));
            reportWakeupEvent();
        }
    }

    /**
     * 唤醒开关变化统计
     */
    public final void reportWakeupEvent() {
        StatisticsHelper2.onEventWithClientName("a0000000029");
    }

    public final void initView() {
        wakeupItem = (SettingSecondaryItemView) findViewById(R.id.item_wakeup);
        wakeupItem.setTitle(R.string.device_wakeup_settings_speech_setting_wakeup_title);
        wakeupItem.setDescription(R.string.device_wakeup_settings_speech_setting_wakeup_desc);
        wakeupItem.setDividerShow(false);
    }

    @Override
    public String getTitleName() {
        return getResources()
                .getString(R.string.device_wakeup_setting_title);
    }

    public final void initListener() {
        wakeupItem.setOnCheckedChangeListener(this);
    }
}
