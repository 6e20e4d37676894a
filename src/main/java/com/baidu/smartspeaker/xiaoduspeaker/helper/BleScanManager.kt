/*
 * Runs one BLE scan at a time through BleScanner, turns each batch of results into a React Native
 * array of maps, and hands that array to a ScanResultListener. Each start method configures a
 * builder and goes through startScan, which stops any running scan and resets the shared companion
 * list of seen devices. startSpeakerScan filters by the fixed service UUID and sends one HTTP
 * lookup per named result, keyed by that name, then reports a merged map to SpeakerInfoListener on
 * success. getInstance returns one shared manager whose scan state lives in scanner and the
 * companion scannedDevices list.
 */
package com.baidu.smartspeaker.xiaoduspeaker.helper

import android.bluetooth.BluetoothDevice
import android.text.TextUtils

import app.request.JsonRequest
import app.speaker.callback.SpeakerInfoListener

import scan.ScanResultListener

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.evnonex.libscan.BleScanner
import com.baidu.evnonex.libscan.IScanner
import com.baidu.smartspeaker.xiaoduspeaker.bean.SpeakerDeviceInfoResult
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableNativeArray

import kotlin.LazyThreadSafetyMode

import org.json.JSONException
import org.json.JSONObject

import http.HttpClient
import http.Response2
import http.ResponseCallback2

import log.Logger2

/**
 * 封装BLE扫描接口
 *
 */
class BleScanManager {

    /**
     * The scanner in use, or null when no scan is running; startScan replaces it and stopScan
     * clears it.
     */
    private var scanner: BleScanner? = null

    /**
     * 使用默认配置扫描设备
     *
     * @param onScanResultListener 结果返回
     */
    fun startDefaultScan(onScanResultListener: ScanResultListener?) {
        val scanner = BleScanner.Builder()
        startScan(scanner, onScanResultListener)
    }

    /**
     * 通过设备名前缀扫描设备
     *
     * @param prefixDeviceName    设备名前缀
     * @param onScanResultListener 结果返回
     */
    fun startScanByPrefix(prefixDeviceName: String, onScanResultListener: ScanResultListener?) {
        val scanner = BleScanner.Builder().setDevicePrefix(prefixDeviceName)
        startScan(scanner, onScanResultListener)
    }

    /**
     * 通过service ID扫描设备
     *
     * @param serviceUUID         service ID
     * @param onScanResultListener 结果返回
     */
    fun startScanByService(serviceUUID: String, onScanResultListener: ScanResultListener?) {
        val scanner = BleScanner.Builder().setServiceUUID(serviceUUID)
        startScan(scanner, onScanResultListener)
    }

    /**
     * Removes one leading "[" and one trailing "]" only when both are present, so "[abc]" becomes
     * "abc", "[abc" stays unchanged and "[]" becomes empty.
     */
    fun stripBrackets(origin: String): String {
        return if (origin.startsWith("[") && origin.endsWith("]")) {
            origin.substring(1, origin.length - 1)
        } else origin

    }

    /**
     * 使用BleScanner扫描
     *
     * @param scannerBuilder      BleScanner builder
     * @param onScanResultListener onScanResultListener
     */
    private fun startScan(scannerBuilder: BleScanner.Builder,
                          onScanResultListener: ScanResultListener?) {
        // Stops the old scanner before the field is overwritten, so only one scan runs at a time.
        stopScan()
        scanner = scannerBuilder.build(BaseApplication.getAppContext())
        // A new scan drops the devices recorded by the previous one.
        scannedDevices = ArrayList()

        Logger2.getLogger("BLE_SCAN").info("BLE startScan")

        scanner?.start(300, object : IScanner.Listener<BluetoothDevice, String> {
            override fun onStateChange(state: Int) {
                // State codes are only logged; none of them stops or restarts the scan here.
                when (state) {
                    0 -> Logger2.getLogger(TAG).info("Scanner started")

                    3 -> Logger2.getLogger(TAG).info("Scanner complete")

                    1 -> Logger2.getLogger(TAG).info("Scanner failure")

                    2 -> Logger2.getLogger(TAG).info("Scanner stopped")

                    else -> Logger2.getLogger(TAG).info("illegal state")
                }
            }

            override fun onScanResults(scanResults: HashMap<BluetoothDevice, String>?) {

                if (scanResults == null) {
                    Logger2.getLogger(TAG).info("BLE onScanResults:scanResults is null")
                    return
                }
                // A device is skipped if it is null, has an empty value, has bad JSON or has an
                // empty localName.
                val resp = WritableNativeArray()
                val set = scanResults.keys
                for (device in set) {
                    if (device == null || TextUtils.isEmpty(scanResults[device])) {
                        continue
                    }
                    // The null check covers scannedDevices being null, and the contains check
                    // keeps each device once across repeated batches.
                    if (scannedDevices != null && !scannedDevices!!.contains(device)) {
                        scannedDevices!!.add(device)
                    }

                    var uuidStr = ""
                    var version = ""
                    var localName = ""
                    try {
                        // Each value must be a JSON object with uuids, version and localName;
                        // getString throws if any of them is missing, and the device is then
                        // skipped, though it was already added to scannedDevices above.
                        val json = JSONObject(scanResults[device]!!)
                        uuidStr = json.getString("uuids")
                        version = json.getString("version")
                        localName = json.getString("localName")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        continue
                    }
                    if (TextUtils.isEmpty(localName)) {
                        continue
                    }
                    val map = Arguments.createMap()
                    map.putString("name", localName)
                    // The same localName is written under both name and bluetoothDeviceName.
                    map.putString("bluetoothDeviceName", localName)
                    map.putString("scannerVersion", version)
                    map.putString("serviceUuid", stripBrackets(uuidStr))
                    resp.pushMap(map)
                }
                // The listener is not called for a batch that has no usable entries.
                if (resp.size() > 0) {
                    onScanResultListener?.onScanResult(resp)
                }
            }
        })
    }

