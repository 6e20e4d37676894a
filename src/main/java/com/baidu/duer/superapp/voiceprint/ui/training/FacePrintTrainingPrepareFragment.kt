/*
 * Shows the preparation page before face capture. The name, picture and first guide line come from
 * the shared info view model's device LiveData, observed once `onActivityCreated` runs. The start
 * button calls the host's `onDone`, which in the training activity moves to the show page, and
 * records a start-record event. The host is captured in `onAttach` only if it implements the title
 * and action interfaces.
 */
package com.baidu.duer.superapp.voiceprint.ui.training

import app.ui.actions.ListActions
import app.ui.actions.TitleView
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import com.bumptech.glide.Glide
import app.zennetia.FaceRegisterRoute

/**
 * @desc face print training prepare page
 */
class FacePrintTrainingPrepareFragment : Fragment(), View.OnClickListener {

    var titleBarHost: TitleView? = null
    lateinit var pictureIV: ImageView
    lateinit var nameTV: TextView
    lateinit var guide1TV: TextView
    lateinit var startView: View
    /**
     * Null when the host lacks ListActions. Tapping start then still records the tracking event
     * but does not navigate.
     */
    var callback: ListActions? = null
    lateinit var infoViewModel: FaceVoicePrintInfoViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TitleView) {
            titleBarHost = context
        }
        if (context is ListActions) {
            callback = context
        }
    }

    override fun onResume() {
        super.onResume()
        titleBarHost?.updateTitle(title = getString(R.string.facevoiceprint_prepare_title), subtitle = getString(R.string.facevoiceprint_prepare_subtitle))
    }

    override fun onClick(v: View?) {
        when (v) {
            startView -> {
                callback?.onDone()
                FaceRegisterRoute.trackStartRecord()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.faceprint_training_prepare_fragment, container, false)
        pictureIV = view.findViewById(R.id.picture)
        nameTV = view.findViewById(R.id.name)
        guide1TV = view.findViewById(R.id.guide1_text)
        startView = view.findViewById(R.id.start)
        startView.setOnClickListener(this)
        return view
    }

    /**
     * `infoViewModel` is only initialized here, after `onActivityCreated`. The call throws when
     * the fragment has no activity.
     */
    fun observeDevice() {
        val viewModel =
            activity?.let { ViewModelProvider(it).get(FaceVoicePrintInfoViewModel::class.java) } ?: throw Exception("Invalid Activity")
        infoViewModel = viewModel
        viewModel.setMode("face")
        viewModel.device.observe(viewLifecycleOwner) { device ->
            bindDevice(device)
        }
    }

    /**
     * A null device is ignored. `format` fills the guide string's placeholder with `device.name`.
     * `Glide.with(this)` ties the load to this fragment's lifecycle.
     */
    fun bindDevice(device: BaseDevice?) {
        if (device != null) {
            nameTV.text = device.name
            Glide.with(this).load(device.image).into(pictureIV)
            guide1TV.text = getString(R.string.facevoiceprint_prepare_guide1_face).format(device.name)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeDevice()
    }
}
