package com.obvovik.media.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import java.util.Objects;

/**
 * The headset manager: watches wired and Bluetooth headsets (message 5007 with the new
 * HeadsetState on the audio handler) and routes call audio to speaker, headset or Bluetooth SCO.
 */
public class EarDetectionService {

    /** Which kind of headset is on, if any. */
    public static class HeadsetState {
        public static final int NONE = 0;
        public static final int WIRED = 1;
        public static final int BLUETOOTH = 2;

        public final int deviceType;

        public HeadsetState() {
            this(NONE);
        }

        public HeadsetState(int deviceType) {
            this.deviceType = deviceType;
        }

        public boolean isHeadsetOn() {
            return deviceType != NONE;
        }

        public boolean isBluetooth() {
            return deviceType == BLUETOOTH;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof HeadsetState && ((HeadsetState) o).deviceType == deviceType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(deviceType);
        }

        @Override
        public String toString() {
            return "HeadsetState{deviceType=" + deviceType + "}";
        }
    }

    private final AudioManager audioManager;
    private final Handler handler;
    private boolean wiredOn;
    private boolean bluetoothOn;
    private boolean inCall;
    private Context receiverContext;
    private BroadcastReceiver receiver;

    public EarDetectionService(AudioManager audioManager, Handler handler) {
        this.audioManager = audioManager;
        this.handler = handler;
    }

    public void init(Context context) {
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int type = device.getType();
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                wiredOn = true;
            } else if (type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                bluetoothOn = true;
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        if (receiver != null) {
            receiverContext.unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                    wiredOn = intent.getIntExtra("state", 0) == 1;
                } else {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
                    bluetoothOn = state == BluetoothProfile.STATE_CONNECTED;
                }
                notifyState();
            }
        };
        receiverContext = context;
        context.registerReceiver(receiver, filter);
        notifyState();
    }

    private void notifyState() {
        int type = wiredOn ? HeadsetState.WIRED : bluetoothOn ? HeadsetState.BLUETOOTH : HeadsetState.NONE;
        handler.sendMessage(Message.obtain(handler, 5007, new HeadsetState(type)));
    }

    public void onEnterCall() {
        inCall = true;
    }

    public void onLeaveCall() {
        inCall = false;
        if (audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
    }

    /** Speaker when asked; else Bluetooth SCO in a call with a Bluetooth headset; else earpiece/headset. */
    public void updateRoute(boolean inCall, boolean speakerOn, int deviceType) {
        boolean sco = inCall && !speakerOn && deviceType == HeadsetState.BLUETOOTH;
        if (sco && !audioManager.isBluetoothScoOn()) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else if (!sco && audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        audioManager.setSpeakerphoneOn(speakerOn);
    }
}
