/*
 * Runs a voiceprint training screen for one speaker device. It shows the device's name and picture
 * from an activity-scoped info view model, starts training on an activity-scoped training view
 * model and observes that model's state LiveData. A 20-second timeout shows an invalid-state
 * dialog unless a STARTED state cancels it first. STARTED and CONTINUE states update the guide
 * text and stage counter and slide a wave image by a share of its full travel. SUCCESSED slides it
 * the full distance, plays a tick animation and then calls ListActions.onTop on the host, while
 * FAILED or INTERRUPTED calls onCancel.
 */
package com.baidu.duer.superapp.voiceprint.ui.training

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.actions.ListActions
import app.ui.actions.TitleView
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.bean.VoicePrintTrainingState
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintTrainingViewModel
import com.bumptech.glide.Glide
import kotlin.properties.Delegates
import logging.Logger2

class VoicePrintTrainingSpeakerFragment : Fragment() {

    /**
     * Full wave travel in pixels, set in onCreateView; reading it before then throws
     * IllegalStateException because of the notNull delegate.
     */
    private var totalTranslationY by Delegates.notNull<Float>()

    private lateinit var pictureView: ImageView

    private lateinit var nameView: TextView

    private lateinit var progressView: TextView

    private lateinit var guideView: TextView

    private lateinit var waveView: ImageView

    private lateinit var tickView: ImageView

    private lateinit var loadingView: CommonLoadingWidget

    private var titleHost: TitleView? = null

    private var trainingListener: ListActions? = null

    private lateinit var trainingViewModel: FaceVoicePrintTrainingViewModel

    /**
     * Posts to the main thread, so the timeout and failure callbacks can touch views.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * One shared instance, so removeCallbacks in handleState and onDestroy cancels exactly the
     * callback posted in startTraining.
     */
    private val timeoutRunnable = Runnable { onTimeout() }

    private fun bindDevice(device: BaseDevice?) {
        device?.also {
            nameView.text = it.name
            Glide.with(this)
                .load(it.image)
                .into(pictureView)
        }
    }

    private fun onStateChanged(state: VoicePrintTrainingState?) {
        state?.let {
            Logger2.withTag("facevoiceprint").log("training state onChanged:$it")
            handleState(it)
        }
    }

    /**
     * Reached only if no STARTED state arrived within TIMEOUT_MS: stops the loading indicator,
     * then offers a dialog whose confirm button leaves the screen.
     */
    private fun onTimeout() {
        loadingView.onSuccess()
        showInvalidDialog()
    }

    private fun observeDevice() {
        // Scoped to the activity, so the device set elsewhere in that activity is seen here;
        // throws if the fragment is not attached.
        val model = activity?.let {
            ViewModelProvider(it).get(FaceVoicePrintInfoViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        model.device.observe(viewLifecycleOwner, Observer(this::bindDevice))
    }

    private fun observeTrainingState() {
        trainingViewModel = activity?.let {
            ViewModelProvider(it).get(FaceVoicePrintTrainingViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        trainingViewModel.voicePrintStateLiveData.observe(viewLifecycleOwner, Observer(this::onStateChanged))
    }

    private fun showInvalidDialog() {
        activity?.also {
            val dialogBuilder = CommonDialog.Builder(it)
            dialogBuilder.setMessage(getString(R.string.facevoiceprint_prepare_invalid), Gravity.CENTER)
            dialogBuilder.setPositiveButton(getString(com.baidu.duer.superapp.core.R.string.confirm), this::onConfirm)
            dialogBuilder.setConfirmTextColor(ContextCompat.getColor(it, R.color.facevoiceprint_dialog_confirm_textcolor))
            dialogBuilder.setCancelable(true)
            dialogBuilder.show()
        }
    }

    /**
     * Confirming the timeout dialog behaves like the back key.
     */
    private fun onConfirm(view: View) {
        activity?.onBackPressed()
    }

    private fun startTickAnimation() {
        tickView.visibility = View.VISIBLE
        val animationDrawable = ((tickView.background) as AnimationDrawable)
        animationDrawable.start()
    }

    private fun startTraining() {
        // Must run after observeTrainingState, because it uses the lateinit trainingViewModel
        // assigned there.
        loadingView.onLoading()
        trainingViewModel.startVoicePrintTraining()
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS)
    }

    private fun animateWave(translationY: Float) {
        // The view's single property animator is reused, so each call sets the new target and
        // replaces the previous listener before the 1-second linear move starts.
        waveView.animate().translationY(translationY).setInterpolator(LinearInterpolator()).setDuration(1000L).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The wave has reached its final position: training is complete
                if (translationY == totalTranslationY) {
                    startTickAnimation()
                    // The one-second delay gives the tick animation time to play before the host
                    // is notified.
                    waveView.postDelayed({ notifyComplete()}, 1000L)
                }
            }
        }).start()
    }

