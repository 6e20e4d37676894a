/*
 * Shows the slide gesture page of the quick-operation settings: it inflates a data-bound layout
 * tied to the view model shared through the activity, reports a tab-show statistic and loads a
 * center-cropped animated drawable into tapImage.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import app.statistics2.StatisticsReporter
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.databinding.DeviceFragmentQuickOperationSlipBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class SlipQuickQperationFragment : QuickOperationBaseFragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated, so touching it earlier throws.
     */
    lateinit var dataBinder: DeviceFragmentQuickOperationSlipBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinder = DataBindingUtil.inflate(
            inflater,
            R.layout.device_fragment_quick_operation_slip,
            container,
            false
        )
        dataBinder.viewModel = viewModel
        dataBinder.lifecycleOwner = activity
        // Sent on every view creation, so a recreated view reports the show again.
        StatisticsReporter.reportLightSlideTabShow()
        return dataBinder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val centerCrop = CenterCrop()
        // Glide.with(this) ties the load to this fragment's lifecycle, and the WebpDrawable
        // transform crops every frame of an animated WebP.
        Glide.with(this)
            .load(R.drawable.device_slip_anim)
            .optionalTransform(centerCrop)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(centerCrop))
            .into(dataBinder.tapImage)
    }

}
