/*
 * Shows one member's voice print screen: their portrait, the device, an enable switch, playback
 * controls, and re-record or "others" actions. Views are looked up in onCreateView. Once the
 * activity exists, the fragment gets two activity-scoped view models and observes their LiveData
 * with the view's lifecycle, and each emission goes to a handler that updates the views. Member
 * data and quota config arrive on separate streams, so each handler caches its value and
 * recomputes the switch's enabled state only once the other value is known. Clicks go back to the
 * view models or to the host's ItemActions listener.
 */
package com.baidu.duer.superapp.voiceprint.ui.manage

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.member.data.CircleUserJoin
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.VoicePrintConfig
import com.baidu.duer.superapp.member.data.hasVoicePrint
import com.baidu.duer.superapp.member.data.isVoicePrintEnable
import com.baidu.duer.superapp.member.utilities.UserDetailViewType
import com.baidu.duer.superapp.member.utilities.getGlideUrlWithBduss
import com.baidu.duer.superapp.member.utilities.isOwner
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.ui.VoicePrintProgressView
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import com.baidu.duer.superapp.voiceprint.viewmodel.VoicePrintPlayerViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import logging.Logger2
import app.ui.actions.ItemActions

/**
 * Acts as the single click listener for its own views; onClick tells them apart by comparing the
 * view reference.
 */
class VoicePrintManagerFragment : Fragment(), View.OnClickListener {

    private lateinit var congratulationView: View
    private lateinit var progressView: VoicePrintProgressView

    private lateinit var portraitIV: ImageView
    private lateinit var portraitCoverView: View

    private lateinit var userNameTV: TextView
    private lateinit var playIV: ImageView
    private lateinit var pauseIV: ImageView
    private lateinit var enableTipTV: TextView
    private lateinit var limitTV: TextView
    private lateinit var pictureIV: ImageView
    private lateinit var deviceNameTV: TextView
    private lateinit var enableIV: ImageView
    private lateinit var rerecordTV: TextView
    private lateinit var rerecordTipTV: TextView
    private lateinit var othersTV: TextView

    private lateinit var infoViewModel: FaceVoicePrintInfoViewModel
    private lateinit var playerViewModel: VoicePrintPlayerViewModel

    /**
     * Cached from the last non-null emissions, so that one handler can use data that arrived
     * through another stream.
     */
    private var voicePrintConfig: VoicePrintConfig? = null
    private var user: User? = null
    private var circleUserJoin: CircleUserJoin? = null

