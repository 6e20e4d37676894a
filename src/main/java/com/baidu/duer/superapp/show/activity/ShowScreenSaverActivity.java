/*
 * Shows one toggle for the current device's screen saver mode, reading and setting it over the dlp
 * client instead of storing it locally. On create it registers a payload parser and a read
 * listener, then sends a get request; a ScreenSaverModePayload arriving through the listener ends
 * loading, cancels any pending timeout and sets the toggle from the reported mode. Toggling sends
 * a set request and arms a 5-second timeout, and if the send fails or the timeout fires a dialog
 * reports that offline use is unsupported. onDestroy detaches the listener and cancels the
 * timeout.
 */
package com.baidu.duer.superapp.show.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.dlp.client.IOnReadListener;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.show.dlp.GetScreenSaverModePayload;
import com.baidu.duer.superapp.show.dlp.ScreenSaverModePayload;
import com.baidu.duer.superapp.show.dlp.SetScreenSaverModePayload;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.ToServer;

import logging.Logger;

import app.socket.client.ResultCallback2;

@Route(path = "/show/ShowScreenSaverActivity")
public class ShowScreenSaverActivity extends CommonTitleActivity {

    public static final String TAG = "Screen-Saver";

    public SettingSecondaryItemView albumItemView;

    public CommonLoadingWidget loadingWidget;

    public Handler handler;
    /**
     * Set only by setScreenSaverMode and cleared by the first matching reply after it, so the
     * reply to the initial get request updates the toggle without reporting a statistics event.
     */
    public boolean awaitingModeResult;

    /**
     * Kept as one instance so the reply path, the send-failure path and onDestroy can all cancel
     * it with handler.removeCallbacks.
     */
    public Runnable timeoutRunnable = () -> {
        onSetModeTimeout();
    };

    /**
     * Held in a field so onDestroy removes the same listener instance that onCreate added.
     */
    public IOnReadListener readListener = model -> onScreenSaverMessage(model);

    /**
     * Loading is ended before the dialog so the spinner does not stay up behind it.
     */
    private void onSetModeTimeout() {
        // 若5s后，没有回包，则认为不支持离线
        loadingWidget.onSuccess();
        showOfflineUnsupportedDialog();
    }

    private void onScreenSaverMessage(DlpMessageModel dlpMessageModel) {
        // Ignores null models, models without an event and any other payload type, so only mode
        // reports reach the toggle.
        if (dlpMessageModel != null && dlpMessageModel.getEvent() != null && dlpMessageModel.getEvent()
                .getPayload() instanceof ScreenSaverModePayload) {
            Logger.withTag(TAG).d("read:" + dlpMessageModel.toString());
            ScreenSaverModePayload screenSaverModePayload = (ScreenSaverModePayload) dlpMessageModel.getEvent()
                    .getPayload();
            // albumItemView is null only before onCreate assigns it.
            if (screenSaverModePayload != null && albumItemView != null) {
                loadingWidget.onSuccess();
                // 收到返回，说明设备支持
                handler.removeCallbacks(timeoutRunnable);
                // View.post runs setChecked on the UI thread, whatever thread delivered the
                // message.
                albumItemView.post(() -> updateAlbumChecked(screenSaverModePayload));
                // Example: after the user switches on, a reply with MODE_PHOTO_ALL sends the first
                // event and clears the flag, so a later unsolicited report sends nothing.
                if (awaitingModeResult) {
                    awaitingModeResult = false;
                    // 上报用户设置的屏保模式
                    if (isPhotoAllMode(screenSaverModePayload.getMode())) {
                        StatisticsUtil.onEvent("c0000700011");
                    } else {
                        StatisticsUtil.onEvent("c0000700012");
                    }
                }
            }
        }
    }

    private void onAlbumCheckedChanged(SettingSecondaryItemView view, boolean check) {
        // Reverts the user's change at once; the toggle only moves when the device's reply reaches
        // updateAlbumChecked. Example: switching on gives check true, the view goes back to
        // unchecked and MODE_PHOTO_ALL is sent.
        albumItemView.setChecked(!check);
        String screenSaverMode = check ? "MODE_PHOTO_ALL"
                : "MODE_CLOCK_DIGITAL";
        setScreenSaverMode(screenSaverMode);
    }

