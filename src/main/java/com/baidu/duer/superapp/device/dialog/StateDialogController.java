/*
 * Shows and dismisses three connection dialogs (DMA disconnected, reconnecting and A2DP
 * disconnected) on the most recent live activity. DMA connection-state events arrive from
 * EventBus, and Bluetooth device connection callbacks arrive from DeviceManager. The constructor
 * registers with both sources and, if the selected DMA device is already connected, queries its
 * A2DP state at once; release() unregisters both and cancels the pending reconnect timeout. Most
 * popups are gated by canShowDialog(), which needs auto-connect enabled and the host resumed, so
 * the host should forward onResume and onPause. The retry button on the disconnected dialog starts
 * a reconnect and shows the reconnect dialog, whose 10 s timeout falls back to the disconnected
 * dialog if the link is still down.
 */
package com.baidu.duer.superapp.device.dialog;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.baidu.duer.superapp.device.view.ConnectionDialog;

import app.device.eventbus.DeviceConnectionListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;
import router.Router2;
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;

public class StateDialogController implements DeviceConnectionListener {
    public static final String TAG = "StateDialogController";
    /**
     * Each dialog field holds the last instance built; it is replaced only when the previous one
     * is null or not showing, so this controller shows at most one dialog of each kind at a time.
     */
    public ConnectionDialog reconnectDialog;
    public ConnectionDialog disconnectedDialog;
    public ConnectionDialog a2dpDisconnectedDialog;
    /**
     * True from a retry click until the next CONNECTED, DESTROYED or FROZEN outcome, timeout or
     * release(); while true, a failed retry shows the disconnected dialog without going through
     * canShowDialog().
     */
    public boolean reconnecting = false;
    /**
     * Both flags must be true for canShowDialog(); resumed starts true, so a controller created
     * before its first onResume can already show dialogs.
     */
    public boolean autoConnectEnabled = true;
    public boolean resumed = true;

    /**
     * Last known A2DP state of the selected device, which onResume reads to re-show or dismiss the
     * A2DP dialog; it starts true, so no A2DP dialog appears before the first report.
     */
    public boolean a2dpConnected = true;

    /**
     * Main-looper handler, so the reconnect timeout runs on the same thread as the MAIN-mode event
     * subscriber and the dialog code.
     */
    public Handler handler;
    /**
     * Optional override for every negative button; when it is null, a negative click navigates to
     * /app/MainActivity instead.
     */
    public View.OnClickListener clickListener;

    public StateDialogController() {
        this(null);
    }

    public StateDialogController(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        handler = new Handler(Looper.getMainLooper());
        // Both registrations stay in place until release() is called.
        EventBus.getDefault().register(this);
        DeviceManager.getInstance().addListener(this);
        // When DMA is not yet connected, the A2DP query waits for the CONNECTED event in
        // onBTDeviceStateEvent.
        if (DeviceUtils2.isSelectedDmaConnected()) {
            subscribeA2dpState();
        }
    }

