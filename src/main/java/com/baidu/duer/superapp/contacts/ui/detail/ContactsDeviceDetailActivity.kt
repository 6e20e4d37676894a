/*
 * Shows the detail screen for one device contact: a JSON string from the launching intent seeds
 * ContactsDeviceDetailViewModel, whose device LiveData fills the views through bindDevice and then
 * asks BlacklistViewModel for the matching contact's blacklist state. userPhoneDevice and
 * isMirrorDevice are cached from the latest device emission and read later by the click handlers
 * and the share builders, so taps that arrive before the first emission do nothing. Views are
 * assigned in initViews before initViewModel registers observers that write to them. Renaming goes
 * out through the router and comes back through onActivityResult. Sharing is done either as a web
 * page share or as a prefilled SMS, from the two SessionListener callbacks.
 */
package com.baidu.duer.superapp.contacts.ui.detail

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.share.ShareHelper
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.contacts.ext.showMorePopup
import com.baidu.duer.superapp.contacts.ext.showBlacklistNotDialog
import com.baidu.duer.superapp.contacts.ext.showBlacklistDialog
import com.baidu.duer.superapp.contacts.ui.common.DetailItemTitleView
import com.baidu.duer.superapp.contacts.viewmodel.BlacklistViewModel
import com.baidu.duer.superapp.contacts.viewmodel.ContactsDeviceDetailViewModel
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.rtc.service.CallPermissionHelper
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.service.user.BaiduUserInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.obvovik.open.call.RtcCallMode
import app.account.SessionListener
import app.util3.ContactStatisticsReporter
import app.util3.ContactUtils
import app.util3.MirrorCallGuard
import app.util5.DensityUtils2
import app.util5.SystemUtils
import display.DensityUtil
import app.rtc.RtcCallHelper
import app.device.DeviceManager
import share.ShareHelper as SchemeService
import router.Router2
import com.baidu.duer.share.ShareCallback
import account.AccountService
import account.UserInfoCallback
import java.net.URLEncoder

/**
 * Registered under this route path so router navigation can open it; the activity serves as the
 * click listener for every tappable view and as a SessionListener whose start and end callbacks
 * carry out the two share channels.
 */
@Route(path = "/contacts/ContactsDeviceDetailActivity")
class ContactsDeviceDetailActivity : DialogActivity(), View.OnClickListener,SessionListener {

    /**
     * Every lateinit view below is assigned in initViews; touching one before that call throws
     * UninitializedPropertyAccessException, which is why onCreate runs initViews before
     * initViewModel.
     */
    private lateinit var backView: View
    private lateinit var moreView: View
    private lateinit var speakerPortraitIV : ImageView
    private lateinit var showPortraitBgIV: ImageView
    private lateinit var showPortraitIV: ImageView
    private lateinit var videoView: View
    private lateinit var mirrorVipIV : ImageView
    private lateinit var audioView: View
    private lateinit var dropInView: View
    private lateinit var callView: View
    private lateinit var nameView: DetailItemTitleView
    private lateinit var managerView: DetailItemTitleView
    private lateinit var numberView: DetailItemTitleView
    private lateinit var shareView: DetailItemTitleView
    private lateinit var queryTitleView: TextView
    private lateinit var queryTipView: TextView
    private lateinit var deleteView: View
    private lateinit var blacklistLabelView: View
    private lateinit var loadingView: CommonLoadingWidget
    /**
     * Copied from ContactUtils.isMirrorDevice each time a non-null device is emitted; it decides
     * whether video and audio taps update the device id cache or place an RTC call.
     */
    private var isMirrorDevice = false
    /**
     * Stays null until the device LiveData emits a non-null value; share text, rename, call and
     * delete handlers all read it and either return early or fall back when it is still null.
     */
    private var userPhoneDevice: UserPhoneDevice? = null

