package bleconnect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.baidu.duer.superapp.core.BaseApplication;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import blecallback.ConnectorCallback;
import logging.Logger2;

/**
 * The BLE (GATT) link of the BES OTA engine: it connects to the device, finds the OTA service's
 * characteristic and turns its notifications on, then reports itself connected; it writes packets to
 * that characteristic and hands the device's notifications to its callbacks.
 */
public class BleConnector {

    public static final String TAG = "BleConnector";
    public static final UUID OTA_SERVICE_UUID = UUID.fromString("66666666-6666-6666-6666-666666666666");
    public static final UUID OTA_CHARACTERISTIC_UUID = UUID.fromString("77777777-7777-7777-7777-777777777777");
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static volatile BleConnector instance;

    public final List<ConnectorCallback> callbacks = new CopyOnWriteArrayList<>();
    public volatile BluetoothGatt gatt;
    public volatile BluetoothGattCharacteristic otaCharacteristic;
    public volatile boolean connected;

    public static BleConnector getInstance() {
        if (instance == null) {
            synchronized (BleConnector.class) {
                if (instance == null) {
                    instance = new BleConnector();
                }
            }
        }
        return instance;
    }

    public void addCallback(ConnectorCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ConnectorCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Starts connecting; false when a link is already open or being opened.
     */
    public synchronized boolean connect(BluetoothDevice device, boolean autoConnect) {
        if (gatt != null || device == null) {
            return false;
        }
        gatt = device.connectGatt(BaseApplication.Companion.getAppContext(), autoConnect, gattCallback);
        return gatt != null;
    }

    public boolean write(byte[] data) {
        BluetoothGatt current = gatt;
        BluetoothGattCharacteristic characteristic = otaCharacteristic;
        if (current == null || characteristic == null || !connected) {
            return false;
        }
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        characteristic.setValue(data);
        return current.writeCharacteristic(characteristic);
    }

    public synchronized void disconnect() {
        BluetoothGatt current = gatt;
        gatt = null;
        otaCharacteristic = null;
        if (current != null) {
            current.disconnect();
            current.close();
        }
        setConnected(false);
    }

    private void setConnected(boolean value) {
        if (connected == value) {
            return;
        }
        connected = value;
        for (ConnectorCallback callback : callbacks) {
            callback.onConnectionStateChanged(value);
        }
    }

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            Logger2.tag(TAG).d("onConnectionStateChange status=" + status + " state=" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                disconnect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(OTA_SERVICE_UUID);
            BluetoothGattCharacteristic characteristic =
                    service == null ? null : service.getCharacteristic(OTA_CHARACTERISTIC_UUID);
            if (characteristic == null) {
                Logger2.tag(TAG).d("no OTA characteristic, status=" + status);
                disconnect();
                return;
            }
            otaCharacteristic = characteristic;
            g.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(descriptor);
            } else {
                setConnected(true);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                setConnected(true);
            } else {
                disconnect();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            for (ConnectorCallback callback : callbacks) {
                callback.onDataReceived(value);
            }
        }
    };
}
