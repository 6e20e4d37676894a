/*
 * Shows the voice-command switch and a guide page built from the product info of the first DMA
 * device, and keeps the switch in step with the runtime device's provider. onCreate finishes at
 * once when there is no DMA device or product info. Otherwise it builds the views, adds a
 * connection listener, creates a VoiceCmdGuidCheck and registers for EventBus. Taps land on a
 * transparent overlay: turning on goes through the guide check, and turning off sends SWITCH_OFF
 * straight to the provider. refreshSwitchState, run on resume and on DeviceListRefreshEvent, sets
 * the switch from the provider's state.
 */
package com.baidu.duer.superapp.device.voicecmd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.SetStatePayload;
import com.baidu.duer.dma.model.VoiceCommandState;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.event.DeviceListRefreshEvent;
import com.baidu.duer.superapp.device.event.ReconnectEvent;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.baidu.duer.superapp.device.util.BrandUtil;
import com.baidu.duer.superapp.dmaota.R;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.statistics2.StatisticsEvents;
import app.util5.SystemUtils;

@Route(path = "/device/VoiceCmdSettingsActivity")
public class VoiceCmdSettingsActivity extends CommonTitleActivity implements SettingSecondaryItemView.OnCheckedChangeListener, View.OnClickListener {

    public static final String TAG = "VoiceCmdSettingsActivity";
    public static final String EXTRA_DEVICE_INFO = "key_device_info";
    public SettingSecondaryItemView voiceCmdSwitch;
    /**
     * Takes the taps meant for the switch, so the switch's checked state changes only through
     * onClick and refreshSwitchState, not by the switch toggling itself.
     */
    public View switchTransparentView;
    public View miHelpRoot;
    public VoiceCmdGuidCheck guidCheck;
    public ProductResult.ProductInfo productInfo;
    /**
     * Set by onClick once a runtime device with a provider exists; refreshSwitchState reads it to
     * report the "opened" statistic only after the user has acted on this page.
     */
    public boolean userToggled;
    /**
     * Reacts only to the currently selected device of type "bluetooth_dma". A connection state of
     * 0 releases and dismisses the guide, then shows a toast and finishes the page; these steps
     * run only when guidCheck has been created.
     */
    public DeviceListener connectionListener = new DefaultDeviceListener() {
        @Override
        public void onConnectionStateChanged(final BaseDevice device) {
            if (device != null && DeviceConnectionManager.getInstance().getSelectedDevice() == device && "bluetooth_dma".equals(device.getType())) {
                if (device.getConnectionState() == 0) {
                    if (guidCheck != null) {
                        guidCheck.release();
                        guidCheck.dismiss();
                        SystemUtils.showShortToast(VoiceCmdSettingsActivity.this, R.string.dma_ota_disconnected);
                        finish();
                    }
                } else {
                    device.getConnectionState();
                }
            }
        }
    };

    /**
     * Re-reads the provider state whenever a DeviceListRefreshEvent arrives, for example the one
     * VoiceAssisSelectMiGuidPopup posts after it enables voice commands.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceCmdStateChangeEvenEvent(DeviceListRefreshEvent event) {
        refreshSwitchState();
    }

    /**
     * On a ReconnectEvent, sets the guide's first-guide flag when the provider reports SWITCH_OFF,
     * the same flag onClick sets before it starts guidance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceAssistantOpenEvent(ReconnectEvent event) {
        if (DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null
                && DeviceManager.getInstance().getRuntimeDevice().getProvider().getVoiceCommandState() == VoiceCommandState.SWITCH_OFF) {
            guidCheck.setFirstGuid(true);
        }
    }

    /**
     * Static accessor that returns the guide check held by the given activity.
     */
    public static VoiceCmdGuidCheck getGuidCheck(VoiceCmdSettingsActivity voiceCmdSettingsActivity) {
        return voiceCmdSettingsActivity.guidCheck;
    }

    public final int getLayoutResId() {
        return com.baidu.duer.superapp.device.R.layout.device_voice_cmd_settings_guide_activity;
    }

