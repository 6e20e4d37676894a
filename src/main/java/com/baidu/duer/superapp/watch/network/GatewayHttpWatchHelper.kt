package com.baidu.duer.superapp.watch.network

import android.text.TextUtils
import androidx.annotation.Keep
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.WatchDevice
import com.baidu.duer.superapp.core.network.gateway.GateWayParam
import com.baidu.duer.superapp.rtc.bean.payload.ChangeUserProfilePicPayload
import com.baidu.duer.superapp.rtc.bean.payload.UpdateDeviceInfoPayload
import com.baidu.duer.superapp.watch.dlp.DlpAckBean
import com.baidu.duer.superapp.watch.setting.WatchSettingManager
import com.baidu.duer.superapp.watch.setting.bean.AlarmClockBean
import com.baidu.duer.superapp.watch.setting.bean.DurationBean
import com.baidu.duer.superapp.watch.setting.bean.PersonBean
import com.baidu.duer.superapp.watch.setting.util.CryptoUtil
import com.baidu.evnonex.libdlp.bean.ToServer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import watch2.WatchDeviceHelper
import app.call2.JsonUtils
import app.request.JsonRequest
import app.request.CommonHeaders
import http.HttpCallback2
import gateway.GatewayHttpHelper
import http.HttpClient
import logging.Logger2
import java.util.ArrayList
import java.util.HashMap

/**
 * @discription 网关请求帮助者
 */
class GatewayHttpWatchHelper {

    /**
     * Log tag passed to Logger2 by every method; it is the class's only property, so an instance
     * carries no request context and any instance can send any request.
     */
    val tag = "GatewayHttpWatchHelper"

    /**
     * 通知服务器收到呼叫
     */
    fun notifyCallReceived(roomId: String, duSn: String, callback: HttpCallback2<String?>?) {
        Logger2.tag(tag).info("receiveCall")
        // Passes -1 as the duration so sendCallNotify leaves the duration key out; startCall,
        // retryCall and rejectCall do the same, and only notifyCallHungUp forwards a real length.
        sendCallNotify("NOTIFY_CALL_RECEIVED", roomId, duSn, -1, callback)
    }

    /**
     * 禁止/允许 手表使用电话
     */
    fun banWatchDial(isBaned: Boolean, callback: HttpCallback2<String?>?) {
        Logger2.tag(tag).debug("banWatchDial")
        val data = HashMap<String, Any>()
        val settingDatas = ArrayList<SettingData>()
        // The setting is sent as a one-element list of uri/value pairs, with the flag encoded as a
        // string: banWatchDial(true, cb) yields value "1" and false yields "0".
        settingDatas.add(
            SettingData(
                "duerwatch://settings/phone/dial_disable",
                if (isBaned) "1" else "0"
            )
        )
        data["data"] = settingDatas
        // All settings writes share this update route; which setting changes is decided only by
        // the uri inside each SettingData.
        val gateWayParam = GateWayParam("evnonex://child_launchpad/settings/update", data)
        val jsonParam = JSON.toJSONString(gateWayParam)
        // The anonymous TypeToken subclass captures the generic type at runtime; here it is plain
        // String, handed to buildRequest together with the callback.
        val type = object : TypeToken<String?>() {}.type
        val request = GatewayHttpHelper().buildRequest(jsonParam, type, callback)
        // Headers can only be added once buildRequest has created the request and must be added
        // before send; if the lazy watch device is null, the request goes out with no device
        // headers.
        addCommonHeaders(WatchSettingManager.getLazyInstance().watchDevice, request)
        HttpClient.getInstance().send(request)
    }

    /**
     * 通知服务器结束呼叫
     */
    fun notifyCallHungUp(
        roomId: String, duSn: String, duration: Int,
        callback: HttpCallback2<String?>?
    ) {
        Logger2.tag(tag).info("callHungUp")
        sendCallNotify("NOTIFY_CALL_HUNGUP", roomId, duSn, duration, callback)
    }

