package com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment

import androidx.lifecycle.ViewModelProvider

import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel

open class QuickOperationBaseFragment : BaseFragment() {

    // Shared with the hosting activity so every tab sees the same state
    val viewModel: TwsProQuickOperationViewModel by lazy {
        // Lazy so requireActivity() runs on first access only; touching this before the fragment
        // is attached throws.
        ViewModelProvider(requireActivity()).get(TwsProQuickOperationViewModel::class.java)
    }

}