    private lateinit var deviceDetailViewModel: ContactsDeviceDetailViewModel
    private lateinit var blacklistViewModel: BlacklistViewModel
    /**
     * Rebuilt on every contactInfo emission so its blacklist entry matches the current state;
     * while null, showMoreMenu does nothing because of the safe call.
     */
    private var moreMenuPopup: PopupWindow? = null
    /**
     * Filled asynchronously by the account service callback in initViewModel; if sharing happens
     * first or that request fails, the share text and URL are built with a null name.
     */
    private var userName :String? = null
    /**
     * Shares a web page to the WECHAT target, using the app name as title, the same text and URL
     * the SMS path uses, and the launcher icon decoded as the thumbnail; each callback outcome
     * only shows a toast.
     */
    override fun onSessionStart() {
        ShareHelper.shareWebPage(this, ShareHelper.WECHAT, getString(com.baidu.duer.share.R.string.app_name), buildShareText(), buildShareUrl(), BitmapFactory.decodeResource(resources, com.baidu.duer.superapp.core.R.mipmap.ic_launcher), object : ShareCallback {
            override fun shareSuccess() {
                SystemUtils.showShortToast(this@ContactsDeviceDetailActivity, getString(R.string.contacts_share_wechat_success))
            }

            // A cancelled share shows the same toast as a failed one, so the user sees no separate
            // cancel message.
            override fun shareCancel() {
                SystemUtils.showShortToast(
                    this@ContactsDeviceDetailActivity,
                    getString(R.string.contacts_share_wechat_failed)
                )
            }

            override fun shareFailure(e: Exception?) {
                // The not-installed case is recognised only by an exact match on the exception
                // message text; any other message, or a null exception, falls through to the
                // generic failure toast.
                if (e?.message == "The application is not install") {
                    SystemUtils.showShortToast(this@ContactsDeviceDetailActivity,getString(R.string.contacts_share_wechat_uninstall))
                } else {
                    SystemUtils.showShortToast(this@ContactsDeviceDetailActivity,getString(R.string.contacts_share_wechat_failed))
                }
            }
        })
    }

    /**
     * Each of the three names is percent-encoded as UTF-8, with spaces becoming '+', and falls
     * back to the raw value when encoding throws. A null value makes URLEncoder throw a
     * NullPointerException, so null is kept, and String.format then writes the literal text null
     * into the query. duerNumber is inserted without encoding. For example, a device name of
     * "Living Room" appears as Living+Room.
     */
    private fun buildShareUrl():String {
        val encodedUserName = try { URLEncoder.encode(userName, "UTF-8") } catch (e: Exception) { userName }
        val managerName = try { URLEncoder.encode(userPhoneDevice?.managerName, "UTF-8") } catch (e: Exception) { userPhoneDevice?.managerName }
        val deviceName = try { URLEncoder.encode(userPhoneDevice?.deviceName, "UTF-8") } catch (e: Exception) { userPhoneDevice?.deviceName }
        val shareUrl = String.format("https://download.example/operate.html#/guildDownload?userName=%s&deviceManagerName=%s&deviceName=%s&deviceNumber=%s", encodedUserName,managerName,deviceName,userPhoneDevice?.duerNumber)
        return shareUrl
    }
    /**
     * Fills the string resource with five arguments in this order: user name, manager name, device
     * name, device number, then the URL. buildShareUrl therefore runs again here, and the text
     * always carries the same URL as the direct share.
     */
    private fun buildShareText():String {
        val content = String.format(getString(R.string.contacts_device_number_format), userName, userPhoneDevice?.managerName, userPhoneDevice?.deviceName, userPhoneDevice?.duerNumber,buildShareUrl())
        return content
    }

    /**
     * Opens an SMS composer with no recipient and the share text prefilled under the sms_body
     * extra, leaving the user to choose who receives it.
     */
    override fun onSessionEnd() {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
        intent.putExtra("sms_body",buildShareText())
        startActivity(intent)
    }

    /**
     * Passes the current device name and a from_device marker to the name editor; the edited name
     * comes back under the same contact_name key to onActivityResult, matched by
     * REQUEST_CODE_EDIT_NAME.
     */
    private fun editName() {
        val bundle = Bundle()
        bundle.putString(
            "contact_name",
            userPhoneDevice?.deviceName
        )
        bundle.putString(
            "from",
            "from_device"
        )
        Router2.getInstance().build("/contacts/ContactsNameActivity").with(bundle).navigation(this, REQUEST_CODE_EDIT_NAME)
    }

