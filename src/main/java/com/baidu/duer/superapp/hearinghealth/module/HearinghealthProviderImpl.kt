/*
 * Implements HealthDataService by passing each call on to the HearingHealthGlobeViewModel fetched
 * from ViewModelHelper. The four calls observe the health-on LiveData, switch the feature, start
 * the health data flow and upload test data. Every call looks the view model up again, and the
 * three command methods do nothing when that lookup returns null.
 */
package com.baidu.duer.superapp.hearinghealth.module

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.device.base.ViewModelHelper
import com.baidu.duer.superapp.hearinghealth.ui.viewmodel.HearingHealthGlobeViewModel
import app.call3.HealthDataService

@Service(declare = HealthDataService::class)
class HearinghealthProviderImpl : HealthDataService {

    override fun observeState(owner: LifecycleOwner?, observer: Observer<Boolean>?) {
        val model = ViewModelHelper.getViewModel(HearingHealthGlobeViewModel::class.java)
        // Nothing is registered unless both an owner and an observer are supplied.
        if (owner != null && observer != null) {
            model!!.getHealthOn().observe(owner, observer)
        }
    }

    override fun setHearingHealthEnabled(isOpen: Boolean) {
        ViewModelHelper.getViewModel(HearingHealthGlobeViewModel::class.java)?.let {
            it.switchHearingHealth(isOpen)
        }
    }

    override fun startReminder() {
        ViewModelHelper.getViewModel(HearingHealthGlobeViewModel::class.java)?.let {
            it.startHealthDataFlow()
        }
    }

    override fun upload() {
        ViewModelHelper.getViewModel(HearingHealthGlobeViewModel::class.java)?.let {
            it.upLoadTestData()
        }
    }
}
