package app.ble2

import android.bluetooth.BluetoothDevice
import no.nordicsemi.android.ble.BleManagerCallbacks

/**
 * Adds PDU send and receive hooks. The device and pdu may be null.
 */
interface BlePduCallbacks : BleManagerCallbacks {
    /**
     * Called when a PDU(协议数据单元) has been received.接受到
     */
    fun onPduReceived(device: BluetoothDevice?, mtu: Int, pdu: ByteArray?)

    /**
     * Called after a PDU has been sent.发送
     */
    fun onPduSent(device: BluetoothDevice?, mtu: Int, pdu: ByteArray?)
}