    /**
     * 通知网关服务器呼叫信息
     * @param notifyType 呼叫类型
     * @param roomId 房间 id
     * @param duSn 手表设备 id
     * @param duration 通话时长，只有 notifyType=NOTIFY_CALL_HUNGUP 的时候才传
     */
    fun sendCallNotify(
        notifyType: String, roomId: String,
        duSn: String, duration: Int, callback: HttpCallback2<String?>?
    ) {
        Logger2.tag(tag).debug("callNotify ")
        val data = HashMap<String, Any>()
        data["roomid"] = roomId
        // callType is fixed to "VIDEO" for every notify type.
        data["callType"] = "VIDEO"
        data["duSn"] = duSn
        data["type"] = notifyType
        // A negative duration is the "no duration" marker. With -1 the key is omitted, but 0 is
        // still sent, so a hung-up call of 35 yields "duration": 35 and a zero-length call yields
        // "duration": 0.
        if (duration >= 0) {
            Logger2.tag(tag).info("callNotify, duration is $duration")
            data["duration"] = duration
        }
        // Call notifications do not get the watch device headers; only getSettings and the
        // settings updates call addCommonHeaders.
        val gateWayParam = GateWayParam("evnonex://child_watch/rtc/notify", data)
        val jsonParam = JSON.toJSONString(gateWayParam)
        val jsonType = object : TypeToken<String?>() {}.type
        val jsonRequest = GatewayHttpHelper()
            .buildRequest(jsonParam, jsonType, callback)
        HttpClient.getInstance().send(jsonRequest)
    }

    /**
     * 更换设备信息
     * @param displayName 显示名称
     * @param userDeviceId 手表 id
     * @param avatar 头像
     */
    fun changeDeviceInfo(
        displayName: String?,
        userDeviceId: Long,
        avatar: String?,
        callback: HttpCallback2<UpdateDeviceInfoPayload?>?
    ) {
        Logger2.tag(tag).debug("changeDeviceInfo")
        val data = HashMap<String, Any>()
        // TextUtils.isEmpty is true for both null and "", so either value skips the key and the !!
        // on the next line cannot throw; deviceId, by contrast, is always sent.
        if (!TextUtils.isEmpty(displayName)) {
            data["displayName"] = displayName!!
        }
        if (!TextUtils.isEmpty(avatar)) {
            data["avatar"] = avatar!!
        }
        data["deviceId"] = userDeviceId
        val gateWayParam = GateWayParam("evnonex://circle/writer/changeDeviceInfo", data)
        // This method and changeUserProfilePic serialize with JsonUtils instead of fastjson's
        // JSON.toJSONString used elsewhere, and their TypeToken names a payload class rather than
        // String.
        val jsonParam = JsonUtils.toJson(gateWayParam)
        val jsonType = object : TypeToken<UpdateDeviceInfoPayload?>() {}.type
        val updateJsonRequest = GatewayHttpHelper()
            .buildRequest(jsonParam, jsonType, callback)
        HttpClient.getInstance().send(updateJsonRequest)
    }

    /**
     * 更换用户头像
     */
    fun changeUserProfilePic(
        base64: String,
        callback: HttpCallback2<ChangeUserProfilePicPayload?>?
    ) {
        Logger2.tag(tag).debug("changeUserProfilePic")
        val data = HashMap<String, Any>()
        // The avatar is sent as the base64 string given, with no size check or re-encoding here.
        data["avatar"] = base64
        val gateWayParam = GateWayParam("evnonex://account/changeUserProfilePic", data)
        val jsonParam = JsonUtils.toJson(gateWayParam)
        val jsonType = object :
            TypeToken<ChangeUserProfilePicPayload?>() {}.type
        val updateJsonRequest = GatewayHttpHelper()
            .buildRequest(jsonParam, jsonType, callback)
        HttpClient.getInstance().send(updateJsonRequest)
    }

