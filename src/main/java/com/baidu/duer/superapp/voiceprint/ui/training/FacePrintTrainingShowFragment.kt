/*
 * Shows a device picture during face registration and reports the registration outcome to the
 * hosting activity. Once the activity exists, it gets two activity-scoped view models, observes
 * the device to load its image, observes the face training state, and then starts registration. A
 * state of "FAILED" or "SUCCESSED" is posted to the main thread and forwarded to the host as
 * onCancel or onTop; any other state is only logged. The host is captured in onAttach only if it
 * implements TitleView or ListActions.
 */
package com.baidu.duer.superapp.voiceprint.ui.training

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.bean.FacePrintTrainingState
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintTrainingViewModel
import com.bumptech.glide.Glide
import log.Logger2
import app.ui.actions.ListActions
import app.ui.actions.TitleView

class FacePrintTrainingShowFragment : Fragment() {
    /**
     * Outcome callbacks are posted through this main-looper handler, so they run on the UI thread
     * after the current observer dispatch returns.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Null unless the host implements TitleView, in which case title updates do nothing.
     */
    var titleHost: TitleView? = null

    /**
     * Null unless the host implements ListActions, in which case training outcomes are dropped.
     */
    var trainingCallback: ListActions? = null
    /**
     * Assigned in onCreateView, so device images can only be loaded after the view exists.
     */
    lateinit var pictureView: ImageView
    /**
     * Assigned in initTrainingViewModel; startTraining throws if that has not run first.
     */
    lateinit var trainingViewModel: FaceVoicePrintTrainingViewModel


    /**
     * A null device is skipped; otherwise Glide loads its image into pictureView, tied to this
     * fragment's lifecycle.
     */
    private fun showDeviceImage(device: BaseDevice?) {
        device?.let {
            val request = Glide.with(this)
                .load(it.image)
            request.into(pictureView)
        }
    }

    /**
     * Null states are dropped before logging.
     */
    private fun onTrainingStateChanged(state: FacePrintTrainingState?) {
        val trainingState = state ?: return
        Logger2.withTag("facevoiceprint").log("training state onChanged:$trainingState")
        handleTrainingState(trainingState)
    }

    /**
     * Scoped to the activity, so an instance the host already created under this class is returned
     * and its mode is overwritten with "face". Needs viewLifecycleOwner, so it must run after
     * onCreateView, and it throws when detached.
     */
    fun observeDeviceImage() {
        val value = activity?.let {
            ViewModelProvider(it)[FaceVoicePrintInfoViewModel::class.java]
        } ?: throw Exception("Invalid Activity")

        value.mode = "face"
        value.device.observe(viewLifecycleOwner) { device ->
            showDeviceImage(device)
        }
    }

    /**
     * Same activity scope as above; this also fills the lateinit field that startTraining reads.
     */
    fun initTrainingViewModel() {
        val value = activity?.let {
            ViewModelProvider(it)[FaceVoicePrintTrainingViewModel::class.java]
        } ?: throw Exception("Invalid Activity")

        trainingViewModel = value
        trainingViewModel.mode = "face"
        trainingViewModel.facePrintStateLiveData.observe(viewLifecycleOwner) { state ->
            onTrainingStateChanged(state)
        }
    }

    /**
     * Only these two exact, case-sensitive values trigger a callback.
     */
    fun handleTrainingState(state: FacePrintTrainingState) {
        when (state.stageState) {
            "FAILED" -> {
                mainHandler.post { notifyTrainingFailed() }
            }
            "SUCCESSED" -> {
                mainHandler.post { notifyTrainingSucceeded() }
            }
            else -> {}
        }
    }

    /**
     * Runs after onCreateView, so viewLifecycleOwner is ready. Both observers are registered
     * before registration starts, and initTrainingViewModel must precede startTraining.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeDeviceImage()
        initTrainingViewModel()
        startTraining()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TitleView) {
            titleHost = context
        }
        if (context is ListActions) {
            trainingCallback = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(
            R.layout.voiceprint_training_show_fragment,
            container,
            false
        )
        pictureView = root.findViewById(R.id.picture)
        return root
    }

    /**
     * Reapplied on every resume so the title comes back when the user returns to this page.
     */
    override fun onResume() {
        super.onResume()
        titleHost?.updateTitle(getString(R.string.facevoiceprint_title_face))
    }

    private fun notifyTrainingFailed() {
        trainingCallback?.onCancel()
    }

    private fun notifyTrainingSucceeded() {
        trainingCallback?.onTop()
    }

    fun startTraining() {
        trainingViewModel.startFaceRegistration()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
