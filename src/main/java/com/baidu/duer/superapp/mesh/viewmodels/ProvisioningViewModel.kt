/*
 * Provisioning-screen ViewModel that forwards status streams and progress queries to the shared
 * repository and calls its reset when the ViewModel is cleared.
 */
package com.baidu.duer.superapp.mesh.viewmodels

import androidx.lifecycle.LiveData

import com.baidu.duer.superapp.mesh.repository.ProvisioningStatusLiveData
import com.baidu.duer.superapp.device.util.SingleLiveEvent

import mesh.MeshRepository

import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode

class ProvisioningViewModel(nrfMeshRepository: MeshRepository) : BaseViewModel(nrfMeshRepository) {

    public override fun onCleared() {
        super.onCleared()
        // Runs after the base cleanup; nothing else in this class resets the repository.
        repository.reset()
    }

    /**
     * Nullable, so observers must handle the repository having no provisioning status stream.
     */
    fun getProvisioningStatusLiveData(): ProvisioningStatusLiveData?{
        return repository.provisioningStatusLiveData
    }

    fun getUnprovisionedNodeLiveData(): LiveData<UnprovisionedMeshNode>{
        return repository.unprovisionedMeshNodeLiveData
    }

    /**
     * Each query below returns unchanged the result of a repository check with a different name:
     * this one isAppKeyStatusReceived, the next isCompositionDataReceived.
     */
    fun isProvisioningStarted():Boolean{
        return repository.isAppKeyStatusReceived()
    }

    fun isProvisioningComplete():Boolean{
        return repository.isCompositionDataReceived()
    }

    fun isDeviceConnected():Boolean{
        return repository.isDefaultTtlReceived()
    }

    fun isProvisioningFailed(): Boolean {
        return repository.isNetworkTransmitReceived()
    }

    fun isKeyRefreshed(): Boolean {
        return repository.isProvisionInProgress()
    }

    /**
     * Returns the repository's provisioning SingleLiveEvent
     */
    fun getProvisioningEvent(): SingleLiveEvent<Boolean> {
        return repository.connectedEvent
    }
}
