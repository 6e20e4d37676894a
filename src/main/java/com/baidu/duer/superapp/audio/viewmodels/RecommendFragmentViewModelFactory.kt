/*
 * Builds RecommendFragmentViewModel from the given application and repository, returned cast to
 * whatever type create is asked for without checking modelClass.
 */
package com.baidu.duer.superapp.audio.viewmodels

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.audio4.RecommendRepository

class RecommendFragmentViewModelFactory(private val application: Application,
                                        private val recommendRepository: RecommendRepository
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RecommendFragmentViewModel(application, recommendRepository) as T
    }
}