    private fun handleState(state: VoicePrintTrainingState) {
        state.stageState?.also {
            when (it) {
                "STARTED", "CONTINUE" -> {
                    if (it == "STARTED") {
                        loadingView.onSuccess()
                        handler.removeCallbacks(timeoutRunnable)
                    }
                    updateProgress(state.voiceWords, state.allStage, state.currentStage)
                }
                "FAILED", "INTERRUPTED" -> {
                    // Posted, so the host callback runs on a later main-loop pass instead of
                    // inside the LiveData dispatch.
                    handler.post { notifyFailed() }
                }
                "SUCCESSED" -> {
                    animateWave(totalTranslationY)
                }
            }
        }
    }

    /**
     * Null or empty words hide the guide, and a null or non-positive stage count hides the
     * counter.
     */
    private fun updateProgress(voiceWords: String?, allStage: Int?, currentStage: Int?) {
        if (voiceWords.isNullOrEmpty()) {
            guideView.visibility = View.INVISIBLE
        } else {
            // Fades the view in over 300 ms only when it turns visible; later updates just change
            // the text.
            if (guideView.visibility != View.VISIBLE) {
                guideView.alpha = 0F
                ObjectAnimator.ofFloat(guideView, "alpha", 0F, 1F).apply {
                    duration = 300L
                }.start()
            }
            guideView.visibility = View.VISIBLE
            guideView.text = String.format(getString(R.string.facevoiceprint_training_guide_format), voiceWords)
        }
        if (allStage == null || allStage <= 0) {
            progressView.visibility = View.INVISIBLE
        } else {
            if (progressView.visibility != View.VISIBLE) {
                progressView.alpha = 0F
                ObjectAnimator.ofFloat(progressView, "alpha", 0F, 1F).apply {
                    duration = 300L
                }.start()
            }
            progressView.visibility = View.VISIBLE
            progressView.text = String.format(getString(R.string.facevoiceprint_training_progress_format), currentStage?: 1, allStage)
            // A null currentStage counts as stage 1. With totalTranslationY 200 and allStage 3,
            // stage 1 gives 0, stage 2 about 66.7 and stage 3 about 133.3. The full 200 comes only
            // from SUCCESSED.
            animateWave(totalTranslationY * ((currentStage?: 1) - 1) / allStage)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun notifyFailed() {
        trainingListener?.onCancel()
    }

    private fun notifyComplete() {
        trainingListener?.onTop()
    }

    /**
     * observeTrainingState must precede startTraining so that trainingViewModel is initialised.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeDevice()
        observeTrainingState()
        startTraining()
    }

    /**
     * Both host interfaces are optional; if absent, title updates and completion or failure
     * notices are skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TitleView) {
            titleHost = context
        }
        if (context is ListActions) {
            trainingListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.voiceprint_training_speaker_fragment, container, false)
        view.findViewById<View>(R.id.wave_layout).apply {
            // Clips the wave layout to its background shape, so the sliding wave image is cut to
            // that outline.
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }
        pictureView = view.findViewById(R.id.picture)
        nameView = view.findViewById(R.id.name)
        progressView = view.findViewById(R.id.progress_text)
        guideView = view.findViewById(R.id.guide)
        waveView = view.findViewById(R.id.wave)
        tickView = view.findViewById(R.id.tick)
        loadingView = view.findViewById(R.id.loading)

        // The tick starts hidden and is cast to AnimationDrawable in startTickAnimation, so this
        // resource must stay an animation-list.
        tickView.setBackgroundResource(R.drawable.voiceprint_training_tick_animation)
        progressView.visibility = View.INVISIBLE
        guideView.visibility = View.INVISIBLE
        tickView.visibility = View.GONE

        // Total travel is the visible wave box size minus the wave image height; for example,
        // 120dp minus 40dp gives 80dp, converted to pixels.
        totalTranslationY = resources.getDimension(R.dimen.facevoiceprint_training_wave_visible_width_height) - resources.getDimension(R.dimen.facevoiceprint_training_wave_height)
        return view
    }

    /**
     * Clears the loading state and drops a pending timeout, so the dialog cannot appear after the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingView.onSuccess()
        handler.removeCallbacks(timeoutRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the host title is restored when returning to this screen.
        titleHost?.updateTitle(getString(R.string.facevoiceprint_title_voice))
    }

    companion object {

        /**
         * Twenty seconds, in milliseconds, for the handler's postDelayed.
         */
        private const val TIMEOUT_MS = 20 * 1000L

    }
}
