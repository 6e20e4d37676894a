/*
 * Base screen for a step-by-step earphone onboarding flow. It looks up a config key from the
 * connected device's productId, fetches the card list on the activity's main coroutine scope, and
 * hands the cards to subclasses through onCardsLoaded. EventBus events drive two things: earphone
 * double-clicks are routed to subclass hooks according to the current card's action, and
 * connection-state events show or clear a disconnect dialog and a reconnect-with-timeout loading
 * dialog. onCreate registers with EventBus and starts loading; onDestroy cancels the scope,
 * unregisters, and clears the TwsOOBEManager flags.
 */
package com.baidu.duer.superapp.device.trans.oobe

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.dma.ConnectionStateEngine
import com.baidu.duer.superapp.core.container.ContainerBase
import com.baidu.duer.superapp.core.container.DialogInfo
import com.baidu.duer.superapp.core.device.CoreDeviceManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.DeviceStateEvent
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.launcher.AppLauncher
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.event.TwsDoubleClickEvent
import com.baidu.duer.superapp.device.trans.DeviceTransManager
import com.baidu.duer.superapp.device.trans.display.TransDialog
import com.baidu.duer.superapp.tts.asr.AsrContainer
import com.baidu.duer.superapp.utils.PreferenceUtils
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Tws耳机OOBE页面基类
 */
abstract class BaseTwsOOBEActivity : DialogActivity(), View.OnClickListener, CoroutineScope by MainScope() {
    /**
     * Stays null until the fetch in initData succeeds; it is never cleared afterwards.
     */
    protected var dataList: TwsOOBEDataList? = null

    /**
     * 当前展示的的卡片index
     */
    protected var cardIndex = 0
    /**
     * Set to the size of the loaded card list. Subclasses use it with cardIndex to track their
     * position in the flow.
     */
    protected var cardCount: Int = 0

    /**
     * 设备是否正在等待重连过程中
     */
    private var reconnectPending = false

    /**
     * 当前的卡片信息
     */
    protected lateinit var mCurrentTwsOOBECardInfo: TwsOOBEDataList.TwsOOBECardInfo

    /**
     * Layout inflated in onCreate; the setContentView override then makes the window full screen.
     */
    protected abstract val layoutId: Int

    /**
     * Returns null when there is no DMA device or the repository has no key for its productId;
     * initData then finishes the screen.
     */
    private fun resolveOobeConfigKey(): String? {
        val key = DeviceManager.getInstance().getDmaDevice()?.let { device ->
            OobeConfigRepository.getConfigKey(device.productId)
        }
        return key
    }

    /**
     * The content view is set before init so that initView can look up views. The EventBus
     * registration here is paired with unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        EventBus.getDefault().register(this)
        init()
        setOobeShown(true)
    }

    private fun init() {
        initView()
        initData()
    }

    /**
     * With no key the activity finishes at once and no coroutine starts. The fetch runs on
     * MainScope, so the code after it runs on the main thread.
     */
    private fun initData() {
        val resolvedKey = resolveOobeConfigKey()
            ?: run {
                finish()
                return
            }

        launch {
            try {
                dataList = OobeConfigRepository.fetchDataList(resolvedKey)
            } catch (e: Exception) {
                Logger.t("BaseTwsOOBEActivity").e("${e.message}")
                finish()
            }
            // An empty card list finishes the screen. If dataList or its card list is null,
            // onCardsLoaded is never called.
            dataList?.twsOOBECardInfos?.let {
                if (it.isEmpty()) {
                    finish()
                    return@launch
                }

                // Each load restarts at the first card, so a list of three cards gives cardCount 3
                // and cardIndex 0.
                cardCount = it.size
                cardIndex = 0
                onCardsLoaded()
            }
        }
    }

    protected abstract fun initView()

    protected abstract fun onCardsLoaded()

    /**
     * Matches the current card's action string against enum names. DOUBLE_CLICK stops speech
     * before its hook runs, QUERY launches the app before its hook runs, and any other action is
     * ignored. Subclasses must assign the lateinit mCurrentTwsOOBECardInfo before such an event
     * arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsDoubleClick(event: TwsDoubleClickEvent?) {
        if (event != null && mCurrentTwsOOBECardInfo != null) {
            when (mCurrentTwsOOBECardInfo.action) {
                TwsOOBEDataList.ActionType.DOUBLE_CLICK.name -> {
                    DeviceManager.getInstance().stopSpeech()
                    onDoubleClick()
                }
                TwsOOBEDataList.ActionType.QUERY.name -> {
                    AppLauncher.launch(applicationContext)
                    onQueryAction()
                }

            }
        }
    }

    /**
     * Rechecks the link on every resume, since the connection may have changed while the screen
     * was paused.
     */
    override fun onResume() {
        super.onResume()
        TwsOOBEManager.getDefault().setOobeShowing(true)
        checkConnectionAndShow()
    }

