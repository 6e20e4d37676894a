package com.baidu.duer.superapp.childmode.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.childmode.repository.ParentalControlRepository

/**
 * Makes the parent-control card's ParentalControlViewModel over the given repository (the view model has no
 * no-argument constructor for the default factory).
 */
class ParentalControlViewModelFactory(private val repository: ParentalControlRepository) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ParentalControlViewModel::class.java)) {
            return ParentalControlViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
