/*
 * Looks up a circle by its number as soon as the view model is created and stores the parsed
 * circle info. It also records whether any locally connected device already belongs to that
 * circle, then reports through isSearchResultPrepared whether the search succeeded. circleInfo and
 * isJoined are meaningful only after that flag has been posted. applyJoin sends a join request for
 * the logged-in user using the same number.
 */
package com.baidu.duer.superapp.member.viewmodel.invite

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.gateway.GatewayHelper
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.api.CircleInfo
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.utilities.getLoginUserId
import http.ResponseCallback2
import http.Response2

class CircleApplyJoinViewModel(application: Application, val number: String) : AndroidViewModel(application) {
    var circleInfo: CircleInfo? = null
        private set
    /**
     * Stays null until a search returns a circle id greater than zero, so readers must treat null
     * as unknown rather than as not joined.
     */
    var isJoined: Boolean? = null
        private set

    val isSearchResultPrepared = MutableLiveData<Boolean>()

    init {
        requestCircleInfo()
    }

    private fun isJoined(circleId: String): Boolean {
        val deviceList = DeviceConnectionManager.getInstance().deviceListCopy
        val localCircleList = mutableListOf<String>().apply {
            deviceList.forEach {
                if (it is GeneralDevice) {
                    // Device circle ids go through toLong().toString() so they compare in the same
                    // decimal form as circleId.toString(); for example "007" becomes "7" and
                    // matches circle id 7.
                    if (it.getCircleId() != null) add(it.getCircleId()!!.toLong().toString())
                }
            }
        }

        return localCircleList.contains(circleId)
    }

    private fun requestCircleInfo() {
        CircleNetworkApi.searchCircleWithNumber(number, object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                // If the response cannot be parsed, this returns without posting anything, so
                // observers get neither true nor false.
                val circleInfo = GatewayHelper.parseResponse(response.data, CircleInfo::class.java) ?: return
                this@CircleApplyJoinViewModel.circleInfo = circleInfo
                val localCircleId = circleInfo.circleId
                // For an id of zero or below, the membership check is skipped and isJoined keeps
                // its previous value.
                if (localCircleId > 0) {
                    isJoined = isJoined(localCircleId.toString())
                }

                // postValue can be called from any thread, so delivery does not depend on the
                // thread the callback runs on.
                isSearchResultPrepared.postValue(true)
            }

            override fun onFail(code: Int, error: Throwable?) {
                isSearchResultPrepared.postValue(false)
            }
        })
    }

    fun applyJoin() {
        // No callback is passed, so the outcome of the join is not reflected in any state of this
        // view model.
        CircleNetworkApi.joinCircle(getLoginUserId(), number)
    }

    @Suppress("UNCHECKED_CAST")
    class CircleApplyJoinViewModelFactory(val application: Application, val number: String) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored, so the unchecked cast holds only when the provider asks for
         * CircleApplyJoinViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CircleApplyJoinViewModel(application, number) as T
        }
    }
}