    /**
     * Cancelling the scope stops a pending fetch, so onCardsLoaded cannot run after the activity
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancel()
        EventBus.getDefault().unregister(this)
        TwsOOBEManager.getDefault().setOobeRunning(false)
        TwsOOBEManager.getDefault().setOobeShowing(false)
    }

    /**
     * 耳机双击回调
     */
    protected open fun onDoubleClick() {

    }

    /**
     * 点击查一下处理
     */
    protected open fun onQueryAction() {

    }

    /**
     * The preference key is productId followed by a fixed suffix, so the flag is stored per
     * product. Nothing is written when there is no current device.
     */
    private fun setOobeShown(show: Boolean) {
        CoreDeviceManager.getInstance().getCurrentDevice()?.apply {
            PreferenceUtils.put(this@BaseTwsOOBEActivity,
                    productId + "key_tws_oobe_is_show",
                    show)
        }
    }

    /**
     * CONNECTED clears any reconnect wait and the disconnect dialog. DESTROYED shows the
     * disconnect dialog, first ending a pending reconnect and its loading dialog. Other states
     * leave the dialogs alone, but the subclass hook still receives every state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceStateEvent(event: DeviceStateEvent) {
        val state = event.state
        Logger.t("BaseTwsOOBEActivity").d("onBTDeviceStateEvent: $state")
        if (state != null) {
            when (state) {
                ConnectionState.CONNECTED -> {
                    cancelReconnectWait()
                    dismissDisconnectedDialog()
                }

                ConnectionState.DESTROYED -> if (reconnectPending) {
                    cancelReconnectWait()
                    showDisconnectedDialog(this)
                } else {
                    showDisconnectedDialog(this)
                }
                else -> {
                }
            }
        }
        onConnectionStateUpdated(state)
    }

    /**
     * 连接状态变化回调
     */
    protected open fun onConnectionStateUpdated(state: ConnectionState) {}

    /**
     * Called from onResume; it reads the current link state instead of waiting for an event.
     */
    private fun checkConnectionAndShow() {
        if (!DeviceTransManager.getDefault().isDmaConnected) {
            showDisconnectedDialog(this)
        } else {
            dismissDisconnectedDialog()
        }
    }

    /**
     * 显示蓝牙断开连接的信息
     */
    private fun showDisconnectedDialog(context: Context) {
        // The isShowing check keeps repeated DESTROYED events or resumes from showing the dialog
        // twice.
        if (!disconnectedDialog.isShowing) {
            disconnectedDialog.show()
        }
    }

    private fun dismissDisconnectedDialog() {
        if (disconnectedDialog.isShowing) disconnectedDialog.dismiss()
    }

    /**
     * 显示蓝牙连接中
     */
    private fun showReconnectLoading(context: Context) {
        // The loading dialog stays up until a CONNECTED event, a DESTROYED event, or the 10 s
        // timeout ends the wait.
        if (!reconnectLoadingDialog.isShowing) {
            reconnectLoadingDialog.show()
        }
        // 不能无限等待，这里自定义一个等待时长
        mHandler.postDelayed(timeoutRunnable, (10 * 1000).toLong())
    }

    /**
     * Single exit point for a reconnect attempt: it clears the pending flag, drops the queued
     * timeout and hides the loading dialog.
     */
    private fun cancelReconnectWait() {
        reconnectPending = false
        mHandler.removeCallbacks(timeoutRunnable)
        if (reconnectLoadingDialog.isShowing) {
            reconnectLoadingDialog.dismiss()
        }
    }

    /**
     * Runs 10 s (10 * 1000 ms) after a reconnect attempt starts. It acts only if the link is still
     * not connected and the attempt is still pending; otherwise it leaves everything as it is.
     */
    private val timeoutRunnable = Runnable {
        val connectionState: ConnectionState = ConnectionStateEngine.getInstance()
            .getState()
        if (connectionState !== ConnectionState.CONNECTED) {
            if (reconnectPending) {
                // Swaps the loading dialog for the disconnect dialog so the user can retry from
                // its positive button.
                cancelReconnectWait()
                showDisconnectedDialog(this)
            }
        }
    }

