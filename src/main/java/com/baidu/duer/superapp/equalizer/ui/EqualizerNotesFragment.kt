/*
 * Shows the EQ notes page, which shares the activity-scoped EqualizerViewModel with the other
 * equalizer pages. When the activity is created, it asks that model to set the volume to half
 * through the system AudioManager.
 */
package com.baidu.duer.superapp.equalizer.ui

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import com.baidu.duer.superapp.device.base.BaseVmFragment
import com.baidu.duer.superapp.device.base.DataBindingConfig
import com.baidu.duer.superapp.equalizer.BR2
import com.baidu.duer.superapp.equalizer.R
import com.baidu.duer.superapp.equalizer.vm.EqualizerViewModel

class EqualizerNotesFragment : BaseVmFragment<EqualizerViewModel>() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 将音量调整至50%
        val audioService = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        viewModel.setHalfVolume(audioService)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.equalizer_fragment_eq_notes, BR2.viewModel, viewModel)
    }

    override fun createViewModel(): EqualizerViewModel {
        return getActivityViewModel(EqualizerViewModel::class.java)
    }

}
