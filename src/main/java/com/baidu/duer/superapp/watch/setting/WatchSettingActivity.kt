/*
 * Shows and edits the settings of one watch, picked by the KEY_CUID and KEY_CLIENT_ID intent
 * extras. onCreate finds the views and binds listeners, then loadWatchDevice resolves the device.
 * It closes the screen if the device is missing, hands the watch to WatchSettingManager, reads its
 * family circle from the local database and syncs settings before showing the setting rows. The
 * two switches call the gateway, ask the watch to refresh, and flip back on failure. Child screens
 * return through onActivityResult, which updates rows or uploads a new name or avatar. onDestroy
 * clears the manager's watch.
 */
package com.baidu.duer.superapp.watch.setting

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.config8.UnicomBindApi as DeviceBindApi
import member.CircleProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import log.Logger2
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import com.baidu.duer.superapp.core.device.bean.WatchDevice
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.core.webview.CommonWebActivity
import com.baidu.duer.superapp.dlp.scan.DlpDevice
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.CircleRepository
import com.baidu.duer.superapp.member.ui.invite.user.CircleNumberCodeDialogFragment
import com.baidu.duer.superapp.member.utilities.getLoginUserId
import com.baidu.duer.superapp.rtc.RtcUtils
import com.baidu.duer.superapp.rtc.bean.payload.UpdateDeviceInfoPayload
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.network.GatewayHttpWatchHelper
import com.baidu.duer.superapp.watch.setting.classforbid.ClassForbidActivity
import com.baidu.duer.superapp.watch.setting.number.PhoneNumberActivity
import com.baidu.duer.superapp.watch.setting.number.WatchNumberActivity
import com.baidu.duer.superapp.watch.setting.remotecontrol.RemoteControlActivity
import com.baidu.duer.superapp.watch.setting.sos.WatchSOSNumberActivity
import com.baidu.duer.superapp.watch.setting.util.SettingUtils
import com.bumptech.glide.Glide
import app.watch.dlp.DlpWatchDemandManager
import http.HttpCallback2
import org.json.JSONObject
import app.call2.AppUtils
import app.call2.PhotoHelper
import app.picker2.PhotoSourceListener
import router.Router2
import app.util5.SystemUtils

/**
 * Also implements PhotoSourceListener, so a photo-source chooser can call selectAlbum or takePhoto
 * to start the avatar flow.
 */
@Route(path = "/watch/WatchSettingActivity")
class WatchSettingActivity : CommonTitleActivity(), PhotoSourceListener {
    companion object {
        const val REQUEST_CODE_2001 = 2001
        /**
         * These codes are matched in onActivityResult; the album, crop and camera results use the
         * literal codes 2, 3 and 1 instead.
         */
        const val REQUEST_CODE_WATCH_NAME = 2002
        const val REQUEST_CODE_WATCH_NUMBER = 2003
        const val REQUEST_CODE_PHONE_NUMBER = 2004
        const val FAQ_URL = "https://app.example/child-wechat/watch/#/appFaq"

        /**
         * These circle types become the boolean flags passed to CircleNumberCodeDialogFragment in
         * onJalvozoNumberClick.
         */
        const val CIRCLE_TYPE_3 = "3"
        const val CIRCLE_TYPE_4 = "4"
        const val CIRCLE_TYPE_5 = "5"
        const val CIRCLE_TYPE_6 = "6"
    }

    private lateinit var mWatchNumberView: SettingSecondaryItemView
    private lateinit var mPhoneNumberView: SettingSecondaryItemView
    private lateinit var mClassForbidView: SettingSecondaryItemView
    private lateinit var mSosContactView: SettingSecondaryItemView
    private lateinit var mRemoteControlView: SettingSecondaryItemView
    private lateinit var mRefuseStrangersView: SettingSecondaryItemView
    private lateinit var mBanWatchDialView: SettingSecondaryItemView
    private lateinit var mNormalQaView: SettingSecondaryItemView
    private lateinit var mDeviceSnView: View
    private lateinit var mDeviceSnTv: TextView
    private lateinit var mTvDeviceLocate: TextView
    private lateinit var mIvDeviceIcon: ImageView
    private lateinit var mDeviceNicknameTv: TextView
    private lateinit var mJalvozoNumberTv: TextView
    private lateinit var mExitFamilyCircleBtn: TextView

