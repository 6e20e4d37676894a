package com.baidu.duer.superapp.map.find.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice

/**
 * Makes the find screen's FindTwsViewModel for the earphones it was opened for.
 */
class FindTwsViewModelFactory(private val deviceInfo: BluetoothDevice) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FindTwsViewModel(deviceInfo) as T
    }
}