    /**
     * 发送 dlp ack
     */
    fun sendDlpAck(toServer: ToServer, callback: HttpCallback2<String?>?) {
        Logger2.tag(tag).debug("dlpAck")
        val data = HashMap<String, Any>()
        // type marks the notify as a DLP ack; the ack itself is added later under "value" as a
        // JSON string.
        data["type"] = "dlpack"
        // If building the ack throws, the exception is logged and no request is sent.
        try {
            val dlpAck = DlpAckBean()
            val header = DlpAckBean.Header()
            header.namespace = "ai.evnonex.device_interface.thirdparty.dlp.child_watch_control"
            // Header name, dialogRequestId and payload are copied from the incoming ToServer,
            // while namespace and version are fixed strings.
            header.name = toServer.header.name
            header.version = "v1.0"
            val payload = DlpAckBean.Payload()
            payload.dlpRequestId = toServer.header.dialogRequestId
            payload.dlpPayload = toServer.payload
            // The uuid is picked in order. The selected device's sn is taken first, then
            // overwritten by the watch device's cuid whenever a watch device exists, so the cuid
            // wins when both are present; with neither, the empty string is sent.
            var dlpUuid: String? = null
            // 选中设备
            val device = DeviceConnectionManager.getInstance().selectedDevice
            if (device != null) {
                dlpUuid = device.sn
            }
            val watchDevice = WatchSettingManager
                .getLazyInstance().watchDevice
            if (watchDevice != null) {
                dlpUuid = watchDevice.getCuid()
            }
            payload.dlpUuid = dlpUuid ?: ""
            dlpAck.header = header
            dlpAck.payload = payload
            // 转换为 json 字符串
            val dlpAckJson = Gson().toJson(dlpAck)
            // 添加到 data 数据中
            data["value"] = dlpAckJson
        } catch (e: Exception) {
            // Because the method returns here, the callback is never invoked when building the ack
            // fails, so the caller receives no result at all.
            Logger2.tag(tag).info("dlpAck build failed: $e")
            return
        }
        // The ack is thus encoded twice: Gson already turned it into a string, and fastjson now
        // embeds that string as a plain value inside the outer GateWayParam JSON.
        val gateWayParam = GateWayParam("evnonex://child_watch/device/notify", data)
        val jsonParam = JSON.toJSONString(gateWayParam)
        val jsonType = object : TypeToken<String?>() {}.type
        val updateJsonRequest = GatewayHttpHelper()
            .buildRequest(jsonParam, jsonType, callback)
        HttpClient.getInstance().send(updateJsonRequest)
    }

    /**
     * 获取 rtc token
     * @param roomId 房间 id
     * @param ts 当前时间戳
     */
    fun fetchRtcToken(roomId: String, ts: Long, callback: HttpCallback2<String?>?) {
        Logger2.tag(tag).debug("fetchRtcToken")
        val data = HashMap<String, Any>()
        data["appid"] = "YOUR_RTC_APP_ID"
        data["roomname"] = roomId
        // Every token parameter is sent as a string; uid comes from
        // WatchDeviceHelper.currentUserId().
        data["uid"] = WatchDeviceHelper.currentUserId().toString()
        data["ts"] = ts.toString()
        // expectedts is always ts plus 60 in the caller's units, for example ts = 1000 gives ts
        // "1000" and expectedts "1060".
        data["expectedts"] = (ts + 60).toString()
        data["version"] = "004"
        val gateWayParam = GateWayParam("evnonex://child_watch/rtc/getToken", data)
        val jsonParam = JSON.toJSONString(gateWayParam)
        val jsonType = object : TypeToken<String?>() {}.type
        val updateJsonRequest = GatewayHttpHelper()
            .buildRequest(jsonParam, jsonType, callback)
        HttpClient.getInstance().send(updateJsonRequest)
    }

    /**
     * 获取手表端所有设置
     */
    fun getSettings(watchDevice: WatchDevice?, callback: HttpCallback2<String?>?) {
        // The get route takes no parameters, so an empty map is sent; the only device-specific
        // data in this request comes from the headers added for watchDevice.
        val gateWayParam = GateWayParam("evnonex://child_launchpad/settings/get", HashMap<String, Any>())
        val jsonParam = JSON.toJSONString(gateWayParam)
        val jsonType = object : TypeToken<String?>() {}.type
        val updateJsonRequest = GatewayHttpHelper()
            .buildRequest(jsonParam, jsonType, callback)
        // Unlike the update methods, the device here is the caller's argument rather than the lazy
        // instance from WatchSettingManager; passing null sends the request with no device
        // headers.
        addCommonHeaders(watchDevice, updateJsonRequest)
        HttpClient.getInstance().send(updateJsonRequest)
    }

    /**
     * 把手表设备的公共请求头加入请求
     */
    fun addCommonHeaders(watchDevice: WatchDevice?, request: JsonRequest<String?>) {
        // Both early returns leave the request unchanged without error: a null device or a request
        // with no header map just means no device headers are sent.
        if (watchDevice == null) {
            return
        }
        val headers = request.headers ?: return
        // putAll overwrites any header already present under the same name with the value from
        // CommonHeaders.
        headers.putAll(CommonHeaders.getCommonHeaders(watchDevice))
    }