    /**
     * cuid and clientId are read from the intent in loadWatchDevice and together identify the
     * watch for device lookups, the bind page and the check in onDestroy.
     */
    private var cuid: String? = null
    private var clientId: String? = null
    /**
     * Assigned only after both lookups in loadWatchDevice succeed; when either fails the activity
     * finishes first.
     */
    private lateinit var mWatchDevice: WatchDevice
    /**
     * Stays null until loadCircle finds a stored circle, and while it is null the number label's
     * tap does nothing.
     */
    private var circle: Circle? = null
    /**
     * Copy of isOwner taken in loadCircle; the SOS tap uses it to choose between a grant tip and a
     * request dialog.
     */
    private var mOwner = false
    /**
     * Set when the location web page opens, so the next onResume reloads devices once to pick up a
     * changed location.
     */
    private var needsRefresh = false
    /**
     * Holds the values loadCircle reads from the circle; the nickname tap, the name upload and the
     * avatar upload read them.
     */
    private var settingState = WatchSettingState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_setting_activity)
        initView()
        bindClickListeners()
        // Listeners are bound before this call because setOnClickListener makes a view clickable,
        // and loadCircle must be able to turn the nickname label back to not clickable for
        // non-owners afterwards.
        loadWatchDevice()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any re-enable callbacks still pending from disableClickBriefly, so none runs after
        // the screen is gone.
        mHandler.removeCallbacksAndMessages(null)
        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
        // Another watch is selected now, so its settings are synced again
        val selectedDeviceChanged = selectedDevice?.sn != cuid || selectedDevice?.clientId != clientId
        if (selectedDevice is WatchDevice && selectedDeviceChanged) {
            WatchSettingManager.getInstance().syncSettingsWithoutDevice { }
        }
        // Clears the watch that loadWatchDevice handed to the manager.
        WatchSettingManager.getInstance().watchDevice = null
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            // The flag is cleared before reloading, so later resumes do nothing until the location
            // page is opened again.
            needsRefresh = false
            refreshDeviceInfo()
        }
    }

    private fun initView() {
        mTvDeviceLocate = findViewById(R.id.tv_device_locate)
        mIvDeviceIcon = findViewById(R.id.iv_device_icon)
        mDeviceNicknameTv = findViewById(R.id.tv_device_nickname)
        mJalvozoNumberTv = findViewById(R.id.tv_watch_number)
        mClassForbidView = findViewById(R.id.class_forbid_view)
        mWatchNumberView = findViewById(R.id.watch_number_view)
        mPhoneNumberView = findViewById(R.id.phone_number_view)
        mSosContactView = findViewById(R.id.sos_view)
        mRemoteControlView = findViewById(R.id.remote_control_view)
        mRefuseStrangersView = findViewById(R.id.refuse_strangers_view)
        mBanWatchDialView = findViewById(R.id.ban_watch_dial_view)
        mNormalQaView = findViewById(R.id.normal_qa_view)
        mDeviceSnView = findViewById(R.id.tv_device_sn_view)
        mDeviceSnTv = findViewById(R.id.tv_device_sn_content)
        mExitFamilyCircleBtn = findViewById(R.id.btn_exit_family_circle)
    }

    private fun bindClickListeners() {
        mJalvozoNumberTv.setOnClickListener { onJalvozoNumberClick(it) }
        mDeviceNicknameTv.setOnClickListener { onDeviceNicknameClick(it) }
        mWatchNumberView.setOnClickListener { onWatchNumberClick(it) }
        mPhoneNumberView.setOnClickListener { onPhoneNumberClick(it) }
        mClassForbidView.setOnClickListener { onClassForbidClick(it) }
        mSosContactView.setOnClickListener { onSosContactClick(it) }
        mRemoteControlView.setOnClickListener { onRemoteControlClick(it) }
        mRefuseStrangersView.setOnCheckedChangeListener { view, isChecked ->
            onRefuseStrangersChanged(view, isChecked)
        }
        mBanWatchDialView.setOnCheckedChangeListener { view, isChecked ->
            onBanWatchDialChanged(view, isChecked)
        }
        mNormalQaView.setOnClickListener { onNormalQaClick(it) }
        mExitFamilyCircleBtn.setOnClickListener { onExitFamilyCircleClick(it) }
        mTvDeviceLocate.setOnClickListener { onDeviceLocateClick(it) }
    }

    private fun onDeviceLocateClick(view: View?) {
        // Only owners can open the location page; for everyone else the tap does nothing.
        if (mWatchDevice.isOwner()) {
            Router2.getInstance().build("/core/CommonWebActivity")
                .with(Bundle().apply {
                    // The object holds cuid and clientId and is wrapped in brackets to form a
                    // one-element JSON array, e.g. {"cuid":"A","clientId":"B"} becomes
                    // [{"cuid":"A","clientId":"B"}] in devicesId.
                    val config = JSONObject().also { config ->
                        config.put("cuid", mWatchDevice.sn)
                        config.put("clientId", mWatchDevice.clientId)
                    }
                    val url = String.format("https://app.example/saiya/smarthome/index.html#/updateSyncDeviceInfo?devicesId=%1\$s&from=_alone_", "[$config]")
                    putString("web_url", url)
                }).navigation()
            // Marks the screen so onResume reloads the location text after the user comes back.
            needsRefresh = true
            DeviceSettingStatistics.reportSettingItemClickWithExtra("DevicePosition", null)
        }
    }

    private fun onJalvozoNumberClick(view: View?) {
        // The fast-click guard drops rapid repeat taps so the dialog does not open twice.
        if (SystemUtils.isFastClick()) {
            return
        }
        // Returns silently when either the circle or its number is missing.
        val closeNumberCodeCircle = circle ?: return
        val number = closeNumberCodeCircle.number ?: return

        // Uses the nickname label's current text, which loadWatchDevice fills in or sets to a
        // fixed default.
        val deviceName = mDeviceNicknameTv.text?.toString() ?: "手表"
        val isCircleType3 = CIRCLE_TYPE_3 == closeNumberCodeCircle.type
        val isCircleType4 = CIRCLE_TYPE_4 == closeNumberCodeCircle.type
        val isCircleType5 = CIRCLE_TYPE_5 == closeNumberCodeCircle.type
        val isBleSupported =
            DeviceConnectionManager.getInstance().isSelectedDeviceSupported()
        val fragment = CircleNumberCodeDialogFragment.newInstance(
            deviceName,
            number,
            isCircleType3,
            isCircleType4,
            isCircleType5,
            isBleSupported,
            CIRCLE_TYPE_6 == closeNumberCodeCircle.type
        )
        fragment.show(supportFragmentManager, "code")
    }

    private fun onDeviceNicknameClick(view: View?) {
        if (SystemUtils.isFastClick()) {
            return
        }
        // settingState.owner becomes true only in loadCircle, so the name screen cannot open if
        // the circle was not found in the database.
        if (settingState.owner) {
            // The name screen starts with the current name, and its result returns under
            // REQUEST_CODE_WATCH_NAME.
            val args = Bundle().apply {
                putString(
                    "name", SettingUtils.getDeviceNameOf(mWatchDevice)
                )
            }
            Router2.getInstance()
                .build("/watch/WatchDeviceNameActivity")
                .with(args)
                .navigation(this, REQUEST_CODE_WATCH_NAME)
        }
    }

    private fun onWatchNumberClick(view: View?) {
        if (SystemUtils.isFastClick()) {
            return
        }
        val intent = Intent(this, WatchNumberActivity::class.java)
        // Passes the manager's cached watch number; the edited value returns under
        // REQUEST_CODE_WATCH_NUMBER.
        intent.putExtra(
            "KEY_WATCH_NUMBER",
            WatchSettingManager.getInstance().devicePhone
        )
        startActivityForResult(intent, REQUEST_CODE_WATCH_NUMBER)
    }

    private fun onPhoneNumberClick(view: View?) {
        if (SystemUtils.isFastClick()) {
            return
        }
        val intent = Intent(this, PhoneNumberActivity::class.java)
        // Passes the stored phone number; the edited value returns under
        // REQUEST_CODE_PHONE_NUMBER.
        intent.putExtra(
            "KEY_PHONE_NUMBER",
            WatchSettingManager.getInstance().readDevicePhone(this)
        )
        startActivityForResult(intent, REQUEST_CODE_PHONE_NUMBER)
    }

    private fun onClassForbidClick(view: View?) {
        if (SystemUtils.isFastClick()) {
            return
        }
        val intent = Intent(this, ClassForbidActivity::class.java)
        startActivity(intent)
    }

    private fun onSosContactClick(view: View?) {
        if (SystemUtils.isFastClick()) {
            return
        }
        // needApply is true only when a CircleProvider exists and the login user lacks WATCH_SET
        // on this watch's circle. A null circle id is checked as 0L, and a missing provider lets
        // the SOS screen open.
        val needApply = Skeleton.getInstance()
                .generateServiceInstance(CircleProvider::class.java).let {
                    it != null && !it.hasAuth(
                            MemberAuthType.WATCH_SET,
                            mWatchDevice.getCircleId() ?: 0L,
                            getLoginUserId()
                    )
                }
        if (needApply) {
            // Owners get a tip about granting the permission; other members get a dialog to
            // request it.
            if (mOwner) {
                val circleProvider =
                        Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
                circleProvider?.showGrantAuthTip(MemberAuthType.WATCH_SET)
            } else {
                SettingUtils.showApplyAuthDialog(this,
                        com.baidu.duer.superapp.member.R.string.member_user_detail_apply_watch_set_auth_title,
                        com.baidu.duer.superapp.member.R.string.member_user_detail_apply_watch_set_auth_desc,
                        MemberAuthType.WATCH_SET)
            }
            // Whenever the permission is missing, the SOS screen is not opened.
            return
        }
        val intent = Intent(this, WatchSOSNumberActivity::class.java)
        startActivity(intent)
    }

    private fun onRemoteControlClick(view: View?) {
        if (SystemUtils.isFastClick()) {
            return
        }
        // Passes the device name under KEY_NAME.
        val intent = Intent(this, RemoteControlActivity::class.java)
        intent.putExtra("KEY_NAME", mWatchDevice.name)
        startActivity(intent)
    }

    /**
     * The switch has already flipped when this runs, so isChecked is the new state sent to the
     * gateway. On success a toast for that direction is shown and the watch is told to refresh; on
     * failure the switch goes back to !isChecked.
     */
    private fun onRefuseStrangersChanged(view: SettingSecondaryItemView, isChecked: Boolean) {
        // Blocks further toggles for 800 ms, so a second request cannot start while the first is
        // being sent.
        disableClickBriefly(view)
        GatewayHttpWatchHelper().refuseStrangersCall(isChecked,
            object : HttpCallback2<String?>() {
                override fun onSuccess(data: String?) {
                    if (isChecked) {
                        SystemUtils.showShortToast(
                            this@WatchSettingActivity,
                            getString(R.string.watch_refuse_strangers_open_hint)
                        )
                    } else {
                        SystemUtils.showShortToast(
                            this@WatchSettingActivity,
                            getString(R.string.watch_refuse_strangers_close_hint)
                        )
                    }
                    // Asks the watch to refresh the refuse-calls setting through the settings URI,
                    // passing no extra data.
                    DlpWatchDemandManager.getInstance().sendRefreshSettings(true,
                        "duerwatch://settings/refuse_calls_from/enabled",
                        null)
                }

                override fun onFail(code: Int, e: String?) {
                    revertSwitch(view, !isChecked)
                }
            })
    }

    /**
     * Works like onRefuseStrangersChanged, except that success shows no toast.
     */
    private fun onBanWatchDialChanged(view: SettingSecondaryItemView, isChecked: Boolean) {
        disableClickBriefly(view)
        GatewayHttpWatchHelper().banWatchDial(isChecked, object : HttpCallback2<String?>() {
            override fun onSuccess(data: String?) {
                DlpWatchDemandManager.getInstance().sendRefreshSettings(true,
                    "duerwatch://settings/phone/dial_disable",
                    null)
            }

            override fun onFail(code: Int, e: String?) {
                revertSwitch(view, !isChecked)
            }
        })
    }

    private fun revertSwitch(view: SettingSecondaryItemView, checked: Boolean) {
        // setChecked tells no listener, so putting the switch back sends no request.
        view.isChecked = checked
        // The network-error toast is shown on every failure, whatever the failure code.
        SystemUtils.showShortToast(this, com.obvovik.call.R.string.network_exception)
    }

    private fun onNormalQaClick(view: View?) {
        if (SystemUtils.isFastClick()) {
            return
        }
        // Opens the help page in the shared web screen with webview_type 0.
        val intent = Intent(this, CommonWebActivity::class.java)
        val args = Bundle().apply {
            putString(
                "web_url",
                "https://help.example/ufosdk/helpCenter/YOUR_HELP_CENTER_ID?pkgname=%E5%B0%8F%E5%BA%A6%E5%AD%A6%E4%B9%A0%E5%A4%A9%E5%9C%B0&appvn=1.1.0"
            )
            putInt("webview_type", 0)
        }
        intent.putExtras(args)
        startActivity(intent)
    }

    private fun onExitFamilyCircleClick(view: View?) {
        if (SystemUtils.isFastClick()) {
            return
        }
        // The tap opens the bind page through showInviteDialog; a successful result closes this
        // screen in onInviteResult.
        showInviteDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_WATCH_NAME -> {
                // A missing or empty name is ignored. Otherwise the name is uploaded with the
                // userDeviceId from loadCircle, and the label changes only once the upload
                // succeeds.
                data?.getStringExtra("name")?.takeIf { it.isNotEmpty() }?.let {
                    updateDeviceName(it, settingState.userDeviceId)
                }
            }
            REQUEST_CODE_WATCH_NUMBER -> {
                val number =
                    data?.getStringExtra("KEY_WATCH_NUMBER")
                // The row takes the child screen's value directly; no server call is made here.
                number?.let { mWatchNumberView.setContent(it) }
            }
            REQUEST_CODE_PHONE_NUMBER -> {
                val number =
                    data?.getStringExtra("KEY_PHONE_NUMBER")
                number?.let { mPhoneNumberView.setContent(it) }
            }
            // Code 2 is the album picker started by openAlbumPicker; the chosen file path goes to
            // cropping tagged "type_gallery".
            2 -> if (data != null && resultCode == Activity.RESULT_OK) {
                val path = data.getStringExtra("singleResult")
                AppUtils.startCropPath(this, path, "type_gallery")
            }
            // Code 3 is handled without checking resultCode. A Bitmap in the "data" extra is
            // turned into bytes, Base64-encoded with NO_WRAP so the string has no line breaks, and
            // uploaded as the avatar.
            3 -> {
                data?.let {
                    val bitmap = it.getParcelableExtra("data") as Bitmap?
                    if (bitmap != null) {
                        val data = AppUtils.bitmapToBytes(bitmap)
                        data?.let {
                            val base64 = Base64.encodeToString(it, Base64.NO_WRAP)
                            updateDeviceAvatar(base64)
                        }
                    }
                }
                // The camera temp file is deleted whenever code 3 arrives, even if no bitmap came
                // back; a failed delete is only logged.
                val cameraFile = PhotoHelper.cameraFile
                cameraFile?.let {
                    if (!it.delete()) {
                        Logger2.tag("WatchSettingActivity").d("del file error")
                    }
                }
            }
            // Code 1 is the camera result. Only on RESULT_OK with storage mounted is the camera
            // file sent to cropping, tagged "type_camera"; otherwise a storage-not-found toast is
            // shown.
            1 -> if (resultCode == Activity.RESULT_OK) {
                if (PhotoHelper.isSdCardMounted()) {
                    val cameraFile = PhotoHelper.cameraFile
                    if (cameraFile != null && Uri.fromFile(cameraFile) != null) {
                        AppUtils.startCropUri(this, Uri.fromFile(PhotoHelper.cameraFile), "type_camera")
                    } else {
                        SystemUtils.showShortToast(this, com.obvovik.call.R.string.sdcard_not_found)
                    }
                } else {
                    SystemUtils.showShortToast(this, com.obvovik.call.R.string.sdcard_not_found)
                }
            }
        }
        // The base class still receives every result after the branches above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getTitleName(): String {
        return getString(R.string.watch_device_setting_title)
    }

    override fun selectAlbum() {
        // The album picker returns under request code 2.
        openAlbumPicker()
    }

    override fun takePhoto() {
        // The camera flow starts with a permission request through PhotoHelper; its photo returns
        // under request code 1.
        PhotoHelper.requestCameraPermission(this)
    }

    private fun refreshDeviceInfo() {
        // Reloads the device list, then looks up the DlpDevice again by clientId and cuid and
        // redraws the location text; on error the old text stays.
        DeviceConnectionManager.getInstance().loadDevices(object :
            DeviceConnectionManager.DeviceLoadListener {
            override fun onError(message: String?) { }
            override fun onSuccess(newDevices: List<GeneralDevice>) {
                RtcUtils.getDlpDeviceBySn(clientId, cuid)?.let { postLocateText(it) }
            }

            override fun onUnderControlDevicesLoaded(newDevices: List<UnderControlDevice>) { }
        })
    }

    private fun updateDeviceName(name: String, userDeviceId: Long) {
        // The same gateway call updates both fields; here the name is set and the avatar is null,
        // while updateDeviceAvatar does the reverse.
        GatewayHttpWatchHelper().changeDeviceInfo(name, userDeviceId, null, object : HttpCallback2<UpdateDeviceInfoPayload?>() {
            override fun onFail(code: Int, e: String) {
                when(code) {
                    // Failure code 230049 gets its own toast; every other code shows the
                    // network-error toast.
                    230049 -> SystemUtils.showShortToast(this@WatchSettingActivity, com.obvovik.call.R.string.update_nick_name_illegal)
                    else -> SystemUtils.showShortToast(this@WatchSettingActivity, com.obvovik.call.R.string.network_exception)
                }
            }
            override fun onSuccess(data: UpdateDeviceInfoPayload?) {
                mDeviceNicknameTv.text = name
                SystemUtils.showShortToast(this@WatchSettingActivity, com.obvovik.call.R.string.prompt_nemo_name_changed)
            }
        })
    }
    private fun updateDeviceAvatar(avatar: String) {
        // Sends only the avatar, with a null name, for the userDeviceId loadCircle stored; it
        // stays 0L if no circle was found.
        GatewayHttpWatchHelper().changeDeviceInfo(null, settingState.userDeviceId, avatar, object : HttpCallback2<UpdateDeviceInfoPayload?>() {
            override fun onFail(code: Int, e: String) {
                when(code) {
                    // Failure code 230050 gets its own toast; every other code shows the
                    // upload-failure toast.
                    230050 -> SystemUtils.showShortToast(this@WatchSettingActivity, com.obvovik.call.R.string.upload_picture_illegal)
                    else -> SystemUtils.showShortToast(this@WatchSettingActivity, com.obvovik.call.R.string.upload_picture_failure)
                }
            }
            override fun onSuccess(data: UpdateDeviceInfoPayload?) {
                SystemUtils.showShortToast(this@WatchSettingActivity, com.obvovik.call.R.string.prompt_nemo_avatar_changed)
                // The returned avatar URL is stored only when non-empty, so an empty response
                // keeps the previous value.
                val avatarUrl = data?.avatar
                if (!TextUtils.isEmpty(avatarUrl)) {
                    settingState.avatar = avatarUrl
                }
            }
        })
    }

    private fun disableClickBriefly(clickView: View?) {
        // Clickability is turned off now and restored 800 ms later through mHandler; onDestroy
        // cancels the pending restore.
        clickView?.let { it.isClickable = false }
        mHandler.postDelayed({ enableClickBriefly(clickView) }, 800)
    }

    private fun openAlbumPicker() {
        // With directReturn set, the picker returns the chosen path under request code 2, where it
        // goes to cropping.
        Router2.getInstance().build("/album/PhoneAlbumSelectActivity")
            .withBoolean("directReturn", true)
            .navigation(this, 2)
    }

    private fun showInviteDialog() {
        val bindApi = Skeleton.getInstance().generateServiceInstance(DeviceBindApi::class.java)
        // If no bind service instance exists, the tap does nothing; otherwise the bind page opens
        // for this watch and reports back to onInviteResult.
        bindApi?.let { api ->
            api.openBindPage(this, clientId, cuid, "watch") { success, code, msg ->
                onInviteResult(success, code, msg)
            }
        }
    }

    private fun loadWatchDevice() {
        // The extras may be null; the lookups below then fail and the activity finishes.
        cuid = intent.getStringExtra("KEY_CUID")
        clientId = intent.getStringExtra("KEY_CLIENT_ID")
        var dlpDevice = RtcUtils.getDlpDeviceBySn(clientId, cuid)
        if (dlpDevice == null) {
            finish()
            return
        }
        // The location text is shown as soon as the DlpDevice is found, before checking that the
        // device is a watch.
        postLocateText(dlpDevice)
        var baseDevice = DeviceConnectionManager.getInstance().findDevice(clientId, cuid)
        if (baseDevice !is WatchDevice) {
            finish()
            return
        }
        mWatchDevice = baseDevice
        // Hands the watch to the manager, which onDestroy clears again.
        WatchSettingManager.getInstance().watchDevice = (baseDevice)

        Glide.with(this).load(mWatchDevice.image).into(mIvDeviceIcon)
        // An empty device name shows a fixed default label.
        mDeviceNicknameTv.text = if (TextUtils.isEmpty(mWatchDevice.name)) "手表" else mWatchDevice.name
        mDeviceSnTv.text = dlpDevice.sn
        // loadCircle has to run after mWatchDevice is assigned because it reads isOwner; settings
        // sync starts after it.
        loadCircle(dlpDevice.circleId)
        fetchWatchSettings(mWatchDevice)
    }

    fun fetchWatchSettings(watchDevice: WatchDevice) {
        // On success the rows are shown and filled in. On failure a fixed toast is shown, and the
        // rows are not made visible, because refreshSettingViews is the only code here that shows
        // them.
        WatchSettingManager.getInstance().syncSettings(watchDevice) { success ->
            if (success) refreshSettingViews()
            else SystemUtils.showShortToast(this@WatchSettingActivity, "无法连接服务器，请稍后重试")
        }
    }

    private fun refreshSettingViews() {
        mWatchNumberView.visibility = View.VISIBLE
        mClassForbidView.visibility = View.VISIBLE
        mSosContactView.visibility = View.VISIBLE
        mRemoteControlView.visibility = View.VISIBLE
        mRefuseStrangersView.visibility = View.VISIBLE
        mBanWatchDialView.visibility = View.VISIBLE
        mNormalQaView.visibility = View.VISIBLE
        mPhoneNumberView.visibility = View.VISIBLE
        mDeviceSnView.visibility = View.VISIBLE
        // Row values are read from the manager after the sync has filled it.
        mWatchNumberView.content = WatchSettingManager.getInstance().getDevicePhoneOrDefault()
        mPhoneNumberView.content = WatchSettingManager.getInstance().getDisplayPhone(this)
        mRefuseStrangersView.isChecked = WatchSettingManager.getInstance().refuseCallsFromEnabled
        mBanWatchDialView.isChecked = WatchSettingManager.getInstance().dialDisabled
    }

    private fun loadCircle(queryCircleId: Long) {
        val database = CircleDatabase.getInstance(BaseApplication.getInstance())
        val circleDao = database.circleDao()
        val circleRepository = CircleRepository.getInstance(circleDao)
        // Reads the circle from the local database in this call. If none is found, the method
        // returns with owner false, circle null, the number label unchanged and the nickname label
        // left as the layout set it.
        val queryCircle = circleRepository.getCircleByCircleId(queryCircleId) ?: return
        circle = queryCircle
        settingState.avatar = queryCircle.avatar
        mOwner = mWatchDevice.isOwner()
        settingState.owner = mOwner
        val provider = Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
        if (provider != null) {
            provider.hasAdminAuth(queryCircleId)
        }
        mJalvozoNumberTv.visibility = View.VISIBLE
        // The label is the resource prefix followed by the circle number.
        mJalvozoNumberTv.text = getString(com.obvovik.call.R.string.nemo_number) + queryCircle.number
        settingState.circleId = queryCircleId
        settingState.userDeviceId = queryCircle.userDeviceId
        // Non-owners lose the edit icon and the label stops taking taps; owners get the edit icon
        // at the end of the label, and their taps open the name screen.
        if (!settingState.owner) {
            mDeviceNicknameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            mDeviceNicknameTv.isClickable = false
        } else {
            mDeviceNicknameTv.isClickable = true
            val modifyNicknameDrawable = resources.getDrawable(com.obvovik.call.R.drawable.xiaoyu_nemo_setting_modify_nickname, null)
            mDeviceNicknameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, modifyNicknameDrawable, null)
        }
    }

    /**
     * Only a successful bind closes the screen; the failure code and message are not used.
     */
    private fun onInviteResult(success: Boolean, code: Int, msg: String?) {
        if (success) {
            finish()
        }
    }

    /**
     * groupName is read on the calling thread, and the view update runs on the UI thread whichever
     * thread calls this.
     */
    private fun postLocateText(dlpDevice: DlpDevice) {
        val text = dlpDevice.groupName

        runOnUiThread {
            applyLocateText(text, dlpDevice)
        }
    }

    /**
     * Three cases. With text, the label shows it, with " >" added for owners (for example
     * "Kitchen" becomes "Kitchen >"). With no text, owners get the generic location label with "
     * >". Non-owners with no text leave the view unchanged.
     */
    private fun applyLocateText(text: String?, dlpDevice: DlpDevice) {
        val isTextEmpty = text.isNullOrEmpty()
        if (!isTextEmpty) {
            mTvDeviceLocate.apply {
                setVisibility(View.VISIBLE)
                setText(if (dlpDevice.isOwnerStatus) "$text >" else text)
            }
        } else if (dlpDevice.isOwnerStatus) {
            mTvDeviceLocate.apply {
                setVisibility(View.VISIBLE)
                setText(getString(com.obvovik.call.R.string.device_location) + " >")
            }
        }
    }

    /**
     * Runs 800 ms after disableClickBriefly and makes the view clickable again.
     */
    private fun enableClickBriefly(clickView: View?) {
        clickView?.let { it.isClickable = true }
    }

    /**
     * Values loadCircle reads from the circle, plus the avatar URL the last upload returned; 0L
     * ids mean no circle was loaded.
     */
    class WatchSettingState() {
        var owner = false
        var userDeviceId = 0L
        var circleId = 0L
        var avatar: String? = null
    }
}
