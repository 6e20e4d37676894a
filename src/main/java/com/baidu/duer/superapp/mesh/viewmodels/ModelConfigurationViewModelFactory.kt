package com.baidu.duer.superapp.mesh.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import mesh.MeshRepository

/**
 * Builds the ModelConfigurationViewModel on the given repository, whatever view model class is asked for.
 */
class ModelConfigurationViewModelFactory(private val repository: MeshRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ModelConfigurationViewModel(repository) as T
    }
}