    /**
     * 设置位置上报频率
     * @param mode 位置上报模式
     */
    fun setLowLocationPowerMode(mode: Int, callback: HttpCallback2<String?>?) {
        Logger2.tag(tag).debug("lowLocationPowerModel")
        val data = HashMap<String, Any>()
        val settingDatas = ArrayList<SettingData>()
        // The mode is sent as its decimal string, so mode 2 becomes "2"; no range check is done
        // here.
        settingDatas.add(
            SettingData(
                "duerwatch://settings/location/update_mode",
                mode.toString()
            )
        )
        data["data"] = settingDatas
        val gateWayParam = GateWayParam("evnonex://child_launchpad/settings/update", data)
        val jsonParam = JSON.toJSONString(gateWayParam)
        val jsonType = object : TypeToken<String?>() {}.type
        // Like the other settings updates in this class, this update carries the watch device
        // headers.
        val updateJsonRequest = GatewayHttpHelper().buildRequest(jsonParam, jsonType, callback)
        addCommonHeaders(WatchSettingManager.getLazyInstance().watchDevice, updateJsonRequest)
        HttpClient.getInstance().send(updateJsonRequest)
    }

    /**
     * 拒绝陌生人来电
     */
    fun refuseStrangersCall(isOpen: Boolean, callback: HttpCallback2<String?>?) {
        Logger2.tag(tag).debug("refuseStrangersCall")
        val data = HashMap<String, Any>()
        val settingDatas = ArrayList<SettingData>()
        // Boolean.toString gives "true" or "false", unlike the "1"/"0" that banWatchDial uses for
        // its flag.
        settingDatas.add(
            SettingData(
                "duerwatch://settings/refuse_calls_from/enabled",
                isOpen.toString()
            )
        )
        data["data"] = settingDatas
        val gateWayParam = GateWayParam("evnonex://child_launchpad/settings/update", data)
        val jsonParam = JSON.toJSONString(gateWayParam)
        val jsonType = object : TypeToken<String?>() {}.type
        val updateJsonRequest = GatewayHttpHelper().buildRequest(jsonParam, jsonType, callback)
        addCommonHeaders(WatchSettingManager.getLazyInstance().watchDevice, updateJsonRequest)
        HttpClient.getInstance().send(updateJsonRequest)
    }

    /**
     * 拒绝来电
     */
    fun rejectCall(roomId: String, duSn: String, callback: HttpCallback2<String?>?) {
        Logger2.tag(tag).info("rejectCall")
        // rejectCall, retryCall and startCall differ only in the notify type string they pass to
        // sendCallNotify.
        sendCallNotify("NOTIFY_CALL_REJECTED", roomId, duSn, -1, callback)
    }

    /**
     * 重试呼叫
     */
    fun retryCall(roomId: String, duSn: String, callback: HttpCallback2<String?>?) {
        Logger2.tag(tag).info("retryCall")
        sendCallNotify("RETRY_NOTIFY_CALL_COMING", roomId, duSn, -1, callback)
    }

    /**
     * 开始呼叫
     */
    fun startCall(roomId: String, duSn: String, callback: HttpCallback2<String?>?) {
        Logger2.tag(tag).info("startCall")
        sendCallNotify("NOTIFY_CALL_COMING", roomId, duSn, -1, callback)
    }

    /**
     * 更新闹钟
     */
    fun updateAlarmClock(
        alarmClocks: List<AlarmClockBean>,
        callback: HttpCallback2<String?>?
    ) {
        Logger2.tag(tag).debug("updateAlarmClock")
        val data = HashMap<String, Any>()
        val settingDatas = ArrayList<SettingData>()
        // The list is serialized to a JSON string first, so the setting value is a string holding
        // a JSON array inside the outer JSON; an empty list still sends an update with "[]".
        settingDatas.add(
            SettingData(
                "duerwatch://settings/alarm/alarm_list",
                JSON.toJSONString(alarmClocks)
            )
        )
        data["data"] = settingDatas
        val gateWayParam = GateWayParam("evnonex://child_launchpad/settings/update", data)
        val jsonParam = JSON.toJSONString(gateWayParam)
        val jsonType = object : TypeToken<String?>() {}.type
        val updateJsonRequest = GatewayHttpHelper().buildRequest(jsonParam, jsonType, callback)
        addCommonHeaders(WatchSettingManager.getLazyInstance().watchDevice, updateJsonRequest)
        HttpClient.getInstance().send(updateJsonRequest)
    }