    /**
     * Synchronized on this instance, so two concurrent calls cannot both stop the same scanner.
     */
    @Synchronized
    fun stopScan() {
        if (scanner != null) {
            Logger2.getLogger("BLE_SCAN").info("stop Scan")
            scanner?.stop()
            scanner = null
        }
    }

    // 扫描音箱, 并逐个请求扫描到的设备信息
    fun startSpeakerScan(onScanSpeakerListener: SpeakerInfoListener?) {
        // The lambda is the ScanResultListener. Every batch sends one request per named map, so a
        // device seen in several batches is looked up again each time.
        return startScanByService(SERVICE_UUID) { resp ->
            if (onScanSpeakerListener != null && resp != null && resp.size() > 0) {
                val length = resp.size()
                for (i in 0 until length) {
                    val map = resp.getMap(i) ?: continue
                    val mName = map.getString("name")
                    if (mName == null || mName.isBlank()) {
                        continue
                    }
                    requestDeviceInfo(mName, object : ResponseCallback2<SpeakerDeviceInfoResult> {
                        override fun onSuccess(response: Response2<SpeakerDeviceInfoResult>) {
                            val manager = DeviceConnectionManager.getInstance()
                            var clientId = response.body?.data?.clientId
                            // Falls back to LOUDSPEAKER when getClientType returns null for the
                            // clientId.
                            var clientType = manager.getClientType(clientId) ?: "LOUDSPEAKER"
                            // Merges the scan fields with the server data; the server's deviceName
                            // fills both deviceRealName and deviceName.
                            onScanSpeakerListener.onSpeakerInfo(mapOf(
                                "clientType" to (clientType),
                                "name" to map.getString("name"),
                                "scannerVersion" to map.getString("scannerVersion"),
                                "serviceUuid" to map.getString("serviceUuid"),
                                "deviceRealName" to response.body?.data?.deviceName,
                                "deviceName" to response.body?.data?.deviceName,
                                "devicePic" to response.body?.data?.devicePic,
                                "clientId" to response.body?.data?.clientId
                            ))
                        }

                        // A failed lookup is dropped, and nothing is reported for that device.
                        override fun onFail(code: Int, e: Throwable?) {
                        }
                    })
                }
            }
        }
    }

    //获取设备信息
     fun requestDeviceInfo(deviceBluetoothName: String, callback: ResponseCallback2<SpeakerDeviceInfoResult>?) {
        // The response goes through DeviceInfoCallback, which forwards to callback only when the
        // body holds data.
        val request = JsonRequest(
                SpeakerDeviceInfoResult::class.java,
                 "/xiaoduapp/v1/client/networkDeviceInfo?" + "bluetoothDeviceName=" + deviceBluetoothName,
                DeviceInfoCallback(callback))
        HttpClient.getInstance().send(request)
    }

    companion object {

        internal val TAG = BleScanManager::class.java.simpleName

        /**
         * The service UUID that startSpeakerScan scans for.
         */
        const val SERVICE_UUID = "00001111-0000-1000-8000-00805f9b34fb"
        const val DEVICE_NAME_PREFIX = "jalvozo-"

        // 保存已经扫描到的设备
        @JvmField
        var scannedDevices: MutableList<BluetoothDevice>? = null

        /**
         * Built under a lock on the first getInstance call, so all callers share one manager.
         */
        private val mInstance: BleScanManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BleScanManager()
        }

        @JvmStatic
        fun getInstance(): BleScanManager {
            return mInstance
        }
    }

}
