/*
 * Shows the preparation screen before voice print training. It inflates the layout, then after the
 * activity is created it observes the device in the activity-scoped FaceVoicePrintInfoViewModel to
 * show the device's name and picture and a guide sentence built around that name. Tapping the
 * start view calls onDone on the host's ListActions, and onResume sets a title and subtitle
 * through TitleView; each host is optional and skipped if the activity does not implement it.
 */
package com.baidu.duer.superapp.voiceprint.ui.training

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.actions.ListActions
import app.ui.actions.TitleView
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import com.bumptech.glide.Glide

class VoicePrintTrainingPrepareFragment : Fragment(), View.OnClickListener {

    private lateinit var picture: ImageView
    private lateinit var name: TextView
    private lateinit var guideText: TextView
    private lateinit var startView: View

    private lateinit var viewModel: FaceVoicePrintInfoViewModel

    private var titleHost: TitleView? = null
    private var listener: ListActions? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TitleView) {
            titleHost = context
        }
        if (context is ListActions) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.voiceprint_training_prepare_fragment, container, false)
        picture = view.findViewById(R.id.picture)
        name = view.findViewById(R.id.name)
        guideText = view.findViewById(R.id.guide1_text)
        startView = view.findViewById(R.id.start)

        startView.setOnClickListener(this)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeDevice()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title and subtitle are set again when the user returns to
        // this screen.
        titleHost?.updateTitle(getString(R.string.facevoiceprint_prepare_title),
            getString(R.string.facevoiceprint_prepare_subtitle))
    }

    override fun onClick(v: View?) {
        when (v) {
            startView -> {
                listener?.onDone()
            }
        }
    }

    private fun observeDevice() {
        // Throws if the fragment has no activity; it is called from onActivityCreated, where one
        // is attached.
        val viewModel = activity?.run {
            ViewModelProvider(this).get(FaceVoicePrintInfoViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        this.viewModel = viewModel
        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.device.observe(viewLifecycleOwner, { bindDevice(it) })
    }

    private fun bindDevice(device: BaseDevice?) {
        // A null device leaves every field unchanged.
        device ?: return
        name.text = device.name
        // The image is handed to Glide with no placeholder or error image set here.
        Glide.with(this).load(device.image).into(picture)
        // The device name is substituted into the guide format resource.
        guideText.text = String.format(getString(R.string.facevoiceprint_prepare_guide1_voice), device.name)
    }
}
