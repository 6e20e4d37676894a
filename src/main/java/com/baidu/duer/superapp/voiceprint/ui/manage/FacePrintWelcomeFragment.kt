/*
 * Shows a welcome screen before face print registration, with the member's name and avatar and a
 * consent toggle that gates the next step. The name and avatar come from the activity-scoped
 * FaceVoicePrintInfoViewModel through its userMember LiveData. Clicks go to a host activity that
 * implements ItemActions. Tapping the protocol view calls onInfo. Tapping the prepare view calls
 * onPlay and tracks the event, but only while the toggle is selected. The consent state lives only
 * in agreeIV.isSelected and is reset whenever the view is created.
 */
package com.baidu.duer.superapp.voiceprint.ui.manage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.actions.ItemActions
import app.zennetia.FaceRegisterRoute
import app.util5.SystemUtils
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.utilities.getGlideUrlWithBduss
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import logging.Logger2

class FacePrintWelcomeFragment : Fragment(), View.OnClickListener {
    companion object {
        /**
         * Both values are optional and are put into the arguments bundle under the keys "userName"
         * and "recordDesc"; a null is stored as null.
         */
        fun newInstance(userName: String? = null, recordDesc: String? = null): FacePrintWelcomeFragment {
            Logger2.tag("facevoiceprint").log("FacePrintWelcomeFragment newInstance, userName:${userName}, recordDesc:${recordDesc}")
            val fragment = FacePrintWelcomeFragment()

            // 设置参数
            val bundle = Bundle()
            bundle.putString("userName", userName)
            bundle.putString("recordDesc", recordDesc)
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var portraitIV: ImageView
    lateinit var nameTV: TextView
    lateinit var tipTV: TextView
    lateinit var agreeIV: ImageView
    lateinit var agreeTV: TextView
    lateinit var protocolView: View
    lateinit var prepareView: View

    lateinit var viewModel : FaceVoicePrintInfoViewModel

    /**
     * The listener is set only when the host context implements ItemActions; otherwise it stays
     * null, and the safe calls to onInfo and onPlay do nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is ItemActions) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.faceprint_manage_unrecord_fragment, container, false)
        portraitIV = view.findViewById(R.id.portrait)
        nameTV = view.findViewById(R.id.name)
        tipTV = view.findViewById(R.id.tip)
        agreeIV = view.findViewById(R.id.agree_icon)
        agreeTV = view.findViewById(R.id.agree_text)
        protocolView = view.findViewById(R.id.protocol)
        prepareView = view.findViewById(R.id.prepare)

        // Consent starts unselected each time the view is created, so a recreated view asks the
        // user to agree again.
        agreeIV.isSelected = false
        // The resource is run through String.format with no arguments.
        tipTV.text = String.format(getString(R.string.facevoiceprint_welcome_tip_face))
        agreeIV.setOnClickListener(this)
        agreeTV.setOnClickListener(this)
        protocolView.setOnClickListener(this)
        prepareView.setOnClickListener(this)

        return view
    }

    /**
     * Forwards to the host's onPlay; without a listener this does nothing.
     */
    fun notifyAgreed() {
        listener?.onPlay()
    }

    /**
     * Unlike the visit screen, nothing is cached here; a null emission leaves the name and avatar
     * unchanged. An empty or null avatar uses the default drawable; otherwise Glide circle-crops
     * it, with the default as placeholder and error image.
     */
    private fun onUserMemberChanged(userMember: UserMember?) {
        if (userMember != null) {
            nameTV.text = userMember.user.displayName
            if (userMember.user.avatar.isNullOrEmpty()) {
                portraitIV.setImageResource(R.drawable.voiceprint_default_portrait)
            } else {
                Glide.with(this)
                    .load(getGlideUrlWithBduss(userMember.user.avatar))
                    .apply(
                        RequestOptions()
                            .circleCrop()
                            .placeholder(R.drawable.voiceprint_default_portrait)
                            .error(R.drawable.voiceprint_default_portrait)
                    )
                    .into(portraitIV)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws a plain Exception if the fragment has no activity. Observation is bound to
        // viewLifecycleOwner, so the views set in onCreateView exist while callbacks run.
        val activity = checkNotNull(activity) { throw Exception("Invalid Activity") }

        viewModel = ViewModelProvider(activity).get(FaceVoicePrintInfoViewModel::class.java)
        viewModel.userMember.observe(viewLifecycleOwner, Observer {
            onUserMemberChanged(it)
        })
    }

    /**
     * Views are matched by identity against the bound fields. The icon and its label both toggle
     * the same selection state. For prepare, an unselected toggle only shows a toast asking the
     * user to accept the protocol. Otherwise the host is notified first, and then the
     * ready-to-record event is tracked.
     */
    override fun onClick(v: View?) {
        val isAgree = (v == agreeIV || v == agreeTV)
        if (isAgree) {
            agreeIV.isSelected = !agreeIV.isSelected
        } else if (v == protocolView) {
            listener?.onInfo()
        } else if (v == prepareView) {
            if (agreeIV.isSelected) {
                notifyAgreed()
                FaceRegisterRoute.trackReadyRecord()
            } else {
                SystemUtils.showShortToast(context, getString(R.string.facevoiceprint_welcome_protocol_tip_face))
            }
        }
    }

    /**
     * Assigned in onAttach when the host implements ItemActions; it is a public var, so it can
     * also be set from outside.
     */
    var listener: ItemActions? = null
}
