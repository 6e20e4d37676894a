/*
 * Shows the screen during voice print training and watches for training to start, succeed or fail.
 * When the activity is created it binds the device picture from FaceVoicePrintInfoViewModel and
 * subscribes to states from FaceVoicePrintTrainingViewModel. It then asks that view model to start
 * training and arms a 20-second timer on the main thread. A STARTED state cancels the timer; if
 * the timer fires first, a dialog tells the user, and its confirm button presses back. Success and
 * failure are passed to the host's ListActions as onTop and onCancel, posted through the main
 * handler.
 */
package com.baidu.duer.superapp.voiceprint.ui.training

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.actions.ListActions
import app.ui.actions.TitleView
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.bean.VoicePrintTrainingState
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintTrainingViewModel
import com.bumptech.glide.Glide
import logging.Logger2

class VoicePrintTrainingShowFragment : Fragment() {

    companion object {
        // Time allowed for training to start before the timeout dialog is shown
        const val timeoutMillis = 20 * 1000L
    }

    private lateinit var picture: ImageView

    private lateinit var trainingViewModel: FaceVoicePrintTrainingViewModel

    private var titleHost: TitleView? = null
    private var listener: ListActions? = null

    /**
     * Uses the main looper, so the timeout and the posted state callbacks run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single instance, so that removeCallbacks in clearTimeout can find and drop the pending
     * post.
     */
    private val timeoutTask = Runnable {
        showTimeoutDialog()
    }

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
        val view = inflater.inflate(R.layout.voiceprint_training_show_fragment, container, false)
        picture = view.findViewById(R.id.picture)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeDevice()
        // Must run before startTimeout, which uses trainingViewModel; that field is set only here,
        // and reversing the order throws UninitializedPropertyAccessException.
        observeTrainingState()

        startTimeout()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending timeout, so the dialog cannot appear after the fragment is destroyed.
        clearTimeout()
    }

    override fun onResume() {
        super.onResume()
        titleHost?.updateTitle(getString(R.string.facevoiceprint_title_voice))
    }

    private fun observeDevice() {
        val viewModel = activity?.run {
            ViewModelProvider(this).get(FaceVoicePrintInfoViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        viewModel.device.observe(viewLifecycleOwner) {
            bindDevice(it)
        }
    }

    private fun bindDevice(device: BaseDevice?) {
        device ?: return
        Glide.with(this).load(device.image).into(picture)
    }

    private fun startTimeout() {
        // Training is requested first, and the 20-second window counts from this point.
        trainingViewModel.startVoicePrintTraining()
        handler.postDelayed(timeoutTask, timeoutMillis)
    }

    private fun clearTimeout() {
        handler.removeCallbacks(timeoutTask)
    }

    private fun observeTrainingState() {
        val viewModel = activity?.run {
            ViewModelProvider(this).get(FaceVoicePrintTrainingViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        trainingViewModel = viewModel

        // If the LiveData already holds a state, it is delivered as soon as the view lifecycle is
        // active.
        viewModel.voicePrintStateLiveData.observe(viewLifecycleOwner) {
            onTrainingState(it)
        }
    }

    private fun onTrainingState(state: VoicePrintTrainingState?) {
        state ?: return
        Logger2.tag("facevoiceprint").error("training state onChanged:$state")
        handleStageState(state)
    }

    private fun handleStageState(state: VoicePrintTrainingState) {
        // The match is on raw stageState strings; any other value is ignored and leaves the timer
        // running.
        when (state.stageState) {
            "STARTED" -> {
                // STARTED only cancels the timeout and does not navigate.
                clearTimeout()
            }
            "SUCCESSED" -> {
                // Posting defers the host call until after the current observer dispatch returns.
                handler.post {
                    notifySucceeded()
                }
            }
            "INTERRUPTED", "FAILED" -> {
                handler.post {
                    notifyFailed()
                }
            }
        }
    }

    private fun notifySucceeded() {
        listener?.onTop()
    }

    private fun notifyFailed() {
        listener?.onCancel()
    }

    private fun showTimeoutDialog() {
        // If the fragment is no longer attached when the timer fires, no dialog is shown.
        activity?.apply {
            CommonDialog.Builder(this).run {
                setMessage(getString(R.string.facevoiceprint_prepare_invalid), Gravity.CENTER)
                setPositiveButton(getString(com.baidu.duer.superapp.core.R.string.confirm)) {
                    onDialogConfirm(it)
                }

                // this@apply is the activity, used as the context for resolving the color.
                val color = ContextCompat.getColor(this@apply, R.color.facevoiceprint_dialog_confirm_textcolor)
                setConfirmTextColor(color)

                setCancelable2(true)
                show2()
            }
        }
    }

    private fun onDialogConfirm(view: View) {
        // Confirm leaves the screen through the activity's back handling.
        activity?.onBackPressed()
    }
}
