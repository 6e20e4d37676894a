/*
 * Runs a step-by-step BLE advertising handshake that provisions a list of devices, and sends mesh
 * network PDUs over advertisements. startProvisioning sends the first step for every device in the
 * payload given to setProvisionPayload and arms a timeout. onReceiveData sends incoming bytes
 * either to segment reassembly or, matched by sender MAC, to handleProvisionPacket, which moves
 * each device's curConfigNetStep from 1 to 4 and answers with the step 2 and step 3
 * advertisements. Each device ends as success, fail or timeout, is reported on its own, and a
 * combined finished request follows once no status is empty. All of this state lives at object
 * level, so setProvisionPayload must run before startProvisioning.
 */
package com.baidu.duer.superapp.mesh

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.os.Handler
import android.os.Looper

import app.mesh.MeshConstants
import app.mesh2.MeshBridgeMessages

import com.baidu.duer.superapp.mesh.bean.ProvisionDevicePayload
import com.baidu.duer.superapp.mesh.bean.ReconnectNodePayload
import com.baidu.duer.superapp.mesh.bean.TinyMeshDevicePayload

import java.util.Locale

import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.mesh.utils.SecureUtils

import org.json.JSONArray
import org.json.JSONObject

import logging.Logger2

object TinyMeshProvisioner {
    /**
     * Stays null until setProvisionPayload is called. Every reader uses safe calls, so while it is
     * null device lookups find nothing and reports carry a null token.
     */
    private var provisionPayload: ProvisionDevicePayload? = null

    /**
     * First byte of each outgoing provisioning advertisement. Replies are expected in the order
     * E1, then E3, then E5.
     */
    private const val step1Opcode: Byte = 0xE0.toByte()
    private const val step2Opcode: Byte = 0xE2.toByte()
    private const val step3Opcode: Byte = 0xE4.toByte()

    private const val receive1Opcode: Byte = 0xE1.toByte()
    private const val receive3Opcode: Byte = 0xE3.toByte()
    private const val receive5Opcode: Byte = 0xE5.toByte()
    /**
     * E6 starts every outgoing network PDU built by buildHeaderPacket. E7 marks incoming packets
     * that go to reassembleSegments.
     */
    private const val networkPduOpcode: Byte = 0xE6.toByte()
    private const val bigPacketOpcode: Byte = 0xE7.toByte()

    /**
     * Values of curConfigNetStep. A device at stepOne accepts only E1, at stepTwo only E3, and at
     * stepThree only E5. stepNone, set on fail or timeout, makes later replies be ignored.
     */
    private const val stepNone = 0
    private const val stepOne = 1
    private const val stepTwo = 2
    private const val stepThree = 3
    private const val stepFour = 4

    private const val TAG = "TAG_Mesh"

    // 分包缓存，收到第一包时初始化
    var segmentBuffer: Array<ByteArray?>? = null

    /**
     * Holds the transaction id of the segmented packet being assembled. It stores the signed value
     * of the byte, so 0x90 is kept as -112. Starting at 0 means the first packet with tid 0 counts
     * as the same transaction.
     */
    var lastTid = 0

    /**
     * Set once a transaction has been delivered, so repeated advertisements with the same tid are
     * dropped until a new tid arrives.
     */
    var packetComplete = false


    /**
     * Used only when the payload has no timeoutInSeconds. startProvisioning multiplies it by 1000
     * to get milliseconds.
     */
    private const val defaultTimeoutSeconds = 10L
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Posted on the main looper by startProvisioning. reportDeviceStatus cancels it once every
     * device has a status.
     */
    private val timeoutTask = Runnable {
        markTimedOutDevices()
    }

    /**
     * May be null, for example while Bluetooth is off, so startAdvertising fetches it again before
     * each use.
     */
    private var advertiser: BluetoothLeAdvertiser? =
        BluetoothAdapter.getDefaultAdapter().bluetoothLeAdvertiser