    private fun showMoreMenu() {
        // Anchors the popup below the more button, shifted 86dp to the left so it stays inside the
        // screen edge; the dp value is converted to pixels for the current density.
        moreMenuPopup?.showAsDropDown(moreView, -DensityUtil.dp2px(this, 86), 0)
    }

    /**
     * Confirming only asks the view model to delete; success or failure arrives later through the
     * deleteResult observer, which finishes the activity on success.
     */
    private fun showDeleteConfirmDialog() {
        val builder = CommonDialog.Builder(this)
        builder.setTitle(R.string.contacts_detail_delete_intercept)
        builder.setMessageResWithGravity(R.string.contacts_detail_delete_intercept_desc, Gravity.CENTER)
        builder.setPositiveButton(R.string.contacts_detail_delete_intercept_confirm) {
            deviceDetailViewModel.delete()
            // 埋点上报
            TraceStatistics.reportTrace("")
        }
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setNegativeButton(R.string.contacts_detail_delete_intercept_cancel) {
            // 埋点上报
            TraceStatistics.reportTrace("")
        }
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Used for devices whose isFromCircle is true; the single button just dismisses, and no
     * deletion is attempted.
     */
    private fun showUnsupportedDeleteDialog() {
        val builder = CommonDialog.Builder(this)
        builder.setTitle(R.string.contacts_detail_delete_unsupported)
        builder.setMessageResWithGravity(R.string.contacts_detail_delete_unsupported_device_desc, Gravity.CENTER)
        builder.setPositiveButton(R.string.contacts_detail_delete_unsupported_confirm) {
            //ignore
        }
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * A transparent status bar, together with isFitsSystemWindows returning false, lets the header
     * draw behind the status bar; initViews offsets the back button to make up for this.
     */
    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        window.statusBarColor = ContextCompat.getColor(this,android.R.color.transparent)
    }

    /**
     * BlacklistViewModel is built with the factory's create method directly instead of through
     * ViewModelProvider, so each call gives a fresh instance that is not kept across activity
     * recreation. The device view model goes through ViewModelProvider and survives recreation.
     */
    private fun initViewModel(userPhoneDeviceJsonStr: String?) {
        blacklistViewModel = SavedStateViewModelFactory(application,this,intent.extras)
            .create(BlacklistViewModel::class.java)
        deviceDetailViewModel = ViewModelProvider(
            this,
            ContactsDeviceDetailViewModel.ContactsDeviceDetailViewModelFactory(application, userPhoneDeviceJsonStr)
        ).get(ContactsDeviceDetailViewModel::class.java)
        // Null emissions are ignored. For each non-null device the cache fields are updated before
        // bindDevice runs and before the blacklist lookup by contact id, so later clicks see the
        // new device.
        deviceDetailViewModel.device.observe(this, Observer { device ->
            if (device != null) {
                userPhoneDevice = device
                isMirrorDevice = ContactUtils.isMirrorDevice(device)
                bindDevice(device)
                blacklistViewModel.loadContactInfo("contact", ContactUtils.getContactId(device))
            }
        })
        // true shows the loading state and false shows content; null is skipped by the let.
        deviceDetailViewModel.showLoading.observe(this, Observer { show ->
            show?.let {
                if (it) {
                    loadingView.onLoading()
                } else {
                    loadingView.onSuccess()
                }
            }
        })
        // On success the toast uses the application context because finish() follows at once; on
        // failure the screen stays open so the user can retry.
        deviceDetailViewModel.deleteResult.observe(this, Observer { result ->
            result?.let {
                if (it) {
                    StatisticsUtil.reportEvent("")
                    SystemUtils.showShortToast(application, R.string.contacts_delete_success)
                    finish()
                } else {
                    SystemUtils.showShortToast(application, R.string.contacts_delete_fail)
                }
            }
        })
        deviceDetailViewModel.getMirrorPermissionData().observe(this, Observer {
            if (userPhoneDevice != null) {
                userPhoneDevice!!.isMirrorVip = userPhoneDevice!!.isMirrorVip
                userPhoneDevice!!.isAllowed = userPhoneDevice!!.isAllowed
            }
        })
        // The service lookup may return null, in which case no request is made and userName stays
        // null; a failed request also leaves it null, so the share output then contains null for
        // the name.
        Skeleton.getInstance().generateServiceInstance(AccountService::class.java)?.requestUserInfo(false, object : UserInfoCallback {
            override fun onFail(errorCode: Int, errMsg: String) {
                // no-op
            }

            override fun onSuccess(baiduUserInfo: BaiduUserInfo) {
                userName = baiduUserInfo.uname
            }
        })
        // -1 counts as failure and changes nothing. null or any other value counts as success: the
        // toast reflects the state before the change, the flag is flipped, and the value is
        // written back to the LiveData so the contactInfo observer refreshes the label and popup.
        // Example: an entry already blacklisted with result 0 shows the removal toast, becomes
        // false, and the label is hidden.
        blacklistViewModel.blockResult.observe(this, Observer { result ->
            if (result == null || result != -1) {
                blacklistViewModel.contactInfo.value?.let { info ->
                    if (info.isInBlackList) {
                        SystemUtils.showShortToast(this, getString(R.string.contacts_blacklist_toast_remove))
                    } else {
                        SystemUtils.showShortToast(this, getString(R.string.contacts_blacklist_toast_add))
                    }
                    ContactStatisticsReporter.reportBlackListAction(info.isInBlackList)
                    info.isInBlackList = !info.isInBlackList
                    blacklistViewModel.contactInfo.value = info
                }
            }
        })
        // The popup's delete action forwards to deleteView.performClick, so it follows the same
        // circle-device check as the delete button. The blacklist action shows a refusal dialog
        // for administrators; for others it confirms and then sends remove or add based on the
        // current state.
        blacklistViewModel.contactInfo.observe(this, Observer { info ->
            blacklistLabelView.visibility = if (info.isInBlackList) View.VISIBLE else View.GONE
            moreMenuPopup = showMorePopup(info.isInBlackList, {
                deleteView.performClick()
            }, {
                if (info.isAdministrator) {
                    showBlacklistNotDialog(false)
                } else {
                    showBlacklistDialog(info.isInBlackList) {
                        blacklistViewModel.applyAction(info.id ?: "", if (info.isInBlackList) "remove" else "add")
                    }
                }
            })
         })
    }

    /**
     * Only looks up views and sets their static state; all device-specific content and visibility
     * is applied later by bindDevice.
     */
    private fun initViews() {
        backView = findViewById(R.id.back)
        moreView = findViewById(R.id.more)
        speakerPortraitIV = findViewById(R.id.speaker_portrait)
        showPortraitBgIV = findViewById(R.id.show_portrait_bg)
        showPortraitIV = findViewById(R.id.show_portrait)
        videoView = findViewById(R.id.video)
        mirrorVipIV = findViewById(R.id.iv_mirror_vip)
        audioView = findViewById(R.id.audio)
        dropInView = findViewById(R.id.drop_in)
        callView = findViewById(R.id.call)
        nameView = findViewById(R.id.name)
        managerView = findViewById(R.id.manager)
        numberView = findViewById(R.id.number)
        shareView = findViewById(R.id.share)
        queryTitleView = findViewById(R.id.tv_query_title)
        queryTipView = findViewById(R.id.query_tip)
        deleteView = findViewById(R.id.delete)
        blacklistLabelView = findViewById(R.id.blacklist_label)
        loadingView = findViewById(R.id.loading)

        // Because the window draws under the status bar, the back button's top margin is set to
        // the status bar height so it sits below it; other layout param types are left untouched.
        if (backView.layoutParams is ViewGroup.MarginLayoutParams){
            val lp = backView.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin= DensityUtils2.getStatusBarHeight(this)
            backView.requestLayout()
        }

        // The rows start disabled; bindDevice turns on the name row only for devices that are not
        // from a circle, and the manager and number rows are never enabled, so they do not react
        // to taps.
        nameView.isEnabled = false
        managerView.isEnabled = false
        numberView.isEnabled = false
        // Call and drop-in start hidden; bindDevice may show drop-in for owned speaker or clock
        // devices, and callView is not made visible anywhere in this activity.
        callView.visibility=View.GONE
        dropInView.visibility=View.GONE
        backView.setOnClickListener(this)
        moreView.setOnClickListener(this)
        videoView.setOnClickListener(this)
        audioView.setOnClickListener(this)
        dropInView.setOnClickListener(this)
        nameView.setOnClickListener(this)
        shareView.setOnClickListener(this)
        deleteView.setOnClickListener(this)

        // Shows the content state at once, so the screen is usable until the view model reports
        // loading.
        loadingView.onSuccess()
    }

    /**
     * Fills the text rows, then picks a layout by device kind; the checks run in order and the
     * first match wins. Only the mirror branch sets the audio, share and query views; the other
     * branches leave those views as they were.
     */
    private fun bindDevice(device: UserPhoneDevice) {
        nameView.updateDesc(device.deviceName)
        managerView.updateDesc(device.managerName)
        numberView.updateDesc(device.duerNumber)
        shareView.updateDesc(getString(R.string.contacts_detail_device_share_desc))

            // The query tip embeds the device name through the format string resource.
            queryTipView.text = String.format(getString(R.string.contacts_detail_query_tip_format), device.deviceName)
        nameView.isEnabled = !device.isFromCircle
        // Mirror devices show the supported client image, falling back to the speaker icon on
        // error, and only the video button among the call actions. The VIP badge depends on
        // MirrorCallGuard.isMirrorVipRequired.
        if (ContactUtils.isMirrorDevice(device)) {
            speakerPortraitIV.visibility = View.VISIBLE
            showPortraitBgIV.visibility = View.INVISIBLE
            showPortraitIV.visibility = View.INVISIBLE
            val supportItem = DeviceConnectionManager.getInstance()
                .findSupportedItemByClient(device.clientId)
            Glide.with(this)
                .load(supportItem?.clientImage)
                .apply(
                    RequestOptions().error(R.drawable.contacts_device_speaker_icon)
                )
                .into(speakerPortraitIV)
            videoView.setVisibility(View.VISIBLE)
            audioView.setVisibility(View.GONE)
            dropInView.setVisibility(View.GONE)
            callView.setVisibility(View.GONE)
            shareView.setVisibility(View.GONE)
            queryTipView.setVisibility(View.GONE)
            queryTitleView.setVisibility(View.GONE)
            mirrorVipIV.visibility = if (MirrorCallGuard.isMirrorVipRequired(device)) View.VISIBLE else View.GONE
        } else if (ContactUtils.isSpeakerOrClockDevice(device)) {
            speakerPortraitIV.visibility = View.VISIBLE
            showPortraitBgIV.visibility = View.INVISIBLE
            showPortraitIV.visibility = View.INVISIBLE
            val supportItem = DeviceConnectionManager.getInstance()
                .findSupportedItemByClient(device.clientId)
            Glide.with(this)
                .load(supportItem?.clientImage)
                .apply(
                    RequestOptions().error(R.drawable.contacts_device_speaker_icon)
                )
                .into(speakerPortraitIV)
            videoView.visibility = View.GONE
            // 非主人Drop-In时不可以拨打和留守远程
            if (device.isOwner && device.enableCallDropin) {
                dropInView.visibility = View.VISIBLE
            } else {
                dropInView.visibility = View.GONE
            }
        } else if (ContactUtils.isMirrorDevice(device)) {
            speakerPortraitIV.visibility = View.VISIBLE
            showPortraitBgIV.visibility = View.INVISIBLE
            showPortraitIV.visibility = View.INVISIBLE
            val supportItem = DeviceConnectionManager.getInstance()
                .findSupportedItemByClient(device.clientId)
            Glide.with(this)
                .load(supportItem?.clientImage)
                .apply(
                    RequestOptions().error(R.drawable.contacts_contact_default_portrait)
                )
                .into(speakerPortraitIV)
            videoView.visibility = View.VISIBLE
            dropInView.visibility = View.GONE
        } else if (ContactUtils.isKnownShowDevice(device)) {
            speakerPortraitIV.visibility = View.INVISIBLE
            showPortraitBgIV.visibility = View.INVISIBLE
            showPortraitIV.visibility = View.VISIBLE
            if (device.avatar.isNullOrEmpty()) {
                showPortraitIV.setImageResource(R.drawable.contacts_device_show_default_portrait)
            } else {
                Glide.with(this)
                    .load(device.avatar)
                    .apply(
                        RequestOptions().error(R.drawable.contacts_device_show_default_portrait)
                    )
                    .into(showPortraitIV)
            }
            videoView.visibility = View.VISIBLE
            dropInView.visibility = View.GONE
        } else if (ContactUtils.isTvDevice(device)) {
            speakerPortraitIV.visibility = View.VISIBLE
            showPortraitBgIV.visibility = View.INVISIBLE
            showPortraitIV.visibility = View.INVISIBLE
            val supportItem = DeviceConnectionManager.getInstance()
                .findSupportedItemByClient(device.clientId)

            Glide.with(this)
                .load(supportItem?.clientImage)
                .apply(
                    RequestOptions().error(R.drawable.contacts_device_speaker_icon)
                )
                .into(object : DrawableImageViewTarget(speakerPortraitIV) {
                    override fun onLoadFailed(e: Drawable?) {
                        super.onLoadFailed(e)
                        speakerPortraitIV.visibility = View.INVISIBLE
                        showPortraitBgIV.visibility = View.VISIBLE
                        showPortraitIV.visibility = View.VISIBLE
                        showPortraitIV.setImageResource(R.drawable.contacts_device_show_default_portrait)
                    }
                })
            videoView.visibility = View.VISIBLE
            dropInView.visibility = View.GONE
        } else {
            // Any other device uses the show-style portrait with its background visible and, like
            // show devices, loads the avatar only when one is present.
            speakerPortraitIV.visibility = View.INVISIBLE
            showPortraitBgIV.visibility = View.VISIBLE
            showPortraitIV.visibility = View.VISIBLE
            if (device.avatar.isNullOrEmpty()) {
                showPortraitIV.setImageResource(R.drawable.contacts_device_show_default_portrait)
            } else {
                Glide.with(this)
                    .load(device.avatar)
                    .apply(
                        RequestOptions().error(R.drawable.contacts_device_show_default_portrait)
                    )
                    .into(showPortraitIV)
            }
            if (device.clientId == "" || device.clientId == "") {
                videoView.visibility = View.GONE
            } else {
                videoView.visibility = View.VISIBLE
            }
            dropInView.visibility = View.GONE
        }
    }

    /**
     * Returning false keeps the root from adding status bar insets, which goes with the
     * transparent bar set in setDefaultSystemBar.
     */
    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_device_detail_activity)
        // The extra may be missing, in which case null is passed on to the view model factory
        // unchanged.
        val userPhoneDeviceJsonStr =
            intent.getStringExtra("user_phone_device_json_str")
        initViews()
        initViewModel(userPhoneDeviceJsonStr)
        TraceStatistics.reportTrace("")
        ContactStatisticsReporter.reportContactsDetailsPage()
    }

    /**
     * Mirror permissions are fetched again on every resume, but only once the device and its duSn
     * are known; on the first resume the device may not have been emitted yet, so nothing is
     * fetched.
     */
    override fun onResume() {
        super.onResume()
        userPhoneDevice?.duSn?.let {
            deviceDetailViewModel.fetchMirrorPermissions(it)
        }
    }

    /**
     * Only a successful result from the rename request with a non-null contact_name extra updates
     * the name; cancellation or a missing extra leaves it unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_EDIT_NAME && data != null) {
            val name = data.getStringExtra("contact_name")
            if (name != null) {
                deviceDetailViewModel.updateName(name)
            }
        }
    }

    /**
     * Views are matched by identity against the cached fields, so only the listeners set in
     * initViews lead to an action.
     */
    override fun onClick(v: View?) {
        when (v) {
            backView -> {
                finish()
            }
            moreView -> {
                showMoreMenu()
            }
            videoView -> {
                // For mirror devices the video button only refreshes DeviceManager's user device
                // id cache from the connected device found by client and device id; no call is
                // started here, and nothing happens if the device is not found.
                if (isMirrorDevice) {
                    val generalDevice = DeviceConnectionManager.getInstance()
                        .findDevice(
                            userPhoneDevice?.clientId,
                            userPhoneDevice?.deviceId
                        ) as GeneralDevice?
                    generalDevice?.let {
                        Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
                            ?.updateUserDeviceIdCache(it.getUserDeviceId().toString())
                    }
                } else {
                    // Without permissions the request is made with the same false second argument
                    // used for the check, and the user must tap again after granting.
                    if (CallPermissionHelper.getInstance().hasPermissions(this, false)) {
                        // return leaves onClick entirely while no device has loaded; a device
                        // without duSn is skipped silently by the let.
                        val u = userPhoneDevice ?: return
                        u.duSn?.let { sn ->
                            fun proceedCall() {
                                RtcCallHelper.startCall(
                                    RtcInvokeInfo(
                                    sn,
                                    callMode = RtcCallMode.CallMode_AudioVideo,
                                    callType = if (ContactUtils.isMirrorDevice(u)) 1501 else 0
                                ),
                                    traceId = "CallFromContactDetailVideo",
                                )
                            }
                            if (ContactUtils.isMirrorDevice(u)) {
                                MirrorCallGuard.guardPhoneCall(u) { proceedCall() }
                            } else {
                                proceedCall()
                            }
                        }
                    } else {
                        CallPermissionHelper.getInstance().requestPermissions(this, false, true)
                    }

                }

            }
            audioView -> {
                // The audio button follows the video path, but both its permission check and its
                // request pass true for the second argument.
                if (isMirrorDevice) {
                    val generalDevice = DeviceConnectionManager.getInstance()
                        .findDevice(
                            userPhoneDevice?.clientId,
                            userPhoneDevice?.deviceId
                        ) as GeneralDevice?
                    generalDevice?.let {
                        Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
                            ?.updateUserDeviceIdCache(it.getUserDeviceId().toString())
                    }
                } else {
                    if (CallPermissionHelper.getInstance().hasPermissions(this, true)) {
                        val u = userPhoneDevice ?: return
                        u.duSn?.let { sn ->
                            val scene = when {
                                ContactUtils.isSpeakerOrClockDevice(u) -> 3
                                else -> 0
                            }
                            val sceneFinal = if (ContactUtils.isMirrorDevice(u)) 1501 else scene
                            RtcCallHelper.startCall(
                                RtcInvokeInfo(
                                sn,
                                callMode = RtcCallMode.CallMode_AudioOnly,
                                callType = sceneFinal
                            ),
                                traceId = "CallFromContactDetailAudio",
                            )
                        }
                    } else {
                        CallPermissionHelper.getInstance().requestPermissions(this, true, true)
                    }
                }
            }
            dropInView -> {
                // Drop-in is an audio-only call with callType 4 and reuses the audio trace id; the
                // button is only visible for owned speaker or clock devices with drop-in enabled.
                if (CallPermissionHelper.getInstance().hasPermissions(this, true)) {
                    val u = userPhoneDevice ?: return
                    u.duSn?.let {
                        RtcCallHelper.startCall(RtcInvokeInfo(
                            it,
                            callMode = RtcCallMode.CallMode_AudioOnly,
                            callType = 4), traceId = "CallFromContactDetailAudio"
                        )
                    }
                } else {
                    CallPermissionHelper.getInstance().requestPermissions(this, true, true)
                }
            }
            nameView -> {
                editName()
                TraceStatistics.reportTrace("")
            }
            shareView -> {
                // Shows the share dialog fragment under the tag share and records a page-shown
                // share event through the share service, if that service is available.
                ContactsShareDialogFragment.newInstance().show(supportFragmentManager, "share")
                Skeleton.getInstance().generateServiceInstance(SchemeService::class.java)?.trackShareEvent("evnonex://app_share/PageShown"
                    ,null,"TELEPHONE","TELEPHONE_DEVICE_DETAIL",null)
                TraceStatistics.reportTrace("")
            }
            deleteView -> {
                // Only a device loaded with isFromCircle true gets the unsupported dialog; a null
                // device or a false flag both lead to the delete confirmation.
                if (userPhoneDevice?.isFromCircle == true) {
                    showUnsupportedDeleteDialog()
                } else {
                    showDeleteConfirmDialog()
                }
                TraceStatistics.reportTrace("")
            }
        }
    }

    companion object {

        /**
         * Ties editName's navigation to onActivityResult; a result is applied only when its
         * request code equals this value.
         */
        const val REQUEST_CODE_EDIT_NAME = 1001

    }
}
