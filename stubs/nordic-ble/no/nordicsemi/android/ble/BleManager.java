/* Stand-in for the Nordic Android BLE library (no.nordicsemi.android.ble, not served): connects to a device over GATT, finds the services the subclass needs,
 * and passes notifications and writes to it; tells the callbacks each step of the link. */
package no.nordicsemi.android.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

@SuppressLint("MissingPermission")
public abstract class BleManager {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected BleManagerCallbacks callbacks;
    private BluetoothGatt gatt;
    private BluetoothDevice device;
    private ConnectRequest pending;
    private boolean connected;
    private boolean ready;
    private boolean userDisconnected;
    private int mtu = 23;

    public BleManager(Context context) {
        this.context = context;
    }

    public void setGattCallbacks(BleManagerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isReady() {
        return ready;
    }

    public int getMtu() {
        return mtu;
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    public ConnectRequest connect(BluetoothDevice device) {
        return new ConnectRequest(this, device);
    }

    public Request disconnect() {
        return new Request(() -> {
            userDisconnected = true;
            if (gatt != null && connected) {
                if (callbacks != null) callbacks.onDeviceDisconnecting(device);
                gatt.disconnect();
            }
        });
    }

    /** Closes the GATT client; the manager can connect again afterwards. */
    public void close() {
        handler.removeCallbacksAndMessages(null);
        if (gatt != null) gatt.close();
        gatt = null;
        connected = false;
        ready = false;
        pending = null;
    }

    void startConnect(ConnectRequest request) {
        pending = request;
        device = request.device;
        userDisconnected = false;
        if (request.beforeCallback != null) request.beforeCallback.onRequestStarted(device);
        if (callbacks != null) callbacks.onDeviceConnecting(device);
        if (request.timeout > 0) {
            handler.postDelayed(() -> {
                if (pending == request && !ready) {
                    pending = null;
                    if (callbacks != null) callbacks.onError(device, "Connection timed out", -5);
                    disconnect().enqueue();
                }
            }, request.timeout);
        }
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /** Whether the device has what the subclass needs; it keeps the characteristics it found. */
    protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

    /** The subclass's set-up once the services are found (notifications to enable). */
    protected void initialize() {
    }

    /** The subclass forgets what it kept of the device. */
    protected void onDeviceDisconnected() {
    }

    /** A characteristic the device notified, with its value. */
    protected void onCharacteristicNotified(BluetoothGattCharacteristic characteristic, byte[] value) {
    }

    /** A value written to a characteristic. */
    protected void onCharacteristicWritten(BluetoothGattCharacteristic characteristic, byte[] value) {
    }

    protected boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
        if (gatt == null || characteristic == null) return false;
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) return false;
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (gatt == null || characteristic == null) return false;
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        characteristic.setValue(data);
        return gatt.writeCharacteristic(characteristic);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> onStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS && isRequiredServiceSupported(g)) {
                    if (callbacks != null) callbacks.onServicesDiscovered(device, false);
                    initialize();
                    g.requestMtu(517);
                    ready = true;
                    if (callbacks != null) callbacks.onDeviceReady(device);
                    ConnectRequest request = pending;
                    pending = null;
                    if (request != null && request.successCallback != null) request.successCallback.onRequestCompleted(device);
                } else {
                    if (callbacks != null) callbacks.onDeviceNotSupported(device);
                    disconnect().enqueue();
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) mtu = newMtu;
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            handler.post(() -> onCharacteristicNotified(characteristic, value));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            if (status == BluetoothGatt.GATT_SUCCESS) handler.post(() -> onCharacteristicWritten(characteristic, value));
        }
    };

    private void onStateChange(BluetoothGatt g, int status, int newState) {
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            connected = true;
            if (callbacks != null) callbacks.onDeviceConnected(device);
            g.discoverServices();
            return;
        }
        if (newState != BluetoothProfile.STATE_DISCONNECTED) return;
        boolean wasConnected = connected;
        connected = false;
        ready = false;
        onDeviceDisconnected();
        g.close();
        if (gatt == g) gatt = null;
        ConnectRequest request = pending;
        if (request != null && !wasConnected && request.retries > 0) {
            request.retries--;
            handler.postDelayed(() -> startConnect(request), request.retryDelay);
            return;
        }
        pending = null;
        if (callbacks == null) return;
        if (wasConnected && !userDisconnected) callbacks.onLinkLossOccurred(device);
        callbacks.onDeviceDisconnected(device);
    }
}
