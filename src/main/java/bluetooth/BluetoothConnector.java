package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

/**
 * The Actions engine's view of the OTA serial link (ota.transport.BluetoothConnector): it tells its
 * listener that the device is connected (at once when the link is already up) or gone, names the
 * device, writes bytes to it and hands on what it reads.
 */
public class BluetoothConnector {

    public interface ConnectorListener {
        void onConnected(BluetoothDevice bluetoothDevice);

        void onDisconnected(BluetoothDevice bluetoothDevice);
    }

    public interface DataListener {
        void onDataReceived(byte[] data);
    }

    public final Context context;
    public final ota.transport.BluetoothConnector link = ota.transport.BluetoothConnector.getInstance();
    public volatile ConnectorListener connectorListener;
    public volatile DataListener dataListener;
    public volatile BluetoothDevice device;

    public final ota.transport.BluetoothConnector.ConnectionListener linkListener =
            new ota.transport.BluetoothConnector.ConnectionListener() {
                @Override
                public void onDataReceived(byte[] bytes) {
                    DataListener l = dataListener;
                    if (l != null) {
                        l.onDataReceived(bytes);
                    }
                }

                @Override
                public void onStateChanged(boolean isConnected) {
                    ConnectorListener l = connectorListener;
                    if (isConnected) {
                        device = linkDevice();
                        if (l != null) {
                            l.onConnected(device);
                        }
                    } else if (l != null) {
                        l.onDisconnected(device);
                    }
                }
            };

    public BluetoothConnector(Context context) {
        this.context = context;
        link.addListener(linkListener);
    }

    public void setConnectorListener(ConnectorListener listener) {
        connectorListener = listener;
        if (listener != null && link.state == ota.transport.BluetoothConnector.STATE_CONNECTED) {
            device = linkDevice();
            listener.onConnected(device);
        }
    }

    public void setDataListener(DataListener listener) {
        dataListener = listener;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean write(byte[] data) {
        return link.sendData(data);
    }

    private BluetoothDevice linkDevice() {
        BluetoothSocket socket = link.socket;
        return socket == null ? null : socket.getRemoteDevice();
    }
}
