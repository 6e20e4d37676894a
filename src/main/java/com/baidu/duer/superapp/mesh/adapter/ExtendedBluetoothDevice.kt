package com.baidu.duer.superapp.mesh.adapter

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import com.baidu.duer.superapp.mesh.ble.BleMeshManager
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import no.nordicsemi.android.mesh.MeshBeacon
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.support.v18.scanner.ScanRecord
import no.nordicsemi.android.support.v18.scanner.ScanResult

/**
 * Extended Bluetooth Device class used to wrap the [ScanResult].
 */
class ExtendedBluetoothDevice : Parcelable {
    /**
     * Returns the device.
     *
     * @return the device
     */
    val device: BluetoothDevice?

    /**
     * Returns the last RSSI value.
     *
     * @return the rssi value
     */
    /**
     * Sets the RSSI value.
     *
     * @param rssi rssi value
     */
    var rssi: Int? = null

    /**
     * Returns the device name.
     *
     * @return the device name
     */
    /**
     * Sets the device name.
     *
     * @param name the device name
     */
    var name: String? = "Unknown"

    /**
     * Returns the scan result.
     *
     * @return scan result.
     */
    val scanResult: ScanResult?

    /**
     * Returns the beacon object.
     *
     * @return the beacon
     */
    var beacon: MeshBeacon? = null
        private set

    /**
     * Returns the Bluetooth device address.
     *
     * @return the mac address
     */
    val address: String?
        get() = if (device != null) device.address else null

    /**
     * Returns the device uuid.
     *
     * @return the device uuid
     */
    var deviceUUID: CharSequence? = null
        private set

    /**
     * Returns the product id from device uuid
     *
     * @return the productId
     */
    val productIdFromUUID: Int
        get() {
            // deviceUUID is never restored from a Parcel, so an unparcelled instance always yields
            // 0 here.
            if (deviceUUID == null) return 0
            // Skips the first 6 hex characters (3 bytes). The next 4 bytes are read little-endian,
            // so "0100000…" after the skip gives 1.
            val uuid = deviceUUID.toString().substring(6)
            val bytes = MeshParserUtils.toByteArray(uuid)
            // Fewer than 4 bytes left means there is no full Int to read, so 0 is returned instead
            // of throwing.
            if (bytes.size < 4) return 0
            return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).int
        }

    /**
     * Constructs Extended Bluetooth Device
     *
     * @param scanResult scan record object
     * @param beacon     beacon object
     */
    constructor(scanResult: ScanResult?, beacon: MeshBeacon?) {
        this.scanResult = scanResult
        device = scanResult?.device
        val rec = scanResult?.scanRecord
        if (rec != null) {
            // With no advertised name this keeps "Unknown" rather than null.
            name = rec.deviceName ?: "Unknown"
            deviceUUID = getDeviceUUIDFromProvisioningService(rec)
        }
        rssi = scanResult?.rssi
        this.beacon = beacon
    }

    constructor(scanResult: ScanResult?) {
        this.scanResult = scanResult
        device = scanResult?.device
        val rec = scanResult?.scanRecord
        if (rec != null) {
            // Unlike the two-argument constructor, name here becomes null when no name is
            // advertised.
            name = rec.deviceName
            deviceUUID = getDeviceUUIDFromProvisioningService(rec)
        }
        rssi = scanResult?.rssi
    }

    /**
     * Reads must stay in the same order as writeToParcel. deviceUUID is not parcelled. rssi comes
     * back as 0 if it was null when written.
     */
    constructor(`in`: Parcel) {
        device = `in`.readParcelable(BluetoothDevice::class.java.classLoader)
        scanResult = `in`.readParcelable(ScanResult::class.java.classLoader)
        name = `in`.readString()
        rssi = `in`.readInt()
        beacon = `in`.readParcelable(MeshBeacon::class.java.classLoader)
    }

    /**
     * Provisioning service data must be exactly 18 bytes. The first 16 become the device UUID as
     * 32 lowercase hex characters, and the last 2 are dropped. Any other length, or no service
     * data, gives null.
     */
    private fun getDeviceUUIDFromProvisioningService(scanRecord: ScanRecord): StringBuffer? {
        if (!scanRecord.serviceData.isNullOrEmpty()) {
            val data = scanRecord.serviceData?.get(ParcelUuid(BleMeshManager.provisioningServiceUuid))
            if (data?.size == 18) {
                return StringBuffer(MeshParserUtils.bytesToHex(data, false).substring(0, 32)
                        .lowercase(Locale.US))
            }
        }
        return null
    }

    /**
     * Returns the hash code.
     *
     * @return hash code
     */
    override fun hashCode(): Int {
        // Hashes by device only, so it stays consistent with equals, which compares addresses.
        return device?.hashCode() ?: 0
    }

    /**
     * Returns true if the objects are equal and false otherwise.
     *
     * @param other the object to compare
     * @return the result of comparison
     */
    override fun equals(other: Any?): Boolean {
        // Equality is by Bluetooth address alone, so two instances with null devices are equal.
        // Differing scan results, RSSI or beacon do not matter.
        return if (other is ExtendedBluetoothDevice) {
            address == other.device?.address
        } else {
            super.equals(other)
        }
    }

    /**
     * Returns true if the scan result matches this device instance.
     *
     * @param scanResult result
     * @return result of comparison
     */
    fun matches(scanResult: ScanResult): Boolean {
        // Used to find the existing entry for a fresh scan of the same device, so its RSSI and
        // scan data can be updated.
        return address == scanResult.device.address
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(device, flags)
        dest.writeParcelable(scanResult, flags)
        dest.writeString(name)
        dest.writeInt(rssi ?: 0)
        dest.writeParcelable(beacon, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtendedBluetoothDevice> = object : Parcelable.Creator<ExtendedBluetoothDevice> {
            override fun createFromParcel(`in`: Parcel): ExtendedBluetoothDevice? {
                return ExtendedBluetoothDevice(`in`)
            }

            override fun newArray(size: Int): Array<ExtendedBluetoothDevice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
