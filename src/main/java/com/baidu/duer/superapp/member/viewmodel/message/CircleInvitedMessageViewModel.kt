/*
 * Backs the screen for an invitation to join a circle as a member. init decodes the nested JSON
 * payload into invitedInfo and requests the message status, which later lands in msgStatus.
 * userList is derived from invitedInfo through a switchMap. The switchMap refreshes the inviting
 * circle's member thumbnails over the network and then reads that circle's users from the local
 * database. accept and reject send the answer for the same msgId and report a trace event.
 */
package com.baidu.duer.superapp.member.viewmodel.message

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.gateway.GatewayHelper
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.member.api.CircleMessagePayload
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.GetMsgInfoResult
import com.baidu.duer.superapp.member.api.UserInvitedMessageInfo
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.data.UserRepository
import http.Response2
import http.ResponseCallback2

/*
* 圈成员 邀请
* */
class CircleInvitedMessageViewModel(application: Application, payload: String?) : AndroidViewModel(application) {

    /**
     * Null when the payload is null or either JSON parse throws, and in that case no status
     * request is made.
     */
    val invitedInfo = MutableLiveData<UserInvitedMessageInfo>()
    val msgStatus = MutableLiveData<Int>()
    val userList: LiveData<List<User>>

    init {
        payload?.run {
            try {
                val msgPayload = JSON.parseObject(payload, CircleMessagePayload::class.java)
                invitedInfo.value = JSON.parseObject(msgPayload.content, UserInvitedMessageInfo::class.java)
                requestMsgStatus()

            } catch (e: Exception) {

            }
        }
        // The switchMap below is created after invitedInfo already holds its value, so the mapping
        // runs for that value once userList gains an active observer, and again on each later
        // change.
        val userRepository = UserRepository.getInstance(CircleDatabase.getInstance(application).userDao(), CircleDatabase.getInstance(application).circleUserJoinDao())

        // 只使用第一个圈
        userList = Transformations.switchMap(invitedInfo) { info ->
            info?.let {
                // Only the first entry of sourcenemos is used. A null list, an empty list or a
                // null number makes the mapping return null, so userList emits nothing.
                info.sourcenemos?.getOrNull(0)?.number?.let {
                    //刷新一次圈成员
                    CircleNetworkApi.memberListThumbnail(application, it, info.msgId)
                    // The refresh is fired without waiting for it, and the repository LiveData
                    // returned here becomes userList's source.
                    userRepository.getUsersWithCircleNumber(it)
                }
            }
        }
    }


    private fun requestMsgStatus() {
        invitedInfo.value?.msgId?.let {
            CircleNetworkApi.getInviteMsgInfo(it, object : ResponseCallback2<GatewayResp> {
                override fun onSuccess(response: Response2<GatewayResp>) {
                    GatewayHelper.parseResponse(response.data, GetMsgInfoResult::class.java)?.run {
                        this@CircleInvitedMessageViewModel.msgStatus.postValue(this.msgStatus)
                    }
                }

                override fun onFail(code: Int, e: Throwable?) {

                }
            })
        }
    }

    fun accept() {
        val msgId = invitedInfo.value?.msgId
        val userId = invitedInfo.value?.requestee?.id
        // Acceptance needs both the message id and the requestee's id. If either is missing
        // nothing is sent, yet the trace is still reported.
        if (msgId != null && userId != null) {
            CircleNetworkApi.agreeJoinInvite(msgId, userId)
        }
        val map = HashMap<String, String>()
        map["dialog"] = "0"
        map["from"] = invitedInfo.value?.senderDeviceType ?: ""
        TraceStatistics.reportTraceWithParams("0062", map)
    }

    fun reject() {
        invitedInfo.value?.msgId?.let {
            CircleNetworkApi.rejectJoinInvite(it)
        }
        val map = HashMap<String, String>()
        map["dialog"] = "0"
        map["from"] = invitedInfo.value?.senderDeviceType ?: ""
        TraceStatistics.reportTraceWithParams("0063", map)
    }


    class CircleUserInvitedViewModelFactory(val application: Application, val payload: String?) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds this class, whatever modelClass is requested.
            return CircleInvitedMessageViewModel(application, payload) as T
        }

    }

}
