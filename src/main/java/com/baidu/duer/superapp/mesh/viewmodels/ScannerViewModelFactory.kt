/*
 * Builds ScannerViewModel instances with both repositories for ViewModelProvider.
 */
package com.baidu.duer.superapp.mesh.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.baidu.duer.superapp.mesh.repository.ScannerRepository

import mesh.MeshRepository

@Suppress("UNCHECKED_CAST")
class ScannerViewModelFactory(private val repository: MeshRepository, private val scannerRepository: ScannerRepository)
    : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so any requested class receives a ScannerViewModel; the cast is
     * unchecked, hence the suppression.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ScannerViewModel(repository, scannerRepository) as T
    }
}