    /**
     * 连接断开弹框
     */
    private val disconnectedDialog: TransDialog by lazy {
        // Built lazily on first use. The negative button navigates to the main activity route. The
        // positive button retries only while DMA is disconnected, and it sets reconnectPending
        // before calling reconnect so that a DESTROYED event during the attempt counts as a failed
        // reconnect.
        TransDialog.Builder(this)
                .setContentRes(R.string.device_tws_oobe_disconnected_content)
                .setTitleRes(R.string.device_trans_disconnected_title)
                .setNegativeButtonRes(R.string.device_trans_disconnected_negative
                ) { ARouter.getInstance().build("/app/MainActivity").navigation() }
                .setPositiveButtonRes(R.string.device_trans_disconnected_positive
                ) {
                    val manager = DeviceTransManager.getDefault()
                    if (!manager.isDmaConnected) {
                        reconnectPending = true
                        DeviceManager.getInstance().reconnect()
                        showReconnectLoading(this)
                    }
                }
                .build()
    }

    /**
     * 证在重连弹框
     */
    private val reconnectLoadingDialog: TransDialog by lazy {
        // Offers only the negative route to the main activity; it closes through
        // cancelReconnectWait.
        TransDialog.Builder(this)
                .setLoadingTextRes(R.string.device_trans_dialog_reconnect)
                .setLoadingIcon(R.drawable.device_tarns_dialog_loading)
                .setNegativeButtonRes(R.string.device_trans_disconnected_negative
                ) { ARouter.getInstance().build("/app/MainActivity").navigation() }
                .build()
    }

    /**
     * Requests a container with type id 8012, the same value OobeAsrDialogContainer.typeId
     * returns. The cast expects Skeleton to return that class.
     */
    private val oobeAsrDialogContainer: OobeAsrDialogContainer by lazy {
        Skeleton.getInstance()
                .generateContainer(8012,
                        DialogInfo(true)) as OobeAsrDialogContainer
    }

    /**
     * use oobe dialog container
     */
    override fun addContainer(container: ContainerBase?) {
        // Any AsrContainer is replaced by the onboarding variant; all other containers pass
        // through unchanged.
        if (container != null && container is AsrContainer) {
            super.addContainer(oobeAsrDialogContainer)
        } else {
            super.addContainer(container)
        }
    }

    /**
     * Left empty so the ASR floating button never appears on this screen.
     */
    override fun showAsrFloatingButton(show: Boolean) {
    }

    /**
     * Standard ASR container whose only change is the hint text.
     */
    class OobeAsrDialogContainer : AsrContainer() {
        override fun typeId(): Int {
            return 8012
        }

        override fun onCreateView(savedInstanceState: Bundle?): View {
            val rootView = super.onCreateView(savedInstanceState)
            // The hint is replaced only if the inherited view has that TextView.
            rootView?.findViewById<TextView>(R.id.tv_asr_hint_content)?.let {
                it.text = rootView.resources.getText(R.string.device_tws_oobe_asr_hint)

            }
            return rootView
        }
    }

    /**
     * Swallowing back means the screen is left only through dialog buttons or finish.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Always false for every device.
     */
    override fun whetherShownWithDevice(device: BaseDevice?): Boolean {
        return false
    }

    override fun onConnectionStateChanged(baseDevice: BaseDevice?) {
    }

    /**
     * On API 21 and above, content is drawn behind a transparent status bar. Below 21 nothing
     * changes.
     */
    override fun fullScreen(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = activity.window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.statusBarColor = Color.TRANSPARENT
            //设置状态栏字体颜色
            setFontSystemBar(isSystemBarToDarkFont)
        }
    }

    @SuppressLint("NewApi")
    override fun setFontSystemBar(isDarkFont: Boolean) {
        // The systemUiVisibility assignment replaces the flags set in fullScreen with FULLSCREEN,
        // plus the light-status flag when dark icons are wanted. Below 23, where that flag does
        // not exist, the bar is colored dark gray instead.
        if (Build.VERSION.SDK_INT >= 23) {
            if (isDarkFont) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        } else {
            window.statusBarColor = resources.getColor(android.R.color.darker_gray)
        }
    }

    /**
     * Both setContentView overloads reapply full screen after the content is set.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        fullScreen(this)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        fullScreen(this)
    }

    /**
     * Same string as the literal used in the Logger calls above.
     */
    companion object {
        const val TAG = "BaseTwsOOBEActivity"
    }
}
