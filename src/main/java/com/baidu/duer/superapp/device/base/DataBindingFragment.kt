package com.baidu.duer.superapp.device.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Fragment whose view is the layout of its [DataBindingConfig], bound to the config's view model
 * and variables.
 */
abstract class DataBindingFragment : Fragment() {

    lateinit var mActivity: FragmentActivity

    private var mBinding: ViewDataBinding? = null

    abstract fun getDataBindingConfig(): DataBindingConfig

    /**
     * The binding of the fragment's view, while the view exists.
     */
    fun getBinding(): ViewDataBinding? = mBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as FragmentActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val config = getDataBindingConfig()
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(inflater, config.layout, container, false)
        binding.lifecycleOwner = this
        binding.setVariable(config.vmVariableId, config.stateViewModel)
        val params = config.bindingParams
        for (i in 0 until params.size()) {
            binding.setVariable(params.keyAt(i), params.valueAt(i))
        }
        mBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding?.unbind()
        mBinding = null
    }
}
