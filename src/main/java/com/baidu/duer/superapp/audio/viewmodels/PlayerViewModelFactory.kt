/*
 * Builds PlayerViewModel from the application and the AudioViewModel repository, returned cast to
 * whatever type create is asked for.
 */
package com.baidu.duer.superapp.audio.viewmodels

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.audio4.AudioViewModel

class PlayerViewModelFactory(private val application: Application, private val audioRepository: AudioViewModel
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PlayerViewModel(application, audioRepository) as T
    }
}
