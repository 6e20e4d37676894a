/*
 * Names the mesh bridge events, method names and result suffixes. It also builds the JSON payloads
 * that go with them and posts them on the default EventBus as BridgeMessage objects.
 */
package app.mesh2

import android.util.Log
import org.greenrobot.eventbus.EventBus
import sydato.BridgeMessage
import org.json.JSONArray
import org.json.JSONObject

object MeshBridgeMessages {
    const val EVENT_DISPLAY_SCAN_RESULT = "displayScanResult"
    const val EVENT_BUILD_CONNECT_STATUS = "buildConnectStatus"
    const val EVENT_PROVISION_DEVICE_FINISHED = "provisionDeviceFinished"
    const val EVENT_PROVISION_DEVICE_FINISHED_FLUTTER_ONLY = "provisionDeviceFinishedFlutterOnly"
    const val EVENT_PROVISION_DEVICE_PROGRESS = "provisionDeviceProgress"
    const val EVENT_STATE_CHANGED = "stateChanged"
    const val EVENT_CONTROL_STATUS = "controlStatus"

    const val METHOD_SEND_MESH_DATA = "BleMesh.SendMeshData"

    const val METHOD_SET_STATE = "BleMesh.SetState"
    const val METHOD_GET_STATE = "BleMesh.GetState"
    const val METHOD_REMOVE_DEVICE = "BleMesh.RemoveDevice"
    const val METHOD_ADD_SUBSCRIPTION = "BleMesh.AddSubscription"
    const val METHOD_DELETE_SUBSCRIPTION = "BleMesh.DeleteSubscription"
    const val METHOD_UPDATE_SUBSCRIPTION = "BleMesh.UpdateSubscription"

    // ========== 结果标识 ==========
    const val RESULT_SUCCEEDED = "Succeeded"
    const val RESULT_FAILED = "Failed"

    fun buildEventJson(
        token: String,
        address: String,
        eventType: String,
        result: String,
        deviceKey: String?,
        deviceInfo: JSONArray? = null
    ): JSONObject {
        return JSONObject().apply {
            put("token", token)
            put("address", address)
            // Event type and result are joined without a separator, so stateChanged plus Succeeded
            // gives stateChangedSucceeded. deviceKey and deviceInfo appear only when they are
            // non-null.
            put("eventType", eventType + result)
            deviceKey?.let { put("deviceKey", it) }
            deviceInfo?.let { put("deviceInfo", it) }
        }
    }

    fun buildResponseJson(status: Int, msg: String?, data: JSONObject?): String {
        return JSONObject().apply {
            // status is always written. With org.json, putting a null msg or data removes that
            // key, so it is absent rather than null.
            put("status", status)
            put("msg", msg)
            put("data", data)
        }.toString()
    }

    fun sendEventToH5(methodName: String, data: Any?) {
        // Logs, then hands the message to any BridgeMessage subscribers of the default EventBus;
        // with none registered, it is not delivered.
        Log.d("TAG_Mesh", "sendEventToH5,method:$methodName,data:$data")
        EventBus.getDefault().post(BridgeMessage(methodName, data))
    }

    const val STATUS_CODE_1 = 1
    const val STATUS_CODE_2 = 2
    const val STATUS_CODE_3 = 3
    const val STATUS_CODE_4 = 4

}