    /**
     * The provisioning steps advertise for up to 2000 ms. The command settings below, used by
     * sendTinyMeshMessage, stop after 1000 ms.
     */
    private var defaultSettings: AdvertiseSettings? = AdvertiseSettings.Builder()
        .setTimeout(2000)
        .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
        .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH).build()

    private var commandSettings: AdvertiseSettings? = AdvertiseSettings.Builder()
        .setTimeout(1000)
        .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
        .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH).build()

    /**
     * One callback is shared by every advertisement, which lets stopAdvertising cancel whichever
     * one is running.
     */
    private var advertiseCallback: AdvertiseCallback? = object : AdvertiseCallback() {
        override fun onStartFailure(errorCode: Int) {
            super.onStartFailure(errorCode)
            Logger2.withTag(TAG)
                .log("onStartFailure , errorCode: $errorCode ")
        }
    }

    /**
     * Wraps the bytes as manufacturer-specific data under id 0x011C. Because stopLast defaults to
     * true, each call replaces the previous advertisement instead of adding another.
     */
    @SuppressLint("MissingPermission")
    private fun startAdvertising(
        adData: ByteArray,
        stopLast: Boolean = true,
        useCommandSetting: Boolean = false,
    ) {
        if (advertiser == null) {
            advertiser = BluetoothAdapter.getDefaultAdapter().bluetoothLeAdvertiser
        }
        if (stopLast) {
            advertiser?.stopAdvertising(advertiseCallback)
        }
        Logger2.withTag(TAG)
            .log("startAdvertising:" + MeshParserUtils.bytesToHex(adData, false))
        val data: AdvertiseData = AdvertiseData.Builder()
            .addManufacturerData(0x011C, adData).build()
        advertiser?.startAdvertising(
            if (useCommandSetting) commandSettings else defaultSettings,
            data,
            advertiseCallback
        )
    }

    /**
     * Compares only the last four characters of the colon-free MAC with device.mac, ignoring case.
     * For example, "AABBCCDDEEFF" matches a device whose mac is "eeff". The first match wins.
     */
    fun findDeviceByMac(mac: String?): TinyMeshDevicePayload? {
        val devices = provisionPayload?.devices
        if (devices != null) {
            for (device in devices) {
                if (mac?.takeLast(4).equals(device.mac, true)) {
                    return device
                }
            }
        }
        return null
    }

    /**
     * Each branch checks the device's current step before anything else, so duplicate or
     * out-of-order replies leave the state unchanged.
     */
    fun handleProvisionPacket(
        device: TinyMeshDevicePayload,
        networkSegPDU: ByteArray
    ) {
        val opcode = networkSegPDU[0]
        if (opcode == receive1Opcode) {
            if (device.curConfigNetStep != stepOne) return
            Logger2.withTag(TAG)
                .log("receive【E1】:" + MeshParserUtils.bytesToHex(networkSegPDU, false))
            // An E1 reply needs 23 bytes: bytes 3..18 hold the confirmation, and bytes 19..22 are
            // reversed to form randomC. Bytes 01 02 03 04 give "04030201".
            if (networkSegPDU.size < 23) return
            val confirmationBigArray = networkSegPDU.sliceArray(3..18)
            val randomCBigArray = networkSegPDU.sliceArray(19..22).reversedArray()
            val conformationStr = MeshParserUtils.bytesToHex(confirmationBigArray, false)
            val randomCStr = MeshParserUtils.bytesToHex(randomCBigArray, false)
            // A confirmation that differs from speakerConfirmation ends this device as fail. If it
            // was the last device without a status, the finished request is sent as well.
            if (!device.speakerConfirmation.equals(conformationStr, true)) {
                device.status = "fail"
                device.curConfigNetStep = stepNone
                reportDeviceStatus(device)
                if (provisionPayload?.devices?.all { !it.status.isNullOrEmpty() } == true) sendFinishedRequest()
                return
            }
            sendConfigNetStep2Data(device, conformationStr, randomCStr)
            val p1 = JSONObject()
            p1.put("finishState", 2)
            MeshBridgeMessages.sendEventToH5(
                "provisionDeviceProgress",
                p1
            )
            // The step is advanced only after the step 2 advertisement is sent, so the next E3 for
            // this device is accepted.
            device.curConfigNetStep = stepTwo

        } else if (opcode == receive3Opcode) {
            if (device.curConfigNetStep != stepTwo) return
            Logger2.withTag(TAG)
                .log("receive【E3】:" + MeshParserUtils.bytesToHex(networkSegPDU, false))
            // An E3 reply needs 17 bytes. Bytes 8 and 9 are passed unchanged into the step 3
            // advertisement as the little-endian MAC bytes.
            if (networkSegPDU.size < 17) return
            val macLittleEndianArray = networkSegPDU.sliceArray(8..9)
            sendConfigNetStep3Data(macLittleEndianArray, device.configAddAppKeyData)
            val p1 = JSONObject()
            p1.put("finishState", 3)
            MeshBridgeMessages.sendEventToH5(
                "provisionDeviceProgress",
                p1
            )
            device.curConfigNetStep = stepThree
        } else if (opcode == receive5Opcode) {
            if (device.curConfigNetStep != stepThree) return
            Logger2.withTag(TAG)
                .log("receive【E5】:" + MeshParserUtils.bytesToHex(networkSegPDU, false))
            if (networkSegPDU.size < 4) return

            // A last byte of 0 means success. Only then is the node registered with the helper,
            // using a TTL of 4. Any other value marks the device as fail.
            if (networkSegPDU.last() == 0x00.toByte()) {
                device.status = "success"
                val reconnectNodes = ReconnectNodePayload()
                reconnectNodes.uuid = device.uuid
                reconnectNodes.unicastAddress = device.unicastAddress
                reconnectNodes.mac = device.mac
                reconnectNodes.ttl = 0x04
                reconnectNodes.isNeedSetFilterType = false
                reconnectNodes.deviceKey = device.deviceKey
                reconnectNodes.messageType = 0x01
                reconnectNodes.positionNum = device.positionNum
                BluetoothMeshHelper.addTokenPayloadInfo(reconnectNodes, true)
            } else {
                device.status = "fail"
            }
            val p1 = JSONObject()
            p1.put("finishState", 4)
            MeshBridgeMessages.sendEventToH5(
                "provisionDeviceProgress",
                p1
            )
            reportDeviceStatus(device)
            device.curConfigNetStep = stepFour
            // The return inside the loop leaves handleProvisionPacket entirely, so
            // sendFinishedRequest runs only when no device has an empty status.
            provisionPayload?.devices?.let {
                for (aDevice in it) {
                    if (aDevice.status.isNullOrEmpty()) return
                }
                sendFinishedRequest()
            }
        }
    }

    /**
     * Packet layout: byte 2 is the tid, the high nibble of byte 3 is the total count, the low
     * nibble is the 1-based index, and byte 4 is a length that is only logged. Payload starts at
     * byte 5. Byte 3 = 0x21 means packet 1 of 2, matching what sendTinyMeshMessage builds.
     */
    fun reassembleSegments(
        bluetoothDevice: BluetoothDevice?,
        networkSegPDU: ByteArray,
    ) {
        if (networkSegPDU.size < 6) return
        var networkTransportPDU: ByteArray
        val tid = networkSegPDU[2]
        // 新的拆分包的序列号，需要拼接
        if (lastTid != tid.toInt()) {
            segmentBuffer = null
            lastTid = tid.toInt()
            packetComplete = false
        } else {
            if (packetComplete) return
        }
        val total = ((networkSegPDU[3].toInt() shr 4) and (0x0F)).toByte()
        val cur = (networkSegPDU[3].toInt() and (0x0F)).toByte()
        // Drops impossible headers. For example, 0x23 (index 3 of 2) and 0x01 (total 0) are both
        // rejected.
        if (total < 1 || cur < 1 || cur > total) return
        val current = networkSegPDU[4]
        synchronized(this) {
            // The buffer is created only from packet 1. A last packet that arrives first is
            // ignored, and a repeated copy of it after packet 1 fills slot 1.
            if (segmentBuffer == null && cur.toInt() == 1) {
                Logger2.withTag(TAG)
                    .log("收到第一包时,初始化二维数组")
                Logger2.withTag(TAG)
                    .log("tid:${tid.toInt()} , total:${total.toInt()} , cur:${cur.toInt()} , length:${current.toInt()}")
                // Every slot starts as a copy of packet 1's payload, so slot 0 holds packet 1.
                segmentBuffer = arrayOfNulls(total.toInt())
                for (i in 0 until total.toInt()) {
                    segmentBuffer!![i] =
                        networkSegPDU.sliceArray(5 until networkSegPDU.size)
                }
            } else if (segmentBuffer != null && cur == total) {
                Logger2.withTag(TAG)
                    .log("收到第2包")
                Logger2.withTag(TAG)
                    .log("tid:${tid.toInt()} , total:${total.toInt()} , cur:${cur.toInt()} , length:${current.toInt()}")
                segmentBuffer?.let {
                    if (it.size > 1) {
                        it[1] = networkSegPDU.sliceArray(5 until networkSegPDU.size)
                    }
                }
            }
            // With total 1, the buffer created just above completes in the same call. With total
            // 2, completion happens when packet 2 arrives.
            if (cur == total && segmentBuffer != null) {
                Logger2.withTag(TAG)
                    .log("收完所有被拆分的包")
                networkTransportPDU = byteArrayOf(0x00) // 补齐data长度
                segmentBuffer?.let {
                    val first = it.getOrNull(0) ?: return
                    networkTransportPDU += first
                    if (total > 1) {
                        val second = it.getOrNull(1) ?: return
                        networkTransportPDU += second
                    }
                }
                Logger2.withTag(TAG)
                    .log(
                        "whole networkPDU：${
                            MeshParserUtils.bytesToHex(
                                networkTransportPDU,
                                false
                            )
                        }"
                    )
                packetComplete = true
                // Passes the joined bytes on to the helper. The flag set above blocks a second
                // delivery of the same tid.
                BluetoothMeshHelper.onDataReceived(bluetoothDevice, 23, networkTransportPDU)
            }
        }
    }

    /**
     * E7 packets are reassembled whatever their sender. Any other opcode is handled only if the
     * sender's MAC matches a device in the payload.
     */
    fun onReceiveData(bluetoothDevice: BluetoothDevice?, networkSegPDU: ByteArray?) {
        networkSegPDU ?: return
        if (networkSegPDU.isEmpty()) return
        val opcode = networkSegPDU[0]
        if (opcode == bigPacketOpcode) {
            reassembleSegments(bluetoothDevice, networkSegPDU)
        } else {
            val mac = bluetoothDevice?.address?.replace(":", "")
            val device = findDeviceByMac(mac) ?: return
            handleProvisionPacket(device, networkSegPDU)
        }
    }

    /**
     * Accepts only the three reply opcodes and E7, and only when at least 4 bytes are present.
     */
    fun isProvisionPacket(scanRecord: ByteArray): Boolean {
        if (scanRecord.size < 4) return false
        return scanRecord[0] == receive1Opcode || scanRecord[0] == receive3Opcode
                || scanRecord[0] == receive5Opcode || scanRecord[0] == bigPacketOpcode
    }

    /**
     * Lists the status and uuid of every device, including any still-empty status, under the
     * payload's token.
     */
    fun sendFinishedRequest() {
        val payload = JSONObject()
        payload.put("token", provisionPayload?.token)
        val devices = JSONArray()
        provisionPayload?.devices?.let {
            for (device in it) {
                val item = JSONObject()
                item.put("status", device.status)
                item.put("uuid", device.uuid)
                devices.put(item)
            }
        }
        payload.put("devices", devices)
        payload.put("requestName", "ProvisionTinyMeshDeviceFinishedRequest")
        BluetoothMeshHelper.notifyProvisionFinished(payload)
    }

    /**
     * The condition is true when the payload or its device list is null, or when all devices have
     * a status. In those cases the pending timeout is cancelled. errorCode is the uppercased
     * status, so "fail" becomes "FAIL" and a null status becomes "NULL".
     */
    fun reportDeviceStatus(device: TinyMeshDevicePayload) {
        if (provisionPayload?.devices?.all { !it.status.isNullOrEmpty() } != false) mainHandler.removeCallbacks(timeoutTask)
        val payload = JSONObject()
        val deviceObject = JSONObject()
        payload.put("token", provisionPayload?.token)
        deviceObject.put("status", device.status)
        deviceObject.put("uuid", device.uuid)
        deviceObject.put("errorCode", device.status.toString().uppercase(Locale.US) + "")
        payload.put("device", deviceObject)
        payload.put("requestName", "ProvisionTinyMeshDeviceFinishedRequest")
        BluetoothMeshHelper.notifyProvisionFinishedFlutterOnly(payload)
    }

    /**
     * Only devices still without a status become timeout. Finished ones keep their result, and the
     * combined request always follows when a device list exists.
     */
    fun markTimedOutDevices() {
        provisionPayload?.devices?.let {
            for (aDevice in it) {
                if (aDevice.status.isNullOrEmpty()) {
                    aDevice.status = "timeout"
                    aDevice.curConfigNetStep = stepNone
                    reportDeviceStatus(aDevice)
                }
            }
            sendFinishedRequest()
        }
        mainHandler.removeCallbacks(timeoutTask)
    }


    /**
     * The payload is the opcode, then the last two MAC bytes in reverse order, then randomA and
     * randomB decoded together. For MAC "AABBCCDDEEFF" this gives E0 FF EE followed by the random
     * bytes.
     */
    private fun sendConfigNetStep1Data(macBigEndian: String?, randomABig: String?, randomBBig: String?) {
        Logger2.withTag(TAG)
            .log(  "testuser sendTinyMeshConfigNetStep1Data , mac: " + macBigEndian + ",randomA:" + randomABig + ",randomB:" + randomBBig + " ")

        val macBigEndianArray = MeshParserUtils.toByteArray(macBigEndian)
        var payload = ByteArray(3)
        payload[0] = step1Opcode
        payload[1] = macBigEndianArray.last()
        payload[2] = macBigEndianArray[macBigEndianArray.size - 2]
        val randomBigArray = MeshParserUtils.toByteArray(randomABig + randomBBig)
        payload = payload + randomBigArray
        startAdvertising(payload)
        val p1 = JSONObject()
        p1.put("finishState", 1)
        MeshBridgeMessages.sendEventToH5(
            "provisionDeviceProgress",
            p1
        )
    }

    /**
     * randomC, deviceKey and provisionData are each left-padded with zeros to 23 bytes and XORed
     * byte by byte after the E2 opcode. Each value must decode to at most 23 bytes, or padToSize
     * throws.
     */
    fun sendConfigNetStep2Data(
        device: TinyMeshDevicePayload,
        conformationBig: String,
        randomCBig: String
    ) {
        Logger2.withTag(TAG)
            .log( " sendTinyMeshConfigNetStep2Data , mac: " + device.mac + ",conformation:" + conformationBig + ",randomC:" + randomCBig + " ")
        if (device.speakerConfirmation.equals(conformationBig, true)) {
            var payload = byteArrayOf(step2Opcode)
            val rc = MeshParserUtils.toByteArray(randomCBig)
            val rcByte = padToSize(rc, 23) // 补齐0
            val rd = MeshParserUtils.toByteArray(device.deviceKey)
            val rdByte = padToSize(rd, 23)
            val pd = MeshParserUtils.toByteArray(device.provisionData)
            val pdByte = padToSize(pd, 23)
            val mix = ByteArray(23)
            for (i in rcByte.indices) {
                mix[i] = (rcByte[i].toInt() xor rdByte[i].toInt() xor pdByte[i].toInt()).toByte()
            }
            payload += mix
            startAdvertising(payload)
        }
    }

    /**
     * The payload is the E4 opcode, the two MAC bytes echoed from E3, and the decoded app key
     * data.
     */
    fun sendConfigNetStep3Data(macLittleEndianArray: ByteArray, configAddAppKeyData: String?) {
        Logger2.withTag(TAG)
            .log( " sendTinyMeshConfigNetStep3Data ,configAddAppKeyData:" + configAddAppKeyData)
        var payload = byteArrayOf(step3Opcode)
        payload += macLittleEndianArray
        payload += MeshParserUtils.toByteArray(configAddAppKeyData)
        startAdvertising(payload)
    }

    /**
     * Drops the first byte, derives the nid through k2 of network key 0, and uses the current
     * sequence number as the tid.
     */
    fun sendTinyMeshMessage(networkPDUWithProxyFlag: ByteArray) {
        val netKey = BluetoothMeshHelper.getNetworkKey(0)
        if (netKey == null) {
            Logger2.withTag(TAG)
                .log("sendTinyMeshMessage , netKey is null!")
            return
        }
        val nid = SecureUtils.calculateK2(netKey, SecureUtils.K2_MASTER_INPUT).nid
        val networkSegPDU = networkPDUWithProxyFlag.sliceArray(1 until networkPDUWithProxyFlag.size)
        val tid = MeshConstants.sequenceNumber

        val packet = buildHeaderPacket(nid, tid)
        // A PDU shorter than 19 bytes goes out as one packet with header 0x11. Longer PDUs are
        // split into 18 bytes plus the remainder. For example, 30 bytes become 18 with header 0x21
        // and 12 with header 0x22.
        if (networkSegPDU.size < 19) {
            // 不拆包
            packet[3] = 0x11
            packet[4] = networkSegPDU.size.toByte()
            startAdvertising(packet + networkSegPDU, useCommandSetting = true)
        } else {
            // 第一包
            packet[3] = 0x21
            packet[4] = 18
            val packet1 = packet + networkSegPDU.slice(0..17)
            // 第二包
            var adData2 = buildHeaderPacket(nid, tid)
            adData2[3] = 0x22
            adData2[4] = (networkSegPDU.size - 18).toByte()
            adData2 += networkSegPDU.slice(18 until networkSegPDU.size)

            startAdvertising(packet1, useCommandSetting = true)
            val mainHandler = Handler(Looper.getMainLooper())
            // The second packet is sent 500 ms later, and that call stops the first packet's
            // advertisement.
            mainHandler.postDelayed({
                startAdvertising(adData2, useCommandSetting = true)
            }, 500)
        }
    }

    /**
     * Clears the helper's provisioning device, then puts every device at stepOne before sending
     * its step 1 advertisement. Each send replaces the previous one.
     */
    fun startProvisioning() {
        provisionPayload?.run {
            devices?.let {
                BluetoothMeshHelper.setProvisioningDevice(null)
                for (aDevice in it) {
                    //配网过程中数据变更
                    aDevice.curConfigNetStep = stepOne
                    sendConfigNetStep1Data(aDevice.mac,this.randomA,this.randomB)
                }
            }
        }
        val timeout = provisionPayload?.timeoutInSeconds
        val duration = timeout ?: defaultTimeoutSeconds
        Logger2.withTag(TAG)
            .log("timeout duration is,$duration")
        // Removing before posting keeps at most one pending timeout, even when provisioning is
        // restarted.
        mainHandler.removeCallbacks(timeoutTask)
        mainHandler.postDelayed(timeoutTask, duration * 1000)
    }

    /**
     * Left-pads with zeros. For example, 4 bytes padded to 23 gives 19 zero bytes followed by the
     * original 4.
     */
    private fun padToSize(srcArray: ByteArray, totalSize: Int): ByteArray {
        val padSize = totalSize - srcArray.size
        var finalArray = ByteArray(padSize)
        finalArray += srcArray
        return finalArray
    }

    // k2计算的数据
    private fun buildHeaderPacket(nid: Byte, tid: Byte): ByteArray {
        // Bytes 3 and 4 stay zero here. The caller fills them with the count/index nibbles and the
        // payload length.
        var packet = ByteArray(5)
        packet[0] = networkPduOpcode
        packet[1] = nid
        packet[2] = tid
        return packet
    }

    /**
     * Replaces the payload read by every other method. The existing curConfigNetStep and status
     * values of the devices are kept as they are.
     */
    fun setProvisionPayload(provisionPayload: ProvisionDevicePayload) {
        this.provisionPayload = provisionPayload
    }
}