    /**
     * 更新课堂禁止时间
     */
    fun updateClassForbid(
        durations: List<DurationBean>,
        callback: HttpCallback2<String?>?
    ) {
        Logger2.tag(tag).debug("updateClassForbid")
        val data = HashMap<String, Any>()
        val settingDatas = ArrayList<SettingData>()
        // Same nesting as the alarm list: the durations become one JSON array string stored as the
        // setting value.
        settingDatas.add(
            SettingData(
                "duerwatch://settings/do_not_disturb/unavailable_time",
                JSON.toJSONString(durations)
            )
        )
        data["data"] = settingDatas
        val gateWayParam = GateWayParam("evnonex://child_launchpad/settings/update", data)
        val jsonParam = JSON.toJSONString(gateWayParam)
        val jsonType = object : TypeToken<String?>() {}.type
        val updateJsonRequest = GatewayHttpHelper().buildRequest(jsonParam, jsonType, callback)
        addCommonHeaders(WatchSettingManager.getLazyInstance().watchDevice, updateJsonRequest)
        HttpClient.getInstance().send(updateJsonRequest)
    }

    /**
     * 更新紧急联系人
     */
    fun updateSosContacts(
        contacts: List<PersonBean>,
        callback: HttpCallback2<String?>?
    ) {
        Logger2.tag(tag).debug("updateSosContacts")
        // 需要加密
        val personEncryptList = ArrayList<PersonBean?>()
        // Each contact is copied into a new PersonBean, so the caller's list is not modified. Only
        // id, avatar, name and the encrypted phone are copied, so any other PersonBean fields keep
        // their defaults.
        for (person in contacts) {
            val personEncrypt = PersonBean()
            personEncrypt.id = person.id
            personEncrypt.avatar = person.avatar
            personEncrypt.name = person.name
            // The encrypt result is stored as returned, without the empty-string fallback that
            // updateWatchPhoneNumber applies.
            personEncrypt.phone = CryptoUtil.encrypt(person.phone)
            personEncryptList.add(personEncrypt)
        }
        val data = HashMap<String, Any>()
        val settingDatas = ArrayList<SettingData>()
        settingDatas.add(
            SettingData(
                "duerwatch://settings/emergency_sos/emergency_contacts",
                JSON.toJSONString(personEncryptList)
            )
        )
        data["data"] = settingDatas
        val gateWayParam = GateWayParam("evnonex://child_launchpad/settings/update", data)
        val jsonParam = JSON.toJSONString(gateWayParam)
        val jsonType = object : TypeToken<String?>() {}.type
        val updateJsonRequest = GatewayHttpHelper().buildRequest(jsonParam, jsonType, callback)
        addCommonHeaders(WatchSettingManager.getLazyInstance().watchDevice, updateJsonRequest)
        HttpClient.getInstance().send(updateJsonRequest)
    }

    /**
     * 更新手表电话号码
     */
    fun updateWatchPhoneNumber(phone: String, callback: HttpCallback2<String?>?) {
        Logger2.tag(tag).debug("updateWatchPhoneNumber")
        val data = HashMap<String, Any>()
        val settingDatas = ArrayList<SettingData>()
        // Only the phone field is set on this bean, so its other fields keep their defaults; a
        // null encryption result is replaced with "".
        val person = PersonBean()
        // 需要加密
        person.phone = CryptoUtil.encrypt(phone) ?: ""
        settingDatas.add(
            SettingData(
                "duerwatch://settings/device/contacts",
                JSON.toJSONString(person)
            )
        )
        data["data"] = settingDatas
        val gateWayParam = GateWayParam("evnonex://child_launchpad/settings/update", data)
        val jsonParam = JSON.toJSONString(gateWayParam)
        val jsonType = object : TypeToken<String?>() {}.type
        val updateJsonRequest = GatewayHttpHelper().buildRequest(jsonParam, jsonType, callback)
        addCommonHeaders(WatchSettingManager.getLazyInstance().watchDevice, updateJsonRequest)
        HttpClient.getInstance().send(updateJsonRequest)
    }

    @Keep
    class SettingData(
        var uri: String?,
        var data: String?
    )
}
