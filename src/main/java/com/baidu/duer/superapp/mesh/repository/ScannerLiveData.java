package com.baidu.duer.superapp.mesh.repository;

import androidx.lifecycle.LiveData;

import com.baidu.duer.superapp.mesh.adapter.ExtendedBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * The mesh devices found by the running scan; observers get this object again when one is found (updated
 * index null) or when one already listed is heard again (its index).
 */
public class ScannerLiveData extends LiveData<ScannerLiveData> {
    private final List<ExtendedBluetoothDevice> devices = new ArrayList<>();
    private Integer updatedDeviceIndex;
    private boolean scanning;

    public List<ExtendedBluetoothDevice> getDevices() {
        return devices;
    }

    public Integer getUpdatedDeviceIndex() {
        return updatedDeviceIndex;
    }

    public boolean isScanning() {
        return scanning;
    }

    void scanningStarted() {
        scanning = true;
        postValue(this);
    }

    void scanningStopped() {
        scanning = false;
        postValue(this);
    }

    void deviceDiscovered(ScanResult result) {
        for (int i = 0; i < devices.size(); i++) {
            ExtendedBluetoothDevice device = devices.get(i);
            if (device.matches(result)) {
                device.setRssi(result.getRssi());
                updatedDeviceIndex = i;
                postValue(this);
                return;
            }
        }
        devices.add(new ExtendedBluetoothDevice(result));
        updatedDeviceIndex = null;
        postValue(this);
    }

    void clear() {
        devices.clear();
        updatedDeviceIndex = null;
        postValue(this);
    }

    /** The device found whose mesh UUID is the given one (case ignored); null when none is. */
    public ExtendedBluetoothDevice getMeshDevice(String uuid) {
        if (uuid == null) return null;
        for (ExtendedBluetoothDevice device : devices) {
            CharSequence deviceUuid = device.getDeviceUUID();
            if (deviceUuid != null && uuid.equalsIgnoreCase(deviceUuid.toString())) return device;
        }
        return null;
    }
}
