/*
 * Screen ViewModel wrapping an optional ScannerRepository. It initializes the repository on
 * construction, releases it on clear, and forwards scan start, stop and reset.
 */
package com.baidu.duer.superapp.mesh.viewmodels

import com.baidu.duer.superapp.mesh.repository.ScannerLiveData
import com.baidu.duer.superapp.mesh.repository.ScannerRepository

import java.util.UUID

import mesh.MeshRepository

/**
 * With a null scannerRepository every call here is a no-op and getScanResultsLiveData returns
 * null.
 */
class ScannerViewModel(nrfMeshRepository: MeshRepository, val scannerRepository: ScannerRepository?)
    : BaseViewModel(nrfMeshRepository) {

    init {
        scannerRepository?.initialize()
    }

    public override fun onCleared() {
        super.onCleared()
        scannerRepository?.release()
    }

    fun stopScan() {
        scannerRepository?.stopScan()
    }

    fun getScanResultsLiveData(): ScannerLiveData? {
        return scannerRepository?.getScannerLiveData()
    }

    fun startScan(filterUuid: UUID?, mac: String?, companyId: Int?){
        scannerRepository?.startScan(filterUuid,mac,companyId)
    }

    fun resetScanner(){
        scannerRepository?.reset()
    }
}
