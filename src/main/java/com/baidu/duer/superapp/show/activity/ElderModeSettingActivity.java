/*
 * Shows one switch for the elder mode of a single device, picked by the clientId and deviceId
 * intent extras, and keeps it in step with that device over DLP messages. onCreate registers the
 * activity as a multi-device read listener. If the intent carries no switchState, it sends a
 * dlp.settings GetStatus request, and the GetStatusAck reply that arrives in onRead sets the
 * switch. When the network is up, toggling the switch records a statistics event and sends
 * SetElderMode with an ElderModePayload. The listener is removed in onStop when the activity is
 * finishing, and again in onDestroy.
 */
package com.baidu.duer.superapp.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.dlp.client.IOnReadListener;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.duer.superapp.show.R;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.Payload;
import com.baidu.evnonex.libdlp.bean.ToServer;
import com.baidu.evnonex.libdlp.bean.settings.SettingsGetStatusAckPayload;

import app.device2.DeviceDlpKt;

import app.util5.SystemUtils;

import app.socket.client.ResultCallback2;

import router.Router2;

/**
 * 主要功能：长辈模式设置
 */

@Route(path = "/show/ElderModeSettingActivity")
public class ElderModeSettingActivity extends CommonTitleActivity implements SettingSecondaryItemView.OnCheckedChangeListener,
        IOnReadListener {

    public SettingSecondaryItemView settingElderModeView;

    /**
     * Looked up from DeviceConnectionManager in onCreate. Messages are sent only when it is a
     * GeneralDevice, so if it is null or any other type, requestStatus and setElderMode send
     * nothing.
     */
    public BaseDevice device;
    /**
     * Both ids come from intent extras. onRead checks them against every incoming message, because
     * the listener gets messages from all devices.
     */
    public String clientId;
    public String deviceId;

    @Override
    public String getTitleName() {
        return getString(R.string.show_elder_mode_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        clientId = intent.getStringExtra("clientId");
        deviceId = intent.getStringExtra("deviceId");

        device = DeviceConnectionManager.getInstance().findDevice(clientId, deviceId);

        // Registered before the status request below, so the asynchronous GetStatusAck for this
        // device can reach onRead.
        DlpClientManager.getInstance().addMultiDeviceReadListener(this);

        setContentView(R.layout.activity_elder_mode_setting);

        settingElderModeView = findViewById(R.id.setting_elder_mode);
        settingElderModeView.setOnCheckedChangeListener(this);

        // 默认关掉开关
        settingElderModeView.setChecked(false);

        // A value of -1 means the caller passed no state, so the switch stays off until the device
        // answers GetStatus. Otherwise 1 turns the switch on and any other value leaves it off;
        // for example, switchState 0 gives an unchecked switch.
        int switchState = getIntent().getIntExtra("switchState", -1);
        if (switchState == -1) {
            requestStatus();
        }
        else {
            settingElderModeView.setChecked(switchState == 1);
        }
        findViewById(R.id.setting_elder_mode_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the GuideClick statistic, then opens the help page through the common
                // web activity route with webview_type 0.
                sendStatistics(ElderModeSettingActivity.this, "GuideClick");
                Bundle bundle = new Bundle();
                bundle.putString("web_url", "https://help.example/saiya/html/module_template2.html?dataSource=1612521245641-config.json");
                bundle.putInt("webview_type", 0);
                Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
            }
        });
    }


    /**
     * Every click statistic from this screen is reported under the ElderModeSetting item, with
     * clickType (SwitchOn, SwitchOff or GuideClick) as the extra value.
     */
    public final void recordEvent(String clickType) {
        DeviceSettingStatistics.reportSettingItemClickWithExtra("ElderModeSetting", clickType);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the listener here when finishing stops device messages from reaching a closing
        // screen. onDestroy removes it again for destruction that does not pass through a
        // finishing onStop.
        if (isFinishing()) {
            DlpClientManager.getInstance().removeMultiDeviceReadListener(this);
        }
    }

    @Override
    public void onDestroy() {
        DlpClientManager.getInstance().removeMultiDeviceReadListener(this);
        super.onDestroy();
    }

    public final void requestStatus() {
        // GetStatus goes out with an empty payload and no result callback. Its answer comes back
        // later as GetStatusAck through onRead.
        Header header = new Header("dlp.settings", "GetStatus");
        ToServer toServer = new ToServer(header, new Payload());
        if (device != null && device instanceof GeneralDevice) {
            DeviceDlpKt.sendMessage((GeneralDevice) device, toServer, null);
        }
    }

    @Override
    public void onCheckedChanged(SettingSecondaryItemView buttonView, boolean isChecked) {
        // With no network, the switch is set back to its previous value and a toast is shown, so
        // nothing is recorded or sent.
        if (!SystemUtils.isNetworkConnected(ElderModeSettingActivity.this)) {
            buttonView.setChecked(!isChecked);
            SystemUtils.showShortToast(ElderModeSettingActivity.this, R.string.show_remote_control_net_error);
            return;
        }
        recordEvent(isChecked ? "SwitchOn" : "SwitchOff");
        setElderMode(isChecked);
    }

    public final void setElderMode(boolean enabled) {
        // The new state travels in the elderMode field of ElderModePayload. Success does nothing
        // more. On failure, only INVALID_DEVICE_STATUS and INVALID_CONNECTION_STATUS show a toast;
        // other error codes are silent.
        Header header = new Header("dlp.settings", "SetElderMode");
        ToServer toServer = new ToServer(header, new ElderModePayload(enabled));
        if (device != null && device instanceof GeneralDevice) {
            DeviceDlpKt.sendMessage((GeneralDevice) device, toServer, new ResultCallback2() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail(String errCode, String errMsg) {
                    if (TextUtils.equals(errCode, "INVALID_DEVICE_STATUS")) {
                        SystemUtils.showShortToast(ElderModeSettingActivity.this, R.string.show_device_offline_check_connection_before_retry);
                    }
                    else if (TextUtils.equals(errCode, "INVALID_CONNECTION_STATUS")) {
                        SystemUtils.showShortToast(ElderModeSettingActivity.this, R.string.net_error);
                    }
                }
            });
        }
    }

    @Keep
    public static class ElderModePayload extends Payload {
        public boolean elderMode;

        public ElderModePayload(boolean elderMode) {
            this.elderMode = elderMode;
        }
    }

    @Override
    public void onRead(DlpMessageModel model) {
        // Drops messages that lack an event or header, then drops any message whose client id or
        // device id differs from this screen's.
        if (model == null || model.getEvent() == null || model.getEvent().getHeader() == null) {
            return;
        }
        if (!TextUtils.equals(model.getClientId(), this.clientId) || !TextUtils.equals(model.getDeviceId(), this.deviceId)) {
            return;
        }
        // get status返回
        if (TextUtils.equals(model.getEvent().getHeader().getName(), "GetStatusAck")) {
            // Only a GetStatusAck carrying a SettingsGetStatusAckPayload updates the switch, and a
            // null elderMode in it is shown as off.
            if (model.getEvent().getPayload() instanceof SettingsGetStatusAckPayload) {
                SettingsGetStatusAckPayload payload = (SettingsGetStatusAckPayload) model.getEvent().getPayload();
                settingElderModeView.setChecked(payload.elderMode == null ? false : payload.elderMode);
            }
        }
    }

    /**
     * Static helper called from the help link's anonymous listener. It only forwards to
     * recordEvent.
     */
    public static void sendStatistics(ElderModeSettingActivity activity, String clickType) {
        activity.recordEvent(clickType);
    }
}
