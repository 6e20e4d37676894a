package com.baidu.duer.superapp.voiceprint.ui.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.member.data.CircleUserJoin
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.isVoicePrintEnable
import com.baidu.duer.superapp.member.utilities.getGlideUrlWithBduss
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * The voice print page of a member that the viewer may only look at: the name, the portrait and
 * whether a voice print is recorded.
 */
class VoicePrintVisitFragment : Fragment() {
    lateinit var viewModel : FaceVoicePrintInfoViewModel

    lateinit var congratulationIV: ImageView
    lateinit var portraitIV: ImageView
    lateinit var nameTV: TextView
    lateinit var tipTV: TextView

    var user: User? = null
    var join: CircleUserJoin? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.voiceprint_manage_visit_fragment, container, false)
        congratulationIV = view.findViewById(R.id.congratulation)
        portraitIV = view.findViewById(R.id.portrait)
        nameTV = view.findViewById(R.id.name)
        tipTV = view.findViewById(R.id.tip)
        return view
    }

    private fun onUserMemberChanged(userMember: UserMember?) {
        // A null update is ignored, so the last shown user stays on screen.
        if (userMember != null) {
            user = userMember.user
            join = userMember.join
            showUserInfo(userMember.user, userMember.join)
        }
    }

    fun observeUserMember() {
        val activity = checkNotNull(activity) { throw Exception("Invalid Activity") }

        // Scoped to the activity, so this fragment shares one UserMember source with the other
        // fragments of the same activity.
        viewModel = ViewModelProvider(activity).get(FaceVoicePrintInfoViewModel::class.java)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // lateinit views set in onCreateView are never touched after that.
        viewModel.userMember.observe(viewLifecycleOwner, Observer {
            onUserMemberChanged(it)
        })
    }

    fun showUserInfo(user: User, join: CircleUserJoin?) {
        nameTV.text = String.format(getString(R.string.facevoiceprint_name_format_voice), user.displayName)
        // A null or empty avatar shows the default portrait without starting a Glide load.
        if (user.avatar.isNullOrEmpty()) {
            portraitIV.setImageResource(R.drawable.voiceprint_default_portrait)
        } else {
            Glide.with(this)
                .load(getGlideUrlWithBduss(user.avatar))
                .apply(
                    RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.voiceprint_default_portrait)
                        .error(R.drawable.voiceprint_default_portrait)
                )
                .into(portraitIV)
        }
        // The congratulation image and the tip text switch together, so they always agree on
        // whether a voice print is recorded.
        if (join?.isVoicePrintEnable() == true) {
            congratulationIV.visibility = View.VISIBLE
            tipTV.text = getString(R.string.facevoiceprint_visit_recorded_voice)
        } else {
            congratulationIV.visibility = View.GONE
            tipTV.text = getString(R.string.facevoiceprint_visit_unrecord_voice)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, which viewLifecycleOwner and the lateinit views require.
        observeUserMember()
    }
}
