package com.baidu.duer.superapp.device.battery.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import battery.BatteryRepository

/**
 * Makes the battery view model over the given repository (the battery windows and the device
 * setting views share one per activity through ViewModelProvider).
 */
class DmaBatteryViewModelFactory(private val repository: BatteryRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(DmaBatteryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DmaBatteryViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