    /**
     * Returns the last activity from the lifecycle manager, or null when there is none or it is
     * finishing, so callers skip the dialog rather than attach it to a closing activity.
     */
    private Context getContext() {
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

    /**
     * Keeps only changes for the selected DMA device by comparing MAC addresses
     * case-insensitively, so upper- and lower-case forms of the same address match; an empty
     * address, no selected device or another device's address is ignored.
     */
    @Override
    public void onDeviceConnectionChanged(boolean connected, @NonNull BluetoothDevice
            device) {
        if (connected) {
            String connectedMac = device.getAddress();
            com.baidu.duer.superapp.core.device.bean.BluetoothDevice selectedDevice = DeviceUtils2.getSelectedDmaDevice();
            if (TextUtils.isEmpty(connectedMac)) {
                return;
            }
            if (selectedDevice == null) {
                return;
            }
            if (connectedMac.equalsIgnoreCase(selectedDevice.getConnectMac())) {
                handleA2dpConnectState(true);
            }
        } else {
            String disconnectedMac = device.getAddress();
            com.baidu.duer.superapp.core.device.bean.BluetoothDevice selectedDevice = DeviceUtils2.getSelectedDmaDevice();
            if (TextUtils.isEmpty(disconnectedMac)) {
                return;
            }
            if (selectedDevice == null) {
                return;
            }
            if (disconnectedMac.equalsIgnoreCase(selectedDevice.getConnectMac())) {
                handleA2dpConnectState(false);
            }
        }
    }


    /**
     * Maps the three callback outcomes onto handleA2dpConnectState: only onConnected counts as
     * connected, while onDisconnect and onNotConnected both count as disconnected.
     */
    public final void subscribeA2dpState() {
        queryA2dpConnectState(new IProfileStateCallback() {
            @Override
            public void onConnected(BluetoothDevice device) {
                handleA2dpConnectState(true);
            }

            @Override
            public void onDisconnect() {
                handleA2dpConnectState(false);
            }

            @Override
            public void onNotConnected(BluetoothDevice device) {
                handleA2dpConnectState(false);
            }
        });
    }

    /**
     * Does nothing when DeviceManager has no DMA module; the callback is then not passed on, and
     * a2dpConnected keeps its previous value.
     */
    public final void queryA2dpConnectState(IProfileStateCallback callback) {
        final IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        if (dmaModule != null) {
            dmaModule.getA2dpConnectState(callback);
        }
    }

    /**
     * The state is recorded before any gating, so a later onResume can show the A2DP dialog even
     * if canShowDialog() or a missing activity blocked it now.
     */
    public final void handleA2dpConnectState(boolean connected) {
        Logger2.tag(TAG).debug("dialog onA2dpConnectStateChange: " + connected);
        this.a2dpConnected = connected;
        if (connected) {
            dismissA2dpDialog();
        } else {
            if (canShowDialog()) {
                Context context = getContext();
                if (context != null) {
                    showA2dpDisconnectedDialog(context);
                }
            }
        }

    }

    public void dismissA2dpDialog() {
        if (a2dpDisconnectedDialog != null && a2dpDisconnectedDialog.isShowing()) {
            a2dpDisconnectedDialog.dismiss();
        }
    }

    /**
     * Delivered on the main thread. On CONNECTED, the A2DP query is started first and the DMA
     * dialogs are updated after it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent event) {
        ConnectionState connectionState = event.getState();
        if (connectionState == ConnectionState.CONNECTED) {
            subscribeA2dpState();
        }
        handleDmaConnectState(connectionState);
    }

    /**
     * CONNECTED clears both DMA dialogs, which also ends any retry and cancels its timeout;
     * DESTROYED or FROZEN shows the disconnected dialog, and other states change nothing.
     */
    public final void handleDmaConnectState(ConnectionState state) {
        Logger2.tag(TAG).debug("dialog onDmaConnectStateChange: " + state);
        if (state == ConnectionState.CONNECTED) {
            dismissReconnectDialog();
            dismissDisconnectedDialog();
        } else if (state == ConnectionState.DESTROYED
                || state == ConnectionState.FROZEN) {
            // During a pending retry the failure is reported without canShowDialog(); if no
            // activity is available, control falls through to the gated attempt below.
            if (reconnecting) {
                dismissReconnectDialog();
                Context context = getContext();
                if (context != null) {
                    showDisconnectedDialog(context);
                    return;
                }
            }
            if (canShowDialog()) {
                Context context = getContext();
                if (context != null) {
                    showDisconnectedDialog(context);
                }
            }
        }
    }

    public void dismissDisconnectedDialog() {
        if (disconnectedDialog != null && disconnectedDialog.isShowing()) {
            disconnectedDialog.dismiss();
        }
    }

    /**
     * Ends any retry even when the dialog is not showing: it clears reconnecting and removes every
     * pending post of the timeout task.
     */
    public void dismissReconnectDialog() {
        reconnecting = false;
        handler.removeCallbacks(reconnectTimeoutTask);
        if (reconnectDialog != null && reconnectDialog.isShowing()) {
            reconnectDialog.dismiss();
        }
    }

    /**
     * Re-syncs the dialogs with the current state, because events that arrived while paused could
     * not show them; the A2DP dialog is still skipped while the DMA disconnected dialog is up.
     */
    public void onResume() {
        resumed = true;
        if (canShowDialog()) {
            Context context = getContext();
            if (context != null) {
                if (!DeviceUtils2.isSelectedDmaConnected()) {
                    showDisconnectedDialog(context);
                } else {
                    dismissDisconnectedDialog();
                }
                if (!a2dpConnected) {
                    showA2dpDisconnectedDialog(context);
                } else {
                    dismissA2dpDialog();
                }
            }
        }
    }

    /**
     * Acts only if the DMA link is still not connected and a retry is still pending. With no
     * usable activity, the reconnect dialog stays up.
     */
    public Runnable reconnectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            ConnectionState dmaConnectState = ConnectionStateEngine.getInstance().getState();
            if (dmaConnectState != ConnectionState.CONNECTED) {
                if (reconnecting) {
                    Context context = getContext();
                    if (context != null) {
                        // Dismissing first clears reconnecting and the timeout, and then the
                        // disconnected dialog takes over.
                        dismissReconnectDialog();
                        showDisconnectedDialog(context);
                    }

                }
            }
        }
    };

    /**
     * The dialog is rebuilt whenever it is not showing, so it uses the current context. Each call
     * posts a 10000 ms (10 s) timeout.
     */
    public void showReconnectDialog(Context context) {
        if (reconnectDialog == null || !reconnectDialog.isShowing()) {
            reconnectDialog = new ConnectionDialog.Builder(context)
                    .setLoadingText(R.string.device_trans_dialog_reconnect)
                    .setLoadingIcon(R.drawable.device_tarns_dialog_loading)
                    .setNegativeButton(R.string.device_trans_disconnected_negative, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleNegativeClick(v);
                        }
                    })
                    .build();
            reconnectDialog.show();
        }
        // Posted even when the dialog was already showing, so repeated calls queue extra timeouts;
        // dismissReconnectDialog removes all of them together.
        handler.postDelayed(reconnectTimeoutTask, 10000);
    }

    /**
     * Shared by the negative buttons of all three dialogs.
     */
    public final void handleNegativeClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        } else {
            Router2.getInstance().build("/app/MainActivity").navigate();
        }
    }

    /**
     * Rebuilt whenever it is not showing, so it and its retry button use the current context.
     */
    public void showDisconnectedDialog(final Context context) {
        if (disconnectedDialog == null || !disconnectedDialog.isShowing()) {
            disconnectedDialog = new ConnectionDialog.Builder(context)
                    .setContent(R.string.device_trans_disconnected_content)
                    .setTitle(R.string.device_trans_disconnected_title)
                    .setNegativeButton(R.string.device_trans_disconnected_negative, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleNegativeClick(v);
                        }
                    })
                    .setPositiveButton(R.string.device_trans_disconnected_positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry starts only when the DMA link is still down at click time;
                            // otherwise the click has no effect here.
                            if (!DeviceUtils2.isSelectedDmaConnected()) {
                                // 属于重连中
                                reconnecting = true;
                                // reconnecting was set just before this call, so the outcome
                                // handlers treat the result as a retry; the reconnect dialog then
                                // uses the context captured when this dialog was built.
                                DeviceManager.getInstance().checkAndConnect(true);
                                showReconnectDialog(context);
                            }
                        }
                    })
                    .build();
            disconnectedDialog.show();
        }
    }

    /**
     * NEW_TASK lets a non-activity context start the settings screen; a missing settings activity,
     * or any other failure, is only logged.
     */
    public final void openBluetoothSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.tag(TAG).error("ActivityNotFoundException");
        } catch (Exception e) {
            Logger2.tag(TAG).error("Exception: " + e.getMessage());
        }
    }

    /**
     * Returns without showing anything when the DMA disconnected dialog is up, so the A2DP dialog
     * is not stacked on top of it.
     */
    public void showA2dpDisconnectedDialog(final Context context) {
        if (disconnectedDialog != null && disconnectedDialog.isShowing()) {
            return;
        }
        if (a2dpDisconnectedDialog == null || !a2dpDisconnectedDialog.isShowing()) {
            a2dpDisconnectedDialog = new ConnectionDialog.Builder(context)
                    .setContent(R.string.device_trans_a2dp_disconnected_content)
                    .setTitle(R.string.device_trans_disconnected_title)
                    .setNegativeButton(R.string.device_trans_disconnected_negative, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleNegativeClick(v);
                        }
                    })
                    .setPositiveButton(R.string.device_trans_a2dp_disconnected_positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openBluetoothSettings(context);
                        }
                    })
                    .build();
            a2dpDisconnectedDialog.show();
        }
    }

    /**
     * Unregisters from both sources and cancels the timeout; dialogs already on screen are left
     * open.
     */
    public void release() {
        reconnecting = false;
        handler.removeCallbacks(reconnectTimeoutTask);
        EventBus.getDefault().unregister(this);
        DeviceManager.getInstance().removeListener(this);
    }

    /**
     * Blocks only the gated dialogs; a pending retry still reports its failure.
     */
    public void disableAutoConnect() {
        autoConnectEnabled = false;
    }

    public void enableAutoConnect() {
        autoConnectEnabled = true;
    }

    public boolean canShowDialog() {
        return autoConnectEnabled && resumed;
    }

    /**
     * Only clears the flag; dialogs already on screen stay, and the reconnect timeout keeps
     * running.
     */
    public void onPause() {
        resumed = false;
    }
}
