/*
 * Shows the final screen of voice print training. On view creation it posts a LabelHolder to the
 * default EventBus, fills the progress view to 100 and tints the congratulation text with a
 * horizontal gradient once the text has a width. After the activity is created it reads the
 * activity-scoped FaceVoicePrintInfoViewModel and binds the member's name and avatar, and the
 * device name into the tip, as those LiveData emit. The host activity is reached through TitleView
 * for the title and ListActions for the complete button, each only if the attached context
 * implements it.
 */
package com.baidu.duer.superapp.voiceprint.ui.training

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.models.LabelHolder
import app.ui.actions.ListActions
import app.ui.actions.TitleView
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.utilities.getGlideUrlWithBduss
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.ui.VoicePrintProgressView
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class VoicePrintTrainingCompleteFragment : Fragment(), View.OnClickListener {

    private lateinit var progressView: VoicePrintProgressView
    private lateinit var portrait: ImageView
    private lateinit var name: TextView
    private lateinit var congratulationText: TextView
    private lateinit var tip: TextView
    private lateinit var completeView: View

    /**
     * Both host callbacks stay null when the attached context lacks the interface, and every use
     * goes through a safe call, so the screen then simply skips that action.
     */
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
        // Runs on every view creation, so a recreated view posts the event again.
        EventBus.getDefault().post(
            LabelHolder("{\"status\":0,\"data\":{}}")
        )
        val view = inflater.inflate(R.layout.voiceprint_training_complete_fragment, container, false)
        progressView = view.findViewById(R.id.progress)
        portrait = view.findViewById(R.id.portrait)
        name = view.findViewById(R.id.name)
        congratulationText = view.findViewById(R.id.congratulation)
        tip = view.findViewById(R.id.tip)
        completeView = view.findViewById(R.id.complete)

        // The progress is fixed at 100 here; nothing else in this fragment changes it.
        progressView.setPercent(100F)
        scheduleGradient()

        completeView.setOnClickListener(this)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        titleHost?.updateTitle(getString(R.string.facevoiceprint_title_voice))
    }

    override fun onClick(v: View?) {
        when (v) {
            // Only the complete view has this fragment as its click listener, so the match is by
            // identity with that view.
            completeView -> {
                listener?.onHome()
            }
        }
    }

    private fun scheduleGradient() {
        // The width is only known after layout, so the gradient is applied on the next frame.
        congratulationText.post { applyGradient() }
    }

    private fun applyGradient() {
        // With a width of 300 px, for example, the gradient runs from the first color at x=0 to
        // the second at x=300, and CLAMP repeats the end colors beyond those points.
        val width = congratulationText.width.toFloat()
        val shader = LinearGradient(0F, 0F, width, 0F,
            Color.parseColor("#60D4FF"), Color.parseColor("#DF66FF"),
            Shader.TileMode.CLAMP)
        congratulationText.paint.shader = shader
        // Setting a shader on the paint does not trigger a redraw by itself, so the view is
        // invalidated explicitly.
        congratulationText.invalidate()
    }

    private fun observeViewModel() {
        // Scoped to the activity, so this is the same instance that other fragments of that
        // activity get; throws if the fragment has no activity.
        val viewModel = activity?.run {
            ViewModelProvider(this).get(FaceVoicePrintInfoViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        // Tied to the view lifecycle, so these observers stop when the view is destroyed and a
        // recreated view registers fresh ones.
        viewModel.userMember.observe(viewLifecycleOwner) {
            bindUser(it)
        }
        viewModel.device.observe(viewLifecycleOwner) {
            bindDevice(it)
        }
    }

    private fun bindUser(member: UserMember?) {
        // A null member leaves the name and picture as they were.
        member ?: return
        name.text = member.user.displayName
        val portraitId = R.drawable.voiceprint_default_portrait
        // A null or empty avatar skips Glide and shows the default portrait. Otherwise that same
        // drawable is the placeholder while loading and the fallback on error, and the loaded
        // image is cropped to a circle.
        if (member.user.avatar.isNullOrEmpty()) {
            portrait.setImageResource(portraitId)
        } else {
            Glide.with(this)
                .load(getGlideUrlWithBduss(member.user.avatar))
                .apply(RequestOptions().circleCrop().placeholder(portraitId).error(portraitId))
                .into(portrait)
        }
    }

    private fun bindDevice(device: BaseDevice?) {
        device ?: return
        // The device name fills the placeholder in the format resource; a null device keeps the
        // previous tip.
        tip.text = String.format(getString(R.string.facevoiceprint_complete_tip_format), device.name)
    }
}
