/*
 * Posts a list of phone numbers as a JSON request to a video-call contacts endpoint and reports
 * the result to an optional callback. The body carries the numbers as one JSON array string, a
 * fixed applicationId, an expiry and a sign value. The sign is computed over ContactsHelper's base
 * params plus the same phoneList and expireTime.
 */
package app.contacts

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.watch.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.ContactsCryptoHelper as CryptoHelper
import com.baidu.duer.superapp.watch.contacts.api.CheckDuerPhoneResult
import app.request.JsonRequest
import http.ApiRequest
import http.HttpClient
import http.ResponseCallback2

/**
 * 检测电话是否已注册
 *
 */
class DuerPhoneChecker {

    companion object {
        fun checkDuerPhones(
            phones: List<String>,
            callback: ResponseCallback2<CheckDuerPhoneResult>? = null
        ) {

            val phonesJsonStr = JSON.toJSONString(phones);
            // Unix seconds plus ten; for example, 5000 ms gives 5 + 10 = 15.
            val expireTime = System.currentTimeMillis() / 1000 + 10

            val map = ContactsHelper.getBaseParams()
            map["phoneList"] = phonesJsonStr;
            map["expireTime"] = expireTime.toString()

            val jsonObject = JSONObject();
            jsonObject["phoneList"] = phonesJsonStr
            jsonObject["applicationId"] = 100009
            // The sign covers the map built above, which holds the same phoneList string and
            // expireTime placed in this body.
            jsonObject["sign"] = CryptoHelper.computeSign(map)
            jsonObject["expireTime"] = expireTime

            val request: ApiRequest<CheckDuerPhoneResult> = JsonRequest<CheckDuerPhoneResult>(
                CheckDuerPhoneResult::class.java,
                "/videocall/botuser/duercontact/checkduerphone",
                callback
            )
            // The body is set before the request is enqueued on the shared HttpClient instance.
            request.setBody(jsonObject.toJSONString());
            HttpClient.getInstance()
                .enqueue(request)
        }
    }
}