    /**
     * The callback only logs whether the write went out; the mode itself comes back through
     * readListener. No timeout is armed here, so a device that never answers leaves the toggle
     * unchanged.
     */
    public final void requestScreenSaverMode() {
        Header header = new Header("dlp.screen_saver",
                "GetScreenSaverMode");
        GetScreenSaverModePayload payload = new GetScreenSaverModePayload();
        ToServer toServer = new ToServer(header, payload);
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, new ResultCallback2() {
            @Override
            public void onFail(String code, String msg) {
                Logger.withTag(TAG).d("getScreenSaverMode writeToServer onFail");

            }

            @Override
            public void onSuccess() {
                Logger.withTag(TAG).d("getScreenSaverMode writeToServer onSuccess");
            }
        });
    }

    private void updateAlbumChecked(ScreenSaverModePayload screenSaverModePayload) {
        albumItemView.setChecked(isPhotoAllMode(screenSaverModePayload.getMode()));
    }

    /**
     * TextUtils.equals accepts null, so a null or any other mode counts as not photo-all and
     * leaves the toggle off.
     */
    public final boolean isPhotoAllMode(String screenSaverMode) {
        return TextUtils.equals("MODE_PHOTO_ALL", screenSaverMode);
    }

    public final void setScreenSaverMode(String mode) {
        Logger.withTag(TAG).d("setScreenSaverMode mode：" + mode);
        // 这里不直接设置，先发dlp
        awaitingModeResult = true;
        loadingWidget.onLoading();
        // A second call within 5 seconds posts the same runnable again; removeCallbacks drops
        // every pending posting of it.
        handler.postDelayed(timeoutRunnable, 5000L);
        Header header = new Header("dlp.screen_saver",
                "SetScreenSaverMode");
        SetScreenSaverModePayload payload = new SetScreenSaverModePayload(mode);
        ToServer toServer = new ToServer(header, payload);
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, new ResultCallback2() {
            @Override
            public void onFail(String code, String msg) {
                Logger.withTag(TAG).d("setScreenSaverMode writeToServer onFail");
                // Cancelling the timeout here keeps the dialog from appearing a second time when
                // the 5 seconds run out.
                handler.removeCallbacks(timeoutRunnable);
                loadingWidget.onSuccess();
                showOfflineUnsupportedDialog();
            }

            @Override
            public void onSuccess() {
                Logger.withTag(TAG).d("setScreenSaverMode writeToServer onSuccess");
            }
        });
    }

    public final void showOfflineUnsupportedDialog() {
        new CommonDialog.Builder(this).setMessageResWithGravity(R.string.show_screen_saver_device_offline_unsupported,
                Gravity.CENTER)
                .setPositiveButton(R.string.show_screen_offline_unsupported_confirm, null)
                .setConfirmTextColor(Color.parseColor("#3C77FC"))
                .setCancelable2(true)
                .show2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_screen_saver_activity);
        albumItemView = findViewById(R.id.album);
        albumItemView.setOnCheckedChangeListener((view, check) -> onAlbumCheckedChanged(view, check));
        loadingWidget = findViewById(R.id.loading);
        // Loading starts hidden; only a set request shows it, not the initial get request.
        loadingWidget.onSuccess();
        handler = new Handler();
        // Parser and listener are set up before requestScreenSaverMode so the reply is parsed into
        // ScreenSaverModePayload, which onScreenSaverMessage tests for, and is not missed.
        DlpClientManager.getInstance()
                .registerPayloadParser("dlp.screen_saver", "ScreenSaverMode",
                        ScreenSaverModePayload.class);
        DlpClientManager.getInstance().addOuterReadListener(readListener);
        requestScreenSaverMode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timeout stops the dialog from being shown on a destroyed activity.
        DlpClientManager.getInstance().removeOuterReadListener(readListener);
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public String getTitleName() {
        return getString(R.string.show_screen_saver);
    }
}
