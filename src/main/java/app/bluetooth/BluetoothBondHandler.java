package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import a2dp.fm.DeviceListener;
import app.protocol.CommandClient;

/**
 * Handler Bluetooth device bond.
 * Need override isConnected() and getTargetDevice();
 */
public abstract class BluetoothBondHandler implements DeviceListener {

    public Context context = null;
    public BluetoothDevice connectingDevice = null;
    public BluetoothDevice bondingDevice = null;
    public BluetoothAdapter adapter;

    public BluetoothDevice pendingDevice = null;
    public CommandClient callback = null;
    public OtaCallback listener = null;
    public boolean connectPending = false;
    public boolean autoConnect = true;
    public boolean connecting = false;

    public Handler handler = new Handler();
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!isConnected()) onTimeout();
        }
    };
    public abstract boolean isConnected();
    public abstract BluetoothDevice getTargetDevice();

    public BluetoothBondHandler(Context c) {
        this.context = c;
        adapter = BluetoothAdapter.getDefaultAdapter();
        registerBondReceiver();
    }

    public BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                new StringBuilder().append("Bluetooth bond state changed:").append(state);
                if (state == BluetoothDevice.BOND_BONDED && device != null) {
                    if (connectingDevice != null && device.equals(connectingDevice)) {
                        retryConnect(BluetoothBondHandler.this);
                    }
                }
                bondingDevice = device;
                onBondStateChanged(state);
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int pairtype = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
                new StringBuilder().append("pair type:").append(pairtype);
                if ((pairtype == 2
                        || pairtype == getPairingConsentVariant())
                        && device != null && device.equals(connectingDevice)) {
                    // Confirm the pairing of the device being connected without user interaction
                    try {
                        Method m = device.getClass().getMethod(
                                "setPairingConfirmation",
                                new Class[]{boolean.class});
                        m.invoke(device, new Object[]{true});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (android.bluetooth.BluetoothDevice.ACTION_UUID.equals(action)) {
                Parcelable[] uuids = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
                for (int i = 0; i < uuids.length; i++) {
                    new StringBuilder().append("uuid:").append(uuids[i].toString());
                }
            }
        }
    };

    // Looks up the hidden PAIRING_VARIANT_CONSENT constant, -1 if unavailable
    public static int getPairingConsentVariant() {
        Class<?> cls = BluetoothDevice.class;
        for (Field field : cls.getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers) && Modifier.isFinal(modifiers)) {
                try {
                    String name = field.getName();
                    if (name.equals("PAIRING_VARIANT_CONSENT")) {
                        return field.getInt(null);
                    }
                } catch (Exception e) {
                    e.toString();
                }
            }
        }
        return -1;
    }

    public void registerBondReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        context.registerReceiver(bondReceiver, filter);
    }

    public void unregisterBondReceiver() {
        context.unregisterReceiver(bondReceiver);
    }

    public void onBondStateChanged(int state) {
        switch (state) {
            case 2:
                handler.removeCallbacks(timeoutTask);
                notifyState(1);
                break;
            case 1:
                notifyState(2);
                break;
            case 0:
            case 3:
                if (listener != null) {
                    if (connectingDevice == null || (connectingDevice != null && connectingDevice.equals(bondingDevice)))
                        listener.onBondFailed();
                }
                connectingDevice = null;
                notifyState(3);
                break;
            case 11:
                notifyState(5);
                break;
        }
    }

    public void notifyState(int state) {
        if (listener != null)
            listener.onBondState(bondingDevice, state);
    }

    public void connect(BluetoothDevice device) {
        if (device == null) return;
        this.connectingDevice = device;
        int bondstate = device.getBondState();
        if (bondstate == BluetoothDevice.BOND_NONE) {
            createBond();
        } else if (bondstate == BluetoothDevice.BOND_BONDED || bondstate == BluetoothDevice.BOND_BONDING) {
            if (bondingDevice == null) bondingDevice = connectingDevice;
            attemptConnect();
        }
    }

    public boolean startTimeout() {
        long timeout = 15000L;
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, timeout);
        return true;
    }

    public final void attemptConnect() {
        connecting = false;
        if (isConnected()) {
            onDeviceConnected(getTargetDevice());
        } else if (!startTimeout()) {
            onTimeout();
        }
    }

    public final void createBond() {
        try {
            adapter.cancelDiscovery();
            Method makeBond = connectingDevice.getClass().getMethod("createBond");
            makeBond.invoke(connectingDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onReady() {
        if (listener != null) {
            listener.onReadyToConnect();
        }
    }

    public void onTimeout() {
        handler.removeCallbacks(timeoutTask);
        notifyState(4);
        connectingDevice = null;
    }

    public void cancel() {
        handler.removeCallbacks(timeoutTask);
        unregisterBondReceiver();
    }

    public void tryReadyConnect() {
        synchronized (this) {
            if (!connectPending || connecting || pendingDevice == null) return;
            new StringBuilder().append("readyConnect: connect mBluetoothDevice != null ").append(connectingDevice != null).append("device.equals(mBluetoothDevice)").append(pendingDevice.equals(connectingDevice));
            if (connectingDevice != null && pendingDevice.equals(connectingDevice)) {
                onReady();
            } else if (connectingDevice == null) {
                onReady();
            }
            connectPending = false;
        }
    }

    public static void retryConnect(BluetoothBondHandler h) {
        h.attemptConnect();
    }

    public void setListener(OtaCallback l) {
        listener = l;
    }

    public void handleError(Exception e) {
        e.printStackTrace();
    }

    public void setAutoConnect(boolean b) {
        autoConnect = b;
    }

}
