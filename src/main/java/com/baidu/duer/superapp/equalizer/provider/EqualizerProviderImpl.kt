/*
 * Connects the app-wide EqGlobalViewModel to the DeviceBinder service contract. bindDevice starts
 * loading EQ settings from the cloud, isBound reports whether they have loaded, and unbind clears
 * cloud EQ data in EqDataRepository. Each method fetches the view model again through
 * ViewModelHelper rather than keeping a reference.
 */
package com.baidu.duer.superapp.equalizer.provider

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.device.base.ViewModelHelper
import com.baidu.duer.superapp.equalizer.EqDataRepository
import com.baidu.duer.superapp.equalizer.vm.EqGlobalViewModel
import app.call3.DeviceBinder

@Service(declare = DeviceBinder::class)
class EqualizerProviderImpl() : DeviceBinder {
    override fun bindDevice(deviceSn: String, productId: String) {
        ViewModelHelper.getViewModel(EqGlobalViewModel::class.java)
            .loadEqSettingFromCloud(deviceSn, productId)
    }

    override fun isBound(): Boolean {
        return ViewModelHelper.getViewModel(EqGlobalViewModel::class.java)
            .eqLoaded
    }

    override fun unbind() {
        EqDataRepository.clearCloudEqData()
    }

    /**
     * Observers get eqSwitchState, not the eqLoaded flag that isBound returns, so the two can
     * report different things.
     */
    override fun observeBinding(
        owner: LifecycleOwner,
        observer: Observer<Boolean>
    ) {
        ViewModelHelper.getViewModel(EqGlobalViewModel::class.java)
            .eqSwitchState
            .observeWithOwner(owner, observer)
    }
}
