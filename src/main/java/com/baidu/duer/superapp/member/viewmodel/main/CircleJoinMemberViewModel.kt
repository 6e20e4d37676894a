/*
 * Tracks join requests for a circle and the list of invited members. Init builds the join-member
 * repository from DAOs opened with the app context and exposes the stored join requests as
 * LiveData. readJoinMemberList reports each unread request to the server and keeps its status in
 * the database in step with the report. getInviteMember loads invited members from the network
 * into inviteMemberList, posting an empty list when none come back and null on failure.
 */
package com.baidu.duer.superapp.member.viewmodel.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.gateway.GatewayHelper

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.api.CircleBaseResult
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.JoinMemberInfo
import com.baidu.duer.superapp.member.api.JoinMemberInfoListResult
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.JoinMember
import com.baidu.duer.superapp.member.data.JoinMemberRepository
import com.baidu.duer.superapp.member.utilities.circleId as currentCircleId

import http.ResponseCallback2
import http.Response2

class CircleJoinMemberViewModel(val circleId: Long) : ViewModel() {

    private val joinMemberRepository: JoinMemberRepository
    val joinMemberList: LiveData<List<JoinMember>>
    var inviteMemberList = MutableLiveData<List<JoinMemberInfo>?>()

    class CircleJoinMemberViewModelFactory(
            val circleId: Long
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, and the unchecked cast hands back a CircleJoinMemberViewModel
            // for any requested type.
            return CircleJoinMemberViewModel(circleId) as T
        }
    }

    init {
        joinMemberRepository = JoinMemberRepository.getInstance(
                CircleDatabase.getInstance(BaseApplication.appContext).joinMemberDao(),
                CircleDatabase.getInstance(BaseApplication.appContext).circleJoinMemberJoinDao())

        joinMemberList = joinMemberRepository.getJoinMembers(circleId)
    }

    /**
     * The status changes on the passed object at once, on the caller's thread, but the row is
     * written on databaseWriteExecutor, so the database is never touched from the calling or
     * callback thread.
     */
    private fun persistJoinMemberStatus(joinMember: JoinMember, status: Int) {
        joinMember.status = status
        CircleDatabase.databaseWriteExecutor.execute {
            joinMemberRepository.updateJoinMember(joinMember)
        }
    }

    // 状态0表示未读，上报期间置为1，上报失败时恢复为0
    private fun readJoinMember(joinMember: JoinMember) {
        // Only entries at 0 are reported. An entry already at 1 is skipped, so calling
        // readJoinMemberList again while a report is in flight sends no second request for it.
        if (joinMember.status == 0) {
            persistJoinMemberStatus(joinMember, 1)
            // A null msgType is sent as an empty string rather than failing the call.
            CircleNetworkApi.readJoinMemberMsg(joinMember.msgId, joinMember.msgType?:"",
                    object : ResponseCallback2<GatewayResp> {
                        override fun onSuccess(response: Response2<GatewayResp>) {
                            val circleBaseResult = GatewayHelper.parseResponse(response.body(), CircleBaseResult::class.java)
                            // An unparsable body or a missing status leaves the entry at 1. Only a
                            // non-zero status rolls it back, for example status 0 keeps 1 and
                            // status 3 writes 0.
                            if (circleBaseResult != null && circleBaseResult.status != null) {
                                val status = circleBaseResult.status
                                if (status == null || status != 0) {
                                    persistJoinMemberStatus(joinMember, 0)
                                }
                            }
                        }

                        override fun onFail(code: Int, error: Throwable?) {
                            // A failed request restores 0, so the next readJoinMemberList call
                            // reports this entry again.
                            persistJoinMemberStatus(joinMember, 0)
                        }
                    })
        }
    }

    fun readJoinMemberList(joinMemberList: List<JoinMember>){
        for (i in joinMemberList){
            readJoinMember(i)
        }
    }

    fun getInviteMember() {
        // The request uses the module-level currentCircleId, not this instance's circleId.
        CircleNetworkApi.getInviteMemberList(currentCircleId, object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                val joinMemberInfoListResult = GatewayHelper.parseResponse(response.body(), JoinMemberInfoListResult::class.java)
                // When the body cannot be parsed, nothing is posted and observers keep the
                // previous value.
                joinMemberInfoListResult?.let {
                    val list = ArrayList<JoinMemberInfo>()
                    // A missing list becomes an empty list, so observers can tell "no invites"
                    // (empty) from a failed request (null, posted in onFail).
                    if (it.inviteMemberList == null) {
                        inviteMemberList.postValue(list)
                    } else {
                        inviteMemberList.postValue(it.inviteMemberList)
                    }
                }
            }

            override fun onFail(code: Int, error: Throwable?) {
                inviteMemberList.postValue(null)
            }
        })
    }
}
