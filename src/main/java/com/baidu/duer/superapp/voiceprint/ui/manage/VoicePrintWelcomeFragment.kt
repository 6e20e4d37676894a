/*
 * Shows the welcome screen that comes before voiceprint recording. It has a portrait, a name, tip
 * text, a consent toggle and buttons that pass navigation to the host activity through
 * ItemActions. In normal mode the name, avatar and tip come from the member and view-type LiveData
 * of an activity-scoped view model. In IoT mode, switched on by the newInstance arguments, the
 * screen uses the name and description passed in and ignores those LiveData updates. Recording
 * starts only after the consent icon is selected, and a per-account preference decides whether a
 * one-time preparation dialog appears before onPlay.
 */
package com.baidu.duer.superapp.voiceprint.ui.manage

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.utilities.UserDetailViewType
import com.baidu.duer.superapp.member.utilities.getGlideUrlWithBduss
import com.baidu.duer.superapp.service.user.BaiduUserInfo
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.ui.VoicePrintProgressView
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.ui.actions.ItemActions
import app.util5.PrefsUtils
import app.util5.SystemUtils
import logging.Logger
import account.AccountService
import account.UserInfoCallback

/**
 * Every clickable view registers this fragment as its listener, so all taps are dispatched from
 * onClick.
 */
