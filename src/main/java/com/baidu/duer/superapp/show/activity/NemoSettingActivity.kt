/*
 * Builds the settings page for one connected smart-screen device, picked by the client id and
 * device id carried in the launching intent. onCreate binds the views, looks up the device and its
 * circle record, and decides which items the owner or a plain member may see. onResume rereads the
 * device's feature flags and refreshes the call, netdisk, wake word, log upload and elder mode
 * items. Switch changes go through onCheckedChanged to circle config calls, a local traffic
 * setting or DLP messages, and clicks open other pages by route. Results come back as gateway
 * callbacks, DLP read messages caught by one listener, or EventBus events, and all of them write
 * into the same views and into deviceState.
 */
package com.baidu.duer.superapp.show.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import router.UrlRouter
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.WakeWordSyncEvent
import com.baidu.duer.superapp.core.device.getClientIdExtra
import com.baidu.duer.superapp.core.device.getDeviceIdExtra
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.withDeviceIds
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.ShowDevice
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import app.gateway.GatewayHelper
import com.baidu.duer.superapp.core.gateway.GatewayResp
import auth.NetdiskAccessChecker
import http.HttpCallback2
import com.baidu.duer.superapp.core.privacy.PrivacyProtocolManager
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.dlp.client.IOnReadListener
import com.baidu.duer.superapp.dlp.client.IWriteToServerListener
import com.baidu.duer.superapp.dlp.scan.DlpDevice
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.CircleRepository
import com.baidu.duer.superapp.member.ui.invite.user.CircleNumberCodeDialogFragment
import com.baidu.duer.superapp.member.utilities.MemberNameType
import network.Response
import network.ResponseCallback
import com.baidu.duer.superapp.rtc.RtcUtils
import com.baidu.duer.superapp.rtc.bean.payload.UpdateDeviceInfoPayload
import com.baidu.duer.superapp.rtc.page.setting.AutoObserverSettingActivity
import com.baidu.duer.superapp.rtc.page.setting.BaseMobileActivity
import app.rtc.applyTrafficSaving
import app.rtc.isTrafficSavingEnabled
import app.call2.LocalConfig
import app.call2.CallErrorToast
import com.baidu.duer.superapp.service.capture.CaptureMode
import app.prefs2.CaptureProvider
import com.baidu.duer.superapp.service.capture.UpdateCaptureModeEvent
import com.baidu.duer.superapp.service.childmode.AutoPowerEvent
import com.baidu.duer.superapp.service.childmode.ChildProtectionService
import config.AppConfService
import app.config8.UnbindCallback
import app.config8.UnicomBindUpdateEvent
import app.config8.UnicomDevice
import app.config8.UnicomBindApi as UnicomService
import app.device3.unbindDevice
import app.flutter.FlutterPageRouter
import com.baidu.duer.superapp.service.member.MemberAuthType
import member.CircleProvider
import permission.PermissionController
import login.LoginService as DeviceConfigService
import com.baidu.duer.superapp.show.R
import com.baidu.duer.superapp.show.api.CircleDeviceApi
import com.baidu.duer.superapp.show.api.UpdateCircleDeviceConfigResult
import com.baidu.duer.superapp.show.data.ConfigDatabase
import app.circle.config.ConfigRepository
import com.baidu.duer.superapp.show.dlp.GetScreenSaverModePayload
import com.baidu.duer.superapp.show.dlp.UploadLogPayload
import com.baidu.duer.superapp.show.helper.NewSettingBadgeHelper
import app.remotecontrol.RemoteControlProviders
import com.baidu.duer.superapp.show.remotecontrol.viewmodel.RemoteControlViewModel
import com.baidu.duer.superapp.show.remotecontrol.widget.RemoteControlSeekbar
import com.baidu.duer.superapp.watch.network.GatewayHttpWatchHelper
import com.baidu.duer.superapp.show.helper.ShowSettingHelper
import com.baidu.duer.superapp.utils.ToastUtils
import com.baidu.evnonex.libdlp.bean.Header
import com.baidu.evnonex.libdlp.bean.Payload
import com.baidu.evnonex.libdlp.bean.ToServer
import com.baidu.evnonex.libdlp.bean.settings.SettingsGetStatusAckPayload
import com.bumptech.glide.Glide
import log.Logger2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.Serializable

/**
 * Other modules open this page by this route path. The intent must carry the client id and device
 * id, which initDeviceInfo reads back. The class is both the click listener and the switch
 * listener for its items, so onClick and onCheckedChanged pick the action by view.
 */
@Route(path = "/show/NemoSettingActivity")
class NemoSettingActivity : BaseMobileActivity(), View.OnClickListener, SettingSecondaryItemView.OnCheckedChangeListener {

    private lateinit var tvDeviceNickname: TextView
    private lateinit var tvDeviceLocate: TextView
    private lateinit var btnExitFamilyCircle: TextView
    /**
     * Volume slider for the device. initView feeds it from volumeViewModel.primaryValue and sends
     * user drags back through the same view model.
     */
    private lateinit var seekbarSysVol: RemoteControlSeekbar
    private lateinit var volumeViewModel: RemoteControlViewModel
    /**
     * Set once in initDeviceInfo and read again in updateCallAndChildVisibility to skip the wake
     * word item when isUnicomClient reports true. A null service is treated as a client for which
     * isUnicomClient is false.
     */
    private var skeletonService: UnicomService? = null
    private lateinit var talkBackSettingItem: SettingSecondaryItemView
    private lateinit var tvJalvozoNumber: TextView
    private lateinit var ivDeviceIcon: ImageView
    private lateinit var goBackHomeSettingItem: SettingSecondaryItemView
    private lateinit var strangerInCallSettingItem: SettingSecondaryItemView
    private lateinit var restoreNemoCircleSettingItem: SettingSecondaryItemView
    private lateinit var nearWakeupSettingItem: SettingSecondaryItemView
    /**
     * Container around the near-wakeup switch and its help icon. Only subscribeDci makes it
     * visible, so it appears only for an owner whose config enables client DCI.
     */
    private lateinit var nearWakeupSettingBox: View
    private lateinit var nearWakeupSettingItemQaView: ImageView
    /**
     * The one DLP read listener added in subscribeDci, kept so onDestroy can remove it from
     * DlpClientManager. It stays null when subscribeDci returns early for an offline device or
     * when updateDciState never calls it.
     */
    private var onReadListener: IOnReadListener? = null
    private lateinit var callTrafficSettingItem: SettingSecondaryItemView
    private lateinit var autoBackHomeSettingItem: SettingSecondaryItemView
    private lateinit var netdiskSettingItem: SettingSecondaryItemView
    private lateinit var childProtectionSettingItem: SettingSecondaryItemView
    private lateinit var elderModeSettingItem: SettingSecondaryItemView
    private lateinit var soundSettingItem: SettingSecondaryItemView
    private lateinit var captureSettingItem: SettingSecondaryItemView
    private lateinit var llSoundSettingBody: View
    private lateinit var autoPowerSettingItem: SettingSecondaryItemView
    private lateinit var wakeWordSettingItem: SettingSecondaryItemView
    private lateinit var unicomSettingItem: SettingSecondaryItemView
    /**
     * Filled by loadCircle or onUnicomBindUpdateEvent. While it is null, updateUnicomItem keeps
     * the item hidden.
     */
    private var unicomDevice: UnicomDevice? = null
    private lateinit var uploadLogLayout: View
    private lateinit var uploadLogVersionTV: TextView
    private lateinit var uploadLogSnTV: TextView
    private lateinit var uploadLogStartView: View
    private lateinit var clCopy: ConstraintLayout
    /**
     * Created on first use of mHandler. Handler(Callback) binds to the looper of the thread that
     * first reads it, and the callback returns false, so only posted Runnables do any work here.
     */
    private val handlerLazy = lazy { Handler(Handler.Callback { false }) }
    /**
     * Capture mode loaded in loadCaptureMode. While it is null, refreshCaptureDescription does
     * nothing and onUpdateCaptureModeEvent has nothing to copy into.
     */
    private var captureMode: CaptureMode? = null
    /**
     * Set when the location web page is opened from tv_device_locate. The next onResume clears it
     * and reloads devices so the location line shows any change made on that page.
     */
    private var pendingLocateRefresh = false
    /**
     * clientId and deviceSn below are read from the intent in initDeviceInfo. Almost every route,
     * DLP lookup and service call on this page passes the two together.
     */
    private var clientId: String? = null
    /**
     * The circle row found in loadCircle. The number dialog in onClick reads its nickname, number
     * and type.
     */
    private var circleMember: Circle? = null
    private var deviceSn: String? = null
    /**
     * This is a snapshot taken when the activity object is built, and it does not follow later
     * device switches. Other methods read DeviceConnectionManager.getInstance().getCurrentDevice() afresh instead.
     */
    private val currentDevice: BaseDevice? = DeviceConnectionManager.getInstance().getCurrentDevice()
    /**
     * Text last shown on the wake word item. It starts with this default and is replaced by
     * setWakeWordContent.
     */
    private var wakeWordText = "未开启"
    /**
     * Wake words copied from the device config in updateCallAndChildVisibility, only while the
     * list is empty. The wake word click passes a copy of it to the next page.
     */
    private val wakeWords = ArrayList<String>()

