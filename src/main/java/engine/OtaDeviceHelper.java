package engine;

import android.bluetooth.BluetoothAdapter;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.device.DeviceManager;

import ota.transport.BluetoothConnector;

/**
 * What the OTA engines ask about the device being upgraded: the two earbuds' versions and
 * addresses (read from the device provider) and the Bluetooth links around the transfer.
 */
public class OtaDeviceHelper {

    public DeviceManager getProvider() {
        return Skeleton.getInstance().generateServiceInstance(DeviceManager.class);
    }

    public String getLeftVersion() {
        DeviceManager provider = getProvider();
        return provider == null ? null : provider.getLeftVersion();
    }

    public String getRightVersion() {
        DeviceManager provider = getProvider();
        return provider == null ? null : provider.getRightVersion();
    }

    public String getLeftAddress() {
        DeviceManager provider = getProvider();
        return provider == null ? null : provider.getLeftAddress();
    }

    public String getRightAddress() {
        DeviceManager provider = getProvider();
        return provider == null ? null : provider.getRightAddress();
    }

    public boolean isTwsConnected() {
        DeviceManager provider = getProvider();
        return provider != null && provider.isTws() && provider.isConnected();
    }

    /**
     * A running discovery slows Bluetooth connections down, so it is stopped before the OTA link opens.
     */
    public void cancelDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
    }

    /**
     * Closes the OTA data link to the device.
     */
    public void closeConnection() {
        BluetoothConnector.getInstance().disconnect();
    }
}
