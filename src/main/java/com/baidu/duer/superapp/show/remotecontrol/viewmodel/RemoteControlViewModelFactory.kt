package com.baidu.duer.superapp.show.remotecontrol.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dlp.control.DlpController

/**
 * Makes the remote-control screens' RemoteControlViewModel over the given DLP controller.
 */
class RemoteControlViewModelFactory(private val repository: DlpController) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return RemoteControlViewModel(repository) as T
    }
}