    /**
     * Stays null when the host activity does not implement ItemActions; the re-record and "others"
     * clicks then do nothing.
     */
    private var listener: ItemActions? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ItemActions) {
            listener = context
        }
    }

    private var progressAnimator: ObjectAnimator? = null
    private var congratulationAnimator: ObjectAnimator? = null

    /**
     * Cross-fades the two views over 300 ms. Enabling fades the progress view from 0.15 to 1 and
     * the congratulation view from 0 to 1, and disabling runs the reverse. Running animators are
     * cancelled first so that two fades never write alpha at the same time. The fades start from
     * fixed values, not the current alpha, so a toggle in mid-fade jumps to the new starting
     * value.
     */
    private fun animateEnableState(enable: Boolean) {
        progressAnimator?.cancel()
        congratulationAnimator?.cancel()

        val fromDisableProgressAlpha = if (enable) 0.15f else 1.0f
        val toDisableProgressAlpha = if (enable) 1.0f else 0.15f

        val fromEnableProgressAlpha = if (enable) 0.0f else 1.0f
        val toEnableProgressAlpha = if (enable) 1.0f else 0.0f

        val progressAlphaAnimator = ObjectAnimator.ofFloat(progressView, "alpha", fromDisableProgressAlpha, toDisableProgressAlpha)
        progressAlphaAnimator.duration = 300
        progressAlphaAnimator.start()
        progressAnimator = progressAlphaAnimator

        val congratulationAlphaAnimator = ObjectAnimator.ofFloat(congratulationView, "alpha", fromEnableProgressAlpha, toEnableProgressAlpha)
        congratulationAlphaAnimator.duration = 300
        congratulationAlphaAnimator.start()
        congratulationAnimator = congratulationAlphaAnimator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.voiceprint_manage_recorded_fragment, container, false)

        congratulationView = view.findViewById(R.id.congratulation)
        progressView = view.findViewById(R.id.progress)

        portraitIV = view.findViewById(R.id.portrait)
        portraitCoverView = view.findViewById(R.id.portrait_cover)

        userNameTV = view.findViewById(R.id.user_name)
        playIV = view.findViewById(R.id.play)
        pauseIV = view.findViewById(R.id.pause)
        enableTipTV = view.findViewById(R.id.enable_tip)
        limitTV = view.findViewById(R.id.limit_tip)
        pictureIV = view.findViewById(R.id.picture)
        deviceNameTV = view.findViewById(R.id.device_name)
        enableIV = view.findViewById(R.id.enable)
        rerecordTV = view.findViewById(R.id.rerecord)
        rerecordTipTV = view.findViewById(R.id.rerecord_tip)
        othersTV = view.findViewById(R.id.others)

        // These starting values match the disabled endpoints of animateEnableState, 0.15 and 0, so
        // the first enable fade starts where the views already are.
        portraitCoverView.visibility = View.GONE
        // Clips the cover to the outline of its background drawable.
        portraitCoverView.outlineProvider = ViewOutlineProvider.BACKGROUND
        portraitCoverView.clipToOutline = true
        playIV.visibility = View.GONE
        pauseIV.visibility = View.GONE
        progressView.alpha = 0.15f
        congratulationView.alpha = 0f

        playIV.setOnClickListener(this)
        pauseIV.setOnClickListener(this)
        enableIV.setOnClickListener(this)
        rerecordTV.setOnClickListener(this)
        othersTV.setOnClickListener(this)

        return view
    }

    /**
     * Observers are registered here because the view models are scoped to the activity. Using
     * viewLifecycleOwner removes the observers when the view is destroyed, so a recreated view
     * never gets duplicate callbacks.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeInfoViewModel()
        observePlayerViewModel()
    }

    private fun observePlayerViewModel() {
        // Throws if the fragment is not attached, because neither view model can be obtained
        // without an activity.
        val viewModel = activity?.let { ViewModelProvider(it).get(VoicePrintPlayerViewModel::class.java) }
                ?: throw Exception("Invalid Activity")
        playerViewModel = viewModel

        playerViewModel.playingLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            onPlayingChanged(it)
        })

        playerViewModel.progressLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            onProgressChanged(it)
        })
    }

    private fun observeInfoViewModel() {
        val viewModel = activity?.let { ViewModelProvider(it).get(FaceVoicePrintInfoViewModel::class.java) }
                ?: throw Exception("Invalid Activity")
        infoViewModel = viewModel

        viewModel.userMember.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            onMemberChanged(it)
        })

        viewModel.device.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            onDeviceChanged(it)
        })

        viewModel.voicePrintConfig.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            onVoicePrintConfigChanged(it)
        })

        viewModel.userDetailViewType.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            onViewTypeChanged(it)
        })

        viewModel.voiceLimitReached.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            onEnableChanged(it)
        })
    }
    private fun onPlayingChanged(isPlaying: Boolean?) {
        // A null value is ignored, so whichever icon is showing stays. Only one of play and pause
        // is ever visible.
        if (isPlaying != null) {
            Logger2.tag("facevoiceprint").e("isPlaying onChanged:$isPlaying")
            if (isPlaying) {
                playIV.visibility = View.GONE
                pauseIV.visibility = View.VISIBLE
            } else {
                playIV.visibility = View.VISIBLE
                pauseIV.visibility = View.GONE
            }
        }
    }

    /**
     * Runs only on true. The flag is cleared in the view model right after the dialog is built,
     * which stops a later re-delivery of the same value from showing the dialog again.
     */
    private fun onEnableChanged(isEnable: Boolean?) {
        if (isEnable == true) {
            showEnableNumExceedDialog()
            infoViewModel.clearVoiceLimit()
        }
    }

    /**
     * When the fragment has no activity, no dialog is shown, but the caller still clears the flag.
     */
    private fun showEnableNumExceedDialog() {
        val activity = activity
        if (activity != null) {
            val builder = CommonDialog.Builder(activity)
            builder.setMessage(getString(R.string.facevoiceprint_detail_enable_num_exceed_voice), Gravity.CENTER)
            builder.setPositiveButton(getString(R.string.facevoiceprint_detail_enable_num_exceed_confirm_voice), null)
            builder.setCancelable2(true)
            builder.show2()
        }
    }

    private fun onViewTypeChanged(type: UserDetailViewType?) {
        type?.let {
            updateViewType(it)
        }
    }

    /**
     * REAL_MANAGE hides all three views. REAL_EDIT shows only re-record and its tip.
     * VIRTUAL_MANAGE and MANAGE_EDIT show all three. Any other type hides all three.
     */
    private fun updateViewType(viewType: UserDetailViewType) {
        when (viewType) {
            UserDetailViewType.REAL_MANAGE -> {
                rerecordTV.visibility = View.GONE
                rerecordTipTV.visibility = View.GONE
                othersTV.visibility = View.GONE
            }
            UserDetailViewType.REAL_EDIT -> {
                rerecordTV.visibility = View.VISIBLE
                rerecordTipTV.visibility = View.VISIBLE
                othersTV.visibility = View.GONE
            }
            UserDetailViewType.VIRTUAL_MANAGE,
            UserDetailViewType.MANAGE_EDIT -> {
                rerecordTV.visibility = View.VISIBLE
                rerecordTipTV.visibility = View.VISIBLE
                othersTV.visibility = View.VISIBLE
            }
            else -> {
                rerecordTV.visibility = View.GONE
                rerecordTipTV.visibility = View.GONE
                othersTV.visibility = View.GONE
            }
        }
    }

    /**
     * The user is cached for the play button and the join for the quota check in
     * onVoicePrintConfigChanged. A null emission keeps the old values.
     */
    private fun onMemberChanged(userMember: UserMember?) {
        if (userMember != null) {
            user = userMember.user
            circleUserJoin = userMember.join
            bindUserInfo(userMember.user, userMember.join)
        }
    }

    private fun onDeviceChanged(device: BaseDevice?) {
        if (device != null) {
            deviceNameTV.text = device.name
            Glide.with(this).load(device.getImage()).into(pictureIV)
        }
    }

    /**
     * The config is cached first so that bindUserInfo can apply the quota when member data arrives
     * later.
     */
    private fun onVoicePrintConfigChanged(config: VoicePrintConfig?) {
        if (config != null) {
            voicePrintConfig = config
            enableTipTV.text = String.format(getString(R.string.facevoiceprint_detail_enable_tip_format_voice), config.maxNum)

            // The limit tip shows only when no slots are left and isOwner() is true. For example,
            // leftNum 0 for an owner shows it, and leftNum 2 hides it.
            if (config.leftNum <= 0 && isOwner()) {
                limitTV.visibility = View.VISIBLE
            } else {
                limitTV.visibility = View.GONE
            }

            // If no member has arrived yet, the switch state is left unchanged; bindUserInfo
            // applies it later.
            circleUserJoin?.let { join ->
                val isVoicePrintEnable = join.isVoicePrintEnable()
                updateEnableState(isVoicePrintEnable, config.leftNum)
            }
        }
    }

    /**
     * The switch stays usable whenever the voice print is on, so it can always be turned off, or
     * when slots remain. For example, on with leftNum 0 gives enabled, and off with leftNum 0
     * gives disabled.
     */
    private fun updateEnableState(isVoicePrintEnable: Boolean, leftNum: Int) {
        enableIV.isEnabled = isVoicePrintEnable || leftNum > 0
    }

    private fun bindUserInfo(user: User, circleUserJoin: CircleUserJoin) {
        userNameTV.text = String.format(getString(R.string.facevoiceprint_name_format_voice), user.displayName)

        val imageUrl = user.avatar
        // A null or empty avatar goes straight to the default portrait. A failed load also ends on
        // that drawable through error().
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            Glide.with(this)
                    .load(getGlideUrlWithBduss(user.avatar))
                    .apply(RequestOptions()
                            .circleCrop()
                            .placeholder(R.drawable.voiceprint_default_portrait)
                            .error(R.drawable.voiceprint_default_portrait))
                    .into(portraitIV)
        } else {
            portraitIV.setImageResource(R.drawable.voiceprint_default_portrait)
        }

        val isVoicePrintEnable = circleUserJoin.isVoicePrintEnable()
        val isVoicePrintRecorded = circleUserJoin.hasVoicePrint()
        // A recorded voice print fills the progress ring to 100 and shows the cover and the play
        // button. With no recording, the ring is 0 and both are hidden.
        progressView.setPercent(if (isVoicePrintRecorded) 100f else 0f)
        portraitCoverView.visibility = if (isVoicePrintRecorded) View.VISIBLE else View.GONE
        playIV.visibility = if (isVoicePrintRecorded) View.VISIBLE else View.GONE

        // The switch animates only on a real change, so repeated member emissions with the same
        // state do not restart the fades.
        if (enableIV.isSelected != isVoicePrintEnable) {
            enableIV.isSelected = isVoicePrintEnable
            animateEnableState(isVoicePrintEnable)
        }

        // Applied only once a config has arrived; otherwise onVoicePrintConfigChanged does it
        // later.
        voicePrintConfig?.let {
            updateEnableState(isVoicePrintEnable, it.leftNum)
        }
    }

    /**
     * Null progress is ignored. Other values animate the ring from its current percent.
     */
    private fun onProgressChanged(progress: Float?) {
        if (progress != null) {
            progressView.animateToPercent(progress, 30)
        }
    }

    override fun onClick(v: View?) {
        if (v == playIV) {
            // Does nothing until a member with a voice URL has arrived.
            user?.voiceUrl?.let {
                playerViewModel.playUrl(it)
            }
        } else if (v == pauseIV) {
            playerViewModel.pausePlayback()
        } else if (v == enableIV) {
            // Requests the opposite of the currently selected state. The switch itself is updated
            // only when new member data reaches bindUserInfo.
            infoViewModel.switchVoicePrint(!enableIV.isSelected)
        } else if (v == rerecordTV) {
            listener?.onFavorite()
        } else if (v == othersTV) {
            listener?.onEdit()
        }
    }
}