    /**
     * Per-page facts about the device and circle, filled mostly by initDeviceInfo and loadCircle
     * and read by the click and result handlers.
     */
    private var deviceState = DeviceState()

    /**
     * Keys of settings whose new-setting badge is marked read as soon as the page opens.
     * initPendingItems fills it before initNewSettingBadges reads it.
     */
    private val pendingWakeupItems = mutableListOf<String>()

    /**
     * Plain mutable holder with no logic. Fields keep their defaults, such as 0 and false, until
     * loadCircle finds a circle.
     */
    class DeviceState {
        // Circle id used as the key for the config observer and for updateNemoConfig. It stays 0
        // when loadCircle finds no circle.
        var circleId: Long = 0
        var nickname: String? = null
        var circleOwnerFlag: Boolean = false
        // True only when the current device is a GeneralDevice whose isOwner() is true. Owner-only
        // edits such as the nickname and the stranger switch check it.
        var owner: Boolean = false
        var avatar: String? = null
        // Comes from ShowDeviceFilter.isPadShow. Together with owner, it blocks leaving the circle
        // and shows a message instead.
        var restricted: Boolean = false
        // Device id within the circle, passed to the rename call and to the restore page. It stays
        // 0 when no circle was found.
        var userDeviceId: Long = 0
    }

    /**
     * Sets up the page in a fixed order. The window feature is requested first, pending badge
     * items are filled before initView reads them, views are bound before initDeviceInfo writes
     * into them, and DCI state is read last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.show_activity_nemo_setting)
        EventBus.getDefault().register(this)
        initPendingItems()
        initView()
        initDeviceInfo()
        // Runs after initView because it may post changes to the near-wakeup views, which must
        // already be bound.
        updateDciState()

        // 上报埋点
        val map = StatisticsHelper2.getDeviceStatistics()
        // Connection state 2 counts as online here. updateCallAndChildVisibility uses the same
        // value to gate log upload.
        val azb = currentDevice
        map["离在线状态"] = if (azb != null && azb.connectionState == 2) "设备在线" else "设备离线"
        // Uses the snapshot from construction time. With no device, Glide gets a null model and
        // the icon keeps whatever it shows.
        Glide.with(this).load(azb?.image).into(ivDeviceIcon)
        StatisticsUtil.onEvent("a0000000221", map)
        DeviceSettingStatistics.reportSettingPageDisplay()

        // 展示条目埋点
        reportItemShown(getString(R.string.exit_device))
        reportItemShown(getString(R.string.nemo_device_pic))
        reportItemShown(getString(R.string.prompt_nemo_number_old))
        reportItemShown(getString(R.string.nemo_device_name))
    }

    /**
     * Reads the ids, resolves the DLP device, and fills the nickname, location, restriction flag
     * and traffic switch. It then loads the circle and hides items for clients for which
     * isUnicomClient is true.
     */
    private fun initDeviceInfo() {
        clientId = intent?.let { it.getClientIdExtra() }
        deviceSn = intent?.let { it.getDeviceIdExtra() }
        Logger2.i("onCreate# XiaoyuUnbindEvent=> deviceSn=$deviceSn, clientId=$clientId")
        // With no matching device the page closes, and the return skips all later setup, so the
        // circle is never loaded.
        val device = RtcUtils.getDlpDeviceBySn(clientId, deviceSn) ?: run {
            finish()
            return
        }
        tvDeviceNickname.text = device.name
        updateLocationText(device)
        // Pad-type devices are marked restricted. onClick then refuses to let an owner leave the
        // circle from here.
        deviceState.restricted = ShowDeviceFilter.isPadShow(clientId)
        deviceState.circleOwnerFlag = device.isOwnerStatus
        // Shows the traffic-saving choice stored locally. Changes are written back through
        // applyTrafficSaving in onCheckedChanged.
        callTrafficSettingItem.setChecked(isTrafficSavingEnabled(this))
        // loadCircle runs before the next check. If it shows the capture item, the unicom check
        // below can still hide it again.
        loadCircle(device.circleId)
        skeletonService = Skeleton.getInstance().generateServiceInstance(UnicomService::class.java)
        skeletonService?.let {
            // For a client the service reports as its own, capture and wake word are hidden. Other
            // calls can still show the wake word item again on resume.
            if (it.isUnicomClient("")) {
                captureSettingItem.visibility = View.GONE
                wakeWordSettingItem.visibility = View.GONE
            }
        }
    }

