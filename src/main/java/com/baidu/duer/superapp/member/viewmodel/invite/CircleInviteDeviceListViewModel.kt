/*
 * Builds a live list of suggested circles for one circle. The device ids stored for circleId are
 * fed into UserRepository's suggestion query, together with the logged-in user and getCircleIds().
 * Both repositories are built from DAOs of the same CircleDatabase instance. Construction also
 * calls CircleNetworkApi.userCircleList for the logged-in user; its result is not read here.
 */
package com.baidu.duer.superapp.member.viewmodel.invite

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.DeviceRepository
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.utilities.getCircleIds
import com.baidu.duer.superapp.member.utilities.getLoginUserId

class CircleInviteDeviceListViewModel(application: Application, val circleId: Long) : AndroidViewModel(application) {
    private val userRepository: UserRepository
    val circleList: LiveData<List<Circle>>

    init {
        // user
        val userDao = CircleDatabase.getInstance(application).userDao()
        val circleUserJoinDao = CircleDatabase.getInstance(application).circleUserJoinDao()
        userRepository = UserRepository.getInstance(userDao, circleUserJoinDao)

        // device
        val deviceDao = CircleDatabase.getInstance(application).deviceDao()
        val circleDeviceJoinDao = CircleDatabase.getInstance(application).circleDeviceJoinDao()
        val deviceRepository = DeviceRepository.getInstance(deviceDao, circleDeviceJoinDao)
        // Read once at construction, so every later suggestion query uses this id.
        val loginUserId = getLoginUserId()

        // Each emission of device ids starts a new suggestion query and drops the previous one;
        // getCircleIds() is read again on every emission, unlike loginUserId.
        circleList = Transformations.switchMap(deviceRepository.getUserDeviceIdsForCircle(circleId)) { devices: List<Long>? ->
            if (devices == null) {
                // A null from switchMap removes the current source, so circleList keeps its last
                // value instead of being cleared.
                return@switchMap null
            } else {
                return@switchMap userRepository.getSuggestConnectCircles(loginUserId, getCircleIds(), devices)
            }
        }
        CircleNetworkApi.userCircleList(getApplication(), loginUserId)
    }

    @Suppress("UNCHECKED_CAST")
    class CircleInviteDeviceViewModelFactory(val application: Application, val circleId: Long) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so the cast is valid only for requests for
            // CircleInviteDeviceListViewModel.
            return CircleInviteDeviceListViewModel(application, circleId) as T
        }
    }
}
