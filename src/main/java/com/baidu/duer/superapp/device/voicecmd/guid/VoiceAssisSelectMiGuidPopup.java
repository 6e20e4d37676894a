/*
 * Guide screen that sends the user to a system app-manager screen to make this app the default
 * voice assistant. The button opens a fixed component; if that fails, it shows a toast and closes.
 * When the user comes back after a pause and the app is now the default, a device whose voice
 * command is not SWITCH_ON is sent SWITCH_ON. The command's callback posts refresh events, saves
 * the state, reports a statistic and closes the screen.
 */
package com.baidu.duer.superapp.device.voicecmd.guid;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.SetStatePayload;
import com.baidu.duer.dma.model.VoiceCommandState;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.event.ScanStoppedEvent;
import com.baidu.duer.superapp.device.event.DeviceListRefreshEvent;
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdGuidCheck;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import voice.assistant.VoiceAssistantUtil;
import voice.assistant.VoiceStatistics;
import app.device.dma.DmaDeviceUtilsKt;
import log.Logger2;
import org.greenrobot.eventbus.EventBus;
import app.util5.SystemUtils;
import app.device.voice.DeviceVoiceTexts;

/**
 * 小米手机：引导用户到系统应用管理中修改默认语音助手
 */
public class VoiceAssisSelectMiGuidPopup extends CommonTitleActivity {

    public static final String TAG = "VoiceAssisSelectMiGuidPopup";
    /**
     * Set in onPause and cleared at the end of onResume, so the default-assistant check in
     * onResume runs only when the user returns, not on the first resume.
     */
    public boolean paused = false;
    public ImageView guideImageView;
    public View goSettingButton;

    @Override
    public String getTitleName() {
        return getResources().getString(DeviceVoiceTexts.getFirstGuideTitle(DmaDeviceUtilsKt.getCurrentDeviceType()));
    }

    public final void initView() {

        // The guide image is made a square as wide as the screen, with a top margin.
        int winWidth = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(winWidth, winWidth);
        layoutParams.setMargins(0, this.getResources().getDimensionPixelSize(com.baidu.duer.superapp.commonui.R.dimen.common_15dp), 0, 0);

        guideImageView = (ImageView) findViewById(R.id.iv_select_guide_mi);
        goSettingButton = findViewById(R.id.bt_go_setting_btn);
        guideImageView.setLayoutParams(layoutParams);

        // The same CenterCrop is applied to static bitmaps and, through
        // WebpDrawableTransformation, to animated WebP frames, so both are cropped the same way.
        CenterCrop centerCrop = new CenterCrop();
        Glide.with(this).
                load(R.drawable.device_assistant_guid_select_default_mi)
                .optionalTransform(centerCrop)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(centerCrop))
                .into(guideImageView);

        updateTipsText();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.device_assistant_select_guide_popup_mi);
        initView();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears Glide's memory cache when the screen is destroyed, releasing the decoded guide
        // image.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 再次回到页面时，检测默认助手是否已更改
        if (paused && VoiceAssistantUtil.isSelfAssistantDefault(this)) {

            if (DeviceManager.getInstance().getRuntimeDevice() != null && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
                if (DeviceManager.getInstance().getRuntimeDevice().getProvider().getVoiceCommandState() != VoiceCommandState.SWITCH_ON) {
                    // 开启默认指令
                    SystemUtils.showToast(this, VoiceAssistantUtil.getAlreadyEnabledToastResId(), Toast.LENGTH_LONG);
                    DeviceManager.getInstance().getRuntimeDevice().getProvider().setVoiceCommandState(VoiceCommandState.SWITCH_ON, new IDmaRequestCmdCallback() {
                        @Override
                        public void callback(BasePayload basePayload) {
                            boolean boolVal = ((SetStatePayload)basePayload).getState().getBoolean();
                            int intVal = ((SetStatePayload)basePayload).getState().getInteger();
                            Logger2.tag(TAG).d("set voiceCmd boolVal =" + boolVal + ", intVal = " + intVal);
                            // The refresh event makes VoiceCmdSettingsActivity re-read the switch
                            // state.
                            EventBus.getDefault().post(new DeviceListRefreshEvent());
                            EventBus.getDefault().post(new ScanStoppedEvent());
                            VoiceCmdGuidCheck.saveLocalSwitchState(intVal);
                            VoiceStatistics.reportEventTwo();
                            finish();
                        }
                    });
                    return;
                }
            }
        }

        paused = false;

    }

    /**
     * Earphones of type "bluetooth_tws_c" or "bluetooth_tws" and special devices each get their
     * own title and description; other earphone types and all other devices keep the layout's
     * default texts.
     */
    public final void updateTipsText() {
        TextView titleTv = (TextView) findViewById(R.id.tv_mi_tips_title);
        TextView desTv = (TextView) findViewById(R.id.tv_mi_tips_des);

        if (DmaDeviceUtilsKt.isCurrentDeviceEarphone()) {
            if ("bluetooth_tws_c".equals(DmaDeviceUtilsKt.getCurrentDeviceType())) {
                titleTv.setText(R.string.device_assistant_select_guide_c_tws_content1_mi);
                desTv.setText(R.string.device_assistant_select_guide_c_tws_content2_mi);

            } else if ("bluetooth_tws".equals(DmaDeviceUtilsKt.getCurrentDeviceType())) {
                titleTv.setText(R.string.device_assistant_select_guide_tws_content1_mi);
                desTv.setText(R.string.device_assistant_select_guide_tws_content2_mi);
            }
        } else if (DmaDeviceUtilsKt.isCurrentDeviceSpecial()) {
            titleTv.setText(R.string.device_assistant_select_guide_soundbox_content1_mi);
            desTv.setText(R.string.device_assistant_select_guide_soundbox_content2_mi);
        }
    }


    public final void initListener() {
        goSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent();
                    // A fixed package and activity name. If starting it throws, for example
                    // because the component does not exist on this phone, the user sees a toast
                    // and the screen closes.
                    ComponentName cn = new ComponentName("com.miui.securitycenter", "com.miui.appmanager.AppManagerMainActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setComponent(cn);
                    startActivity(intent);

                } catch (Exception e) {
                    SystemUtils.showToast(VoiceAssisSelectMiGuidPopup.this, getString(R.string.device_assistant_select_guide_failed_mi), Toast.LENGTH_SHORT);
                    e.printStackTrace();

                    finish();
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

}
