/*
 * Implements MeshDeviceController as a thin adapter over BluetoothMeshHelper, so callers pass JSON
 * strings and get strings or booleans back. The methods that change subscriptions or remove a
 * device all decode the JSON into a SetStatePayload with Gson. They then stamp a command name into
 * attribute and copy unicastAddress into address before calling setState. The rest forward their
 * arguments almost unchanged.
 */
package com.baidu.duer.superapp.mesh

import android.app.Activity
import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import app.mesh2.BleUtils
import app.mesh2.MeshViewModelFactories
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.mesh.bean.SetStatePayload
import com.google.gson.Gson
import sydato.MeshDeviceController
import org.json.JSONObject

@Service(declare = MeshDeviceController::class)
class BluetoothMeshProviderImpl : MeshDeviceController {

    @MainThread
    override fun createMesh(storeOwner: ViewModelStoreOwner,
                            lifecycleOwner: LifecycleOwner,
                            meshInfoJson: String?): String? {
        // Only storeOwner and the mesh JSON reach the helper; lifecycleOwner is not used here.
        return BluetoothMeshHelper.enableMesh(storeOwner, meshInfoJson)
    }

    override val deviceList: String
        get() = BluetoothMeshHelper.getDeviceList()

    override fun findDevice(dumiId: String?): String? {
        // A null id is passed on as an empty string.
        return BluetoothMeshHelper.isMeshProxyEnabled(dumiId ?: "")
    }

    override fun connectByMac(mac: String?) {
    }

    override fun buildConnect(nodeInfo: String?, connectFromH5: Boolean) {
        BluetoothMeshHelper.buildConnect(nodeInfo, connectFromH5)
    }

    override fun syncState(dataJson: String?) {
        // Unlike the command methods below, this sends the decoded payload to setState unchanged,
        // keeping whatever attribute the JSON carried.
        val payload = Gson().fromJson(dataJson, SetStatePayload::class.java)
        BluetoothMeshHelper.setState(payload)
    }

    override fun notifyDevice(dataJson: String?) {
        val payload = Gson().fromJson(dataJson, SetStatePayload::class.java)
        // Maps to the delete-subscription command; the target address is unicastAddress, or an
        // empty string when that is null.
        payload.attribute = "COMMAND_DELETE_SUBSCRIPTION"
        payload.address = payload.unicastAddress ?: ""
        BluetoothMeshHelper.setState(payload)
    }

    override fun getCurrentDevice(): String? {
        return MeshViewModelFactories.createMeshRepository().bleMeshManager?.let {
            // Yields the connected device's Bluetooth address only when the repository has a
            // manager and that manager reports a connection; otherwise it yields null.
            if (it.isConnected) it.bluetoothDevice?.address else null
        }
    }

    override fun sendCommand(commandInfo: String?) {
       BluetoothMeshHelper.sendMeshData(commandInfo);
    }

    override fun sendData(dataJson: String?) {
        try {
            dataJson?.let {
            //取data中subscriptionAddress数组的第一个元素作为字符串，重新转换成SetStatePayload
            val jsonObject = JSONObject(dataJson)
            val jsonArray = jsonObject.optJSONArray("subscriptionAddress")
            // The array is replaced by its first element, so ["C001","C002"] becomes "C001". When
            // the key is missing, putting null removes it. An empty array makes getString throw,
            // which the catch below logs.
            jsonObject.put("subscriptionAddress",jsonArray?.getString(0))
            val payload = Gson().fromJson(jsonObject.toString(), SetStatePayload::class.java)
            payload.attribute = "COMMAND_UPDATE_SUBSCRIPTION"
            payload.address = payload.unicastAddress ?: ""
            BluetoothMeshHelper.setState(payload)
        }
        } catch (e : Exception){
            // Parse or send failures are only logged, and the caller gets no result.
            Log.e("BluetoothMeshProvider", "sendData failed to parse or send payload", e)
        }
    }

    override fun resetDevice() {
        BluetoothMeshHelper.stopScan()
    }

    override fun updateDevice(dataJson: String?) {
        val payload = Gson().fromJson(dataJson, SetStatePayload::class.java)
        // Maps to the add-subscription command, with the same address copy as the other commands.
        payload.attribute = "COMMAND_ADD_SUBSCRIPTION"
        payload.address = payload.unicastAddress ?: ""
        BluetoothMeshHelper.setState(payload)
    }

    override fun queryDeviceInfo(deviceInfoJson: String): String? {
        return BluetoothMeshHelper.provisionDevice(deviceInfoJson)
    }

    override fun isReady(): Boolean {
        // Readiness means only that Bluetooth is switched on, not that a mesh or proxy connection
        // exists.
        return BleUtils.isBluetoothEnabled()
    }

    override fun getState(dataJson: String?) {
        val payload = Gson().fromJson(dataJson, SetStatePayload::class.java)
        BluetoothMeshHelper.getState(payload)
    }

    override fun isConnected(): Boolean {
        return BluetoothMeshHelper.isConnectedToProxy()
    }

    override fun disconnect() {
        BluetoothMeshHelper.disconnectAll()
    }

    override fun startConfig(dataJson: String?) {
        val payload = Gson().fromJson(dataJson, SetStatePayload::class.java)
        // Maps to the remove-device command, using the same decode-and-stamp steps.
        payload.attribute = "COMMAND_REMOVE_DEVICE"
        payload.address = payload.unicastAddress ?: ""
        BluetoothMeshHelper.setState(payload)
    }

    override fun startBleScan(storeOwner: ViewModelStoreOwner,
                              lifecycleOwner: LifecycleOwner,
                              activity: Activity?,
                              serviceType: String?,
                              timeoutInSeconds: Int?, needCheckPermission: Boolean) {

        // lifecycleOwner is dropped here, and a null timeout is forwarded as it is.
        BluetoothMeshHelper.startBleScan(storeOwner ,activity , serviceType , timeoutInSeconds, needCheckPermission)
    }

    override fun onDestroy() {
        BluetoothMeshHelper.onDestroy()
    }


}
