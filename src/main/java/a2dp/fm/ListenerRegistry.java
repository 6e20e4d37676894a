/*
 * Registry contract for DeviceListener objects and Bluetooth devices: listeners are managed
 * through both add/remove and register/unregister, and devices through add/remove plus clear.
 */
package a2dp.fm;

import android.bluetooth.BluetoothDevice;

public interface ListenerRegistry {
    void addListener(DeviceListener listener);

    void removeListener(DeviceListener listener);

    void clear();

    void addDevice(BluetoothDevice device);

    void removeDevice(BluetoothDevice device);

    void registerListener(DeviceListener listener);

    void unregisterListener(DeviceListener listener);

}
