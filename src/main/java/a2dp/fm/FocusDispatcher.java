/*
 * Fans out device connect and disconnect events to one optional primary listener first, then to a
 * list of extra listeners in the order they were added. registerListener replaces the primary
 * listener, while addListener appends to the list.
 */
package a2dp.fm;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

public class FocusDispatcher implements ListenerRegistry {

    public ArrayList<DeviceListener> listeners;
    public DeviceListener primaryListener;

    public FocusDispatcher() {
        this.listeners = new ArrayList<>();
        this.primaryListener = null;
    }

    @Override
    public void addDevice(BluetoothDevice device) {
        if (primaryListener != null) {
            // The primary listener is notified before any listener in the list.
            primaryListener.onDeviceConnected(device);
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDeviceConnected(device);
        }
    }

    @Override
    public void clear() {
        // Removes the primary listener and every listed listener.
        this.primaryListener = null;
        this.listeners.clear();
    }

    @Override
    public void removeDevice(BluetoothDevice device) {
        if (primaryListener != null) {
            primaryListener.onDeviceDisconnected(device);
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDeviceDisconnected(device);
        }
    }

    @Override
    public void registerListener(DeviceListener deviceListener) {
        this.primaryListener = deviceListener;
    }

    @Override
    public void addListener(DeviceListener deviceListener) {
        // Duplicates, as judged by equals, are ignored, so a listener is notified at most once per
        // event through the list.
        if (!this.listeners.contains(deviceListener))
            this.listeners.add(deviceListener);
    }

    @Override
    public void unregisterListener(DeviceListener deviceListener) {
        // Clears the primary listener whichever listener is passed in, including null or one that
        // was never registered.
        this.primaryListener = null;
    }

    @Override
    public void removeListener(DeviceListener deviceListener) {
        this.listeners.remove(deviceListener);
    }
}
