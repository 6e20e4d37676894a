/*
 * Backs the screen for a device-connect invitation. The constructor decodes a nested JSON payload
 * into connectInfo, asks the server for the message's current status and looks up the target
 * circle in the local database. The status arrives later in msgStatus. accept and reject send the
 * user's answer for the same msgId and report a trace event. The nested factory lets a
 * ViewModelProvider pass the payload string into the constructor.
 */
package com.baidu.duer.superapp.member.viewmodel.message

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.gateway.GatewayHelper
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.member.api.CircleMessagePayload
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.DeviceConnectMessageInfo
import com.baidu.duer.superapp.member.api.GetMsgInfoResult
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.CircleRepository
import http.Response2
import http.ResponseCallback2

/*
* 圈设备关联 邀请
* */
class CircleConnectMessageViewModel(application: Application, payload: String?) : AndroidViewModel(application) {

    /**
     * Set once in init from the payload's content field; it stays null if payload is null or if
     * either JSON parse throws.
     */
    val connectInfo = MutableLiveData<DeviceConnectMessageInfo>()
    val msgStatus = MutableLiveData<Int>()
    val targetCircle: LiveData<Circle>

    init {

        val db = CircleDatabase.getInstance(application)
        val circleRepository = CircleRepository.getInstance(db.circleDao())
        payload?.run {
            try {
                val msgPayload = JSON.parseObject(payload, CircleMessagePayload::class.java)
                connectInfo.value = JSON.parseObject(msgPayload.content, DeviceConnectMessageInfo::class.java)
                // connectInfo must already be set here, because requestMsgStatus reads its msgId
                // and targetCircle below is built from its targetnemo.
                requestMsgStatus()
            } catch (e: Exception) {
            }
        }
        // When no info was parsed, this falls back to looking up circle 0.
        targetCircle = circleRepository.getCircle(connectInfo.value?.targetnemo ?: 0)
    }


    private fun requestMsgStatus() {
        connectInfo.value?.msgId?.let {
            CircleNetworkApi.getRequestMsgInfo(it, object : ResponseCallback2<GatewayResp> {
                override fun onSuccess(response: Response2<GatewayResp>) {
                    GatewayHelper.parseResponse(response.data, GetMsgInfoResult::class.java)?.run {
                        // postValue can be called from any thread, so it does not matter which
                        // thread the network callback runs on.
                        this@CircleConnectMessageViewModel.msgStatus.postValue(this.msgStatus)
                    }
                }

                override fun onFail(code: Int, e: Throwable?) {

                }
            })
        }
    }

    /**
     * The acceptance is sent only when a msgId was parsed, but the trace event is reported either
     * way, with an empty "from" when connectInfo is null.
     */
    fun accept() {
        connectInfo.value?.msgId?.let {
            CircleNetworkApi.acceptConnectOrJoin(it)
        }
        val map = HashMap<String, String>()
        map["dialog"] = "0"
        map["from"] = connectInfo.value?.senderDeviceType ?: ""
        TraceStatistics.reportTraceWithParams("0102", map)
    }

    fun reject() {
        connectInfo.value?.msgId?.let {
            CircleNetworkApi.rejectConnectOrJoin(it)
        }
        val map = HashMap<String, String>()
        map["dialog"] = "0"
        map["from"] = connectInfo.value?.senderDeviceType ?: ""
        TraceStatistics.reportTraceWithParams("0103", map)
    }

    class CircleDeviceConnectViewModelFactory(val application: Application, val payload: String?) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds this class, whatever modelClass is requested.
            return CircleConnectMessageViewModel(application, payload) as T
        }
    }
}
