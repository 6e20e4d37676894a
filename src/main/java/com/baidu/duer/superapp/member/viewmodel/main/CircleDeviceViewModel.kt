/*
 * Builds the device list for one circle. The factory passes the application and circle id to the
 * view model. Its init opens the shared database, gets the device repository from two DAOs, and
 * keeps the ordered device-member LiveData for the screen to observe.
 */
package com.baidu.duer.superapp.member.viewmodel.main

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.DeviceMember
import com.baidu.duer.superapp.member.data.DeviceRepository

class CircleDeviceViewModel(application: Application, val circleId: Long) : AndroidViewModel(application) {

    private val repository: DeviceRepository
    val deviceMemberList : LiveData<List<DeviceMember>>

    class CircleDeviceViewModelFactory(
        val application: Application,
        val circleId: Long
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is never consulted, and the cast is unchecked, so any requested type
            // receives a CircleDeviceViewModel.
            return CircleDeviceViewModel(application, circleId) as T
        }
    }

    init {
        val deviceDao = CircleDatabase.getInstance(application).deviceDao()
        val circleDeviceJoinDao = CircleDatabase.getInstance(application).circleDeviceJoinDao()
        repository = DeviceRepository.getInstance(deviceDao, circleDeviceJoinDao )

        // Resolved once in init for the constructor's circleId, so a different circle needs a new
        // view model.
        deviceMemberList = repository.getDeviceMembersForCircleWithOrder(circleId)

    }
}