    /**
     * Binds every view, wires click and switch listeners to this activity, and connects the volume
     * slider to its view model. onCreate calls it before initDeviceInfo, which depends on these
     * bindings.
     */
    private fun initView() {
        setTitleBarText(getString(R.string.action_info))
        tvDeviceNickname = findViewById(R.id.tv_device_nickname)
        tvDeviceLocate = findViewById(R.id.tv_device_locate)
        ivDeviceIcon = findViewById(R.id.iv_device_icon)
        tvJalvozoNumber = findViewById(R.id.tv_jalvozo_number)
        goBackHomeSettingItem = findViewById(R.id.layout_go_back_home)
        strangerInCallSettingItem = findViewById(R.id.layout_stranger_incall)
        restoreNemoCircleSettingItem = findViewById(R.id.layout_restore_nemo_circle)
        nearWakeupSettingBox = findViewById(R.id.near_wakeup_setting)
        nearWakeupSettingItem = findViewById(R.id.item_near_wakeup_setting)
        nearWakeupSettingItemQaView = findViewById(R.id.item_near_wakeup_setting_qa_icon)
        captureSettingItem = findViewById(R.id.item_capture_setting)
        autoPowerSettingItem = findViewById(R.id.item_auto_power)
        wakeWordSettingItem = findViewById(R.id.wake_word_setting)
        unicomSettingItem = findViewById(R.id.item_unicom)
        btnExitFamilyCircle = findViewById(R.id.btn_exit_family_circle)
        autoBackHomeSettingItem = findViewById(R.id.item_auto_back_home)
        callTrafficSettingItem = findViewById(R.id.item_call_traffic)
        netdiskSettingItem = findViewById(R.id.item_netdisk)
        childProtectionSettingItem = findViewById(R.id.item_child_protection)
        soundSettingItem = findViewById(R.id.item_sound_setting)
        llSoundSettingBody = findViewById(R.id.ll_sound_setting_body)
        uploadLogLayout = findViewById(R.id.upload_log_layout)
        uploadLogVersionTV = findViewById(R.id.upload_log_version)
        uploadLogSnTV = findViewById(R.id.upload_log_sn)
        uploadLogStartView = findViewById(R.id.upload_log_start)
        clCopy = findViewById(R.id.cl_copy)
        elderModeSettingItem = findViewById(R.id.item_elder_mode)
        talkBackSettingItem = findViewById(R.id.talk_back_setting)

        // 新设置项提示
        initNewSettingBadges()

        tvDeviceNickname.setOnClickListener(this)
        goBackHomeSettingItem.setOnCheckedChangeListener(this)
        strangerInCallSettingItem.setOnCheckedChangeListener(this)
        nearWakeupSettingItem.setOnCheckedChangeListener(this)
        nearWakeupSettingItemQaView.setOnClickListener(this)
        restoreNemoCircleSettingItem.setOnClickListener(this)
        captureSettingItem.setOnClickListener(this)
        autoPowerSettingItem.setOnClickListener(this)
        wakeWordSettingItem.setOnClickListener(this)
        unicomSettingItem.setOnClickListener(this)
        btnExitFamilyCircle.setOnClickListener(this)
        autoBackHomeSettingItem.setOnClickListener(this)
        callTrafficSettingItem.setOnCheckedChangeListener(this)
        childProtectionSettingItem.setOnClickListener(this)
        netdiskSettingItem.setOnClickListener(this)
        soundSettingItem.setOnClickListener(this)
        uploadLogStartView.setOnClickListener(this)
        elderModeSettingItem.setOnClickListener(this)
        clCopy.setOnClickListener(this)
        tvDeviceLocate.setOnClickListener(this)
        talkBackSettingItem.setOnClickListener(this)
        // The common-problem item stays hidden, as laid out, unless the feature check passes. The
        // null device argument means no particular device is passed to the check.
        if (ShowSettingHelper.isFeatureAvailable("CommonProblem", null)) {
            findViewById<View>(R.id.item_common_problem).apply {
                visibility = View.VISIBLE
                setOnClickListener(this@NemoSettingActivity)
            }
        }

        //系统音量
        seekbarSysVol = findViewById(R.id.seekbar_sys_vol)
        // The view model comes from a shared factory. Its primaryValue carries the device volume,
        // and the send methods push user input back.
        volumeViewModel = ViewModelProvider(this, RemoteControlProviders.createViewModelFactory()).get(RemoteControlViewModel::class.java)
        // Every new volume value moves the slider. Null values are skipped by the ?.apply.
        volumeViewModel.primaryValue.observe(this, Observer {
            it?.apply {
                seekbarSysVol.setValue(it)
            }
        })
        seekbarSysVol.setListener(object : RemoteControlSeekbar.SeekbarListener {
            // Each step of a drag sends the new value at once. Reaching 0 is also reported as a
            // SoundAdjust click, so muting is counted even mid-drag.
            override fun onProgressChanged(progress: Int) {
                volumeViewModel.sendTertiaryValue(progress.toLong())
                if (progress == 0) {
                    DeviceSettingStatistics.reportSettingItemClick("SoundAdjust")
                }
            }

            // Sends false while the user drags and true when the drag stops, presumably so pushed
            // updates do not fight the finger. The option meaning lives in the view model.
            override fun onStartTracking() {
                volumeViewModel.sendOption1(false)
            }

            // Ends the drag state set in onStartTracking and reports the adjustment once per drag.
            override fun onStopTracking() {
                volumeViewModel.sendOption1(true)
                DeviceSettingStatistics.reportSettingItemClick("SoundAdjust")
            }

        })
        // Asks for the current volume once. The answer arrives through the primaryValue observer
        // above.
        volumeViewModel.refreshStatus()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * Refreshes state that can change while another page is on top, such as feature flags, the
     * observer mode, netdisk auth and the volume feature. It also reloads the device location if
     * the location page was opened.
     */
    override fun onResume() {
        super.onResume()
        updateCallAndChildVisibility()
        fetchScreenSaverMode()
        updateAutoBackHomeText()
        observeNetdiskSync()
        updateSoundSettingVisibility()

        // The flag is cleared before reloading, so each visit to the location page triggers one
        // reload.
        if (pendingLocateRefresh) {
            pendingLocateRefresh = false
            registerDeviceListener()
        }
    }

    /**
     * Only for an owner's GeneralDevice. The sound body shows when DlpSystemVolume is enabled and
     * hides otherwise. For non-owners it keeps its current visibility.
     */
    private fun updateSoundSettingVisibility() {
        DeviceConnectionManager.getInstance().getCurrentDevice()?.let {
            if (it is GeneralDevice) {
                if (it.isOwner()) {
                    llSoundSettingBody.visibility = if (it.config?.clientFeature?.DlpSystemVolume?.enable == true) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Undoes what the page registered: the EventBus subscription, the slider's resources and the
     * DLP read listener if subscribeDci added one.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        seekbarSysVol.release()
        super.onDestroy()
        onReadListener?.let {
            DlpClientManager.getInstance().removeOnReadListener(it)
        }
    }

    /**
     * Dispatches every click on the page by view id. Most branches open another page by route and
     * then report a click statistic under a fixed key.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_device_nickname -> {
                // Only owners can rename. loadCircle also removes the edit icon and clickability
                // for non-owners.
                if (deviceState.owner) {
                    openDeviceNameEditor(tvDeviceNickname.text.toString())
                    DeviceSettingStatistics.reportSettingItemClick("DeviceNickName")
                }

            }

            R.id.btn_exit_family_circle -> {
                // A restricted owner only sees a message. Everyone else starts the unbind, and the
                // click is reported either way.
                if (deviceState.restricted && deviceState.owner) {
                    ToastUtils.show(this, getString(R.string.str_huawei_exit_family_circle_msg))
                } else {
                    exitFamilyCircle()
                }
                DeviceSettingStatistics.reportSettingItemClick("UnBindDevice")
            }

            R.id.item_unicom -> {
                // Creates the service again on click and opens its web page with unicomDevice,
                // which may be null.
                val unicomService = Skeleton.getInstance().generateServiceInstance(UnicomService::class.java)
                unicomService?.openBindPhoneWebActivity(this, unicomDevice)
                DeviceSettingStatistics.reportSettingItemClick("Unicom")
            }

            R.id.layout_restore_nemo_circle -> {
                intentToRestoreNemoCircle()
                DeviceSettingStatistics.reportSettingItemClick("RestoreNemoCircle")
            }
            R.id.item_capture_setting -> {
                val captureService = Skeleton.getInstance().generateServiceInstance(
                        CaptureProvider::class.java)
                // Both ids must be non-null here, because !! throws otherwise. The item is only
                // shown when loadCircle found the device, which initDeviceInfo checks first.
                captureService.registerCaptureSettings(clientId!!, deviceSn!!)
                DeviceSettingStatistics.reportSettingItemClick("Capture")
            }
            R.id.item_near_wakeup_setting_qa_icon -> {
                showNearWakeupTip()
            }
            R.id.item_auto_power -> {
                ARouter.getInstance().build("/childmode/AutoPowerActivity")
                        .withString("clientId", clientId).withString("deviceId", deviceSn)
                        .navigation(this)
                DeviceSettingStatistics.reportSettingItemClick("AutoPower")
            }
            R.id.wake_word_setting -> {
                // A copy of the known wake words is passed. With none known, the page opens
                // with the device's ids alone.
                if (wakeWords.isNotEmpty()) {
                    val list = ArrayList<String>(wakeWords)
                    val bundle = Bundle()
                    bundle.putStringArrayList("wakeupWords", list)
                    ARouter.getInstance().build("/show/WakeWordSettingActivity")
                            .with(bundle)
                            .withString("clientId", clientId).withString("deviceId", deviceSn)
                            .navigation(this)
                } else {
                    ARouter.getInstance().build("/show/WakeWordSettingActivity")
                            .withString("clientId", clientId).withString("deviceId", deviceSn)
                            .navigation(this)
                }
                DeviceSettingStatistics.reportSettingItemClick("WakeUpWord")
            }
            // Opens the observer setting page directly by class. Its choice shows up through
            // updateAutoBackHomeText on the next resume.
            R.id.item_auto_back_home -> {
                startActivity(Intent(this, AutoObserverSettingActivity::class.java))
                DeviceSettingStatistics.reportSettingItemClick("AutoGoHomeAndSee")
            }
            R.id.item_netdisk -> {
                openNetdisk()
                DeviceSettingStatistics.reportSettingItemClick("NetDisk")
            }
            R.id.item_child_protection -> {
                openParentControl()
                DeviceSettingStatistics.reportSettingItemClick("ParentControl")
            }
            // The listener is set only in loadCircle after a circle is found. The dialog opens
            // only when both nickname and number are present.
            R.id.tv_jalvozo_number -> {
                circleMember?.let {
                    val nickname = it.nickname
                    val number = it.number

                    if (nickname != null && number != null) {
                        // The two flags compare the circle type to the constants "3" and "4", so
                        // each flag is true for exactly one type.
                        CircleNumberCodeDialogFragment.newInstance(nickname, number,
                                it.type == CIRCLE_TYPE_THREE, it.type == CIRCLE_TYPE_FOUR, null,
                                DeviceConnectionManager.getInstance().isSelectedDeviceSupported(), null)
                                .show(supportFragmentManager, "code")
                        StatisticsUtil.onEvent("c0200800053")
                    }
                }
            }
            R.id.item_sound_setting -> {
                ARouter.getInstance().build("/show/ShowSoundSettingActivity").withString("clientId", clientId).withString("deviceId", deviceSn).navigation()
                DeviceSettingStatistics.reportSettingItemClick("Sound")
            }
            R.id.upload_log_start -> {
                // 上传日志
                uploadDebugLog()
            }
            R.id.item_elder_mode -> {
                // Encodes the elder mode tag that the DLP listener set: true gives 1, false gives
                // 0, and no tag yet gives -1. This lets the next page tell unknown apart from off.
                val switchState = when (elderModeSettingItem.tag) {
                    is Boolean -> if (elderModeSettingItem.tag as Boolean) 1 else 0
                    else -> -1
                }
                ARouter.getInstance().build("/show/ElderModeSettingActivity")
                        .withString("clientId", clientId).withString("deviceId", deviceSn)
                        .withInt("switchState", switchState)
                        .navigation()
                DeviceSettingStatistics.reportSettingItemClickWithExtra("ElderModeSetting", "Enter")
            }
            R.id.item_common_problem -> {
                // Builds a help-centre address from fixed query values and opens it in the shared
                // web page route.
                val bundle = Bundle()
                val pkgname = "%E5%B0%8F%E5%BA%A6-%E5%85%A8%E5%B1%8B%E6%99%BA%E8%83%BD"
                val appvn = "1.1.0"
                val helpCenterId = "YOUR_HELP_CENTER_ID"
                val url = "https://help.example/ufosdk/helpCenter/${helpCenterId}?pkgname=${pkgname}&appvn=${appvn}"
                bundle.putString("web_url", url)
                ARouter.getInstance().build("/core/CommonWebActivity")
                        .with(bundle)
                        .navigation(view.context)
            }
            // Copies a version line and an SN line to the clipboard. Each value is cut out of its
            // label text by skipping a fixed prefix length.
            R.id.cl_copy -> {
                var localVersion = ""
                if (!TextUtils.isEmpty(uploadLogVersionTV.text) && uploadLogVersionTV.visibility == View.VISIBLE) {
                    // A version is copied only when the view is visible and longer than 5
                    // characters. The first 5 characters are dropped. For example, a 12-character
                    // text keeps its last 7.
                    if (uploadLogVersionTV.text.length > 5) {
                        localVersion = uploadLogVersionTV.text.subSequence(5, uploadLogVersionTV.text.length).toString()
                        localVersion = getString(R.string.show_settings_upload_log_copy_version) + localVersion + "\n"
                    }
                }

                var sn = ""
                if (!uploadLogSnTV.text.isNullOrEmpty()) {
                    // An SN text of exactly 4 characters copies only the SN label. A longer text
                    // copies the label plus everything after the first 4 characters. A text
                    // shorter than 4 copies nothing.
                    if (uploadLogSnTV.text.length >= 4) {
                        if (uploadLogSnTV.text.length == 4) {
                            sn = getString(R.string.show_settings_upload_log_copy_sn)
                        } else {
                            sn = uploadLogSnTV.text.subSequence(4, uploadLogSnTV.text.length).toString()
                            sn = getString(R.string.show_settings_upload_log_copy_sn) + sn
                        }
                    }
                }
                // The version part ends with a newline when present, so the clipboard holds
                // version then SN. Either part may be empty, and the toast shows regardless.
                localVersion += sn

                ToastUtils.show(this, getString(R.string.show_settings_upload_log_copy_success))
                val clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val myClip = ClipData.newPlainText("Label", localVersion)
                clip.setPrimaryClip(myClip)
            }
            // Only an owner of a GeneralDevice can open the location page. Anyone else's click
            // does nothing.
            R.id.tv_device_locate -> {
                val device = DeviceConnectionManager.getInstance().getCurrentDevice() ?: return
                if (device !is GeneralDevice) {
                    return
                }

                if (device.isOwner()) {
                    // The device's sn and clientId go into one JSON object. The object is wrapped
                    // in brackets as a one-item array and formatted into the page address.
                    val info = JSONObject()
                    info.put("cuid", device.sn)
                    info.put("clientId", device.clientId)

                    ARouter.getInstance().build("/core/CommonWebActivity").with(Bundle().apply {
                        this.putString("web_url", String.format("https://smarthome.example/saiya/smarthome/index.html#/updateSyncDeviceInfo?devicesId=%1\$s&from=_alone_", "[$info]"))
                    }).navigation(view.context)
                    // Makes the next onResume reload devices and refresh the location line.
                    pendingLocateRefresh = true
                    DeviceSettingStatistics.reportSettingItemClickWithExtra("DevicePosition", null)
                }
            }
            // Opens the accessibility page by app URL. No statistic is reported for this item.
            R.id.talk_back_setting -> {
                UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=AccessibilitySettingPage")
            }
        }
    }

    /**
     * Sends an UploadDebugLog request over DLP. A failure is shown as a network toast posted to
     * the UI thread, since the callback thread is not fixed.
     */
    private fun uploadDebugLog() {
        val header = Header("dlp.crabsdk", "UploadDebugLog")
        val payload = UploadLogPayload()
        val toServer = ToServer(header, payload)
        DlpClientManager.getInstance().send(toServer, object : IWriteToServerListener {
            override fun onSuccess() {
                uploadLogLayout.post { }
            }

            override fun onFail(errCode: String, errMsg: String) {
                uploadLogLayout.post {
                    ToastUtils.show(this@NemoSettingActivity, R.string.network_exception)
                }
            }
        })

        // Runs right after the send without waiting for its result, and does nothing if the
        // service cannot be created.
        val reportService = Skeleton.getInstance().generateServiceInstance(PermissionController::class.java)
        reportService?.requestPermission(applicationContext, "setting", null, null)
    }

    /**
     * Ignores everything but RESULT_OK, then handles the three request codes this page uses.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_NAME -> {
                // An empty or missing name is ignored. Otherwise the rename goes to the server
                // with the circle's userDeviceId, which is 0 if no circle was found.
                data?.getStringExtra("name")?.takeIf { it.isNotEmpty() }?.let {
                    updateDeviceName(it, deviceState.userDeviceId)
                }
            }

            REQUEST_CODE_AVATAR -> {
                // Only stores the avatar in deviceState. No view is updated here.
                data?.getStringExtra("avatar")?.takeIf { !TextUtils.isEmpty(it) }?.let {
                    deviceState.avatar = it
                }
            }
            // A successful restore closes this page as well.
            REQUEST_CODE_RESTORE -> {
                finish()
            }
            else -> {
            }
        }

    }

    /**
     * Handles the four switches. With no network it shows a toast and returns without any request.
     * checkBox is the ON/OFF label used in statistics.
     */
    override fun onCheckedChanged(view: SettingSecondaryItemView, isChecked: Boolean) {
        if (!checkNetwork()) return
        val checkBox = if (isChecked) {
            "ON"
        } else {
            "OFF"
        }
        when (view) {
            goBackHomeSettingItem -> {
                updateNemoConfig("enableWatchRing", isChecked)   //回家看看
                DeviceSettingStatistics.reportSettingItemClickWithExtra("GoHomeAndSeeRemind", checkBox)
            }
            strangerInCallSettingItem -> { //陌生人设备
                // The stranger switch is inverted: checked means strangers are not allowed.
                // Checking it sends allowStranger=false, and updateGoBackHomeAndStranger applies
                // the same inversion when reading back.
                updateNemoConfig("allowStranger", !isChecked)
                DeviceSettingStatistics.reportSettingItemClickWithExtra("StrangerIncall", checkBox)
            }
            nearWakeupSettingItem -> {
                // Passes isUser=true, so turning the switch off asks for confirmation before any
                // message is sent.
                updateNemoConfigElection(isChecked, true)
                DeviceSettingStatistics.reportSettingItemClickWithExtra("NearWakeUp", checkBox)
            }
            callTrafficSettingItem -> {
                // Stored on the phone only. No network call is made, although the network check
                // above still applies.
                applyTrafficSaving(this, isChecked)
                DeviceSettingStatistics.reportSettingItemClickWithExtra("CallTraffic", checkBox)
            }
        }
    }

    /**
     * Opens the restore page for the current device, or does nothing when either id is empty.
     */
    private fun intentToRestoreNemoCircle() {
        Logger2.tag("NemoSettingActivity").d("intentToRestoreNemoCircle::deviceSn::$deviceSn**clientId**$clientId")
        if (TextUtils.isEmpty(deviceSn) || TextUtils.isEmpty(clientId)) {
            return
        }

        // Started for REQUEST_CODE_RESTORE, so an OK result finishes this page in
        // onActivityResult.
        ARouter.getInstance()
                .build("/show/NewRestoreNemoActivity")
                .withString("key_clientId", clientId)
                .withString("key_deviceId", deviceSn)
                .withLong("key_user_deviceId", deviceState.userDeviceId)
                .navigation(this, REQUEST_CODE_RESTORE)
    }

    /**
     * Reads the circle row for the device and derives owner and admin rights from it. It then
     * shows or hides every owner-only item, fills the number line and the unicom record, and
     * starts the config observer for owners. With no row found, nothing changes and deviceState
     * keeps its defaults.
     */
    private fun loadCircle(circleId: Long) {
        val circleDatabase = CircleDatabase.getInstance(BaseApplication.appContext)
        val circleRepository = CircleRepository.getInstance(circleDatabase.circleDao())
        val circle = circleRepository.getCircleByCircleId(circleId)
        if (circle != null) {
            circleMember = circle
            deviceState.avatar = circle.avatar

            val device = DeviceConnectionManager.getInstance().getCurrentDevice()
            // Ownership is read from the live current device, not from the snapshot field.
            deviceState.owner = if (device is GeneralDevice) device.isOwner() else false

            var isMember = false
            val memberService = Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
            if (memberService != null) {
                // Only hasAdminAuth decides this flag. It stays false when the member service
                // cannot be created.
                isMember = memberService.hasAdminAuth(circleId)
            }

            // Shows the circle number after a fixed label and makes the line open the number
            // dialog.
            tvJalvozoNumber.text = getString(R.string.nemo_number) + circle.number
            tvJalvozoNumber.setOnClickListener(this)
            deviceState.circleId = circleId
            deviceState.userDeviceId = circle.userDeviceId

            val unicomService = Skeleton.getInstance().generateServiceInstance(UnicomService::class.java)
            unicomService?.let {
                // When the service knows the client but has no stored record, bindDevice is called
                // with an empty callback. The item then waits for onUnicomBindUpdateEvent to fill
                // unicomDevice.
                if (it.hasDevice(clientId)) {
                    unicomDevice = it.getUnicomDevice(deviceSn)
                    if (unicomDevice == null) { //没有信息，需要重新获取
                        it.bindDevice(clientId, deviceSn) { }
                    } else {
                        updateUnicomItem()
                    }
                }
            }
            // The restore item requires both owner and membership, plus the ChangeNemo feature
            // flag checked in showRestoreNemoCircle.
            if (deviceState.owner && isMember) {
                showRestoreNemoCircle()
            } else {
                restoreNemoCircleSettingItem.visibility = View.GONE
            }

            // Non-owners lose auto power and capture. Owners get each item only when its feature
            // check on the device passes.
            if (!deviceState.owner) {
                autoPowerSettingItem.visibility = View.GONE  //非主人没有自动开关机、点屏拍照、点头拍照
                captureSettingItem.visibility = View.GONE
            } else {
                if (ShowSettingHelper.isFeatureAvailable("AutoPower", device)) { //自动开/关机  家庭圈成员不显示
                    reportItemShown(autoPowerSettingItem.title)
                    // Only reached when the item is shown. The service's result comes back as an
                    // AutoPowerEvent handled in onUpdateAutoPowerSettingEvent.
                    startAutoPowerService()
                } else {
                    autoPowerSettingItem.visibility = View.GONE
                }
                if (ShowSettingHelper.isFeatureAvailable("Capture", device)) { //点亮拍照  家庭圈成员不显示
                    captureSettingItem.visibility = View.VISIBLE
                    reportItemShown(captureSettingItem.title)
                    // Loads the capture mode so the item's description can be filled once it
                    // arrives.
                    loadCaptureMode()
                } else {
                    captureSettingItem.visibility = View.GONE
                }
            }

            if (!deviceState.owner) { //非主人无法修改nemo名称，非主人无法开启陌生人设备
                tvDeviceNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvDeviceNickname.isClickable = false
                strangerInCallSettingItem.visibility = View.GONE
                goBackHomeSettingItem.visibility = View.GONE
            } else {
                tvDeviceNickname.isClickable = true
                // Owners get the edit icon at the end of the nickname to show that it can be
                // tapped.
                tvDeviceNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.xiaoyu_nemo_setting_modify_nickname), null)
                strangerInCallSettingItem.visibility = View.VISIBLE
                reportItemShown(strangerInCallSettingItem.title)
                if (!ShowSettingHelper.isFeatureAvailable("GoBackHome", device) && (!PrivacyProtocolManager.getInstance().isPrivacySwitchOpen() || !PrivacyProtocolManager.getInstance().isAgreed())) {
                    goBackHomeSettingItem.visibility = View.VISIBLE
                    reportItemShown(goBackHomeSettingItem.title)
                } else {
                    goBackHomeSettingItem.visibility = View.GONE
                }
                // Only owners observe the circle config, since only they see the two switches it
                // feeds.
                observeConfig(circleId)
            }
        }
    }

    /**
     * Copies the new mode into the loaded one and redraws the description. If the mode was not
     * loaded yet, the event changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCaptureModeEvent(event: UpdateCaptureModeEvent) {
        event.mode?.let { newMode ->
            captureMode?.let { localMode ->
                localMode.mode = newMode.mode
                localMode.startTime = newMode.startTime
                localMode.endTime = newMode.endTime
            }
        }
        refreshCaptureDescription()
    }

    /**
     * Asks the child protection service to start auto power. Nothing happens if the service cannot
     * be created.
     */
    private fun startAutoPowerService() {
        val childService: ChildProtectionService? = Skeleton.getInstance().generateServiceInstance(ChildProtectionService::class.java)
        childService?.startAutoPower()
    }

    /**
     * An empty display text is ignored. Otherwise the text is shown, and a hidden item is revealed
     * if the AutoPower feature check with no device passes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateAutoPowerSettingEvent(event: AutoPowerEvent) {
        val display = event.display
        if (!TextUtils.isEmpty(display)) {
            autoPowerSettingItem.setContent(display)
            if (autoPowerSettingItem.visibility != View.VISIBLE && ShowSettingHelper.isFeatureAvailable("AutoPower", null)) {
                autoPowerSettingItem.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Events for other devices are dropped by comparing cuid with deviceSn. For this device the
     * record is reread and the item redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnicomBindUpdateEvent(event: UnicomBindUpdateEvent) {
        Logger2.i("onUnicomBindUpdateEvent:" + event)
        Logger2.i("currentDeviceSn:" + deviceSn)
        val cuid = event.cuid
        if (cuid != deviceSn) {
            return
        }
        val unicomService = Skeleton.getInstance().generateServiceInstance(UnicomService::class.java)
        unicomService?.let {
            if (it.hasDevice(clientId)) {
                unicomDevice = it.getUnicomDevice(cuid)
            }
        }
        Logger2.i("currentUnicomDevice:" + unicomDevice)
        updateUnicomItem()
    }

    /**
     * Fetches the capture mode off the main thread in a GlobalScope coroutine and applies it on
     * the UI thread. The ids must be non-null, because !! throws otherwise.
     */
    private fun loadCaptureMode() {
        GlobalScope.launch {
            val captureService = Skeleton.getInstance().generateServiceInstance(CaptureProvider::class.java)
            var mode = captureService.getCaptureMode(clientId!!, deviceSn!!, false)
            runOnUiThread({
                captureMode = mode
                refreshCaptureDescription()
            })
        }

    }

    /**
     * Reloads the device list. On success it refreshes only the location line from the fresh DLP
     * device. Errors and controlled-device lists are ignored.
     */
    private fun registerDeviceListener() {
        DeviceConnectionManager.getInstance().loadDevices(object : DeviceConnectionManager.DeviceLoadListener {
            override fun onSuccess(newDevices: List<GeneralDevice>) {
                val device = RtcUtils.getDlpDeviceBySn(clientId, deviceSn)
                if (device != null) {
                    updateLocationText(device)
                }
            }

            override fun onUnderControlDevicesLoaded(newDevices: List<UnderControlDevice>) {
            }

            override fun onError(msg: String?) {
            }
        })
    }

    /**
     * Owners see a trailing " >" because they can tap to change the location. With no group name,
     * a non-owner's line is left as it was. Runs on the UI thread, since callers include a device
     * load callback.
     */
    private fun updateLocationText(cYd: DlpDevice) {
        val groupName = cYd.groupName
        runOnUiThread {
            if (groupName.isNullOrEmpty()) {
                if (cYd.isOwnerStatus) {
                    tvDeviceLocate.text = getString(R.string.device_location) + " >"
                    tvDeviceLocate.visibility = View.VISIBLE
                }
            } else {
                tvDeviceLocate.text = if (cYd.isOwnerStatus) "$groupName >" else groupName
                tvDeviceLocate.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only for an owner's GeneralDevice. The switch is made available or dimmed from the
     * enableClientDci flag, and the status subscription starts only when it is enabled.
     */
    private fun updateDciState() {
        val azb = currentDevice
        if (azb !is GeneralDevice || !azb.isOwner()) return
        val enabled = azb.config?.clientFeature?.Dci?.enableClientDci == true
        setDciAvailable(enabled)
        if (enabled) subscribeDci()
    }

    /**
     * Dims the help icon to 0.3 alpha when unavailable and restores full alpha otherwise. Posted
     * through mHandler so callers on any thread reach the views on the handler's looper.
     */
    private fun setDciAvailable(available: Boolean) {
        mHandler.post {
            if (available) {
                nearWakeupSettingItem.setAvailable(available)
                nearWakeupSettingItemQaView.alpha = 1.0f
            } else {
                nearWakeupSettingItem.setAvailable(available)
                nearWakeupSettingItemQaView.alpha = 0.3f
            }
        }
    }

    /**
     * Shows the near-wakeup box, then, for an online device, registers the DCI payload types, adds
     * the read listener and asks for the current status. An offline ShowDevice gets the box but no
     * listener and no query.
     */
    private fun subscribeDci() {
        mHandler.post {
            nearWakeupSettingBox.setVisibility(View.VISIBLE)
            reportItemShown(nearWakeupSettingItem.title)
        }

        val showDevice = DeviceConnectionManager.getInstance().getCurrentDevice()
        // The check applies only to ShowDevice. Any other device type goes on to subscribe.
        if (showDevice is ShowDevice) {
            if (showDevice.isOnlineStatus() != true) {
                return
            }
        }

        // Maps both DCI reply types to DciPayload so the client can parse them into the class the
        // listener checks for.
        DlpClientManager.getInstance().registerPayload("dlp.dci", "GetStatusAck", DciPayload::class.java)
        DlpClientManager.getInstance().registerPayload("dlp.dci", "LocalElectionModeAck", DciPayload::class.java)
        val listener = object : IOnReadListener {
            override fun onRead(message: DlpMessageModel) {
                val payload = message.event?.payload
                // A DCI reply proves the feature works, so the switch becomes available and shows
                // the device's election mode.
                if (payload is DciPayload) {
                    setDciAvailable(true)
                    nearWakeupSettingItem.setChecked(payload.localElectionMode)
                } else if (payload is SettingsGetStatusAckPayload) {
                    // 获取老人模式设置信息
                    payload.elderMode?.let {
                        // Reuses the netdisk synced and unsynced strings for on and off, and keeps
                        // the raw flag as the view tag for the elder mode click.
                        val status = if (it) {
                            getString(R.string.show_nemo_setting_sync_netdisk_synced)
                        } else {
                            getString(R.string.show_nemo_setting_sync_netdisk_unsync)
                        }
                        elderModeSettingItem.setContent(status)
                        elderModeSettingItem.tag = it
                    }
                }
            }
        }
        // Stored so onDestroy can remove the listener. Calling this method again would replace the
        // stored reference.
        onReadListener = listener
        DlpClientManager.getInstance().addOnReadListener(listener)
        // The status query carries an empty payload. Its answer comes back through the listener
        // above.
        val header = Header("dlp.dci", "GetStatus")
        val toServer = ToServer(header, Payload())
        DlpClientManager.getInstance().send(toServer, null)
    }

    /**
     * Sends the election mode to the device over DLP, without waiting for a result. When the user
     * turns it off, it asks for confirmation first and sends nothing yet.
     */
    private fun updateNemoConfigElection(isChecked: Boolean, isUser: Boolean) {
        if (!isChecked && isUser) {
            showDciConfirm()
            return
        }
        val header = Header("dlp.dci", "SetLocalElectionMode")
        val payload = DciPayload()
        payload.localElectionMode = isChecked
        val toServer = ToServer(header, payload)
        DlpClientManager.getInstance().send(toServer, null)
    }

    private fun showNearWakeupTip() {
        CommonDialog.Builder(this)
                .setTitle(R.string.nemo_setting_near_wakeup)
                .setMessageRes(R.string.show_dci_tip)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(R.string.show_i_got_it, null)
                .create().show()
    }

    /**
     * The positive button keeps the feature by checking the switch again. The negative button
     * confirms, unchecks it and sends the off message with isUser=false so the dialog does not
     * open again.
     */
    private fun showDciConfirm() {
        CommonDialog.Builder(this)
                .setTitle(R.string.show_dci_confirm)
                .setMessageRes(R.string.show_dci_confirm_desc)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(R.string.show_dci_cancel) { nearWakeupSettingItem.setChecked(true) }
                .setNegativeButton(R.string.show_dci_close) {
                    nearWakeupSettingItem.setChecked(false)
                    updateNemoConfigElection(false, false)
                }
                .create().show()
    }

    /**
     * A null mode or null mode field leaves the text unchanged. "NONE" shows the closed text, and
     * any other value shows the open text.
     */
    private fun refreshCaptureDescription() {
        if (captureMode == null) {
            return
        }

        if (captureMode!!.mode != null) {
            if (TextUtils.equals(captureMode!!.mode, "NONE")) {
                captureSettingItem.setContent(R.string.nemo_setting_capture_item_desc_close)
            } else {
                captureSettingItem.setContent(R.string.nemo_setting_capture_item_desc_open)
            }
        }
    }

    /**
     * Returns true when connected. Otherwise it shows the no-network toast and returns false.
     */
    private fun checkNetwork(): Boolean {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            CallErrorToast.showNoNetworkToast(this)
            return false
        }
        return true
    }

    /**
     * Applies server values to the two switches. The stranger switch is inverted, so
     * allowStranger=true unchecks it.
     */
    private fun updateGoBackHomeAndStranger(goBackHomeEnabled: Boolean, allowStranger: Boolean) {
        goBackHomeSettingItem.setChecked(goBackHomeEnabled)
        strangerInCallSettingItem.setChecked(!allowStranger)
    }

    /**
     * Makes observeConfig request a server fetch only on its first emission.
     */
    private var firstLoad = true

    /**
     * Watches the stored config for the circle. Each emission updates the two switches, and the
     * first one also asks the server for fresh config, passing the value just read, which may be
     * null.
     */
    private fun observeConfig(circleId: Long) {
        val configDatabase = ConfigDatabase.getDatabase(this)
        val configRepository = ConfigRepository(configDatabase.getConfigDao())
        // The values are looked up as strings. A missing key converts to false, and only "true" in
        // any case gives true.
        configRepository.observeConfig(circleId.toString()).observe(this, Observer {
            it?.let { config ->
                updateGoBackHomeAndStranger(
                        config.configMapValue["enableWatchRing"].toBoolean(),
                        config.configMapValue["allowStranger"].toBoolean()
                )
            }
            if (firstLoad) {
                CircleDeviceApi.fetchConfig(circleId.toString(), it)
                firstLoad = false
            }
        })
    }

    /**
     * Sends one boolean config key for the circle device. Only status 0 gives a success toast, and
     * a failure flips the matching switch back and shows a network toast.
     */
    private fun updateNemoConfig(key: String, value: Boolean) {
        Logger2.i("updateNemoConfig ==> value:$value" + " key:" + key)
        CircleDeviceApi.updateConfig(deviceState.circleId.toString(),
                deviceState.userDeviceId,
                key,
                value,
                object : ResponseCallback<GatewayResp> {
                    // The response body is parsed into UpdateCircleDeviceConfigResult. A body that
                    // fails to parse gives null and no toast.
                    override fun onSuccess(response: Response<GatewayResp>) {
                        val resp = GatewayHelper.parseResponse(response.data,
                                UpdateCircleDeviceConfigResult::class.java)
                        resp?.let {
                            // Only status 0 shows a toast. Other statuses stay silent. The toast
                            // is posted because the callback thread is not guaranteed.
                            if (it.status == 0) {
                                mHandler.post {
                                    ToastUtils.show(this@NemoSettingActivity, R.string.alert_success)
                                }

                            }
                        }
                    }

                    override fun onFail(code: Int, e: Throwable?) {
                        runOnUiThread {
                            // setChecked tells no listener, so the switch goes back without a
                            // new request.
                            when (key) {
                                "enableWatchRing" -> goBackHomeSettingItem.setChecked(!value)
                                "allowStranger" -> strangerInCallSettingItem.setChecked(value)
                            }
                            ToastUtils.show(this@NemoSettingActivity, R.string.network_exception)
                        }
                    }
                })
    }

    /**
     * Opens the shared name editor in device-name mode with the current nickname. The result
     * arrives as REQUEST_CODE_NAME.
     */
    private fun openDeviceNameEditor(nickName: String) {
        val bundle = Bundle()
        bundle.putString("name", nickName)
        bundle.putSerializable("name_type", MemberNameType.DEVICE_NAME)
        ARouter.getInstance().build("/member/CircleMemberNameActivity")
                .with(bundle)
                .navigation(this, REQUEST_CODE_NAME)
    }

    /**
     * Renames the device on the server behind a loading view. On success it updates the nickname
     * line and deviceState. The loading view is hidden on both paths.
     */
    private fun updateDeviceName(name: String, userDeviceId: Long) {
        showLoading(R.string.loading)
        GatewayHttpWatchHelper().changeDeviceInfo(name, userDeviceId, null,
                object : HttpCallback2<UpdateDeviceInfoPayload?>() {
                    override fun onSuccess(response: UpdateDeviceInfoPayload?) {
                        hideLoading()
                        tvDeviceNickname.text = name
                        deviceState.nickname = name
                        ToastUtils.show(this@NemoSettingActivity, R.string.prompt_nemo_name_changed)
                    }

                    override fun onFail(code: Int, errorMsg: String) {
                        hideLoading()
                        // This one error code shows the invalid-nickname message. Every other
                        // failure shows the generic network message.
                        if (code == 230049) {
                            ToastUtils.show(this@NemoSettingActivity, R.string.update_nick_name_illegal)
                        } else {
                            ToastUtils.show(this@NemoSettingActivity, R.string.network_exception)
                        }
                    }
                })
    }

    /**
     * The title says bind only when the record reports no phone bound. A null record or a bound
     * phone shows unbind. The item is visible only for an owner with a record.
     */
    private fun updateUnicomItem() {
        if (unicomDevice?.isBindPhone() == false) {
            unicomSettingItem.setTitle(R.string.unicom_setting_bind_phone)
        } else {
            unicomSettingItem.setTitle(R.string.unicom_setting_unbind_phone)
        }
        if (deviceState.owner && unicomDevice != null) {  //家庭圈成员不显示
            unicomSettingItem.visibility = View.VISIBLE
            reportItemShown(unicomSettingItem.title)
        } else {
            unicomSettingItem.visibility = View.GONE
        }
    }

    //将小度恢复为原来家庭圈
    private fun showRestoreNemoCircle() {
        // Uses the construction-time snapshot. Callers have already required owner and admin
        // rights.
        if (currentDevice?.config?.clientFeature?.ChangeNemo?.enable == true) {
            runOnUiThread {
                restoreNemoCircleSettingItem.visibility = View.VISIBLE
                reportItemShown(restoreNemoCircleSettingItem.title)
            }
        }
    }

    /**
     * Reports an item as shown under a fixed event prefix. Items with an empty title are skipped.
     */
    private fun reportItemShown(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            StatisticsHelper2.onEventWithClientType("a0000000222_", title)
        }
    }

    /**
     * Only for an owner's GeneralDevice. Sends a settings GetStatus with empty callbacks. Replies
     * arrive as read messages, and only the subscribeDci listener, when present, looks at
     * SettingsGetStatusAckPayload.
     */
    private fun fetchScreenSaverMode() {
        val azb = DeviceConnectionManager.getInstance().getCurrentDevice()
        if (azb is GeneralDevice && azb.isOwner()) {
            val header = Header("dlp.settings", "GetStatus")
            val payload = GetScreenSaverModePayload()
            val toServer = ToServer(header, payload)
            DlpClientManager.getInstance().send(toServer, object : IWriteToServerListener {
                override fun onSuccess() {
                }

                override fun onFail(errCode: String, errMsg: String) {
                }
            })
        }
    }

    /**
     * Sticky, so the last posted event is delivered at registration as well as later. A null
     * event, null list or empty list leaves the item unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWakeupWordSyncEvent(event: WakeWordSyncEvent?) {
        if (event == null) return
        val list: List<String>? = event.wakeWords
        if (list != null && list.size > 0) {
            var hasWakeupWord = false
            // Every word other than the fixed one is written in turn, so the last one wins. For
            // example, a list of the fixed word, "A" and "B" shows "B".
            list.indices.forEach { i ->
                if (!TextUtils.equals("小度小度", list[i])) {
                    setWakeWordContent(list[i])
                    hasWakeupWord = true
                }
            }
            // When the list holds only the fixed word, the item shows the same default text that
            // wakeWordText starts with.
            if (!hasWakeupWord) {
                setWakeWordContent("未开启")
            }
        }
    }


    /**
     * Null is ignored. Otherwise the text is kept in wakeWordText and shown on the item.
     */
    private fun setWakeWordContent(text: String?) {
        if (text == null) {
            return
        }
        wakeWordText = text
        wakeWordSettingItem.setContent(wakeWordText)
    }

    /**
     * Rereads the current device's feature flags on each resume. Call, child protection and
     * talk-back items are set for any GeneralDevice. Netdisk, wake word, log upload and elder mode
     * are set only for owners. Non-GeneralDevice devices leave everything as it was.
     */
    private fun updateCallAndChildVisibility() {
        val device = DeviceConnectionManager.getInstance().getCurrentDevice()
        if (device !is GeneralDevice) return
        val isCallEnable = device.config?.clientFeature?.CallSetting?.enable == true
        // On the main thread, runOnUiThread runs the block at once. That is the thread onResume
        // calls from, so these blocks run in order.
        runOnUiThread {
            if (isCallEnable) {
                autoBackHomeSettingItem.visibility = View.VISIBLE
                callTrafficSettingItem.visibility = View.VISIBLE
                reportItemShown(autoBackHomeSettingItem.title)
                reportItemShown(callTrafficSettingItem.title)
            } else {
                autoBackHomeSettingItem.visibility = View.GONE
                callTrafficSettingItem.visibility = View.GONE
            }
        }

        val isChildMode = device.config?.clientFeature?.ChildMode?.enableParentCtrlServiceEntrance == true
        runOnUiThread {
            if (isChildMode) {
                childProtectionSettingItem.visibility = View.VISIBLE
                reportItemShown(childProtectionSettingItem.title)
            } else {
                childProtectionSettingItem.visibility = View.GONE
            }
        }

        val isTalkBack = device.config?.clientFeature?.TalkBack?.enable == true
        runOnUiThread {
            if (isTalkBack) {
                talkBackSettingItem.visibility = View.VISIBLE
                reportItemShown(talkBackSettingItem.title)
            } else {
                talkBackSettingItem.visibility = View.GONE
            }
        }

        // Non-owners stop here, so the items below keep whatever visibility they had.
        if (!device.isOwner()) {
            return
        }

        val isEnable = device.config?.clientFeature?.NetdiskResourceSync?.enable == true
        runOnUiThread {
            if (isEnable) {
                netdiskSettingItem.visibility = View.VISIBLE
                reportItemShown(netdiskSettingItem.title)
            } else {
                netdiskSettingItem.visibility = View.GONE
            }
        }
        //唤醒词
        val unicomService = skeletonService
        // The wake word item is handled only when isUnicomClient is false or the service is
        // missing, matching the hiding done in initDeviceInfo.
        if (unicomService == null || !unicomService.isUnicomClient("")) {
            val isWakeWordEnable = device.config?.clientFeature?.AuxiliaryWake?.enable == true
            val tempList = device.config?.clientFeature?.AuxiliaryWake?.wakeWords ?: listOf()
            // The list is filled only once per page, so a later resume with a changed config does
            // not change the words passed to the wake word page.
            if (wakeWords.isEmpty()) {
                tempList.forEach {
                    wakeWords.add(it)
                }
            }
            if (isWakeWordEnable) {
                runOnUiThread {
                    wakeWordSettingItem.visibility = View.VISIBLE
                    reportItemShown(wakeWordSettingItem.title)
                }
            } else {
                runOnUiThread {
                    wakeWordSettingItem.visibility = View.GONE
                }
            }
        }
        //上传日志
        val enableDlpUploadLog = device.config?.clientFeature?.Debugger?.enableDlpUploadLog == true && device.connectionState == 2
        // The log block appears only when the Debugger flag is on and the connection state is 2.
        // Otherwise it keeps its layout visibility.
        if (enableDlpUploadLog) {
            runOnUiThread {
                uploadLogLayout.visibility = View.VISIBLE
                var version: String? = null
                // A version is read only for devices of type "general_show". Any other type hides
                // the version line and the copy text leaves it out.
                if (device.containsType("general_show")) {
                    version = device.getDeviceVersion()
                }
                if (!TextUtils.isEmpty(version)) {
                    uploadLogVersionTV.visibility = View.VISIBLE
                    uploadLogVersionTV.text = String.format(getString(R.string.show_settings_upload_log_version_format), version)
                } else {
                    uploadLogVersionTV.visibility = View.GONE
                }
                // The SN line is always filled here. The copy click later cuts the value back out
                // after a fixed prefix length.
                uploadLogSnTV.text = String.format(getString(R.string.show_settings_upload_log_sn_format), device.sn)
            }
        }

        //老人模式
        val elderModeEnable = device.config?.clientFeature?.ElderMode?.enable == true
        // Shown when the ElderMode flag is set. Its on or off text comes later from the DLP
        // listener.
        runOnUiThread {
            if (elderModeEnable) {
                elderModeSettingItem.visibility = View.VISIBLE
                reportItemShown(elderModeSettingItem.title)
            } else {
                elderModeSettingItem.visibility = View.GONE
            }
        }
    }

    /**
     * Maps the stored observer mode: 0 gives auto, 1 gives Wi-Fi only, 2 gives manual, and any
     * other value gives empty text.
     */
    private fun updateAutoBackHomeText() {
        val type = LocalConfig.instance.observerMode
        when (type) {
            0 -> {
                autoBackHomeSettingItem.setContent(R.string.observer_auto)
            }
            1 -> {
                autoBackHomeSettingItem.setContent(R.string.observer_in_wifi)
            }
            2 -> {
                autoBackHomeSettingItem.setContent(R.string.observer_manual)
            }
            else -> {
                autoBackHomeSettingItem.setContent("")
            }
        }
    }

    /**
     * Only for a ShowDevice. Any other device type does nothing and reports nothing. The guide
     * page opens with the device ids in a new task.
     */
    private fun openNetdisk() {
        val device = DeviceConnectionManager.getInstance().getCurrentDevice()
        if (device !is ShowDevice) return

        StatisticsUtil.onEvent("c0001400001")

        val postcard = ARouter.getInstance().build("/netdisk/NetdiskGuideActivity")
        postcard.withDeviceIds(clientId, deviceSn)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(this)
    }

    /**
     * With permission, it opens the parent settings page and passes enableParentMode as "1" or "0"
     * from the app config. Without permission, it starts an auth request. With no member service,
     * the click does nothing.
     */
    private fun openParentControl() {
        val memberService = Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
        if (memberService != null) {
            if (memberService.canUseParentControl(clientId, deviceSn)) {
                val flutterService = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter::class.java)
                val configService = Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
                var parentMode = false
                if (configService != null) {
                    val config = configService.getDidpModel(false).value
                    parentMode = config?.clientFeature?.ChildMode?.enableParentMode == true
                }
                val args: HashMap<String, String> = HashMap()
                args["enableParentMode"] = if (parentMode) "1" else "0"
                flutterService?.openUrlWithParams(BaseApplication.appContext,
                        "xiaoduapp://open_flutter_page?page=ParentSettings",
                        HashMap<String, Any>(args))
            } else {
                memberService.applyAuth(clientId, deviceSn, MemberAuthType.PARENT_CONTROL)
            }
        }
    }

    /**
     * Asks once per resume whether netdisk access is synced for the current device and shows the
     * matching text on the UI thread. Without a device, no query is made.
     */
    private fun observeNetdiskSync() {
        val device = DeviceConnectionManager.getInstance().getCurrentDevice()
        device?.let {
            NetdiskAccessChecker.queryAuthState(object : NetdiskAccessChecker.AuthStateCallback {
                override fun onAuthState(synced: Boolean, reason: String?) {
                    runOnUiThread {
                        if (synced) {
                            netdiskSettingItem.setContent(R.string.show_nemo_setting_sync_netdisk_synced)
                        } else {
                            netdiskSettingItem.setContent(R.string.show_nemo_setting_sync_netdisk_unsync)
                        }
                    }
                }
            }, it.clientId, it.sn)
        }
    }

    /**
     * Unbinds the device behind a loading view. On success the page closes. On failure the page
     * stays and shows a network toast.
     */
    private fun exitFamilyCircle() {
        showLoading(R.string.loading)
        unbindDevice(clientId, deviceSn, "nemo_setting", object : UnbindCallback {
            override fun onResult(success: Boolean, errorCode: Int, errorMessage: String?) {
                runOnUiThread {
                    hideLoading()
                    if (success) {
                        finish()
                    } else {
                        ToastUtils.show(this@NemoSettingActivity, R.string.network_exception)
                    }
                }
            }
        })
    }

    /**
     * Payload shape for the DCI messages registered in subscribeDci. It is used both to read
     * replies and to send SetLocalElectionMode.
     */
    inner class DciPayload : Payload(), Serializable {
        /**
         * Whether the device uses local election for wake-up. Defaults to false when a reply
         * leaves it out.
         */
        var localElectionMode: Boolean = false
    }

    /**
     * Fills the keys whose badges are marked read when the page opens. It must run before
     * initNewSettingBadges.
     */
    private fun initPendingItems() {
        pendingWakeupItems.add("WakeupWord")
    }

    /**
     * Decides whether the wake word item shows its new-setting badge, then marks every pending
     * item read. As a result, a badge shown on one visit is gone on the next.
     */
    private fun initNewSettingBadges() {
        val badgeHelper = NewSettingBadgeHelper()

        val configService: DeviceConfigService = Skeleton.getInstance().generateServiceInstance(DeviceConfigService::class.java)
        val versionJsonSetting = configService.getSettingVersion()
        var handled = false
        if (!TextUtils.isEmpty(versionJsonSetting)) {
            if ("4.2.0.102".startsWith(versionJsonSetting)) {
                if (NewSettingBadgeHelper.isNewSetting("WakeupWord", DeviceConnectionManager.getInstance().getCurrentDevice())) {
                    wakeWordSettingItem.setNewSetting(!badgeHelper.isRead("WakeupWord"))
                    handled = true
                }
            }
        }
        if (!handled) {
            wakeWordSettingItem.setNewSetting(false)
        }

        // Marks each pending item that counts as new for this device as read right away, after the
        // badge above has already been decided.
        if (pendingWakeupItems.isNotEmpty()) {
            for (item in pendingWakeupItems) {
                if (NewSettingBadgeHelper.isNewSetting(item, DeviceConnectionManager.getInstance().getCurrentDevice())) {
                    badgeHelper.setRead(item, true)
                }
            }
        }
    }

    /**
     * Request codes tell apart the pages this one starts for a result. The two circle type values
     * set the flags passed to the number dialog.
     */
    companion object {
        private const val TAG = "NemoSettingActivity"
        private const val REQUEST_CODE_NAME = 1000
        private const val REQUEST_CODE_AVATAR = 1001
        private const val REQUEST_CODE_RESTORE = 1002
        private const val CIRCLE_TYPE_THREE = "3"
        private const val CIRCLE_TYPE_FOUR = "4"
    }

    /**
     * Shortcut to the lazily created handler, so every use shares one instance.
     */
    private val mHandler: Handler
        get() = handlerLazy.value

    /** The device's DIDP model (its client features), as the app's config service caches it. */
    private val BaseDevice.config
        get() = Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)?.getDidpModel(clientId, sn)
}
