/*
 * Profile for devices with neither FM nor A2DP: it never starts A2DP and uses profile id 0.
 * onDevicesConnected shows a not-connected dialog when the device list is null or empty and
 * dismisses it otherwise. The dialog offers either to disconnect the DMA link or to open the
 * sound-mode page.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;

import java.util.List;

import router.Router2;

/**
 * 方向盘
 */
public class SteeringHwProfile extends BaseHwProfile {

    public static final String TAG = "SteeringProfileProxy";

    /**
     * Kept for the settings navigation in the dialog; the dialog itself is built on the last
     * activity instead.
     */
    public Context context;
    public CommonDialog dialog;

    public SteeringHwProfile(Context context, DmaDevice dm) {
        super(context, dm);
        this.context = context;
        initProfile();
    }


    @Override
    public void onDevicesConnected(List<BluetoothDevice> devices) {
        if (devices == null || devices.isEmpty()) {
            showNotConnectedDialog();
        } else {
            dismissDialog();
        }
    }

    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void showNotConnectedDialog() {

        // Any dialog still showing is dismissed first, so the one field never leaves an older
        // dialog on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A dialog needs an activity context, so it takes the last activity from the lifecycle
        // manager rather than the application context.
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        dialog = new CommonDialog.Builder(activity)
                .setTitle(R.string.device_a2dp_not_connect_title)
                .setMessageRes(R.string.device_a2dp_not_connect_tip)
                .setNegativeButton(R.string.device_a2dp_not_connect_disconnect, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceManager.getInstance().disconnectDma2();
                    }
                })
                .setPositiveButton(R.string.device_a2dp_not_connect_go_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router2.getInstance().build("/device/SoundModeChangingActivity").navigation(context);
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void setCheckFocus(boolean v) {
        getA2dpController().setCheckFocus(v);
    }

    @Override
    public void connectA2dp() {
        // 方向盘不连接a2dp
    }


    @Override
    public void onReady() {
    }

    @Override
    public void onConnectComplete() {
        Logger.d(TAG,"SteeringProfileProxy connectComplete");
    }

    @Override
    public int getProfileId() {
        // Returns 0, the same value profileId holds before initProfile runs.
        return 0;
    }
}
