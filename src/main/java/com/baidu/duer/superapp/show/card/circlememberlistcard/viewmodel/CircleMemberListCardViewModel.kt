/*
 * Holds the state behind the circle member list card: the shown circle, its members, the logged-in
 * user's membership, whether the viewer manages the circle, the voice print setting and one member
 * picked for deletion. Each of these is derived from circleId through switchMap, so setting the
 * circle id drives every query. deleteMember sends a network delete, removes the local join record
 * on the database executor on success, and then tells a weakly held callback to hide its loading
 * state and close.
 */
package com.baidu.duer.superapp.show.card.circlememberlistcard.viewmodel

import android.app.Application
import android.os.Handler
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.CircleRepository
import com.baidu.duer.superapp.member.data.DIDPConfigRepository
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMemberDeleteActionCallback
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.member.utilities.getLoginDumiId
import com.baidu.duer.superapp.member.utilities.getLoginUserId
import com.baidu.duer.superapp.member.utilities.isManagerVisit
import com.baidu.duer.superapp.member.utilities.isVirtual
import java.lang.ref.WeakReference
import http.Response2
import http.ResponseCallback2

class CircleMemberListCardViewModel(application: Application) : AndroidViewModel(application) {
    val circleDao = CircleDatabase.getInstance(application).circleDao()
    val circleRepository = CircleRepository.getInstance(circleDao)
    val userDao = CircleDatabase.getInstance(application).userDao()
    val circleUserJoinDao =
        CircleDatabase.getInstance(application).circleUserJoinDao()
    val userRepository =
        UserRepository.getInstance(userDao, circleUserJoinDao)
    val didpConfigRepository = DIDPConfigRepository.getInstance(
        CircleDatabase.getInstance(application).didpConfigDao()
    )
    /**
     * Source of the switchMaps below; when a lambda returns null, that result gets no value.
     */
    val circleId: MutableLiveData<Long> = MutableLiveData()
    val loadingState = MutableLiveData<LoadingState>()
    val circle = Transformations.switchMap(circleId) {
        it?.let { circleRepository.getCircle(it) }
    }
    /**
     * Uses the looper of the thread that builds the view model; network results are posted here
     * before they reach the callback.
     */
    val handler = Handler()

    /**
     * A var so that reloadUserMembers can replace it; observers of the old object are not moved to
     * the new one.
     */
    var userMembers = Transformations.switchMap(circleId) {
        it?.let { userRepository.getUserMembersForCircleWithOrder(it, getLoginUserId()) }
    }

    val loginUserMember = Transformations.switchMap(circleId) {
        it?.let { userRepository.getUserMemberById(it, getLoginUserId()) }
    }

    /**
     * A null circle gives no value; otherwise a fixed LiveData is computed once for each circle
     * emission.
     */
    val isManagerVisit: LiveData<Boolean> =
        Transformations.switchMap(circle) { circle ->
            return@switchMap toManagerVisitLiveData(circle)
        }

    val voiceRecordEnable = Transformations.switchMap(circleId) {
        it?.let { didpConfigRepository.isVoicePrintEnable(it) }
    }

    /**
     * userId and profileId are read when circleId changes, so set them before setCircleId; a
     * missing userId becomes 0.
     */
    val targetUserMember = Transformations.switchMap(circleId) {
        userRepository.getUserMemberById(it, userId ?: 0, profileId)
    }

    private fun toManagerVisitLiveData(circle: Circle?): LiveData<Boolean>? {
        if (circle == null) {
            return null
        }
        return MutableLiveData<Boolean>().apply {
            value = isManagerVisit(circle)
        }
    }

    var userId: Long? = null
    var profileId: String? = null

    var callbackRef: WeakReference<CircleMemberDeleteActionCallback>? = null

    fun setCircleId(circleId: Long) {
        // An equal id is skipped so the switchMaps do not run their queries again.
        if (this.circleId.value == null || this.circleId.value != circleId) {
            this.circleId.value = circleId
        }
    }

    fun deleteMember() {
        callbackRef?.get()?.showLoading()
        // onSuccess deletes the join on the callback's own thread, and only the dismissal goes
        // through handler.
        val callback = object : ResponseCallback2<GatewayResp> {

            override fun onSuccess(response: Response2<GatewayResp>) {
                onDeleteSuccess()
                handler.post {
                    dismissOnSuccess()
                }
            }

            override fun onFail(code: Int, e: Throwable?) {
                handler.post {
                    dismissOnFail()
                }
            }
        }
        targetUserMember.value?.user?.let { target ->
            if (target.isVirtual()) {
                CircleNetworkApi.deleteVirtualUser(
                    circleId.value ?: 0,
                    getLoginDumiId(),
                    target.dumiProfileId,
                    callback
                )
            } else {
                CircleNetworkApi.deleteUserOrExit(
                    circleId.value ?: 0,
                    userId ?: 0,
                    callback
                )
            }
        }
    }

    /**
     * Failure ends the same way as success; if the callback has been collected, both calls do
     * nothing.
     */
    private fun dismissOnFail() {
        callbackRef?.get()?.hideLoading()
        callbackRef?.get()?.dismiss()
    }

    private fun dismissOnSuccess() {
        callbackRef?.get()?.hideLoading()
        callbackRef?.get()?.dismiss()
    }

    private fun onDeleteSuccess() {
        deleteJoinInBackground()
    }

    private fun deleteJoinInBackground() {
        CircleDatabase.databaseWriteExecutor.execute {
            deleteJoinRecord()
        }
    }

    private fun deleteJoinRecord() {
        // Runs on the database executor; if no join has loaded, nothing is deleted.
        targetUserMember.value?.join?.let {
            userRepository.deleteJoin(it)
        }
    }

    fun reloadUserMembers() {
        userMembers = Transformations.switchMap(circleId) {
            it?.let { userRepository.getUserMembersForCircleWithOrder(it, getLoginUserId()) }
        }
    }

    fun setCallback(weakRef: WeakReference<CircleMemberDeleteActionCallback>?) {
        callbackRef = weakRef
    }

    /**
     * Ignores modelClass and always builds this view model, which is why the cast is unchecked.
     */
    class CircleMemberListCardViewModelFactory(val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CircleMemberListCardViewModel(application) as T
        }
    }

}
