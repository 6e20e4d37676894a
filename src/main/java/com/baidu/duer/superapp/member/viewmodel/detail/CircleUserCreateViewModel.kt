/*
 * Gathers the fields for a new virtual circle member in one mutable UserCreateInfo, and
 * republishes that same object after each update so the screen redraws. createUser copies the
 * collected fields into a CircleUserVirtualInfo and sends them under the logged-in dumi id.
 * loadingState moves to LOADING and then back to NONE. addResult carries the parsed response on
 * success, or null on any failure. A successful create also requests the member list and posts a
 * LabelHolder on the default EventBus.
 */
package com.baidu.duer.superapp.member.viewmodel.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.api.CircleCreateVirtualUserRespParam
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.CircleUserVirtualInfo
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.member.utilities.UserCreateInfo
import com.baidu.duer.superapp.member.utilities.isCompleted
import com.baidu.duer.superapp.member.utilities.isEmpty
import com.baidu.duer.superapp.member.utilities.loginDumiId
import org.greenrobot.eventbus.EventBus
import app.gateway.GatewayHelper
import app.models.LabelHolder
import http.Response2
import http.ResponseCallback2
import java.io.File

class CircleUserCreateViewModel(
    application: Application,
    val circleId: Long,
) : AndroidViewModel(application) {

    /**
     * The single instance that every update changes; observers receive the same reference each
     * time, so they cannot compare an old value with a new one.
     */
    private val createInfo: UserCreateInfo = UserCreateInfo()
    val createInfoLiveData: MutableLiveData<UserCreateInfo> = MutableLiveData()
    val loadingState: MutableLiveData<LoadingState> = MutableLiveData()
    val addResult: MutableLiveData<CircleCreateVirtualUserRespParam?> = MutableLiveData()

    init {
        createInfoLiveData.value = createInfo
    }

    fun updateName(name: String) {
        createInfo.name = name
        // postValue lets the update methods run on any thread, but several quick posts may reach
        // observers as one.
        createInfoLiveData.postValue(createInfo)
    }

    fun updateRole(role: String) {
        createInfo.role = role
        createInfoLiveData.postValue(createInfo)
    }

    fun updateAvatar(avatar: String, avatarFile: File) {
        createInfo.avatar = avatar
        createInfo.avatarFile = avatarFile
        createInfoLiveData.postValue(createInfo)
    }

    fun updateBirthday(birthday: String) {
        createInfo.birthday = birthday
        createInfoLiveData.postValue(createInfo)
    }

    fun updateMusicPrefer(
        language: ArrayList<String>?,
        style: ArrayList<String>?,
        player: ArrayList<String>?,
    ) {
        createInfo.language = language
        createInfo.style = style
        createInfo.player = player
        createInfoLiveData.postValue(createInfo)
    }

    /**
     * The completeness rules live in UserCreateInfo, and createUser does not check them itself.
     */
    fun isCreateInfoCompleted(): Boolean {
        return createInfo.isCompleted()
    }

    fun isCreateInfoEmpty(): Boolean {
        return createInfo.isEmpty()
    }

    fun createUser() {
        // setValue requires createUser to be called on the main thread; the callbacks use
        // postValue.
        loadingState.value = LoadingState.LOADING
        val userInfo = CircleUserVirtualInfo()
        userInfo.avatar = createInfo.avatar
        userInfo.nickname = createInfo.name
        userInfo.birthday = createInfo.birthday
        userInfo.family_role = createInfo.role
        userInfo.music_language = createInfo.language
        userInfo.music_type = createInfo.style
        userInfo.music_singer = createInfo.player

        CircleNetworkApi.createVirtualUser(circleId, loginDumiId, userInfo, object : ResponseCallback2<GatewayResp> {
            override fun onFail(code: Int, e: Throwable?) {
                addResult.postValue(null)
                loadingState.postValue(LoadingState.NONE)
            }

            override fun onSuccess(
                response: Response2<GatewayResp>,
            ) {
                // Loading is cleared before the outcome is examined, on both success and failure.
                loadingState.postValue(LoadingState.NONE)
                // Success needs a body whose status is exactly 0; a missing body, a null status or
                // a status such as 1 all post null to addResult.
                val success = response.body != null && response.body?.status != null && response.body?.status == 0
                if (success) {
                    val resp = GatewayHelper.parseResponse(response.body, CircleCreateVirtualUserRespParam::class.java)
                    addResult.postValue(resp)
                    CircleNetworkApi.memberList(getApplication<Application>(), circleId)
                    // Notifies EventBus subscribers of LabelHolder after a successful create.
                    EventBus.getDefault().post(LabelHolder("{\"status\":0,\"data\":{}}"))
                } else {
                    addResult.postValue(null)
                }
            }
        })
    }

    /**
     * Builds the view model for the given circle whatever modelClass is requested.
     */
    class CircleUserCreateViewModelFactory(val application: Application, val circleId: Long) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CircleUserCreateViewModel(application, circleId) as T
        }
    }
}
