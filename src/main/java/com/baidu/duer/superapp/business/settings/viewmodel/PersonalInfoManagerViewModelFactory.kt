package com.baidu.duer.superapp.business.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import profile.PersonalCenterRepository

/**
 * Builds PersonalInfoManagerViewModel on the given repository.
 */
class PersonalInfoManagerViewModelFactory(
    private val repository: PersonalCenterRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PersonalInfoManagerViewModel(repository) as T
    }
}
