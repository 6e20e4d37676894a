/*
 * Shows the tap gesture page of the quick-operation settings: it inflates a data-bound layout tied
 * to the view model shared through the activity, reports a tab-show statistic and loads two
 * center-cropped animated drawables into separate image views.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import app.statistics2.StatisticsReporter
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.databinding.DeviceFragmentQuickOperationTapBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class TapQuickOperationFragment : QuickOperationBaseFragment() {

    /**
     * Assigned in onCreateView and used in onViewCreated, so it must not be read before the view
     * exists.
     */
    lateinit var dataBinder: DeviceFragmentQuickOperationTapBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        dataBinder = DataBindingUtil.inflate(
            inflater,
            R.layout.device_fragment_quick_operation_tap,
            container,
            false
        )
        dataBinder.viewModel = viewModel
        // LiveData observed by the binding follows the activity's lifecycle rather than this
        // fragment's view.
        dataBinder.lifecycleOwner = activity
        // Reported from onCreateView, so each inflation of this view counts as one show.
        StatisticsReporter.reportLightTapTabShow()
        return dataBinder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One CenterCrop instance serves both requests, because it keeps no per-image state.
        val centerCrop = CenterCrop()
        Glide.with(this)
            .load(R.drawable.device_tap_anim_0)
            .optionalTransform(centerCrop)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(centerCrop))
            .into(dataBinder.imageSecond)
        Glide.with(this)
            .load(R.drawable.device_tap_anim_1)
            .optionalTransform(centerCrop)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(centerCrop))
            .into(dataBinder.imageFirst)
    }

}
