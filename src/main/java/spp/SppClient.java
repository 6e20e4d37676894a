package spp;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.UUID;

import ota.transport.BluetoothConnector;

/**
 * An RFCOMM (SPP) link to a device on one service UUID, over the OTA Bluetooth connector: it tells
 * its listener when the link comes up or goes down, and hands the session a transport that writes
 * bytes to the link and passes the bytes read from it on.
 */
public class SppClient {

    public interface ConnectionListener {
        void onConnected(BluetoothDevice device);

        void onDisconnected(BluetoothDevice device);
    }

    /**
     * What the OTA session writes through and reads from.
     */
    public class Transport {

        public Context getContext() {
            return context;
        }

        public boolean send(byte[] data) {
            return connector.sendData(data);
        }

        public void setReceiver(Receiver receiver) {
            SppClient.this.receiver = receiver;
        }
    }

    public interface Receiver {
        void onReceived(byte[] data);
    }

    public final Context context;
    public final UUID serviceUuid;
    public final String mode;
    public final BluetoothConnector connector = BluetoothConnector.getInstance();
    public final Transport transport = new Transport();
    public volatile ConnectionListener listener;
    public volatile Receiver receiver;
    public volatile BluetoothDevice device;

    public final BluetoothConnector.ConnectionListener linkListener = new BluetoothConnector.ConnectionListener() {
        @Override
        public void onDataReceived(byte[] bytes) {
            Receiver r = receiver;
            if (r != null) {
                r.onReceived(bytes);
            }
        }

        @Override
        public void onStateChanged(boolean isConnected) {
            ConnectionListener l = listener;
            if (l == null) {
                return;
            }
            if (isConnected) {
                l.onConnected(device);
            } else {
                l.onDisconnected(device);
            }
        }
    };

    public SppClient(Context context, UUID serviceUuid, String mode) {
        this.context = context;
        this.serviceUuid = serviceUuid;
        this.mode = mode;
        connector.addListener(linkListener);
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void connect(BluetoothDevice device) {
        this.device = device;
        connector.connect2(device, serviceUuid);
    }

    public void disconnect(BluetoothDevice device) {
        connector.disconnect();
    }

    public Transport getTransport() {
        return transport;
    }

    public void release() {
        connector.removeListener(linkListener);
        listener = null;
        receiver = null;
        connector.disconnect();
    }
}
