/*
 * Backs editing of one user's interest tags in one circle. The shown tag classes come only from a
 * database-backed LiveData, mapped down to its tag class list. saveTag sends the selection to the
 * server, holds showLoading true while the request runs, and reports the result in isSaveSuccess.
 * After a successful save it calls getTag, which asks the network API for the user's tags again;
 * the save response itself is not read into the list.
 */
package com.baidu.duer.superapp.member.viewmodel.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.CircleSetUserInterestTagClassInfo
import com.baidu.duer.superapp.member.api.UserInterestTagClassInfo
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.InterestTagInfoRepository
import http.ResponseCallback2
import http.Response2

class CircleUserInterestTagViewModel(
    val circleId: Long,
    val userProfileId: String
) : ViewModel() {
    /**
     * Emits null whenever the stored record is null, because the mapping uses a safe call.
     */
    val tagClassList: LiveData<List<UserInterestTagClassInfo>>

    init {
        val interestTagInfoRepository =
            InterestTagInfoRepository.getInstance(
                CircleDatabase.getInstance(BaseApplication.getAppContext()).interestTagInfoDao()
            )
        tagClassList = Transformations.map(interestTagInfoRepository.getInterestTagInfo(circleId, userProfileId)) {
            it?.tagClassList
        }
    }

    val showLoading = MutableLiveData<Boolean>()
    val isSaveSuccess = MutableLiveData<Boolean>()

    fun saveTag(tagSelectedMap: Map<String, Set<String>>) {
        // Each map entry becomes one record made of its key and its selected values as a list; an
        // empty map sends an empty list.
        val postTagClassList = ArrayList<CircleSetUserInterestTagClassInfo>()
        tagSelectedMap.forEach {
            postTagClassList.add(CircleSetUserInterestTagClassInfo(it.key, it.value.toList()))
        }

        // postValue lets saveTag be called from any thread; both callbacks set this back to false
        // before they report the result.
        showLoading.postValue(true)
        CircleNetworkApi.setUserInterestTag(
            circleId,
            userProfileId,
            postTagClassList,
            object : ResponseCallback2<GatewayResp> {
                override fun onFail(code: Int, e: Throwable?) {
                    showLoading.postValue(false)
                    isSaveSuccess.postValue(false)
                }

                override fun onSuccess(response: Response2<GatewayResp>) {
                    showLoading.postValue(false)
                    isSaveSuccess.postValue(true)
                    // The response body is not checked, so any delivered response counts as
                    // success and starts the refetch.
                    getTag()
                }
            })
    }

    fun getTag() {
        // Gets the app context instead of a callback, so no result comes back to this view model.
        CircleNetworkApi.getUserInterestTag(
            BaseApplication.getAppContext(),
            circleId,
            userProfileId
        )
    }

    /**
     * Passes circleId and userProfileId into the view model; modelClass is not checked before the
     * cast.
     */
    class CircleUserInterestTagViewModelFactory(
        val circleId: Long,
        val userProfileId: String
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CircleUserInterestTagViewModel(circleId, userProfileId) as T
        }
    }
}
