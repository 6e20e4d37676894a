/*
 * Screen opened for a result by GuidCancelDefaultProxyActivity. It shows an animated tip and a
 * button that clears the default voice assistant. Each time it resumes, it finishes with the
 * success message when VoiceAssistantUtil.isWhitelistedAssistant reports true. Back press asks for
 * confirmation and finishes with the failure message, and a disconnect of the selected DMA device
 * does the same. Both outcomes use RESULT_OK and differ only in the guid_result_msg extra, which
 * the proxy reads to pick the callback.
 */
package com.baidu.duer.superapp.device.voicecmd.guid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.dmaota.R;
import com.bumptech.glide.Glide;

import voice.assistant.VoiceAssistantUtil;
import voice.assistant.VoiceStatistics;
import app.device.dma.DmaDeviceUtilsKt;
import app.util5.SystemUtils;
import app.device.voice.DeviceVoiceTexts;

public class CancelDefaultSettingsActivity extends CommonTitleActivity implements View.OnClickListener {

    public ImageView tipsGifView;
    public Button setupButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        this.setContentView(com.baidu.duer.superapp.device.R.layout.device_assistant_guid_cancel_default);
        initView();
        DeviceConnectionManager.getInstance().addDeviceListener(connectionListener);
    }

    public final void handleIntent(Intent intent) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first. If the condition already holds on arrival,
        // the screen closes at once with success; otherwise it is checked again after the user
        // returns from the settings the button opens.
        if (VoiceAssistantUtil.isWhitelistedAssistant(this)) {
            finishWithSuccess();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceConnectionManager.getInstance().removeDeviceListener(connectionListener);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public String getTitleName() {
        // The title string resource is chosen from the current device type.
        return getResources().getString(DeviceVoiceTexts.getFirstGuideTitle(DmaDeviceUtilsKt.getCurrentDeviceType()));
    }

    public final void initView() {
        setupButton = (Button) findViewById(com.baidu.duer.superapp.device.R.id.to_setup);
        tipsGifView = (ImageView) findViewById(com.baidu.duer.superapp.device.R.id.cancel_default_gif_tips);

        // Glide loads the drawable resource into the image view, which lets an animated drawable
        // play.
        Glide.with(this)
                .load(com.baidu.duer.superapp.device.R.drawable.device_assistant_cancel_default_setting_tips)
                .into(tipsGifView);

        setupButton.setOnClickListener(this);
        updateDescription();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button only clears the default and reports a statistic; the screen stays open, and
        // the success result comes from the onResume check afterwards.
        if(id == com.baidu.duer.superapp.device.R.id.to_setup) {
            VoiceAssistantUtil.clearDefaultVoiceAssistant(this);
            VoiceStatistics.reportEventOne();
        }
    }

    @Override
    public void onBackPressed() {

        showGiveUpDialog();
    }

    public final void showGiveUpDialog() {
        new CommonDialog.Builder(this)
                .setTitle(com.baidu.duer.superapp.device.R.string.device_assistant_ask_giveup_settings)
                .setNegativeButton(com.baidu.duer.superapp.commonui.R.string.common_ui_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton(com.baidu.duer.superapp.commonui.R.string.common_ui_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishWithFailure();
                    }
                })
                .create()
                .show();
    }

    /**
     * Earphones and special devices each get their own single description with the second line
     * hidden; any other device keeps the layout's default texts.
     */
    public final void updateDescription() {
        TextView des1 = (TextView) findViewById(com.baidu.duer.superapp.device.R.id.tv_des1);
        TextView des2 = (TextView) findViewById(com.baidu.duer.superapp.device.R.id.tv_des2);

        if (DmaDeviceUtilsKt.isCurrentDeviceEarphone()) {
            des2.setVisibility(View.GONE);
            des1.setText(com.baidu.duer.superapp.device.R.string.device_tws_voice_cmd_cancel_default_des);
        } else if (DmaDeviceUtilsKt.isCurrentDeviceSpecial()) {
            des2.setVisibility(View.GONE);
            des1.setText(com.baidu.duer.superapp.device.R.string.device_sound_box_voice_cmd_cancel_default_des);
        }
    }

    /**
     * Success and failure both set RESULT_OK; only the message under
     * GuidPopup.ResultExtras.resultMsgKey tells them apart.
     */
    public void finishWithSuccess() {
        Intent resultData = new Intent();
        resultData.putExtra(GuidPopup.ResultExtras.resultMsgKey, GuidPopup.ResultMessages.successMsg);
        setResult(Activity.RESULT_OK, resultData);
        this.finish();
    }

    public void finishWithFailure() {
        Intent resultData = new Intent();
        resultData.putExtra(GuidPopup.ResultExtras.resultMsgKey, GuidPopup.ResultMessages.failedMsg);
        setResult(Activity.RESULT_OK, resultData);
        this.finish();
    }

    /**
     * For the selected "bluetooth_dma" device, a connection state of 0 shows a toast and ends the
     * screen through the failure path, so the proxy's callback still gets onFailed.
     */
    public DeviceListener connectionListener = new DefaultDeviceListener() {
        @Override
        public void onConnectionStateChanged(final BaseDevice device) {
            if (device != null && DeviceConnectionManager.getInstance().getSelectedDevice() == device && "bluetooth_dma".equals(device.getType())) {
                if (device.getConnectionState() == 0) {
                    SystemUtils.showShortToast(CancelDefaultSettingsActivity.this, R.string.dma_ota_disconnected);
                    finishWithFailure();
                } else {
                    device.getConnectionState();
                }
            }
        }
    };
}
