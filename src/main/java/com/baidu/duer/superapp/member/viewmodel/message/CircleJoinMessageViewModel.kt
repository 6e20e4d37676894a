/*
 * Backs the screen for a request to join a circle. The request is identified directly by circleId
 * and msgId rather than by a parsed payload. Construction immediately requests the message status,
 * which arrives later through msgStatus. accept and reject send the answer and, once the server
 * reports success, reload the circle's join-member list.
 */
package com.baidu.duer.superapp.member.viewmodel.message

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.gateway.GatewayHelper
import app.util5.SystemUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.GetMsgInfoResult
import http.Response2
import http.ResponseCallback2

/**
 * 圈成员 加入请求
 */
class CircleJoinMessageViewModel(application: Application, val circleId: Long, val msgId: String) : AndroidViewModel(application) {

    val msgStatus = MutableLiveData<Int>()

    init {
        requestMsgStatus()
    }


    /**
     * A toast is shown only for a mirror request and only after success, posted through
     * SystemUtils.runOnMainThread. The trace is reported right away, without waiting for the
     * result.
     */
    fun accept(isMirror: Boolean, successText: String) {
        CircleNetworkApi.acceptConnectOrJoin(msgId, object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                refreshJoinMemberList()
                if (isMirror) {
                    SystemUtils.runOnMainThread {
                        SystemUtils.showShortToast(BaseApplication.getAppContext(), successText)
                    }
                }
            }

            override fun onFail(code: Int, e: Throwable?) {

            }

        })
        TraceStatistics.reportTrace("")
    }

    /**
     * Unlike accept, success here only refreshes the join-member list and shows no toast.
     */
    fun reject() {

        CircleNetworkApi.rejectConnectOrJoin(msgId, object : ResponseCallback2<GatewayResp> {
            override fun onFail(code: Int, e: Throwable?) {
            }

            override fun onSuccess(response: Response2<GatewayResp>) {
                refreshJoinMemberList()
            }
        })

        TraceStatistics.reportTrace("")

    }

    /**
     * Uses the circleId given at construction, so both answers reload the same circle's list.
     */
    private fun refreshJoinMemberList() {
        CircleNetworkApi.joinMemberList(getApplication<Application>(), circleId)
    }

    private fun requestMsgStatus() {
        CircleNetworkApi.getRequestMsgInfo(msgId, object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                GatewayHelper.parseResponse(response.data, GetMsgInfoResult::class.java)?.run {
                    this@CircleJoinMessageViewModel.msgStatus.postValue(this.msgStatus)
                }
            }

            override fun onFail(code: Int, e: Throwable?) {

            }
        })
    }


    class CircleUserJoinViewModelFactory(val application: Application, val circleId: Long, val msgId: String) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds this class, whatever modelClass is requested.
            return CircleJoinMessageViewModel(application, circleId, msgId) as T
        }
    }

}
