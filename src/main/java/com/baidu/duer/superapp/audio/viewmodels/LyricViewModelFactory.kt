/*
 * Builds LyricViewModel instances that carry a LyricFileLoader, for ViewModelProvider.
 */
package com.baidu.duer.superapp.audio.viewmodels

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.audio4.LyricFileLoader

class LyricViewModelFactory(private val application: Application,
                            private val lyricRepository: LyricFileLoader)
    : ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass; the result is cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LyricViewModel(application, lyricRepository) as T
    }
}
