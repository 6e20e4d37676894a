/*
 * Searches for a user by phone number and sends circle invitations for this view model's circleId.
 * search() drops the previous subscription and shows LOADING. On an I/O thread it then fetches
 * UserSearchInfo from the network and reads the stored user and join member for the returned
 * userId. It emits one UserSearchResult that also carries the phone and contact name. Success
 * stores userSearchResult before posting isSearchResultPrepared true; failure posts it false along
 * with searchResultSuccess false. inviteUser reports its outcome only through inviteState and,
 * unless retrying, also asks for the join member list again.
 */
package com.baidu.duer.superapp.member.viewmodel.invite

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.gateway.GatewayHelper

import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.api.AuthorityRuleParam
import com.baidu.duer.superapp.member.api.CircleBaseResult
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.UserSearchResult
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.JoinMemberRepository
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.service.member.UserSearchInfo

import io.reactivex.ObservableEmitter
import io.reactivex.Observable

import io.reactivex.schedulers.Schedulers

import io.reactivex.disposables.CompositeDisposable

import http.Response2
import http.ResponseCallback2

import logging.Logger2

class CircleSearchUserViewModel(application: Application, val circleId: Long) : AndroidViewModel(application) {
    var userSearchResult: UserSearchResult? = null
        private set
    /**
     * Three states: true after a successful search, false after a failure, and null after
     * onSearchResultConsumed.
     */
    val isSearchResultPrepared: MutableLiveData<Boolean> = MutableLiveData()
    val loadingState = MutableLiveData<LoadingState>()
    /**
     * Holds either the status of a parsed invite response or the code passed to onFail; nothing is
     * posted when a success body does not parse.
     */
    var inviteState = MutableLiveData<Int>()
    /**
     * Posted false when a search fails; the success path does not touch it.
     */
    var searchResultSuccess = MutableLiveData<Boolean>()
    private val compositeDisposable = CompositeDisposable()
    private val userRepository: UserRepository
    private val joinMemberRepository: JoinMemberRepository

    init {
        val userDao = CircleDatabase.getInstance(application).userDao()
        val circleUserJoinDao = CircleDatabase.getInstance(application).circleUserJoinDao()
        userRepository = UserRepository.getInstance(userDao, circleUserJoinDao)
        val joinMemberDao = CircleDatabase.getInstance(application).joinMemberDao()
        val circleJoinMemberJoinDao = CircleDatabase.getInstance(application).circleJoinMemberJoinDao()
        joinMemberRepository = JoinMemberRepository.getInstance(joinMemberDao, circleJoinMemberJoinDao)
    }

    override fun onCleared() {
        super.onCleared()
        // dispose() cancels a pending search and makes the container dispose anything added to it
        // later.
        compositeDisposable.dispose()
    }

    /**
     * contactName is not used in the lookup; it is only copied into the result next to the phone.
     */
    fun search(phone: String, contactName: String? = null) {
        userSearchResult = null
        // Cancels a running search so an older response cannot replace the newer result.
        compositeDisposable.clear()
        // Uses value, so this must be called on the main thread; the callbacks run on an I/O
        // thread and use postValue.
        loadingState.value = LoadingState.LOADING
        val disposable = createSearchObservable(phone, contactName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ searchResult: UserSearchResult? ->
                    userSearchResult = searchResult
                    loadingState.postValue(LoadingState.NONE)
                    isSearchResultPrepared.postValue(true)
                }) { e: Throwable? ->
                    searchResultSuccess.postValue(false)
                    loadingState.postValue(LoadingState.NONE)
                    isSearchResultPrepared.postValue(false)
                }
        compositeDisposable.add(disposable)
    }

    private fun createSearchObservable(phone: String, contactName: String?): Observable<UserSearchResult> {
        return Observable.create { emitter: ObservableEmitter<UserSearchResult> ->
            val gatewayResp = CircleNetworkApi.searchUserWithPhoneSync(phone)
            // A null response and an unparseable one both lead to the same "search user error".
            val userSearchInfo = gatewayResp?.let { GatewayHelper.parseResponse(it, UserSearchInfo::class.java) }
            if (userSearchInfo == null) {
                // A search cleared during the network call stops here without emitting.
                if (emitter.isDisposed) {
                    return@create
                }
                emitter.onError(Exception("search user error"))
            } else {
                val searchUser = userRepository.getUser(circleId, userSearchInfo.userId)
                // Both local queries key on the userId returned by the server, not on the phone,
                // and run on the I/O thread.
                val joinMember = joinMemberRepository.getJoinMemberWithUserId(circleId, userSearchInfo.userId, "invite")
                // Checked again because the two queries also block, and a search can be cleared
                // meanwhile.
                if (emitter.isDisposed) {
                    return@create
                }
                val userSearchResult = UserSearchResult()
                userSearchResult.user = searchUser
                userSearchResult.joinMember = joinMember
                userSearchResult.searchInfo = userSearchInfo
                userSearchResult.phone = phone
                userSearchResult.contactName = contactName
                emitter.onNext(userSearchResult)
                emitter.onComplete()
            }
        }
    }

    fun inviteFriend(phone: String, msgId: String, authorities: List<AuthorityRuleParam>) {
        CircleNetworkApi.inviteFriend(circleId, phone, msgId, authorities, object : ResponseCallback2<GatewayResp> {
            override fun onFail(code: Int, e: Throwable?) {}
            override fun onSuccess(response: Response2<GatewayResp>) {}
        })
    }

    /**
     * Works asynchronously: the caller gets no return value and must observe inviteState.
     */
    fun inviteUser(context: Context, userId: Long, authorities: List<AuthorityRuleParam>, retry: Boolean) {
        CircleNetworkApi.inviteUser(circleId, userId, authorities, object : ResponseCallback2<GatewayResp> {
            override fun onFail(code: Int, e: Throwable?) {
                Logger2.tag("member-module").e("inviteUser,onFail code:$code")
                inviteState.postValue(code)
            }

            override fun onSuccess(response: Response2<GatewayResp>) {
                // If the body does not parse, this callback posts nothing to inviteState.
                val bean = GatewayHelper.parseResponse(response.body(), CircleBaseResult::class.java)
                if (bean != null) {
                    Logger2.tag("member-module").e("inviteUser,success msg:" + bean.msg + ", status:" + bean.status)
                    // 重新拉取joinMember
                    if (!retry) {
                        CircleNetworkApi.joinMemberList(context, circleId)
                    }
                    // Posted whether or not the list refresh was requested.
                    inviteState.postValue(bean.status)
                }
            }
        })
    }

    /**
     * Resets the flag on the main thread, so a re-attached observer does not handle the same
     * outcome twice.
     */
    fun onSearchResultConsumed() {
        isSearchResultPrepared.value = null
    }

    /**
     * Supplies circleId and always builds a CircleSearchUserViewModel; this is why the unchecked
     * cast warning is suppressed.
     */
    class CircleSearchUserViewModelFactory constructor(val application: Application, val circleId: Long) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CircleSearchUserViewModel(application, circleId) as T
        }

    }
}
