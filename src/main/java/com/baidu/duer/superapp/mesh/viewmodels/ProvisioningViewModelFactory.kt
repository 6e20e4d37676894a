package com.baidu.duer.superapp.mesh.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import mesh.MeshRepository

/**
 * Builds the ProvisioningViewModel on the given repository, whatever view model class is asked for.
 */
class ProvisioningViewModelFactory(private val repository: MeshRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProvisioningViewModel(repository) as T
    }
}
