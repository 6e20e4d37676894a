/*
 * Sends an add-contact request pairing the connected device's name with the selected watch's
 * circle number. addContactToCircle resolves that circle through the local circle repository and
 * passes the result to addContact. addContact builds the contact parameters, signs and encrypts
 * them through CipherUtils.signRequest, and enqueues the request. AddContactCallback then shows a
 * toast and runs the caller's callback on the main thread, whatever the outcome.
 */
package app.contact

import android.os.Handler
import android.os.Looper
import android.util.Base64
import http.ApiRequest
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import app.request.JsonRequest
import app.util5.InputValidator
import app.util5.SystemUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.WatchDevice
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.CircleRepository
import com.baidu.duer.superapp.watch.oobe.contacts.AddContactInfo
import com.baidu.duer.superapp.watch.setting.util.SettingUtils

/**
 * 负责把手表 / 圈子信息映射为请求参数。
 */
object CircleContactAdder{

    /**
     * 添加联系人
     *
     * @param contact 联系人
     */
    fun addContact(contact: AddContactInfo, callback: () -> Unit) {
        // The callback runs only from AddContactCallback. If anything here throws before enqueue,
        // the exception is dropped and the callback never runs.
        try {
            val addContactCallback = AddContactCallback(callback)
            val request: ApiRequest<String> = JsonRequest(
                String::class.java, AddContactConstants.addContactPath,
                addContactCallback
            )
            val contactsArray = JSONArray()
            val contactJsonObj: MutableMap<String, Any> = JSONObject()
            val name: String = normalizeName(contact.name)
            // The name is encoded from default-charset bytes with DEFAULT flags, so a long name
            // carries line breaks in the encoded value.
            contactJsonObj["name"] = Base64.encodeToString(
                name.toByteArray(),
                Base64.DEFAULT
            )
            val duerNumber = contact.duerNumber
            if (duerNumber != null) {
                contactJsonObj["duerNumber"] = duerNumber
            }
            contactsArray.add(contactJsonObj)
            val param = watchParams()
            param["contactType"] = ""
            // contacts travels as a single JSON string value, so the signature covers it as one
            // string.
            param["contacts"] = contactsArray.toJSONString()
            // signRequest adds "sign" to param and returns null when encryption fails; that null
            // goes straight to setBody.
            request.setBody(CipherUtils.signRequest(param))
            HttpClient.getInstance().enqueue(request)
        } catch (e: Exception) {
        }
    }

    /**
     * 添加到圈子
     *
     * @param callback 回调函数
     */
    fun addContactToCircle(callback: () -> Unit) {
        val manager =
            DeviceConnectionManager.getInstance()
        val device: BaseDevice? = manager.selectedDevice
        val watchDevice =
            if (device is WatchDevice) device else null
        // Returns without running the callback if no watch is selected or it has no circle id. The
        // lookup below does the same when the circle is not stored locally.
        val circleId: Long = (watchDevice?.getCircleId() ) ?: return
        val db = CircleDatabase.getInstance(BaseApplication.getInstance())
        val repo = CircleRepository.getInstance(db.circleDao())
        val entity = repo.getCircleByCircleId(circleId) ?: return
        val num: String? = entity.number
        val name: String? = SettingUtils.getConnectedDeviceName()
        val addContactInfo = AddContactInfo(name, num)
        CircleContactAdder.addContact(addContactInfo, callback)
    }

    /** 添加联系人回调 */
    private class AddContactCallback(
        private val callback: () -> Unit
    ) : ResponseCallback2<String> {
        /**
         * Both branches post a toast and the callback to the main looper, so the callback runs on
         * the main thread once a response arrives.
         */
        override fun onSuccess(response: Response2<String>) {
            if (response.isSuccess()) {
                Handler(Looper.getMainLooper()).post {
                    SystemUtils.showShortToast(
                        BaseApplication.getInstance(),
                        ""
                    )
                    callback()
                }
            } else {
                Handler(Looper.getMainLooper()).post {
                    SystemUtils.showShortToast(
                        BaseApplication.getInstance(),
                        ""
                    )
                    callback()
                }
            }
        }

        /**
         * Transport failures end on the same main-thread path as responses.
         */
        override fun onFail(responseCode: Int, e: Throwable?) {
            Handler(Looper.getMainLooper()).post {
                SystemUtils.showShortToast(
                    BaseApplication.getInstance(),
                    ""
                )
                callback()
            }
        }
    }

    /**
     * 过滤联系人名称，结果为空时返回空串
     */
    fun normalizeName(name: String?): String {
        // A null or empty result from removeSpecialChars becomes "", so callers always receive a
        // non-null string.
        var newName = InputValidator.removeSpecialChars(name)
        if (newName.isNullOrEmpty()) {
            newName = ""
        }
        return newName
    }

    /**
     * 手表来源的请求参数
     */
    fun watchParams(): MutableMap<String, String> {
        // Each call builds a fresh map, so callers can add entries without affecting other
        // requests.
        val param = baseParams()
        param["contactSource"] = "WATCH"
        return param
    }

    /**
     * 每个请求中都携带的固定信息
     *
     *
     */
    fun baseParams(): MutableMap<String, String> {
        // Insertion order here becomes the field order of the encrypted JSON: applicationId,
        // contactSource, contactType, contacts, then sign. The signature sorts keys on its own.
        val param: MutableMap<String, String> = LinkedHashMap()
        param["applicationId"] = ""
        return param
    }
}
