/*
 * Hands the repository's battery LiveData to the UI and, on refresh, asks the repository to run a
 * single query.
 */
package com.baidu.duer.superapp.device.battery.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import battery.BatteryRepository

class DmaBatteryViewModel(val repository: BatteryRepository) : ViewModel() {
    var batteryLiveData: MutableLiveData<*> =repository.getBatteryLiveData()

    init {
        if (repository.getBatteryLiveData().value != null) {
            // Reposts any value already held, so observers get it. The cast drops the star
            // projection so postValue will accept a value.
            repository.getBatteryLiveData().value?.let { (batteryLiveData as MutableLiveData<Any>).postValue(it) }
        }
    }

     fun refresh(){
         repository.queryOnce()
     }
}
