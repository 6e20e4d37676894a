/*
 * Wraps the contact, blacklist, permission and device-application requests used by video calling,
 * and every call is asynchronous. The switch and phone-check calls build a signed JSON body: the
 * same values go into a map from ContactsHelper.buildParams for ContactsCryptoHelper.computeSign
 * and into the body, and the request is enqueued on HttpClient. getContactList sends encoded
 * params instead, and the remaining calls go through GatewayHelper as routed GatewayReq objects.
 * The nested callback classes forward results to the caller's optional callback and, on success,
 * write the returned contacts or devices into the local store through ContactSyncHelper.
 */
package videocall.contacts

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.contacts.ContactsCryptoHelper
import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.api.BlacklistId
import com.baidu.duer.superapp.contacts.api.CheckDuerPhoneResult
import com.baidu.duer.superapp.contacts.api.ContactListResult
import com.baidu.duer.superapp.contacts.api.DeviceUid
import com.baidu.duer.superapp.contacts.api.GetBlacklistReqParam
import com.baidu.duer.superapp.contacts.api.GetBlacklistType
import com.baidu.duer.superapp.contacts.api.GetContactInfoReqParam
import com.baidu.duer.superapp.contacts.api.GetContactSwitchResult
import com.baidu.duer.superapp.contacts.api.GetMirrorPermissionReqParam
import com.baidu.duer.superapp.contacts.api.GetMsgInfoReqParam
import com.baidu.duer.superapp.contacts.api.GetRecentContactsListReqParam
import com.baidu.duer.superapp.contacts.api.ModifyBlacklistAction
import com.baidu.duer.superapp.contacts.api.ModifyBlacklistReqParam
import com.baidu.duer.superapp.contacts.api.SetContactSwitchResult
import com.baidu.duer.superapp.contacts.api.UpdateApplyAddContactMessageReqParam
import com.baidu.duer.superapp.contacts.api.UserPhoneDataParam
import com.baidu.duer.superapp.contacts.api.UserPhoneDataResult
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.service.contact.ContactInfo
import app.contacts.local.ContactSyncHelper
import app.gateway.GatewayHelper
import app.request.JsonRequest
import app.util5.PrefsUtils
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import logging.Logger2

