/*
 * Shows one device's membership in a circle and lets the user edit it. The circle id, user-device
 * id and avatar flag come from the launching intent and are used to build two view models whose
 * LiveData drive the screen. CircleViewModel supplies the logged-in member, the admin flag, the
 * privacy-split switch and whether the circle is a watch or TV circle. CircleDeviceDetailViewModel
 * supplies the device and its join record, a view type that decides which rows are visible or
 * editable, the loading state, the delete result and toasts. Edits go out to routed activities or
 * the portrait dialog, return through onActivityResult keyed by the companion request codes, and
 * are passed on to the detail view model.
 */
package com.baidu.duer.superapp.member.ui.detail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.device.DeviceManager
import app.config8.UnicomBindApi
import app.rtc.RtcCallHelper
import app.util5.DensityUtils2
import app.util5.SystemUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionManager
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionForbidManager
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleDeviceJoin
import com.baidu.duer.superapp.member.data.Device
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.ui.common.DetailItemSubtitleView
import com.baidu.duer.superapp.member.ui.common.DetailItemTitleView
import com.baidu.duer.superapp.member.ui.common.MemberAuthStateView
import com.baidu.duer.superapp.member.ui.edit.CircleMemberPortraitDialogFragment
import com.baidu.duer.superapp.member.ui.edit.interfaces.CirclePortraitDialogCallback
import com.baidu.duer.superapp.member.utilities.DeviceDetailViewType
import com.baidu.duer.superapp.member.utilities.EncodeCallback
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.member.utilities.MemberNameType
import com.baidu.duer.superapp.member.utilities.MemberType
import com.baidu.duer.superapp.member.utilities.createImageFile
import com.baidu.duer.superapp.member.utilities.createTakePictureIntent
import com.baidu.duer.superapp.member.utilities.convertToBase64
import com.baidu.duer.superapp.member.utilities.getNameDesc
import com.baidu.duer.superapp.member.utilities.hasName
import com.baidu.duer.superapp.member.utilities.getNicknameDesc
import com.baidu.duer.superapp.member.utilities.hasNickname
import com.baidu.duer.superapp.member.utilities.isWatch
import com.baidu.duer.superapp.member.utilities.isTV
import com.baidu.duer.superapp.member.utilities.showDerivativeDeviceAvaterLoad
import com.baidu.duer.superapp.member.viewmodel.detail.CircleDeviceDetailViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvovik.open.call.RtcCallMode

import router.Router2

import java.io.File
import java.io.IOException

import log.Logger2

/**
 * Screen for one device member of a circle, reached through the router path on this annotation. It
 * is the click listener for its own rows, takes photo or album choices from the portrait dialog,
 * and handles help and switch taps from the two MemberAuthStateView rows.
 */
