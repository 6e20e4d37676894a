/*
 * Supplies MoreViewModel instances with an AlarmRingRepository, for ViewModelProvider.
 */
package com.baidu.duer.superapp.audio.viewmodels

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.audio4.AlarmRingRepository

class MoreViewModelFactory(application: Application, moreRepository: AlarmRingRepository)
    : ViewModelProvider.NewInstanceFactory() {
    private val application = application
    private val moreRepository = moreRepository

    /**
     * Ignores modelClass and returns a MoreViewModel cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MoreViewModel(application, moreRepository) as T
    }
}
