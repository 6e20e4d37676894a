/*
 * Shows the hold-down gesture page of the quick-operation settings: it inflates a data-bound
 * layout wired to the view model shared through the activity, asks that model to update each time
 * the fragment starts, and loads two animated drawables into image views through Glide.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.databinding.DeviceFragmentQuickOperationHoldDownBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class HoldDownQuickOperationFragment : QuickOperationBaseFragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated, so any access before the view is
     * inflated throws.
     */
    lateinit var dataBinder: DeviceFragmentQuickOperationHoldDownBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        dataBinder = DataBindingUtil.inflate(
            inflater,
            R.layout.device_fragment_quick_operation_hold_down,
            container,
            false
        )
        dataBinder.viewModel = viewModel
        dataBinder.lifecycleOwner = activity
        return dataBinder.root
    }

    override fun onStart() {
        super.onStart()
        // Asks the shared view model to update on every start, not only when the view is first
        // created.
        viewModel.update()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val centerCrop = CenterCrop()
        // The plain transform crops static bitmaps, and the WebpDrawable transform applies the
        // same crop to each frame of an animated WebP.
        Glide.with(this)
            .load(R.drawable.device_hold_down_anim_0)
            .optionalTransform(centerCrop)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(centerCrop))
            .into(dataBinder.holdDownLayer)
        Glide.with(this)
            .load(R.drawable.device_hold_down_anim_1)
            .optionalTransform(centerCrop)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(centerCrop))
            .into(dataBinder.holdDownImage)
    }

}
