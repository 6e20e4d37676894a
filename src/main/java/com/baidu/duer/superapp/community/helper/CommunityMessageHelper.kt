/*
 * Fetches the community message type from the app gateway, caches it in a process-wide singleton
 * and posts badge updates. fetchMessageType builds a JSON body, runs the request through the
 * network client and returns what the callback stored in a shared Ref box. MessageCallback writes
 * the first resource's payload type into both that box and the singleton's messageType.
 * getMessageType then returns the cached value without a network call, so it reads "NONE" until a
 * successful response has been handled.
 */
package com.baidu.duer.superapp.community.helper

import android.text.TextUtils
import org.greenrobot.eventbus.EventBus
import com.baidu.duer.superapp.community.bean.CommunityMessageTypeBean
import badge.BadgeEvent
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref
import http.HttpClient as NetworkClient
import http.Response2
import http.ResponseCallback2
import org.json.JSONException
import org.json.JSONObject
import app.request.JsonRequest as GatewayRequest

class CommunityMessageHelper private constructor() {
    /**
     * Cached type; stays "NONE" until a successful, non-empty response is handled, and each later
     * such response overwrites it.
     */
    private var messageType = "NONE"

    companion object {
        private const val DEFAULT_VALUE = 1
        private const val TAG = "CommunityMessageHelper"
        /**
         * Synchronized lazy init builds the single instance once, even when several threads read
         * instance first.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CommunityMessageHelper() }
        val instance: CommunityMessageHelper by instanceLazy
    }

    fun fetchMessageType(): String {
        // The Ref box lets the callback write the result; execute runs the request in this thread,
        // so the fetched type is returned. On the main thread execute queues the request instead,
        // and "NONE" comes back.
        val request = Ref.ObjectRef<String>()
        request.element = "NONE"
        val jsonRequest =
            GatewayRequest(
                CommunityMessageTypeBean::class.java,
                "/appserver/gateway/app/v1",
                MessageCallback(request, this)
            )
        val params = JSONObject()
        try {
            params.put("url", "evnonex://jalvozo_community/user/GetMessage")
            val extra = JSONObject()
            extra.put("type", "StartReminder")
            params.put("params", extra)
        } catch (e: JSONException) {
        }
        jsonRequest.setBody(params.toString())
        NetworkClient.getInstance().execute(jsonRequest)
        return request.element
    }

    fun getMessageType(): String {
        return messageType
    }

    /**
     * Returns the same field as getMessageType; the callback reads it to choose which badge event
     * to post.
     */
    fun getMessageTypeName(): String {
        return messageType
    }

    fun setMessageType(value: String) {
        messageType = value
    }

    internal class MessageCallback(
        private val request: Ref.ObjectRef<String>,
        private val helper: CommunityMessageHelper
    ) : ResponseCallback2<CommunityMessageTypeBean> {

        /**
         * Only the first resource is used, and a null payload or null type becomes "NONE". A
         * failed status, null data or an empty list leaves both the box and the cached type
         * unchanged.
         */
        override fun onSuccess(response: Response2<CommunityMessageTypeBean>) {
            if (response.isSuccess()) {
                var list: MutableList<CommunityMessageTypeBean.CommunityMessageTypeData>? = null
                val bean = response.getData()
                if (bean != null) {
                    val data = bean.data
                    if (data != null) {
                        list = data.resources
                    }
                }
                if (list != null && list.isNotEmpty()) {
                    val resourcesData = list[0]
                    val type = resourcesData.payload?.let {
                        it.type
                    } ?: "NONE"
                    request.element = type
                    helper.setMessageType(type)
                    // FOLLOW_POST_ARTICLE posts badge state 1 and "NONE" posts state 0; any other
                    // type posts no event, so the badge keeps its last state.
                    if (TextUtils.equals(helper.getMessageTypeName(), "FOLLOW_POST_ARTICLE")) {
                        val event = BadgeEvent()
                        event.type = "custom"
                        event.label = "度小圈"
                        event.state = 1
                        event.action = "update"
                        EventBus.getDefault().post(event)
                    }
                    if (TextUtils.equals(helper.getMessageTypeName(), "NONE")) {
                        val event = BadgeEvent()
                        event.type = "custom"
                        event.label = "度小圈"
                        event.state = 0
                        event.action = "update"
                        EventBus.getDefault().post(event)
                    }
                }
            }
        }

        /**
         * On failure nothing is written, so fetchMessageType returns "NONE" and the cached type
         * keeps its previous value.
         */
        override fun onFail(code: Int, e: Throwable) {
        }
    }
}