    @Override
    public String getTitleName() {
        // Depends on productInfo being non-null, which onCreate checks before setContentView.
        return productInfo.voiceCmdSupportNew.title;
    }

    @Override
    public boolean isShowFloatingButton() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both early exits return before setContentView, so none of the views, listeners or
        // guidCheck exist on those paths.
        DmaDevice dmaDevice = DeviceUtils2.getFirstDmaDevice();
        if (dmaDevice == null) {
            finish();
            return;
        }
        productInfo = dmaDevice.getProductInfo();
        if (productInfo == null) {
            finish();
            return;
        }
        setContentView(getLayoutResId());
        initView();
        initListener();
        // Added here and removed in onDestroy, so disconnects are watched for as long as the page
        // lives.
        DeviceConnectionManager.getInstance().addDeviceListener(connectionListener);
        guidCheck = new VoiceCmdGuidCheck(this);
        guidCheck.initCheck(false);
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when the activity is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (guidCheck != null) {
            guidCheck.dismiss();
        }
        DeviceConnectionManager.getInstance().removeDeviceListener(connectionListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, which starts the guide check again with the launch intent each
        // time the page comes back.
        guidCheck.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        guidCheck.startCheck(getIntent(), null);
        refreshSwitchState();
    }

    /**
     * Sets the switch from the provider and reports an "opened" statistic only when this call
     * moves the switch from off to on after a user tap. Example: userToggled is true, the switch
     * was unchecked, and the provider now reports SWITCH_ON; the switch becomes checked and the
     * statistic is reported. If the switch was already checked, nothing is reported. With no
     * runtime device or provider, the state stays NOT_SUPPORT and the switch is unchecked.
     */
    public final void refreshSwitchState() {
        // The old switch value is captured before setChecked overwrites it, because the off-to-on
        // check below needs it.
        boolean userConfirm = voiceCmdSwitch.isChecked();
        VoiceCommandState voiceCommandState = VoiceCommandState.NOT_SUPPORT;
        if (DeviceManager.getInstance().getRuntimeDevice() != null && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
            voiceCommandState = DeviceManager.getInstance().getRuntimeDevice().getProvider().getVoiceCommandState();
        }
        voiceCmdSwitch.setChecked(voiceCommandState == VoiceCommandState.SWITCH_ON);
        if (userToggled && !userConfirm) {
            if (voiceCommandState == VoiceCommandState.SWITCH_ON) { //开->open
                Logger.d(TAG, "VoiceCmd SettingPage#Switch open");
                StatisticsEvents.reportVoiceCommandSwitchOpened();
            }
        }
    }

    public final void initListener() {
        voiceCmdSwitch.setOnCheckedChangeListener(this);
        switchTransparentView.setOnClickListener(this);
    }