class VoicePrintWelcomeFragment : Fragment(), View.OnClickListener {
    companion object {
        const val PARAM_RECORD_FOR_IOT = "recordForIot"
        const val PARAM_USER_NAME = "userName"
        const val PARAM_RECORD_DESC = "recordDesc"

        /**
         * Every parameter has a default, so newInstance() with no arguments gives normal mode; a
         * null name or description is stored as a null string argument.
         */
        fun newInstance(
            recordForIot: Boolean = false,
            userName: String? = null,
            recordDesc: String? = null
        ): VoicePrintWelcomeFragment {
            Logger.withTag("facevoiceprint")
                .log("VoicePrintWelcomeFragment newInstance, recordForIot:$recordForIot, userName:$userName, recordDesc:$recordDesc")
            return VoicePrintWelcomeFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(PARAM_RECORD_FOR_IOT, recordForIot)
                    putString(PARAM_USER_NAME, userName)
                    putString(PARAM_RECORD_DESC, recordDesc)
                }
            }
        }
    }

    /**
     * These views are assigned in onCreateView, and the LiveData observers and click handlers rely
     * on that having already happened.
     */
    private lateinit var progressView: VoicePrintProgressView
    private lateinit var portraitIV: ImageView
    private lateinit var nameTV: TextView
    private lateinit var tipTV: TextView
    private lateinit var agreeIV: ImageView
    private lateinit var agreeTV: TextView
    private lateinit var protocolView: View
    private lateinit var prepareView: View
    private lateinit var othersView: TextView
    private lateinit var laterView: TextView
    /**
     * Read from the arguments in onCreateView; bindMember and bindViewType return early when it is
     * true.
     */
    private var recordForIot: Boolean = false

    private lateinit var infoViewModel: FaceVoicePrintInfoViewModel
    /**
     * Stays null unless the host activity implements ItemActions; in that case the protocol,
     * others, later and record actions do nothing.
     */
    private var listener: ItemActions? = null

    /**
     * A null member is skipped, and in IoT mode the name and portrait set from arguments are kept.
     * A non-empty avatar is loaded through Glide with a circle crop and the default portrait as
     * placeholder and error image; a null or empty avatar shows the default directly.
     */
    private fun bindMember(member: UserMember?) {
        if (member == null || recordForIot) return
        nameTV.text = member.user.displayName
        if (!member.user.avatar.isNullOrEmpty()) {
            val requestOptions = RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.voiceprint_default_portrait)
                .error(R.drawable.voiceprint_default_portrait)
            Glide.with(this)
                .load(getGlideUrlWithBduss(member.user.avatar))
                .apply(requestOptions)
                .into(portraitIV)
        } else {
            portraitIV.setImageResource(R.drawable.voiceprint_default_portrait)
        }
    }

    /**
     * A null type or IoT mode leaves the tip and the others button as onCreateView set them.
     */
    private fun bindViewType(type: UserDetailViewType?) {
        if (type == null || recordForIot) return
        updateViewsForType(type)
    }

    private fun checkTipAndProceed() {
        // The prepare tip is shown only once per account
        Skeleton.getInstance().generateServiceInstance(AccountService::class.java)?.getUserInfo(
            false,
            object : UserInfoCallback {
                // The preference key includes the uid, so two accounts on one device are tracked
                // separately.
                override fun onSuccess(baiduUserInfo: BaiduUserInfo) {
                    val hasShown = PrefsUtils.getDefaultPref(
                        context,
                        "is_first_record_tip_showed_${baiduUserInfo.uid}",
                        false
                    )
                    if (hasShown) {
                        proceedToRecord()
                    } else {
                        // The flag is written right after the dialog is shown, so cancelling it
                        // still counts as seen and the next tap on prepare goes straight to
                        // recording.
                        showPrepareDialog()
                        PrefsUtils.putDefaultPref(
                            context,
                            "is_first_record_tip_showed_${baiduUserInfo.uid}",
                            true
                        )
                    }
                }

                override fun onFail(errorCode: Int, errMsg: String) {
                    // A failed lookup, like a missing account service in the elvis branch below,
                    // skips the tip and records at once.
                    proceedToRecord()
                }
            }) ?: proceedToRecord()
    }

    /**
     * The message inserts the device name currently held by the shared view model; confirming
     * continues to recording, while cancelling or dismissing keeps the user on this screen.
     */
    private fun showPrepareDialog() {
        CommonDialog.Builder(activity).apply {
            val content =
                getString(R.string.facevoiceprint_welcome_prepare_tip_format).format(infoViewModel.device.value?.name)
            setMessage(content, Gravity.CENTER)
            setPositiveButton(
                getString(R.string.facevoiceprint_welcome_prepare_tip_confirm),
                this@VoicePrintWelcomeFragment::onPrepareConfirmed
            )
            setConfirmTextColor(resources.getColor(R.color.facevoiceprint_dialog_confirm_textcolor))
            setNegativeButton(
                getString(R.string.facevoiceprint_welcome_prepare_tip_cancel),
                this@VoicePrintWelcomeFragment::onPrepareCancelled
            )
            setCancelable(true)
        }.show()
    }

    private fun onPrepareConfirmed(view: View) {
        proceedToRecord()
    }

    /**
     * Intentionally empty: the dialog simply closes and the fragment stays as it is.
     */
    private fun onPrepareCancelled(view: View) {}

    /**
     * Example: REAL_MANAGE shows the others button and uses the other-voice word; MANAGE_EDIT
     * shows the button and uses the self-voice word; REAL_EDIT hides the button and uses the
     * self-voice word.
     */
    private fun updateViewsForType(viewType: UserDetailViewType) {
        when (viewType) {
            UserDetailViewType.MANAGE_EDIT, UserDetailViewType.REAL_MANAGE, UserDetailViewType.VIRTUAL_MANAGE -> {
                othersView.visibility = View.VISIBLE
                othersView.text =
                    getString(R.string.facevoiceprint_welcome_record_others_voice)
            }

            else -> {
                othersView.visibility = View.GONE
            }
        }

        val anonymous = when (viewType) {
            UserDetailViewType.MANAGE_EDIT, UserDetailViewType.REAL_EDIT -> {
                getString(R.string.facevoiceprint_welcome_self_voice)
            }

            else -> {
                getString(R.string.facevoiceprint_welcome_other_voice)
            }
        }

        // The same word fills both placeholders of the format string.
        val content = getString(R.string.facevoiceprint_welcome_tip_format_voice)
            .format(anonymous, anonymous)
        tipTV.text = content
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to the host activity, so the same instance is returned to
        // anything else requesting it from that activity; without an activity this throws.
        infoViewModel = activity?.run {
            ViewModelProvider(this).get(FaceVoicePrintInfoViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        // Observing with viewLifecycleOwner delivers updates only while the view exists, so the
        // lateinit views written by the callbacks are always assigned.
        infoViewModel.userMember.observe(viewLifecycleOwner, this::bindMember)
        infoViewModel.userDetailViewType.observe(viewLifecycleOwner, this::bindViewType)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host implementing ItemActions becomes the listener; other hosts are ignored
        // silently.
        if (context is ItemActions) {
            listener = context
        }
    }


    override fun onClick(v: View?) {
        when {
            // The icon and its label both toggle the selected state, which serves as the consent
            // flag checked when prepare is tapped.
            v == agreeIV || v == agreeTV -> agreeIV.isSelected = !agreeIV.isSelected
            v == protocolView -> {
                listener?.onInfo()
            }

            v == prepareView -> {
                // Without consent, a toast asks the user to accept the protocol, and nothing else
                // happens.
                if (agreeIV.isSelected) {
                    checkTipAndProceed()
                } else {
                    SystemUtils.showShortToast(
                        context,
                        getString(R.string.facevoiceprint_welcome_protocol_tip_voice)
                    )
                }
            }

            v == othersView -> listener?.onEdit()
            v == laterView -> listener?.onMore()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voiceprint_manage_unrecord_fragment, container, false).apply {
            progressView = findViewById(R.id.progress)
            portraitIV = findViewById(R.id.portrait)
            nameTV = findViewById(R.id.name)
            tipTV = findViewById(R.id.tip)
            agreeIV = findViewById(R.id.agree_icon)
            agreeTV = findViewById(R.id.agree_text)
            protocolView = findViewById(R.id.protocol)
            prepareView = findViewById(R.id.prepare)
            othersView = findViewById(R.id.others)
            laterView = findViewById(R.id.later)
            // Consent is reset each time the view is created, so a recreated view always asks
            // again.
            agreeIV.isSelected = false
            progressView.setPercent(0f)
            agreeIV.setOnClickListener(this@VoicePrintWelcomeFragment)
            agreeTV.setOnClickListener(this@VoicePrintWelcomeFragment)
            protocolView.setOnClickListener(this@VoicePrintWelcomeFragment)
            prepareView.setOnClickListener(this@VoicePrintWelcomeFragment)
            othersView.setOnClickListener(this@VoicePrintWelcomeFragment)
            laterView.setOnClickListener(this@VoicePrintWelcomeFragment)
            // Missing arguments mean normal mode.
            recordForIot = arguments?.getBoolean(PARAM_RECORD_FOR_IOT) ?: false
            if (recordForIot) {
                nameTV.text = arguments?.getString(PARAM_USER_NAME)
                tipTV.text = arguments?.getString(PARAM_RECORD_DESC)
                // IoT mode loads a fixed default portrait with a circle crop and swaps the others
                // button for the later button.
                Glide.with(this@VoicePrintWelcomeFragment).load("https://images.example/portrait/default").apply(RequestOptions().circleCrop()).into(portraitIV)
                othersView.visibility = View.GONE
                laterView.visibility = View.VISIBLE
            } else {
                // Normal mode shows the others button here, and bindViewType may hide it again
                // once a view type arrives.
                othersView.visibility = View.VISIBLE
                laterView.visibility = View.GONE
            }

        }
    }

    /**
     * The recording itself is left to the host through onPlay; with no listener, this does
     * nothing.
     */
    private fun proceedToRecord() {
        listener?.onPlay()
    }
}
