/*
 * Shows a bottom-sheet menu of ways to add a member to a circle, configured by the argument Bundle
 * that newInstance builds. onCreateView picks one of three layouts, binds the entry rows, and
 * shows or hides rows and sets the tips text from those flags and from the device currently
 * selected in DeviceConnectionManager. A tap goes through onClick to the host, when the host
 * implements CircleMemberAddDialogCallback; the sheet then dismisses itself and reports
 * statistics. dismissMethod is written in onClick and read in onDismiss, so a plain dismissal, the
 * cancel button and a chosen entry each report differently. onStart reads contentView, so it
 * depends on onCreateView having run.
 */
package com.baidu.duer.superapp.member.ui.main

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.bean.ExtraInfo
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.isPrimaryClient
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMemberAddDialogCallback
import com.baidu.duer.superapp.member.utilities.CircleGatewayStatisticsHelper
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.utils.ImageLoader2
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.config8.UnicomBindApi
import config.AppConfService

/**
 * Implements View.OnClickListener itself, so one onClick handles all six entry rows registered in
 * onCreateView.
 */
class CircleMemberAddDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Stays null unless the attached context implements the callback interface; every use goes
     * through ?., so taps still dismiss the sheet and report statistics even with no host to
     * forward to.
     */
    private var addDialogCallback: CircleMemberAddDialogCallback? = null
    /**
     * All of the lateinit views below are assigned only in onCreateView; reading any of them
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var titleTV: TextView
    private lateinit var tvTipsTV: TextView
    private lateinit var inviteCodeView: View
    private lateinit var inviteCodeDividerView: View
    private lateinit var inviteUserView: View
    private lateinit var inviteUserDividerView: View
    private lateinit var inviteDeviceView: View
    private lateinit var inviteDeviceDividerView: View
    private lateinit var createVirtualTV: View
    private lateinit var createVirtualDividerView: View
    private lateinit var shareView: View
    private lateinit var shareDividerView: View
    private lateinit var cancelView: View
    private lateinit var contentView: View
    private lateinit var nameTV: TextView
    private lateinit var avatarView: ImageView
    private lateinit var duNumberTV: TextView
    // 0: dismissed without a choice, 1: an entry was chosen, 2: cancel button
    private var dismissMethod = 0

    /**
     * Returns an image URL only when the selected device is a GeneralDevice whose clientId maps to
     * a supported item; otherwise it returns null, and that null is passed unchanged to
     * ImageLoader2 in onCreateView.
     */
    private fun getDeviceIcon(): String? {
        val device: BaseDevice? = DeviceConnectionManager.getInstance().selectedDevice
        if (device is GeneralDevice) {
            val clientId = device.clientId
            val supportedItem: SupportedDeviceItem? =
                DeviceConnectionManager.getInstance().findSupportedItemByClient(clientId)
            if (supportedItem != null) {
                return supportedItem.clientImage
            }
        }
        return null
    }

    /**
     * Chooses the smart-capture tip only if every link in the chain resolves: service instance,
     * model for the device's clientId and sn, clientFeature, SmartCapture, and an enable value
     * that is exactly true. A missing link, or an enable that is null or false, falls back to the
     * default tip, as does having no selected device.
     */
    private fun getTVTipsStringID(): Int {
        val device = DeviceConnectionManager.getInstance().selectedDevice
        if (device == null) {
            return R.string.member_tv_add_dialog_tips
        }

        val appConfService = Skeleton.getInstance()
                .generateServiceInstance(AppConfService::class.java)
        var isEnableSmartCapture = false
        if (appConfService != null) {
            val didpModel = appConfService.getDidpModel(device.clientId, device.sn)
            if (didpModel != null) {
                val clientFeature = didpModel.clientFeature
                if (clientFeature != null) {
                    val enableModel = clientFeature.SmartCapture
                    if (enableModel != null) {
                        // enable is compared with == true so that a null value counts as disabled
                        // instead of failing.
                        isEnableSmartCapture = enableModel.enable == true
                    }
                }
            }
        }

        return if (isEnableSmartCapture)
            R.string.member_tv_add_dialog_tips_with_smart_capture
        else
            R.string.member_tv_add_dialog_tips
    }

    /**
     * False when no device is selected; otherwise delegates to the isPrimaryClient extension.
     */
    private fun isCentralControlPanel(): Boolean {
        val device = DeviceConnectionManager.getInstance().selectedDevice
        return device != null && device.isPrimaryClient()
    }

    /**
     * Called once from onCreate, so it reports on every fragment creation, including re-creation
     * from saved state.
     */
    private fun reportPageView() {
        WelvoNoStat.reportByExtraInfo("8102", "",
                ExtraInfo.getExtraInfo(arguments))
    }

    /**
     * The callback is taken from the host context, not from a parent fragment, and only if that
     * context implements the interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CircleMemberAddDialogCallback) {
            addDialogCallback = context
        }
    }

    /**
     * Runs for back-press or outside-tap cancellation, not for the dismiss() calls in onClick, so
     * the host's cancel() is forwarded here for those paths. dismissMethod stays 0 in this case,
     * so onDismiss then reports the plain-dismissal event.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        addDialogCallback?.cancel()
        // Only the two known from values report a trace; a missing or different value reports
        // nothing.
        when (arguments?.getString(FROM_KEY)) {
            FROM_CIRCLE -> {
                TraceStatistics.reportTrace("")
            }
            FROM_HOME -> {
                TraceStatistics.reportTrace("")
            }
        }
    }

    /**
     * dismissMethod is set to 1 before any branch runs, so the onDismiss that follows each
     * dismiss() reports nothing more; the cancel branch overrides it to 2.
     */
    override fun onClick(v: View?) {
        dismissMethod = 1
        // Matches the clicked view against the bound fields by equality, so each branch fires only
        // for the row registered as a listener in onCreateView.
        when (v) {
            inviteCodeView -> {
                // The extra info is read from the arguments once and used both for the host
                // callback and for the statistics report of this entry.
                val extraInfo = ExtraInfo.getExtraInfo(arguments)
                addDialogCallback?.showInviteCode(extraInfo)
                // Each entry forwards to the host before dismissing, so the host acts while the
                // sheet is still attached.
                dismiss()
                when (arguments?.getString(FROM_KEY)) {
                    FROM_CIRCLE -> {
                        TraceStatistics.reportTrace("")
                    }
                    FROM_HOME -> {
                        TraceStatistics.reportTrace("")
                    }
                }
                CircleGatewayStatisticsHelper.onScanMethodClicked()
                WelvoNoStat.reportByExtraInfo("8103", "1001", extraInfo)
            }
            inviteUserView -> {
                val extraInfo = ExtraInfo.getExtraInfo(arguments)
                addDialogCallback?.inviteUser(extraInfo)
                dismiss()
                when (arguments?.getString(FROM_KEY)) {
                    FROM_CIRCLE -> {
                        TraceStatistics.reportTrace("")
                    }
                    FROM_HOME -> {
                        TraceStatistics.reportTrace("")
                    }
                }
                CircleGatewayStatisticsHelper.onPhoneMethodClicked()
                WelvoNoStat.reportByExtraInfo("8103", "1002", extraInfo)
            }
            inviteDeviceView -> {
                val extraInfo = ExtraInfo.getExtraInfo(arguments)
                addDialogCallback?.inviteDevice(extraInfo)
                dismiss()
                when (arguments?.getString(FROM_KEY)) {
                    FROM_CIRCLE -> {
                        TraceStatistics.reportTrace("")
                    }
                    FROM_HOME -> {
                        TraceStatistics.reportTrace("")
                    }
                }
                CircleGatewayStatisticsHelper.onDeviceConnectMethodClicked()
                WelvoNoStat.reportByExtraInfo("8103", "1004", extraInfo)
            }
            createVirtualTV -> {
                val extraInfo = ExtraInfo.getExtraInfo(arguments)
                addDialogCallback?.createVirtual(extraInfo)
                dismiss()
                when (arguments?.getString(FROM_KEY)) {
                    FROM_CIRCLE -> {
                        TraceStatistics.reportTrace("")
                    }
                    FROM_HOME -> {
                        TraceStatistics.reportTrace("")
                    }
                }
                CircleGatewayStatisticsHelper.onNoPhoneMethodClicked()
                WelvoNoStat.reportByExtraInfo("8103", "1003", extraInfo)
            }
            // The share entry passes no extra info to the host and sends no WelvoNoStat report,
            // unlike the other entries.
            shareView -> {
                addDialogCallback?.shareDevice()
                dismiss()
                when (arguments?.getString(FROM_KEY)) {
                    FROM_CIRCLE -> {
                        TraceStatistics.reportTrace("")
                    }
                    FROM_HOME -> {
                        TraceStatistics.reportTrace("")
                    }
                }
                CircleGatewayStatisticsHelper.onSmallSoftwareMethodClicked()
            }
            // dismiss() does not trigger onCancel, so this branch forwards cancel() to the host
            // itself and marks dismissMethod as 2 for onDismiss.
            cancelView -> {
                dismissMethod = 2
                addDialogCallback?.cancel()
                dismiss()
                when (arguments?.getString(FROM_KEY)) {
                    FROM_CIRCLE -> {
                        TraceStatistics.reportTrace("")
                    }
                    FROM_HOME -> {
                        TraceStatistics.reportTrace("")
                    }
                }
            }
        }
    }

    /**
     * setStyle has to run here, before the dialog is created, for the bottom-sheet theme to take
     * effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.member_bottomsheet_dialog)
        CircleGatewayStatisticsHelper.onAddMemberMethodViewShowed()
        reportPageView()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The show layout is the default. The speaker flag wins over the watch flag when both are
        // true, and the mirror flag alone does not change the layout.
        var view: View =
                inflater.inflate(
                        R.layout.member_show_circle_member_add_dialog_fragment, container)
        if (arguments?.getBoolean(IS_SPEAKER_KEY) == true) {
            view =
                    inflater.inflate(
                            R.layout.member_speaker_circle_member_add_dialog_fragment, container)
        } else if (arguments?.getBoolean(IS_WATCH_KEY) == true) {
            view =
                    inflater.inflate(
                            R.layout.member_watch_circle_member_add_dialog_fragment, container)
        }

        titleTV = view.findViewById(R.id.title)
        tvTipsTV = view.findViewById(R.id.tvTips)
        inviteCodeView = view.findViewById(R.id.invite_code)
        inviteCodeDividerView = view.findViewById(R.id.invite_code_divider)
        inviteUserView = view.findViewById(R.id.invite_user)
        inviteUserDividerView = view.findViewById(R.id.invite_user_divider)
        inviteDeviceView = view.findViewById(R.id.invite_device)
        inviteDeviceDividerView = view.findViewById(R.id.invite_device_divider)
        createVirtualTV = view.findViewById(R.id.create_virtual)
        createVirtualDividerView = view.findViewById(R.id.create_virtual_divider)
        shareView = view.findViewById(R.id.share)
        shareDividerView = view.findViewById(R.id.share_divider)
        cancelView = view.findViewById(R.id.cancel)

        nameTV = view.findViewById(R.id.tvName)
        avatarView = view.findViewById(R.id.ivAvatar)
        duNumberTV = view.findViewById(R.id.tvDuNumber)

        inviteCodeView.setOnClickListener(this)
        inviteUserView.setOnClickListener(this)
        inviteDeviceView.setOnClickListener(this)
        createVirtualTV.setOnClickListener(this)
        shareView.setOnClickListener(this)
        cancelView.setOnClickListener(this)

        // Sets the first visibility of the virtual entry; the watch/mirror branch below may still
        // hide it when the voice-record flag is true.
        if (arguments?.getBoolean(VOICE_RECORD_ENABLE_KEY) == true) {
            createVirtualTV.visibility = View.VISIBLE
            createVirtualDividerView.visibility = View.VISIBLE
        } else {
            createVirtualTV.visibility = View.GONE
            createVirtualDividerView.visibility = View.GONE
        }

        // getBoolean returns false for a missing key, so the == false checks below also hide rows
        // when the key is absent. Example: speaker true and RTC false leaves the invite code,
        // virtual (if enabled), share and cancel rows.
        if (arguments?.getBoolean(IS_SPEAKER_KEY) == true) {
            inviteDeviceView.visibility = View.GONE
            inviteDeviceDividerView.visibility = View.GONE
            if (arguments?.getBoolean(IS_RTC_PLATFORM_DEVICE) == false) {
                inviteUserView.visibility = View.GONE
                inviteUserDividerView.visibility = View.GONE
            }
        } else if (arguments?.getBoolean(IS_WATCH_KEY) == true
                || arguments?.getBoolean(IS_MIRROR_KEY) == true) {
            inviteDeviceView.visibility = View.GONE
            inviteDeviceDividerView.visibility = View.GONE
            createVirtualTV.visibility = View.GONE
            createVirtualDividerView.visibility = View.GONE
            shareView.visibility = View.GONE
            shareDividerView.visibility = View.GONE
        } else {
            shareView.visibility = View.GONE
            shareDividerView.visibility = View.GONE
            if (arguments?.getBoolean(DISPLAY_INVITE_DEVICE_ENTRANCE_KEY) == false) {
                inviteDeviceView.visibility = View.GONE
                inviteDeviceDividerView.visibility = View.GONE
            }
            // The tips text here is set only when the service instance exists. hasDevice is
            // checked before isBindIgnored, and clientId may be null when no device is selected.
            Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)?.run {
                val clientId = DeviceConnectionManager.getInstance().selectedDevice?.clientId
                if (hasDevice(clientId)) {
                    tvTipsTV.text = resources.getString(R.string.member_elder_show_add_dialog_tips)
                } else if (isBindIgnored(clientId)) {
                    tvTipsTV.text = resources.getString(R.string.member_education_device_add_dialog_tips)
                } else {
                    tvTipsTV.text = resources.getString(R.string.member_show_add_dialog_tips)
                }
            }
            // Checked after the block above, so a central control panel's tip replaces whichever
            // tip that block chose.
            if (isCentralControlPanel()) {
                tvTipsTV.text = resources.getString(R.string.member_central_control_panel_add_dialog_tips)
            }
        }

        // When the name or number is null the layout's own text is left in place.
        arguments?.getString(CIRCLE_NAME_KEY)?.let {
            nameTV.text = it
        }

        arguments?.getString(DU_NUMBER_KEY)?.let {
            val du = resources.getString(R.string.member_du_number)
            // The resource text is a prefix joined directly to the number, with no separator added
            // in code.
            duNumberTV.text = du + it
        }

        // Later assignments overwrite earlier ones, so when several flags are true the mirror tip
        // wins over the air-costdown tip, which wins over the TV tip. Example: TV and mirror both
        // true gives the mirror tip.
        if (arguments?.getBoolean(IS_TV_KEY) == true) {
            tvTipsTV.text = resources.getString(getTVTipsStringID())
        }

        if (arguments?.getBoolean(IS_AIR_COSTDOWN_KEY) == true) {
            tvTipsTV.text = resources.getString(R.string.member_air_costdown_add_dialog_tips)
        }

        if (arguments?.getBoolean(IS_MIRROR_KEY) == true) {
            tvTipsTV.text = resources.getString(R.string.member_mirror_add_dialog_tips)
        }

        ImageLoader2.loadUrl(context, getDeviceIcon(), avatarView)

        // Reports the view-shown trace with the from value passed back; other from values report
        // nothing.
        when (arguments?.getString(FROM_KEY)) {
            FROM_CIRCLE -> {
                TraceStatistics.reportTraceWithFrom("0034", FROM_CIRCLE)
            }
            FROM_HOME -> {
                TraceStatistics.reportTraceWithFrom("0034", FROM_HOME)
            }
        }
        // Kept so onStart can reach the sheet container through its parent.
        contentView = view
        return contentView
    }

    /**
     * Runs for every dismissal, including the dismiss() calls in onClick. A value of 1 reports
     * nothing here because the chosen entry already sent its own report.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        when (dismissMethod) {
            0 -> WelvoNoStat.reportByExtraInfo("8103", "1006", ExtraInfo.getExtraInfo(arguments))
            2 -> WelvoNoStat.reportByExtraInfo("8103", "1005", ExtraInfo.getExtraInfo(arguments))
        }
    }

    override fun onStart() {
        super.onStart()
        // The content's parent is the bottom-sheet container; the cast and
        // BottomSheetBehavior.from both depend on onStart running after the dialog has attached
        // the view.
        val parent = contentView.parent as View
        val behavior = BottomSheetBehavior.from<View>(parent)
        // Measuring with UNSPECIFIED gives the content's full natural height, so the peek height
        // shows the whole menu rather than a partly collapsed sheet.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        behavior.peekHeight = contentView.measuredHeight

        // Reassigning the layout params applies the top, horizontally centred gravity inside the
        // CoordinatorLayout.
        val layoutParams = parent.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        parent.layoutParams = layoutParams
    }

    companion object {
        /**
         * Every flag is stored even when false, so reads in onCreateView get the passed value; a
         * null name or number is stored as null and later skipped. extraInfo defaults to null and
         * is stored under a literal key rather than one of the constants below.
         */
        fun newInstance(
                isSpeakerCircle: Boolean,
                circleName: String?,
                duNumber: String?,
                voiceRecordEnable: Boolean,
                displayInviteDeviceEntrance: Boolean,
                isRtcPlatformDevice: Boolean,
                from: String,
                isWatchCircle: Boolean,
                isTvCircle: Boolean,
                isAirCostdownCircle: Boolean,
                isMirrorCircle: Boolean,
                extraInfo: ExtraInfo? = null
        ): CircleMemberAddDialogFragment {
            return CircleMemberAddDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(IS_SPEAKER_KEY, isSpeakerCircle)
                    putString(CIRCLE_NAME_KEY, circleName)
                    putString(DU_NUMBER_KEY, duNumber)
                    putBoolean(VOICE_RECORD_ENABLE_KEY, voiceRecordEnable)
                    putBoolean(DISPLAY_INVITE_DEVICE_ENTRANCE_KEY, displayInviteDeviceEntrance)
                    putBoolean(IS_RTC_PLATFORM_DEVICE, isRtcPlatformDevice)
                    putString(FROM_KEY, from)
                    putBoolean(IS_WATCH_KEY, isWatchCircle)
                    putBoolean(IS_TV_KEY, isTvCircle)
                    putBoolean(IS_AIR_COSTDOWN_KEY, isAirCostdownCircle)
                    putBoolean(IS_MIRROR_KEY, isMirrorCircle)
                    putParcelable("intent_key_extra_info", extraInfo)
                }
            }
        }

        /**
         * Argument keys shared by newInstance and every read of arguments in this class, so
         * renaming a value keeps both sides consistent.
         */
        const val IS_SPEAKER_KEY = "circle_is_speaker"
        const val IS_WATCH_KEY = "circle_is_watch"
        const val IS_MIRROR_KEY = "circle_is_mirror"
        const val IS_TV_KEY = "circle_is_tv"
        const val IS_AIR_COSTDOWN_KEY = "circle_is_air_costdwon"
        const val IS_RTC_PLATFORM_DEVICE = "is_rtc_platform_device"
        const val VOICE_RECORD_ENABLE_KEY = "voice_record_enable"
        const val DISPLAY_INVITE_DEVICE_ENTRANCE_KEY = "display_invite_device_entrance"
        const val CIRCLE_NAME_KEY = "circle_name"
        const val DU_NUMBER_KEY = "du_number"
        const val FROM_KEY = "from"
        /**
         * The only from values that trigger trace reports; any other string passed to newInstance
         * is stored but reports nothing.
         */
        const val FROM_HOME = "home"
        const val FROM_CIRCLE = "circle"
    }
}