@Route(path = "/member/CircleDeviceDetailActivity")
class CircleDeviceDetailActivity : DialogActivity(),
        View.OnClickListener,
        CirclePortraitDialogCallback,
        MemberAuthStateView.MemberAuthStateCallback {

    private lateinit var backView: View
    /**
     * Device-style portrait. It is shown for non-watch circles and is the target of every avatar
     * load except the watch one.
     */
    private lateinit var portraitIV: ImageView
    private lateinit var portraitBgIV: ImageView
    /**
     * Round portrait used only for watch circles, as chosen by showAvatar; updateUI loads watch
     * avatars here with a circle crop.
     */
    private lateinit var commonPortraitIV: ImageView
    private lateinit var commonPortraitBgIV: ImageView
    private lateinit var changePortraitView: View
    private lateinit var localTV: TextView
    private lateinit var videoView: View
    private lateinit var videoLabelView: TextView
    private lateinit var callView: View
    private lateinit var nameView: DetailItemTitleView
    private lateinit var nicknameView: DetailItemSubtitleView
    private lateinit var mangerView: DetailItemTitleView
    private lateinit var numberView: DetailItemTitleView
    private lateinit var privacyView: MemberAuthStateView
    private lateinit var dropInView: MemberAuthStateView
    /**
     * Layout for the split privacy setting. updatePrivacyView shows it only for MANAGE_CONNECTED
     * with the split switch on, and a general_tv selected device hides it in every case.
     */
    private lateinit var splitPrivacyLayout: View
    private lateinit var deleteView: View
    private lateinit var settingView: View
    /**
     * Starts in the success state so the content shows until the loadingState observer reports
     * LOADING.
     */
    private lateinit var loadingView: CommonLoadingWidget

    /**
     * Stays 0 when the launching intent has no circle_id extra; both view model factories receive
     * it as given.
     */
    private var circleId: Long = 0
    private var userDeviceId: Long = 0
    /**
     * Null until the first deviceMember emission. While it is null, editName does nothing and the
     * video and call taps on non-watch circles start no call.
     */
    private var device: Device? = null
    /**
     * Join record of the device in this circle; it feeds the nickname and auth rows and
     * editNickname, and is null until loaded.
     */
    private var circleDeviceJoin: CircleDeviceJoin? = null

    private lateinit var circleViewModel: CircleViewModel
    private lateinit var deviceDetailViewModel: CircleDeviceDetailViewModel

    /**
     * Null until the view model emits one. updatePrivacyView treats null like any
     * non-MANAGE_CONNECTED type and hides both privacy rows.
     */
    private var viewType: DeviceDetailViewType? = null

    /**
     * Path of the file the camera intent writes to. It is set just before launch and read when
     * CODE_EDIT_PORTRAIT_PHOTO returns.
     */
    private var takePhotoPath: String? = null

    /**
     * Read only by switchAuth. While it is null, drop-in changes are refused with the no-admin
     * toast.
     */
    private var loginUserMember: UserMember? = null

    private var privacySplitEnable = false

    /**
     * Set from the circle observer. updateUI reads whatever value is current when device data
     * arrives.
     */
    private var isWatch: Boolean = false
    private var isTv: Boolean = false

    /**
     * When true, the avatar comes from the currently selected connected device, and both
     * editPortrait and the change-portrait row are turned off.
     */
    private var isUseSelectDevicesAvatar: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.member_device_detail_activity)

        // Missing extras fall back to 0 and false.
        circleId = intent.getLongExtra("circle_id", 0)
        userDeviceId = intent.getLongExtra("user_device_id", 0)
        isUseSelectDevicesAvatar = intent.getBooleanExtra("use_select_devices_avatar", false)

        Logger2.getLogger("member-module").info("enter CircleDeviceDetailActivity, circleId:$circleId, userDeviceId:$userDeviceId")

        // Views are bound before the view models are created, because their observers write to
        // these views.
        initViews()
        // LiveData delivers values to these observers only after the activity has started, so both
        // view model fields are assigned by then. The isManagerVisit observer relies on this
        // because it calls deviceDetailViewModel.
        initCircleViewModel()
        initDetailViewModel()

        TraceStatistics.reportTrace("")
    }

    /**
     * Makes the status bar transparent. Together with isFitsSystemWindows returning false, the
     * header draws under the bar, so initViews pushes the back button down by the status bar
     * height.
     */
    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    private fun initViews() {
        backView = findViewById(R.id.back)
        portraitIV = findViewById(R.id.portrait)
        portraitBgIV = findViewById(R.id.portrait_bg)
        commonPortraitIV = findViewById(R.id.common_portrait)
        commonPortraitBgIV = findViewById(R.id.common_portrait_bg)
        changePortraitView = findViewById(R.id.change_portrait)
        localTV = findViewById(R.id.local)
        videoView = findViewById(R.id.video)
        videoLabelView = findViewById(R.id.video_label)
        callView = findViewById(R.id.call)
        nameView = findViewById(R.id.name)
        nicknameView = findViewById(R.id.nickname)
        mangerView = findViewById(R.id.manager)
        numberView = findViewById(R.id.number)
        privacyView = findViewById(R.id.privacy)
        splitPrivacyLayout = findViewById(R.id.split_privacy)
        dropInView = findViewById(R.id.drop_in)
        deleteView = findViewById(R.id.delete)
        settingView = findViewById(R.id.setting)
        loadingView = findViewById(R.id.loading)

        // The margin is only adjusted when the layout params support margins; otherwise the back
        // button keeps its layout position.
        if (backView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = backView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = DensityUtils2.getStatusBarHeight(this)
            backView.requestLayout()
        }

        backView.setOnClickListener(this)
        portraitIV.setOnClickListener(this)
        commonPortraitIV.setOnClickListener(this)
        changePortraitView.setOnClickListener(this)
        videoView.setOnClickListener(this)
        callView.setOnClickListener(this)
        nameView.setOnClickListener(this)
        nicknameView.setOnClickListener(this)
        deleteView.setOnClickListener(this)
        settingView.setOnClickListener(this)
        privacyView.setCallback(this)
        dropInView.setCallback(this)

        loadingView.onSuccess()

        // A selected device of type general_tv hides portrait change, drop-in and the split
        // privacy row. updatePrivacyView and showManageLocalView repeat this check because they
        // reset the same views later.
        val device = DeviceConnectionManager.getInstance().selectedDevice
        if (device != null && device.containsType("general_tv")) {
            changePortraitView.visibility = View.GONE
            dropInView.visibility = View.GONE
            splitPrivacyLayout.visibility = View.GONE
        }

        // When the selected device is reported as supported, both the video entry and its label
        // are removed.
        if (DeviceConnectionManager.getInstance().isSelectedDeviceSupported()) {
            videoView.visibility = View.GONE
            videoLabelView.visibility = View.GONE
        }
    }

    private fun initCircleViewModel() {
        circleViewModel = ViewModelProvider(this,
                CircleViewModel.CircleViewModelFactory(application, circleId))
                .get(CircleViewModel::class.java)

        // Null emissions are ignored, so the last non-null member stays cached for switchAuth.
        circleViewModel.loginUserMember.observe(this, Observer { loginUserMember ->
            if (loginUserMember != null) {
                this.loginUserMember = loginUserMember
            }
        })

        // The admin flag is not used here directly; it is forwarded to the detail view model.
        circleViewModel.isManagerVisit.observe(this, Observer { isAdmin ->
            if (isAdmin != null) {
                deviceDetailViewModel.setManagerVisit(isAdmin)
            }
        })

        // Privacy row visibility depends on both this flag and viewType, so it is recomputed
        // whenever either one changes.
        circleViewModel.privacySplitEnable.observe(this, Observer { enable ->
            if (enable != null) {
                privacySplitEnable = enable

                updatePrivacyView()
            }
        })

        // Sets the watch and TV flags that showAvatar and later updateUI calls use to pick which
        // portrait views to show.
        circleViewModel.circle.observe(this, Observer<Circle> { circle ->
            if (circle != null) {
                isWatch = circle.isWatch()
                isTv = circle.isTV()

                showAvatar()
            }
        })
    }

    private fun initDetailViewModel() {
        deviceDetailViewModel = ViewModelProvider(this,
                CircleDeviceDetailViewModel.CircleDeviceDetailViewModelFactory(application, circleId, userDeviceId))
                .get(CircleDeviceDetailViewModel::class.java)

        deviceDetailViewModel.deviceMember.observe(this, Observer { deviceMember ->
            if (deviceMember != null) {
                // Cached so click handlers and editors can use the latest device and join after
                // the observer returns.
                device = deviceMember.device
                circleDeviceJoin = deviceMember.join

                updateUI(deviceMember.device, deviceMember.join)
            }
        })

        deviceDetailViewModel.viewType.observe(this, Observer { viewType ->
            if (viewType != null) {
                this.viewType = viewType

                // Privacy visibility is recomputed after the layout switch because it also depends
                // on viewType, and updateUIByViewType does not touch those rows.
                updateUIByViewType(viewType)
                updatePrivacyView()
            }
        })

        deviceDetailViewModel.loadingState.observe(this, Observer { loadingState ->
            when (loadingState) {
                LoadingState.LOADING -> loadingView.onLoading()
                else -> loadingView.onSuccess()
            }
        })

        deviceDetailViewModel.deleteResult.observe(this, Observer { deleteResult ->
            if (deleteResult != null) {
                // True means the device left the circle and the screen closes; false shows a
                // toast; null is ignored.
                if (deleteResult) {
                    finish()
                } else {
                    SystemUtils.showShortToast(this, resources.getString(R.string.member_device_detail_delete_failed))
                }
            }
        })

        deviceDetailViewModel.toastMsgResId.observe(this, Observer { toastMsgResId ->
            if (toastMsgResId != null && toastMsgResId > 0) {
                SystemUtils.showShortToast(this, toastMsgResId)

                deviceDetailViewModel.onToastShowed()
            }
        })
    }

    /**
     * Chooses the avatar in a fixed order. An empty avatar sets both default images; otherwise a
     * watch circle loads it round into commonPortraitIV; otherwise the select-devices flag loads
     * by the selected device's clientId into portraitIV; otherwise a plain load into portraitIV.
     * The watch case is checked before the flag. Example: a watch circle with the flag set still
     * loads into commonPortraitIV.
     */
    private fun updateUI(device: Device, circleDeviceJoin: CircleDeviceJoin) {
        if (device.avatar.isNullOrEmpty()) {
            portraitIV.setImageResource(R.drawable.member_device_default_portrait)
            commonPortraitIV.setImageResource(R.drawable.member_user_default_portrait)
        } else if (isWatch) {
            Glide.with(this)
                    .load(device.avatar)
                    .apply(RequestOptions().circleCrop().error(R.drawable.member_user_default_portrait))
                    .into(commonPortraitIV)
        } else if (isUseSelectDevicesAvatar) {
            val connectDevice: BaseDevice? =
                    DeviceConnectionManager.getInstance().selectedDevice

            // Passes the client id of the currently selected connected device, which may be null,
            // rather than this member's own avatar URL.
            showDerivativeDeviceAvaterLoad(portraitIV, RequestOptions().circleCrop().error(R.drawable.member_user_default_portrait), connectDevice?.clientId, null)
        } else {
            Glide.with(this)
                    .load(device.avatar)
                    .apply(RequestOptions().error(R.drawable.member_device_default_portrait))
                    .into(portraitIV)
        }

        nameView.updateDesc(device.getNameDesc(), device.hasName())
        // The manager row always shows the device's userName and passes true for the second
        // updateDesc argument, unlike the name and nickname rows, which pass hasName and
        // hasNickname.
        mangerView.updateDesc(device.userName, true)
        // A null number is shown as an empty description.
        numberView.updateDesc(device.number ?: "", true)
        nicknameView.updateDesc(circleDeviceJoin.getNicknameDesc(), circleDeviceJoin.hasNickname())
        privacyView.updateAuthState(circleDeviceJoin.privacyAuth)
        dropInView.updateAuthState(circleDeviceJoin.dropInAuth)
    }

    /**
     * With MANAGE_CONNECTED, the split switch on shows splitPrivacyLayout and hides privacyView;
     * with the switch off it does the reverse. Every other view type, null included, hides both.
     * Example: viewType LOOK_LOCAL with the split switch on hides both rows.
     */
    private fun updatePrivacyView() {
        Logger2.getLogger("member-module").info("updatePrivacyView, viewType:$viewType, privacySplitEnable:$privacySplitEnable")

        if (viewType === DeviceDetailViewType.MANAGE_CONNECTED) {
            if (privacySplitEnable) {
                privacyView.visibility = View.GONE
                splitPrivacyLayout.visibility = View.VISIBLE
            } else {
                privacyView.visibility = View.VISIBLE
                splitPrivacyLayout.visibility = View.GONE
            }
        } else {
            privacyView.visibility = View.GONE
            splitPrivacyLayout.visibility = View.GONE
        }

        val device = DeviceConnectionManager.getInstance().selectedDevice
        // Runs last, so a general_tv selected device hides the split row even in the
        // MANAGE_CONNECTED split case.
        if (device != null && device.containsType("general_tv")) {
            splitPrivacyLayout.visibility = View.GONE
        }
    }

    private fun updateUIByViewType(deviceDetailViewType: DeviceDetailViewType) {
        Logger2.getLogger("member-module").info("updateUIByViewType, viewType:$deviceDetailViewType")

        // Each branch sets the same group of views, so switching view types fully replaces the
        // previous layout. Any other value leaves the views as they were.
        when (deviceDetailViewType) {
            DeviceDetailViewType.MANAGE_LOCAL -> {
                showManageLocalView()
            }
            DeviceDetailViewType.MANAGE_CONNECTED -> {
                showManageConnectedView()
            }
            DeviceDetailViewType.LOOK_LOCAL -> {
                showLookLocalView()
            }
            DeviceDetailViewType.LOOK_CONNECTED -> {
                showLookConnectedView()
            }
            else -> {
            }
        }
    }

    /**
     * Read-only view of the local device. Portrait and name are disabled, the local tag is shown,
     * and there is no nickname, delete or settings row.
     */
    private fun showLookLocalView() {
        changePortraitView.visibility = View.GONE

        portraitIV.isEnabled = false
        commonPortraitIV.isEnabled = false
        localTV.visibility = View.VISIBLE
        nameView.isEnabled = false
        nicknameView.visibility = View.GONE
        deleteView.visibility = View.GONE
        settingView.visibility = View.GONE
    }

    /**
     * Read-only view of a connected device. The nickname is visible but disabled, and delete and
     * settings are hidden.
     */
    private fun showLookConnectedView() {
        changePortraitView.visibility = View.GONE

        portraitIV.isEnabled = false
        commonPortraitIV.isEnabled = false
        localTV.visibility = View.GONE
        nameView.isEnabled = false
        nicknameView.visibility = View.VISIBLE
        nicknameView.isEnabled = false
        deleteView.visibility = View.GONE
        settingView.visibility = View.GONE
    }

    /**
     * Local device managed by this user: portrait and name are editable, settings are offered, and
     * delete is not. The change-portrait entry is hidden when the avatar comes from the selected
     * device.
     */
    private fun showManageLocalView() {
        changePortraitView.visibility = if(isUseSelectDevicesAvatar) View.GONE else View.VISIBLE

        portraitIV.isEnabled = true
        commonPortraitIV.isEnabled = true
        localTV.visibility = View.VISIBLE
        nameView.isEnabled = true
        nicknameView.visibility = View.GONE
        deleteView.visibility = View.GONE
        settingView.visibility = View.VISIBLE

        val device = DeviceConnectionManager.getInstance().selectedDevice
        // Repeats the general_tv hiding from initViews, because the line above may have made
        // changePortraitView visible again.
        if (device != null && device.containsType("general_tv")) {
            changePortraitView.visibility = View.GONE
            dropInView.visibility = View.GONE
            splitPrivacyLayout.visibility = View.GONE
        }
    }

    /**
     * Connected device managed by this user: only the nickname is editable, and delete is offered.
     */
    private fun showManageConnectedView() {
        changePortraitView.visibility = View.GONE

        portraitIV.isEnabled = false
        commonPortraitIV.isEnabled = false
        localTV.visibility = View.GONE
        nameView.isEnabled = false
        nicknameView.visibility = View.VISIBLE
        nicknameView.isEnabled = true
        deleteView.visibility = View.VISIBLE
        settingView.visibility = View.GONE
    }

    /**
     * Watch circles use only the round portrait pair. TV circles or the select-devices flag keep
     * portraitIV but make its background INVISIBLE, so it still takes layout space. All other
     * circles show portraitIV with its background.
     */
    private fun showAvatar() {
        if (isWatch) {
            portraitIV.visibility = View.GONE
            portraitBgIV.visibility = View.GONE
            commonPortraitIV.visibility = View.VISIBLE
            commonPortraitBgIV.visibility = View.VISIBLE
        } else if (isTv || isUseSelectDevicesAvatar) {
            portraitIV.visibility = View.VISIBLE
            portraitBgIV.visibility = View.INVISIBLE
            commonPortraitIV.visibility = View.GONE
            commonPortraitBgIV.visibility = View.GONE
        } else {
            portraitIV.visibility = View.VISIBLE
            portraitBgIV.visibility = View.VISIBLE
            commonPortraitIV.visibility = View.GONE
            commonPortraitBgIV.visibility = View.GONE
        }
    }

    /**
     * Encodes the picked file with convertToBase64 and sends the string to updateAvatar. A null
     * encoding result is dropped without feedback.
     */
    private fun uploadPortrait(file: File) {
        convertToBase64(this, file, object : EncodeCallback {
            override fun onEncoded(result: String?) {
                if (result != null) {
                    deviceDetailViewModel.updateAvatar(result)
                }
            }
        })
    }

    /**
     * Dispatches by view identity. Disabled portrait and name views send no clicks, so the
     * view-type methods decide which branches can be reached.
     */
    override fun onClick(v: View?) {
        if (v == backView) {
            finish()
        } else if (v == portraitIV || v == changePortraitView || v == commonPortraitIV) {
            editPortrait()
        } else if (v == videoView) {
            // Watch circles do not start a call from the video row; the DeviceManager cache update
            // with null runs instead, and nothing happens if the service is absent.
            if (isWatch) {
                val deviceService: DeviceManager? =
                        Skeleton.getInstance().generateServiceInstance(
                                DeviceManager::class.java)

                deviceService?.updateUserDeviceIdCache(null)
            } else {
                // Non-watch circles need the loaded device's callUrl; without it the tap does
                // nothing. Video uses the audio-video mode and the call row below uses audio only.
                val callUrl = device?.callUrl
                if (callUrl != null) {
                    RtcCallHelper.startCall(RtcInvokeInfo(
                            callUrl,
                            RtcCallMode.CallMode_AudioVideo),
                            "CallFromMemberDetailByVideo")
                }
            }
        } else if (v == callView) {
            // Watch circles call setUserDeviceId with null on DeviceManager instead of starting an
            // audio call.
            if (isWatch) {
                val deviceService: DeviceManager? =
                        Skeleton.getInstance().generateServiceInstance(
                                DeviceManager::class.java)

                deviceService?.setUserDeviceId(null)
            } else {
                val callUrl = device?.callUrl
                if (callUrl != null) {
                    RtcCallHelper.startCall(RtcInvokeInfo(
                            callUrl,
                            RtcCallMode.CallMode_AudioOnly),
                            "CallFromMemberDetailByAudio")
                }
            }
        } else if (v == nameView) {
            editName()
            TraceStatistics.reportTrace("")
        } else if (v == nicknameView) {
            editNickname()
        } else if (v == settingView) {
            showDeviceSettings()
        } else if (v == deleteView) {
            showDeleteDialog()
            TraceStatistics.reportTrace("")
        }
    }

    /**
     * Confirming calls delete. The outcome comes back through the deleteResult observer, which
     * either closes the screen or shows the failure toast.
     */
    private fun showDeleteDialog() {
        val builder = CommonDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.member_device_detail_delete_tip), Gravity.CENTER)
        builder.setPositiveButton(resources.getString(com.baidu.duer.superapp.core.R.string.confirm)) { _: View? ->
            deviceDetailViewModel.delete()

            TraceStatistics.reportTrace("")
        }
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setNegativeButton(resources.getString(com.baidu.duer.superapp.core.R.string.cancel)) { _: View? ->
            TraceStatistics.reportTrace("")
        }
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * The dialog reports the user's choice back through takePhoto or selectAlbum on this activity,
     * as CirclePortraitDialogCallback.
     */
    private fun editPortrait() {
        if(isUseSelectDevicesAvatar) return

        val portraitDialog = CircleMemberPortraitDialogFragment.newInstance();
        portraitDialog.show(supportFragmentManager, "portrait")
    }

    /**
     * If the camera permission is already granted, the camera opens at once. Otherwise it is
     * requested and permissionCallback continues the flow.
     */
    override fun takePhoto() {
        val cameraPermission = arrayOf(Manifest.permission.CAMERA)
        if (PermissionUtils.getDeniedPermissions(this, cameraPermission).isEmpty()) {
            selectPortraitFromPhoto()
        } else {
            PermissionUtils.requestPermissions(this, cameraPermission, permissionCallback)
        }
    }

    override fun selectAlbum() {
        selectPortraitFromAlbum()
    }

    /**
     * Granting the permission opens the camera, denial is handed to PermissionManager, and a
     * rationale request shows the explanation dialog, whose confirm button requests the permission
     * again with this same callback.
     */
    private val permissionCallback: PermissionCallback = object : PermissionCallback {
        override fun onGranted(permissions: Array<out String>) {
            selectPortraitFromPhoto()
        }

        override fun onDenied(permissions: Array<out String>?, fromPurposeDialog: Boolean, userClickAlwaysDeny: Boolean) {
            PermissionManager.getInstance().handleDeniedPermissions(this@CircleDeviceDetailActivity, permissions, fromPurposeDialog)
        }

        override fun showRationale(permissions: Array<out String>) {
            handleRationalePermissions(permissions)
        }
    }

    private fun handleRationalePermissions(permissions: Array<out String>) {
        // Permission labels are joined one per line into the description format string.
        val permissionDescriptions = PermissionUtils.getPermissionLabels(permissions)
        val builder = CommonDialog.Builder(this)
        builder.setTitle(getString(R.string.member_detail_portarit_pemissions_tip))
        builder.setMessage(String.format(getString(R.string.member_detail_portarit_pemissions_desc_format),
                TextUtils.join("\n", permissionDescriptions)))
        builder.setPositiveButton(getString(R.string.member_detail_portarit_pemissions_desc_confirm)) { _: View? ->
            PermissionUtils.requestPermissions(this, permissions, permissionCallback)
        }
        builder.setNegativeButton(getString(R.string.member_detail_portarit_pemissions_desc_cancel)) { _: View? -> }
        builder.setCancelable(true)
        builder.show()
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    /**
     * Non-OK results are ignored, so a cancelled camera leaves takePhotoPath set but unused until
     * the next capture clears it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The photo case reads the path saved before launch, not the returned intent.
                CODE_EDIT_PORTRAIT_PHOTO -> takePhotoPath?.let { uploadPortrait(File(it)) }
                CODE_EDIT_PORTRAIT_ALBUM -> {
                    // The album screen returns the chosen file path in the singleResult extra.
                    val result: String? = data?.getStringExtra("singleResult")
                    if (result != null) {
                        uploadPortrait(File(result))
                    }
                }
                CODE_EDIT_NAME -> {
                    // The name and nickname editors return their text under the same name extra,
                    // so only the request code tells them apart.
                    val name = data?.getStringExtra("name")
                    if (name != null) {
                        deviceDetailViewModel.updateName(name)
                    }
                }
                CODE_EDIT_NICKNAME -> {
                    val name = data?.getStringExtra("name")
                    if (name != null) {
                        deviceDetailViewModel.updateNickname(name)
                    }
                }
            }
        }
    }

    /**
     * The old path is cleared first so a stale file is never uploaded. If createImageFile throws
     * IOException, the camera is not launched and nothing is shown to the user.
     */
    private fun selectPortraitFromPhoto() {
        takePhotoPath = null
        var photoFile: File? = null
        try {
            photoFile = createImageFile(this)
        } catch (ex: IOException) {
        }
        if (photoFile != null) {
            takePhotoPath = photoFile.absolutePath
            startActivityForResult(createTakePictureIntent(this, photoFile), CODE_EDIT_PORTRAIT_PHOTO)
        }
    }

    private fun selectPortraitFromAlbum() {
        // Opens the album picker with directReturn set; its pick comes back as
        // CODE_EDIT_PORTRAIT_ALBUM.
        Router2.getInstance().build("/album/PhoneAlbumSelectActivity")
                .withBoolean("directReturn", true)
                .startForResult(this, CODE_EDIT_PORTRAIT_ALBUM)
    }

    private fun editName() {
        // Does nothing before device data has loaded. Otherwise it opens the shared name editor
        // with the current display name and the DEVICE_NAME type.
        device?.let {
            val bundle = Bundle()
            bundle.putString("name", it.displayName)
            bundle.putSerializable("name_type", MemberNameType.DEVICE_NAME)

            Router2.getInstance().build("/member/CircleMemberNameActivity")
                    .withBundle(bundle)
                    .startForResult(this, CODE_EDIT_NAME)
        }
    }

    private fun editNickname() {
        // Same name editor as editName, prefilled with the join's nickname and the DEVICE_NICKNAME
        // type; it does nothing before the join has loaded.
        circleDeviceJoin?.let {
            val bundle = Bundle()
            bundle.putString("name", it.nickname)
            bundle.putSerializable("name_type", MemberNameType.DEVICE_NICKNAME)

            Router2.getInstance().build("/member/CircleMemberNameActivity")
                    .withBundle(bundle)
                    .startForResult(this, CODE_EDIT_NICKNAME)
        }
    }

    /**
     * Acts only when the selected device is a GeneralDevice. Watch circles pass its cuid and
     * clientId to DeviceManager.setup, and other circles pass them to UnicomBindApi.saveDeviceSn.
     * Missing services are skipped through the safe calls.
     */
    private fun showDeviceSettings() {
        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
        if (selectedDevice is GeneralDevice) {
            if (isWatch) {
                val deviceManager: DeviceManager? = Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)

                deviceManager?.setup(selectedDevice.getCuid(), selectedDevice.clientId)
            } else {
                val unicomBindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)

                unicomBindApi?.saveDeviceSn(selectedDevice.getCuid(), selectedDevice.clientId)

            }
        }
    }

    /**
     * Opens the privacy intro for a device member with the DROP_IN auth type in this circle.
     */
    private fun showSplitPrivacyHelp() {
        val bundle = Bundle()
        bundle.putSerializable("member_type", MemberType.DEVICE)
        bundle.putSerializable("auth_type", MemberAuthType.DROP_IN)
        bundle.putLong("circle_id", circleId)

        Router2.getInstance().build("/member/CircleMemberPrivacyIntroActivity")
                .withBundle(bundle)
                .navigate()
    }

    private fun showPrivacyHelp() {
        Router2.getInstance().build("/member/CircleMemberAuthActivity")
                .navigate()
    }

    /**
     * The help tap is routed by which auth row sent it: the privacy row opens the auth page and
     * the drop-in row opens the split privacy intro.
     */
    override fun showHelp(view: MemberAuthStateView) {
        when (view) {
            privacyView -> {
                showPrivacyHelp()
            }
            dropInView -> {
                showSplitPrivacyHelp()
            }
        }
    }

    override fun applyAuth(view: MemberAuthStateView) {
    }

    /**
     * Turning a switch on is refused while privacy functions are forbidden; turning it off is
     * still allowed. The switch is not flipped here. updateAuthState is called only from updateUI,
     * so the row changes when new join data is delivered.
     */
    override fun switchAuth(view: MemberAuthStateView) {
        if (!view.getAuthState() && PrivacyFunctionForbidManager.getInstance().isForbidden) {
            return
        }

        when (view) {
            privacyView -> {
                // Requests the opposite of the current state. Example: a row showing true sends
                // updateAuth(PRIVACY, false).
                deviceDetailViewModel.updateAuth(MemberAuthType.PRIVACY, !view.getAuthState())
            }
            dropInView -> {
                // 管理员才能修改拆分隐私入网开关
                if (loginUserMember?.join?.adminAuth == true) {
                    deviceDetailViewModel.updateAuth(MemberAuthType.DROP_IN, !view.getAuthState())
                } else {
                    SystemUtils.showShortToast(this, R.string.member_member_no_admin_auth)
                }
            }
        }
    }

    /**
     * Request codes for startActivityForResult and the router. Each is distinct, so
     * onActivityResult can route every result to its handler.
     */
    companion object {
        const val CODE_EDIT_PORTRAIT_PHOTO = 2000
        const val CODE_EDIT_PORTRAIT_ALBUM = 2001
        const val CODE_EDIT_NAME = 2002
        const val CODE_EDIT_NICKNAME = 2003
    }
}
