/*
 * Shows the page that follows successful face registration. `onAttach` keeps the host as title bar
 * and callback when it implements those interfaces. `onCreateView` binds the views and schedules
 * the gradient on the congratulation text. `onActivityCreated` starts observing the shared info
 * view model's member to fill in name and avatar. The complete button hands control back through
 * `onHome`.
 */
package com.baidu.duer.superapp.voiceprint.ui.training

import app.ui.actions.ListActions
import app.ui.actions.TitleView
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
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.utilities.getGlideUrlWithBduss
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.EventBus
import app.models.LabelHolder

/**
 * @desc face print training complete page
 */
class FacePrintTrainingCompleteFragment : Fragment(), View.OnClickListener {

    /**
     * Null when the host is not a TitleView; `onResume` then skips the title update.
     */
    var titleBarHost: TitleView? = null
    lateinit var portraitIV: ImageView
    lateinit var nameTV: TextView
    lateinit var congratulationTV: TextView
    lateinit var tipView: TextView
    lateinit var completeView: View
    var completeCallback: ListActions? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TitleView) {
            titleBarHost = context
        }
        if (context is ListActions) {
            completeCallback = context
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            completeView -> {
               completeCallback?.onHome()
            }
        }
    }

    /**
     * Throws when the fragment has no activity. Observing with `viewLifecycleOwner` stops updates
     * once this view is destroyed.
     */
    fun loadMemberInfo() {
        val viewModel =
            activity?.let { ViewModelProvider(it).get(FaceVoicePrintInfoViewModel::class.java) } ?: throw Exception("Invalid Activity")
        viewModel.setMode("face")
        viewModel.userMember.observe(viewLifecycleOwner) { userMember ->
            bindMember(userMember)
        }
    }

    /**
     * A null member leaves the views unchanged. A null or empty avatar shows the default portrait.
     * Otherwise Glide loads the URL from `getGlideUrlWithBduss`, crops it to a circle and uses the
     * default image as placeholder and on error.
     */
    fun bindMember(member: UserMember?) {
        if (member != null) {
            nameTV.text = member.user.displayName
            if (member.user.avatar.isNullOrEmpty()) {
                portraitIV.setImageResource(R.drawable.voiceprint_default_portrait)
            } else {
                Glide.with(this)
                    .load(getGlideUrlWithBduss(member.user.avatar))
                    .apply(RequestOptions().circleCrop().placeholder(R.drawable.voiceprint_default_portrait).error(R.drawable.voiceprint_default_portrait))
                    .into(portraitIV)
            }
        }
    }

    /**
     * The gradient runs from x=0 to the view's current width. For a 300px-wide view the colour
     * shifts across those 300px. CLAMP repeats the end colours past that range.
     */
    fun applyGradient() {
        val gradient = LinearGradient(
            0.0F,
            0.0F,
            congratulationTV.width.toFloat(),
            0.0F,
            Color.parseColor("#60D4FF"),
            Color.parseColor("#DF66FF"),
            Shader.TileMode.CLAMP
        )
        congratulationTV.paint.shader = gradient
        congratulationTV.invalidate()
    }

    /**
     * Posting defers the gradient until after layout. Inside `onCreateView` the view's width is
     * still 0.
     */
    fun postGradient() {
        congratulationTV.post {
            applyGradient()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Each time the view is created, this posts a LabelHolder carrying a status-0 JSON payload
        // on the default EventBus.
        EventBus.getDefault().post(LabelHolder("{\"status\":0,\"data\":{}}"))
        val view = inflater.inflate(R.layout.faceprint_training_complete_fragment, container, false)
        portraitIV = view.findViewById(R.id.portrait)
        nameTV = view.findViewById(R.id.name)
        congratulationTV = view.findViewById(R.id.congratulation)
        tipView = view.findViewById(R.id.tip)
        completeView = view.findViewById(R.id.complete)
        postGradient()
        completeView.setOnClickListener(this)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadMemberInfo()
    }

    /**
     * The title is set on every resume, so it is restored when this page returns to the front.
     */
    override fun onResume() {
        super.onResume()
        titleBarHost?.updateTitle(getString(R.string.facevoiceprint_recognize_title_face))
    }
}
