package com.baidu.duer.superapp.show.remotecontrol.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dlp.control.DeviceController

/**
 * Makes the sound settings screen's SoundSettingRemoteControlViewModel over the device's controller.
 */
class SoundSettingRemoteControlViewModelFactory(private val repository: DeviceController) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SoundSettingRemoteControlViewModel(repository) as T
    }
}
