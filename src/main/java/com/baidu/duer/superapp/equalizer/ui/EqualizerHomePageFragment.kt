/*
 * Shows the equalizer home page and binds two view models into its layout: the activity-scoped
 * EqualizerViewModel and the app-scoped EqGlobalViewModel. Once the activity is created, it copies
 * three things from the global model into the page model: the 44.1 kHz EQ curve, the switch state
 * and whether the user has an EQ. All observers use viewLifecycleOwner, so they stop when the view
 * is destroyed.
 */
package com.baidu.duer.superapp.equalizer.ui

import android.os.Bundle
import com.baidu.duer.superapp.device.base.BaseVmFragment
import com.baidu.duer.superapp.device.base.DataBindingConfig
import com.baidu.duer.superapp.equalizer.BR2
import com.baidu.duer.superapp.equalizer.R
import com.baidu.duer.superapp.equalizer.vm.EqGlobalViewModel
import com.baidu.duer.superapp.equalizer.vm.EqualizerViewModel
import logging.Logger2

class EqualizerHomePageFragment : BaseVmFragment<EqualizerViewModel>() {

    lateinit var eqGlobalViewModel: EqGlobalViewModel

    /**
     * This reads the lateinit eqGlobalViewModel, so createViewModel must run first or the access
     * throws.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.equalizer_fragment_equalizer_homepage, BR2.viewModel, viewModel)
            .addBindingParam(BR2.eqGlobalVm, eqGlobalViewModel)

    }

    override fun createViewModel(): EqualizerViewModel {

        eqGlobalViewModel = getAppViewModel(EqGlobalViewModel::class.java)

        return getActivityViewModel(EqualizerViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initialized = true
        eqGlobalViewModel.eqDataList.observe(viewLifecycleOwner) {
            Logger2.withTag(tag).log("EQ:::::  eqGlobalViewModel.eqDataList.observe ")
            if (it != null) {
                for (item in it) {
                    // Only entries whose sampleRate string equals "44100" feed the curve; if
                    // several match, each overwrites resultCurve and the last one wins.
                    if (item.sampleRate == "44100") {
                        item.earCur?.let { earCur ->
                            val resultArr = FloatArray(earCur.size)
                            // Converts element by element; for example earCur [2, -1, 3] becomes
                            // the FloatArray [2.0, -1.0, 3.0].
                            for (i in resultArr.indices) {
                                resultArr[i] = earCur[i].toFloat()
                            }
                            viewModel.resultCurve.value = resultArr
                        }
                    }
                }
            }
        }

        eqGlobalViewModel.eqSwitchState.observeWithOwner(viewLifecycleOwner) {
            Logger2.withTag(tag).log("EQ:::::  eqGlobalViewModel.eqSwitchState.observe it =" +it)
            viewModel.homepageEqSwitch.set(it)
        }

        eqGlobalViewModel.userHasEq.observeWithOwner(viewLifecycleOwner) {
            viewModel.playerFlag.value = it
        }

    }

    /**
     * Back finishes the whole activity instead of popping this page.
     */
    override fun onBackPressed() {
        activity?.finish()
    }
}