@Suppress("unused")
class ContactsNetworkApi {
    /**
     * Members are reached as ContactsNetworkApi.x with no instance. Each call returns as soon as
     * the request is queued, and results come only through the callback.
     */
    companion object {
        /**
         * 批量将手机号与设备号进行绑定关系查询
         */
        fun checkDuerPhone(
            phones: List<String>,
            callback: ResponseCallback2<CheckDuerPhoneResult>? = null
        ) {
            // The list is serialized once, and that same string is used in both the signed map and
            // the body, so the signature covers exactly the text that is sent.
            val phonesJsonStr = JSON.toJSONString(phones)
            // The expiry is in seconds, 10 seconds from now; for example, at 5_000 ms it is 5 + 10
            // = 15.
            val expireTime = System.currentTimeMillis() / 1000 + 10

            // This map only feeds computeSign and is never sent. Fields that are signed go into it
            // as strings.
            val params = ContactsHelper.buildParams().apply {
                put("phoneList", phonesJsonStr)
                put("expireTime", expireTime.toString())
            }

            val bodyObject = JSONObject().apply {
                put("phoneList", phonesJsonStr)
                // applicationId is put only in the body, not into the map passed to computeSign.
                put("applicationId", 100009)
                put("sign", ContactsCryptoHelper.computeSign(params))
                put("expireTime", expireTime)
            }

            // The response is parsed into CheckDuerPhoneResult and goes straight to the caller's
            // callback, with no local side effects.
            val request = JsonRequest(
                CheckDuerPhoneResult::class.java,
                "/videocall/botuser/duercontact/checkduerphone",
                callback
            )
            request.setBody(bodyObject.toJSONString())

            HttpClient.getInstance().enqueue(request)
        }

        /**
         * 同步用户在手机上的联系人
         */
        fun getContactList(
            callback: ResponseCallback2<ContactListResult>? = null
        ) {
            // The request asks for phone contacts merged with the circle of the selected device.
            // When no circle is known, circleId is sent as "0".
            val params = ContactsHelper.buildParams().apply {
                put("type", "phoneMergeCircle")
                put("circleId", getCurrentCircleId().toString())
            }
            // The caller's callback is wrapped so that a successful result also refreshes the
            // locally cached contacts.
            val request = JsonRequest(ContactListResult::class.java,
                "/videocall/botuser/duercontact/getcontactlist", ContactListCallback(callback))
            // Unlike the signed calls, the whole parameter map is encoded into the body and no
            // separate sign field is added.
            request.setBody(ContactsCryptoHelper.encodeParams(params))
            HttpClient.getInstance().enqueue(request)
        }

        /**
         * 申请添加通讯录【获取好友信息】
         */
        fun getMsgInfo(msgId: Long, callback: ResponseCallback2<GatewayResp>? = null) {
            // Gateway calls like this one only build a route and a parameter object, so the
            // response reaches the callback as a raw GatewayResp.
            GatewayHelper.send(GatewayReq("evnonex://videocall/app/notification/GetApplicationInfo", GetMsgInfoReqParam(msgId)), callback)
        }

        /**
         * 获取黑名单列表
         */
        fun getBlacklist(@GetBlacklistType type: String, id: String? = null, callback: ResponseCallback2<GatewayResp>) {
            // id defaults to null and is passed through to GetBlacklistReqParam as it is.
            GatewayHelper.send(GatewayReq("evnonex://videocall/app/GetBlackList", GetBlacklistReqParam(type, id)), callback)
        }

        /**
         * 获取联系人信息
         */
        fun getContactInfo(type: String, ids: String, callback: ResponseCallback2<GatewayResp>) {
            GatewayHelper.send(GatewayReq("evnonex://videocall/app/GetContactInfo", GetContactInfoReqParam(type, ids)), callback)
        }

        /**
         * 获取联系人开关设置
         */
        fun getContactSwitch(callback: ResponseCallback2<GetContactSwitchResult>) {
            // All three switch keys are queried in one request, as a JSON array string that is
            // both signed and sent.
            val switchTypes = JSON.toJSONString(arrayOf(SHOW_MY_DEVICES, SHOW_FAMILY_MEMBERS, AUTO_UPLOAD_DUER_PHONE))
            val expireTime = System.currentTimeMillis() / 1000 + 10

            val params = ContactsHelper.buildParams().apply {
                put("switchTypes", switchTypes)
                put("expireTime", expireTime.toString())
            }

            val bodyObject = JSONObject().apply {
                put("switchTypes", switchTypes)
                put("applicationId", 100009)
                put("sign", ContactsCryptoHelper.computeSign(params))
                put("expireTime", expireTime)
            }

            val request = JsonRequest(GetContactSwitchResult::class.java,
                "/videocall/botuser/duercontact/getcontactswitch", callback)
            request.setBody(bodyObject.toJSONString())

            HttpClient.getInstance().enqueue(request)
        }

        /**
         * 查询用户拨打视频通话是否有权限判断
         */
        fun getMirrorPermission(calleeList: List<DeviceUid>, callback: ResponseCallback2<GatewayResp>) {
            GatewayHelper.send(GatewayReq("evnonex://videocall/app/GetMirrorPermission", GetMirrorPermissionReqParam(calleeList)), callback)
        }

        /**
         * 获取最近联系人
         */
        fun getRecentContactList(id: String, callback: ResponseCallback2<GatewayResp>) {
            GatewayHelper.send(GatewayReq("evnonex://videocall/app/GetRecentContactList", GetRecentContactsListReqParam(id)), callback)
        }

        /**
         * 修改私人通讯录（添加、删除黑名单）
         */
        fun modifyBlacklist(@ModifyBlacklistAction action: String, ids: Array<String>, callback: ResponseCallback2<GatewayResp>) {
            // Each id is wrapped in a BlacklistId in array order. An empty array yields an empty
            // list, and that is still sent.
            val paramsList = ArrayList<BlacklistId>()
            ids.map {
                paramsList.add(BlacklistId(it))
            }
            GatewayHelper.send(GatewayReq("evnonex://videocall/app/ModifyBlackList", ModifyBlacklistReqParam(action, paramsList)), callback)
        }

        /**
         * 设置联系人自动同步开关状态
         */
        fun setContactAutoSync(switchValue: Boolean, callback: ResponseCallback2<SetContactSwitchResult>? = null) {
            Logger2.tag("ContactsNetworkApi").log("setContactAutoSyncSwitch")

            // The caller's callback is wrapped so that a confirmed switch-on also starts a contact
            // sync.
            setContactSwitch(AUTO_UPLOAD_DUER_PHONE, switchValue, SetContactSwitchCallback(callback, switchValue))
        }

        /**
         * 设置联系人设置
         */
        fun setContactSwitch(switchType: String, switchValue: Boolean, callback: ResponseCallback2<SetContactSwitchResult>? = null) {
            // This call follows the same signing pattern as getContactSwitch. switchValue is
            // signed as the string "true" or "false", but the body carries it as a JSON boolean.
            val expireTime = System.currentTimeMillis() / 1000 + 10

            val params = ContactsHelper.buildParams().apply {
                put("switchType", switchType)
                put("switchValue", switchValue.toString())
                put("expireTime", expireTime.toString())
            }

            val bodyObject = JSONObject().apply {
                put("switchType", switchType)
                put("switchValue", switchValue)
                put("applicationId", 100009)
                put("sign", ContactsCryptoHelper.computeSign(params))
                put("expireTime", expireTime)
            }

            val request = JsonRequest(SetContactSwitchResult::class.java,
                "/videocall/botuser/duercontact/setcontactswitch", callback)
            request.setBody(bodyObject.toJSONString())

            HttpClient.getInstance().enqueue(request)
        }

        /**
         * 设置添加联系人请求处理状态
         */
        fun setAddDeviceStatus(
            msgId: Long,
            duerNumberList: String?,
            actionStatus: Int,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            // The number list may be null, which is the case for a rejection.
            val gatewayParam = UpdateApplyAddContactMessageReqParam(msgId,duerNumberList,actionStatus)
            GatewayHelper.send(
                GatewayReq("evnonex://videocall/app/notification/SetAddDeviceStatus", gatewayParam),
                callback
            )
        }

        fun getUserPhoneData(callback: ResponseCallback2<UserPhoneDataResult>? = null) {
            // The body is a default-constructed UserPhoneDataParam serialized to JSON. The wrapper
            // stores the returned devices locally.
            val request = JsonRequest(UserPhoneDataResult::class.java, "/videocall/botuser/phone/user_data", UserPhoneDataCallback(callback))
            request.setBody(JSON.toJSONString(UserPhoneDataParam()))
            HttpClient.getInstance().enqueue(request)
        }

        /**
         * 接受添加设备申请
         */
        fun acceptAddDevice(
            msgId: Long,
            duerNumberList: String,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            // Accepting sends actionStatus 2 together with the number list.
            setAddDeviceStatus(
                msgId,
                duerNumberList,
                2,
                callback
            )
        }

        /**
         * 拒绝添加设备申请
         */
        fun rejectAddDevice(msgId: Long, callback: ResponseCallback2<GatewayResp>? = null) {
            // Rejecting sends actionStatus 3 and no number list.
            setAddDeviceStatus(msgId, null, 3, callback)
        }

        /**
         * Forwards switch results to the caller and holds the value that was requested, so that on
         * success it can decide whether to start a local sync.
         */
        class SetContactSwitchCallback(
            private val callback: ResponseCallback2<SetContactSwitchResult>?,
            private val switchValue: Boolean
        ) : ResponseCallback2<SetContactSwitchResult> {
            override fun onFail(code: Int, e: Throwable?) {
                Logger2.tag("ContactsNetworkApi").log("setContactSwitch fail : $e")
                // Failures are only logged and forwarded, so local prefs and contacts stay
                // unchanged.
                callback?.onFail(code, e)
            }

            override fun onSuccess(response: Response2<SetContactSwitchResult>) {
                Logger2.tag("ContactsNetworkApi").log("setContactSwitch success : $response")
                // The caller is notified before any local work is done.
                callback?.onSuccess(response)

                // 是否开启自动同步开关
                if (switchValue && response.result?.data?.is_ok == true) {
                    // This runs only when the switch was turned on and the server reports is_ok as
                    // true; turning the switch off, or an is_ok that is false or missing, does
                    // nothing locally. The stored last-updated timestamp is reset to 0 before
                    // autoSyncContacts is called.
                    PrefsUtils.putDefaultPref(BaseApplication.getInstance(), "key_contact_sync_last_updated_timestamp", 0L)
                    ContactsHelper.autoSyncContacts()
                }
            }
        }

        /**
         * Forwards the contact list to the caller and, on status 0, replaces the local contact
         * cache with the decrypted list.
         */
        class ContactListCallback(
            private val callback: ResponseCallback2<ContactListResult>?
        ) : ResponseCallback2<ContactListResult> {
            override fun onSuccess(response: Response2<ContactListResult>) {
                callback?.onSuccess(response)

                // Any other status, or a missing result, leaves the local store untouched.
                if (response.result?.status == 0) {
                    // 获取联系人成功后，将联系人数据缓存到本地
                    response.result?.data?.contacts?.run {
                        try {
                            // The encrypted contacts string is decrypted, then parsed as a
                            // ContactInfo array.
                            JSON.parseArray(
                                ContactsCryptoHelper.decryptResponse(this),
                                ContactInfo::class.java
                            ).also {
                                // Each name is Base64-decoded in place, and null names stay null.
                                it.forEach { info ->
                                    info.name = info.name?.let { name ->
                                        ContactsCryptoHelper.base64Decode(name)
                                    }
                                }
                                // The whole decoded list is handed to ContactSyncHelper in a
                                // single call.
                                ContactSyncHelper.syncContactInfos(BaseApplication.getInstance(), it)
                            }
                        } catch (ignored: Exception) {
                            // An exception anywhere in decrypt, parse, decode or sync is
                            // swallowed, and no further sync is attempted.
                            null
                        }
                        // The run block always yields Unit, so the empty-list sync below runs only
                        // when the contacts chain is null, not when parsing failed. With a null
                        // contacts field, the local store is synced to an empty list.
                        Unit
                    } ?: ContactSyncHelper.syncContactInfos(BaseApplication.getInstance(), ArrayList())
                }
            }

            /**
             * Failures pass through with no local effect.
             */
            override fun onFail(code: Int, e: Throwable?) {
                callback?.onFail(code, e)
            }
        }

        /**
         * Stores the returned device list locally, then forwards the response to the caller.
         */
        class UserPhoneDataCallback(private val callback: ResponseCallback2<UserPhoneDataResult>?) :
            ResponseCallback2<UserPhoneDataResult> {
            override fun onSuccess(response: Response2<UserPhoneDataResult>) {
                // When the device list is null, the sync is skipped but the caller is still
                // notified.
                response.result?.data?.device?.let {
                    ContactSyncHelper.syncPhoneDevices(BaseApplication.getInstance(), it)
                }
                callback?.onSuccess(response)
            }

            /**
             * Failures are forwarded with no local effect.
             */
            override fun onFail(code: Int, e: Throwable?) {
                callback?.onFail(code, e)
            }
        }
    }
}