    /**
     * Each guide element is filled only when its product-info string is non-empty. An empty tip
     * hides the tip view. An empty text hides its title and the matching left image. An empty
     * image URL hides that image view. Images load from the URL string through Glide.
     */
    public final void initView() {
        voiceCmdSwitch = (SettingSecondaryItemView) findViewById(com.baidu.duer.superapp.device.R.id.item_voice_cmd_switch);
        switchTransparentView = findViewById(com.baidu.duer.superapp.device.R.id.item_switch_transparent);
        miHelpRoot = findViewById(com.baidu.duer.superapp.device.R.id.gl_mi_help_root);
        voiceCmdSwitch.setTitle(productInfo.voiceCmdSupportNew.title);
        voiceCmdSwitch.setDividerShow(false);

        // The help block is hidden by default and shown only when the brand check passes.
        if (BrandUtil.isXiaomi()) {
            miHelpRoot.setVisibility(View.VISIBLE);
        }

        TextView switchTips = (TextView)findViewById(com.baidu.duer.superapp.device.R.id.voice_cmd_swith_tips);
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.guideDetailPage.switchTips)) {
            switchTips.setText(productInfo.voiceCmdSupportNew.guideDetailPage.switchTips);
        } else {
            switchTips.setVisibility(View.GONE);
        }


        TextView title1 = (TextView)findViewById(com.baidu.duer.superapp.device.R.id.device_voice_cmd_setting_guide_title1);
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.guideDetailPage.text1)) {
            title1.setText(productInfo.voiceCmdSupportNew.guideDetailPage.text1);
        } else {
            title1.setVisibility(View.GONE);
            findViewById(com.baidu.duer.superapp.device.R.id.device_voice_cmd_leftImg1).setVisibility(View.GONE);
        }

        ImageView image1 = (ImageView)findViewById(com.baidu.duer.superapp.device.R.id.device_tws_voice_cmd_setting_guide_image1);
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.guideDetailPage.image1)) {
            Glide.with(this)
                    .load(productInfo.voiceCmdSupportNew.guideDetailPage.image1)
                    .into(image1);
        } else {
            image1.setVisibility(View.GONE);
        }



        TextView title2 = (TextView)findViewById(com.baidu.duer.superapp.device.R.id.device_voice_cmd_setting_guide_title2);
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.guideDetailPage.text2)) {
            title2.setText(productInfo.voiceCmdSupportNew.guideDetailPage.text2);
        } else {
            title2.setVisibility(View.GONE);
            findViewById(com.baidu.duer.superapp.device.R.id.device_voice_cmd_leftImg2).setVisibility(View.GONE);
        }

        ImageView image2 = (ImageView)findViewById(com.baidu.duer.superapp.device.R.id.device_tws_voice_cmd_setting_guide_image2);
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.guideDetailPage.image2)) {
            Glide.with(this)
                    .load(productInfo.voiceCmdSupportNew.guideDetailPage.image2)
                    .into(image2);
        } else {
            image2.setVisibility(View.GONE);
        }


        TextView title3 = (TextView)findViewById(com.baidu.duer.superapp.device.R.id.device_voice_cmd_setting_guide_title3);
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.guideDetailPage.text3)) {
            title3.setText(productInfo.voiceCmdSupportNew.guideDetailPage.text3);
        } else {
            title3.setVisibility(View.GONE);
            findViewById(com.baidu.duer.superapp.device.R.id.device_voice_cmd_leftImg3).setVisibility(View.GONE);
        }

        ImageView image3 = (ImageView)findViewById(com.baidu.duer.superapp.device.R.id.device_tws_voice_cmd_setting_guide_image3);
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.guideDetailPage.image3)) {
            Glide.with(this)
                    .load(productInfo.voiceCmdSupportNew.guideDetailPage.image3)
                    .into(image3);
        } else {
            image3.setVisibility(View.GONE);
        }



    }

    @Override
    public void onClick(View v) {
        if (DeviceManager.getInstance().getRuntimeDevice() != null && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
            userToggled = true;
            if (DeviceManager.getInstance().getRuntimeDevice().getProvider().getVoiceCommandState() == VoiceCommandState.SWITCH_OFF) {
                guidCheck.setFirstGuid(true);
                guidCheck.startCheck(null, null);
            } else {
                guidCheck.setFirstGuid(false);
                DeviceManager.getInstance().getRuntimeDevice().getProvider().setVoiceCommandState(VoiceCommandState.SWITCH_OFF, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload basePayload) {
                        // The reply is cast to SetStatePayload; its integer state is stored
                        // locally through VoiceCmdGuidCheck so the local copy follows what the
                        // device confirmed.
                        boolean boolVal = ((SetStatePayload)basePayload).getState().getBoolean();
                        int intVal = ((SetStatePayload)basePayload).getState().getInteger();
                        Logger.d(TAG, "setBtVoiceCmdState 关闭 :boolVal =" + boolVal + ", intVal = " + intVal);
                        VoiceCmdGuidCheck.saveLocalSwitchState(intVal);
                    }
                });
            }
            voiceCmdSwitch.setChecked(false);
            Logger.d(TAG, "VoiceCmd SettingPage#Switch close");
            StatisticsEvents.reportVoiceCommandSwitchClosed();
        }

    }


    /**
     * Left empty, because the switch's state is driven by the overlay's onClick and by
     * refreshSwitchState.
     */
    @Override
    public void onCheckedChanged(SettingSecondaryItemView v, boolean isChecked) {

    }
}
