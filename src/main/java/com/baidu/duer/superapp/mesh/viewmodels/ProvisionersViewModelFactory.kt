package com.baidu.duer.superapp.mesh.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import mesh.MeshRepository

/**
 * Builds the ProvisionersViewModel on the given repository, whatever view model class is asked for.
 */
class ProvisionersViewModelFactory(private val repository: MeshRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProvisionersViewModel(repository) as T
    }
}
