package com.baidu.duer.superapp.mesh.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.UUID;

import app.ble2.BlePduCallbacks;
import no.nordicsemi.android.ble.BleManager;

/**
 * The GATT link to a mesh device: the provisioning service of a device not yet in the network, or the proxy
 * service of a node. PDUs go out on the service's Data In characteristic and come back on Data Out, and
 * both are reported to the BlePduCallbacks.
 */
@SuppressLint("MissingPermission")
public class BleMeshManager extends BleManager {
    public static final UUID MESH_PROVISIONING_UUID = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb");
    public static final UUID MESH_PROXY_UUID = UUID.fromString("00001828-0000-1000-8000-00805f9b34fb");
    /** The provisioning service, by the name the scan filter reads. */
    public static final UUID provisioningServiceUuid = MESH_PROVISIONING_UUID;

    private static final UUID PROVISIONING_DATA_IN = UUID.fromString("00002adb-0000-1000-8000-00805f9b34fb");
    private static final UUID PROVISIONING_DATA_OUT = UUID.fromString("00002adc-0000-1000-8000-00805f9b34fb");
    private static final UUID PROXY_DATA_IN = UUID.fromString("00002add-0000-1000-8000-00805f9b34fb");
    private static final UUID PROXY_DATA_OUT = UUID.fromString("00002ade-0000-1000-8000-00805f9b34fb");

    private UUID serviceUuid = MESH_PROVISIONING_UUID;
    private BlePduCallbacks pduCallbacks;
    private BluetoothGattCharacteristic dataIn;
    private BluetoothGattCharacteristic dataOut;
    private boolean provisioningComplete;

    public BleMeshManager(Context context) {
        super(context);
    }

    public void setGattCallbacks(BlePduCallbacks callbacks) {
        pduCallbacks = callbacks;
        super.setGattCallbacks(callbacks);
    }

    /** The service to link to next: MESH_PROVISIONING_UUID or MESH_PROXY_UUID. */
    public void setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public boolean isDeviceReady() {
        return isReady();
    }

    /** Whether the link is to a node's proxy service, that is the device is provisioned. */
    public boolean isProvisioningComplete() {
        return provisioningComplete;
    }

    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        BluetoothGattService proxy = gatt.getService(MESH_PROXY_UUID);
        BluetoothGattService provisioning = gatt.getService(MESH_PROVISIONING_UUID);
        if (MESH_PROXY_UUID.equals(serviceUuid) && proxy != null) {
            dataIn = proxy.getCharacteristic(PROXY_DATA_IN);
            dataOut = proxy.getCharacteristic(PROXY_DATA_OUT);
            provisioningComplete = true;
        } else if (provisioning != null) {
            dataIn = provisioning.getCharacteristic(PROVISIONING_DATA_IN);
            dataOut = provisioning.getCharacteristic(PROVISIONING_DATA_OUT);
            provisioningComplete = false;
        }
        return dataIn != null && dataOut != null;
    }

    @Override
    protected void initialize() {
        enableNotifications(dataOut);
    }

    @Override
    protected void onDeviceDisconnected() {
        dataIn = null;
        dataOut = null;
    }

    @Override
    protected void onCharacteristicNotified(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (pduCallbacks != null) pduCallbacks.onPduReceived(getBluetoothDevice(), getMtu(), value);
    }

    @Override
    protected void onCharacteristicWritten(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (pduCallbacks != null) pduCallbacks.onPduSent(getBluetoothDevice(), getMtu(), value);
    }

    /** Writes the PDU to the device; dropped when there is no link. */
    public void sendData(byte[] pdu) {
        writeCharacteristic(dataIn, pdu);
    }

    /** Lets go of the link's state; the GATT client is closed by close(). */
    public void release() {
        provisioningComplete = false;
        onDeviceDisconnected();
    }

    /** Removes the bond with the device, so a reset node is not reconnected through it. */
    public void removeBond() {
        BluetoothDevice device = getBluetoothDevice();
        if (device == null || device.getBondState() == BluetoothDevice.BOND_NONE) return;
        try {
            Method removeBond = device.getClass().getMethod("removeBond");
            removeBond.invoke(device);
        } catch (Exception ignored) {
            // the platform does not offer it
        }
    }
}
