/*
 * Runs a full-screen first-use walkthrough for the selected earbud device. On create it registers
 * for EventBus events, lets the subclass build its views, then loads card data for the device's
 * product on the main coroutine scope and hands off to showCardList. Connection is checked on
 * every resume and on each BtDeviceStateEvent. A disconnect shows a dialog whose positive button
 * starts a reconnect, shown as a loading dialog with a 10-second timeout. A BondStateEvent
 * triggers the current card's action, and TwsOobeManager flags are set on create and resume and
 * cleared on destroy.
 */
package com.baidu.duer.superapp.device.oobe

import org.greenrobot.eventbus.EventBus
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.dma.ConnectionStateEngine
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.container.DialogInfo
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.utils.AsrHelper
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.event.BondStateEvent
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import com.baidu.duer.superapp.device.util.DeviceUtils2.getClassicBluetoothMac2
import com.baidu.duer.superapp.device.util.DeviceUtils2.getSelectedDmaDevice
import com.baidu.duer.superapp.device.util.DeviceUtils2.isSelectedDmaConnected
import com.baidu.duer.superapp.device.view.ConnectionDialog
import app.asr.AsrDialogContainer
import app.util5.PrefsUtils
import router.Router2
import home.list.DialogContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.UrlRouter
import logging.Logger2
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * Base screen for the TWS OOBE card flow. Subclasses supply layoutId, initView and showCardList,
 * and must set currentTwsOOBECardInfo before any BondStateEvent arrives, since reading an unset
 * lateinit throws.
 */
abstract class BaseTwsOOBEActivity : DialogActivity(), View.OnClickListener, CoroutineScope {

    companion object {
        const val TAG = "BaseTwsOOBEActivity"
    }

    /**
     * Read in onCreate before setUpContent, so a subclass must be able to return it before any
     * view exists.
     */
    protected abstract val layoutId: Int

    /**
     * Main-thread scope backing this activity's CoroutineScope, so the launch in initData runs on
     * the UI thread and is cancelled by cancel() in onDestroy.
     */
    protected val scope = MainScope()
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * Stays null until loading finishes, and stays null if loading throws.
     */
    var dataList: TwsOOBEDataList? = null
    lateinit var currentTwsOOBECardInfo: TwsOOBEDataList.TwsOOBECardInfo
    /**
     * Set once data loads: with three cards, cardCount becomes 3 and cardIndex 0 before
     * showCardList runs.
     */
    var cardCount: Int = 0
    var cardIndex: Int = 0

    protected abstract fun showCardList()
    protected abstract fun initView()

    /**
     * initView must run first so the views exist by the time loaded data reaches showCardList.
     */
    protected fun setUpContent() {
        initView()
        initData()
    }

    /**
     * Built on first use. The negative button navigates to the main screen without finishing this
     * one. The positive button acts only while still disconnected, and it sets waitingForReconnect
     * before checkAndConnect so that state events arriving during the connect are treated as part
     * of the wait.
     */
    protected val mDmaDisconnectedDialog: ConnectionDialog by lazy {
        ConnectionDialog
            .Builder(this)
            .setContent(R.string.device_tws_oobe_disconnected_content)
            .setTitle(R.string.device_trans_disconnected_title)
            .setNegativeButton(R.string.device_trans_disconnected_negative) {
                Router2.getInstance().build("/app/MainActivity").navigate()
            }
            .setPositiveButton(R.string.device_trans_disconnected_positive) {
                if (!isSelectedDmaConnected()) {
                    waitingForReconnect = true
                    DeviceManager.getInstance().checkAndConnect(true)
                    showReconnectDialog(this)
                }
            }
            .build()
    }

    /**
     * Has only a leave button; it is otherwise dismissed through cancelReconnectWait.
     */
    protected val mReconnectLoadingDialog: ConnectionDialog by lazy {
        ConnectionDialog
            .Builder(this)
            .setLoadingText(R.string.device_trans_dialog_reconnect)
            .setLoadingIcon(R.drawable.device_tarns_dialog_loading)
            .setNegativeButton(R.string.device_trans_disconnected_negative) {
                Router2.getInstance().build("/app/MainActivity").navigate()
            }
            .build()
    }

    /**
     * True from the reconnect tap until a CONNECTED, FROZEN or DESTROYED event or the timeout ends
     * the wait.
     */
    private var waitingForReconnect = false
    private val RECONNECT_TIMEOUT_MS = 10_000L

    // Runs when the reconnect wait times out: falls back to the disconnected dialog if still not connected.
    private val timeoutRunnable = Runnable {
        // Both checks matter: a CONNECTED state or a cleared flag means the wait already ended, so
        // a late run does nothing.
        if (ConnectionStateEngine.getInstance().state != ConnectionState.CONNECTED && waitingForReconnect) {
            cancelReconnectWait()
            showDisconnectedDialog(this)
        }
    }

    /**
     * Ends a reconnect wait by clearing the flag, dropping any pending timeout so it cannot fire
     * later, and hiding the loading dialog if it is showing. It is also called on CONNECTED events
     * when no wait is active.
     */
    private fun cancelReconnectWait() {
        waitingForReconnect = false
        mHandler.removeCallbacks(timeoutRunnable)
        if (mReconnectLoadingDialog.isShowing) mReconnectLoadingDialog.dismiss()
    }

    /**
     * Lets the base container build its view, then swaps in the walkthrough hint text. If the root
     * or the text view is missing, the text is left as it was.
     */
    class OobeAsrDialogContainer : AsrDialogContainer() {
        override fun onCreateView(savedInstanceState: Bundle?): View {
            val rootView = super.onCreateView(savedInstanceState)
            rootView?.findViewById<TextView>(com.baidu.duer.superapp.tts.R.id.tv_asr_hint_content)?.apply {
                setText(rootView.resources.getText(R.string.device_tws_oobe_asr_hint))
            }
            return rootView
        }

        /**
         * Matches the id passed to generateContainer below.
         */
        override fun getContainerId(): Int {
            return 8012
        }
    }

    private val mOobeAsrDialogContainer: OobeAsrDialogContainer by lazy {
        // The cast requires Skeleton to produce an OobeAsrDialogContainer for this id; any other
        // type throws ClassCastException on first access.
        Skeleton.getInstance().generateContainer(8012, DialogInfo(true)) as OobeAsrDialogContainer
    }

    // Replaces the default ASR dialog with the OOBE-specific one.
    override fun addContainer(container: DialogContainer?) {
        // Any AsrDialogContainer, including subclasses, is replaced by the single lazy instance;
        // null and other containers pass through unchanged.
        if (container != null && container is AsrDialogContainer) {
            super.addContainer(mOobeAsrDialogContainer)
        } else {
            super.addContainer(container)
        }
    }

    /**
     * Finishes at once when there is no selected device. If loading throws, the error is logged
     * and the activity finishes, and dataList stays null so the card step is skipped. An empty
     * list also finishes; otherwise the counters are set and the cards are shown.
     */
    private fun initData() {
        val dataFileName = getProductCardKey()
        if (dataFileName != null) {
            launch {
                try {
                    dataList = TwsOOBEDataHelper.loadData(dataFileName)
                } catch (e: Exception) {
                    Logger2.tag(TAG).error("${e.message}")
                    finish()
                }
                dataList?.twsOOBECardInfos?.let {
                    if (it.isEmpty()) {
                        finish()
                    } else {
                        cardCount = it.size
                        cardIndex = 0
                        showCardList()
                    }
                }
            }
        } else {
            finish()
        }
    }

    protected fun getProductCardKey(): String? {
        // Returns null when no DMA device is selected; otherwise returns whatever the helper maps
        // the product id to.
        val dmaDevice = getSelectedDmaDevice() ?: return null
        return TwsOOBEDataHelper.getDataFileName(dmaDevice.productId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        EventBus.getDefault().register(this)
        setUpContent()
        TwsOobeManager.markOobeShown(true)
    }

    /**
     * cancel() stops a pending load so it cannot call showCardList after destroy; unregister pairs
     * with the register in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancel()
        EventBus.getDefault().unregister(this)
        TwsOobeManager.setOobeRunning(false)
        TwsOobeManager.setOobeMode(false)
    }

    override fun onResume() {
        super.onResume()
        TwsOobeManager.setOobeMode(true)
        // Rechecking on each resume shows the dialog for a disconnect that happened while the
        // screen was away.
        checkDeviceConnection()
    }

    private fun checkDeviceConnection() {
        if (!isSelectedDmaConnected()) {
            showDisconnectedDialog(this)
        } else {
            dismissDisconnectedDialog()
        }
    }

    private fun dismissDisconnectedDialog() {
        if (mDmaDisconnectedDialog.isShowing) {
            mDmaDisconnectedDialog.dismiss()
        }
    }

    override fun onConnectionStateChanged(device: BaseDevice?) {
    }

    /**
     * Runs on the main thread so dialog calls happen on the UI thread. CONNECTED ends any wait and
     * hides the dialog. FROZEN and DESTROYED show the disconnected dialog, first ending a pending
     * wait. Other states are only forwarded, and subclasses receive every state after the dialog
     * handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceStateEvent(event: BtDeviceStateEvent) {
        val state = event.state
        Logger2.tag(TAG).info("onBTDeviceStateEvent: $state")

        when (state) {
            ConnectionState.CONNECTED -> {
                cancelReconnectWait()
                dismissDisconnectedDialog()
            }
            ConnectionState.FROZEN, ConnectionState.DESTROYED -> {
                if (waitingForReconnect) {
                    cancelReconnectWait()
                    showDisconnectedDialog(this)
                } else {
                    showDisconnectedDialog(this)
                }
            }
            else -> {}
        }

        onConnectionStateUpdated(state)
    }

    protected open fun onConnectionStateUpdated(state: ConnectionState) {
    }

    private fun showDisconnectedDialog(context: Context) {
        // The isShowing guard stops repeated events from reshowing a dialog that is already up.
        if (!mDmaDisconnectedDialog.isShowing) mDmaDisconnectedDialog.show()
    }

    private fun showReconnectDialog(context: Context) {
        if (!mReconnectLoadingDialog.isShowing) mReconnectLoadingDialog.show()
        // The timeout is posted for 10,000 ms on each call, even when the loading dialog was
        // already showing.
        mHandler.postDelayed(timeoutRunnable, RECONNECT_TIMEOUT_MS)
    }
    /**
     * Back presses are ignored, so leaving goes through dialog buttons or showGiftOrFinish.
     */
    override fun onBackPressed() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsDoubleClick(event: BondStateEvent?) {
        event ?: return
        when (currentTwsOOBECardInfo.action) {
            TwsOOBEDataList.ActionType.DOUBLE_CLICK.name -> {
                DeviceManager.getInstance().getRuntimeDevice()?.getProvider()?.stopSpeech()
                onDoubleClickAction()
            }

            TwsOOBEDataList.ActionType.QUERY.name -> {
                AsrHelper.startAsrIfPermitted(applicationContext)
                onQueryAction()
            }

            else -> {}
        }
    }

    protected open fun onDoubleClickAction() {}

    protected open fun onQueryAction() {}

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Both overloads reapply full-screen after the content is set.
        fullScreen(this)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        fullScreen(this)
    }

    override fun fullScreen(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // On API 23 and up, setFontSystemBar assigns systemUiVisibility again, so only the flags
        // it sets remain.
        setFontSystemBar(isSystemBarToDarkFont)
    }

    override fun whetherShownWithDevice(device: BaseDevice?): Boolean {
        return false
    }

    /**
     * Left empty, so requests to show or hide the floating button do nothing here.
     */
    override fun showAsrFloatingButton(show: Boolean) {

    }

    @SuppressLint("NewApi")
    override fun setFontSystemBar(isDarkFont: Boolean) {
        // Below API 23 there is no light-status-bar flag, so a gray bar color is used and
        // isDarkFont has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDarkFont) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        } else {
            window.statusBarColor = resources.getColor(android.R.color.darker_gray)
        }
    }

    /**
     * Always navigates to the main screen first. If the runtime device is a TwsRuntimeDeviceImp
     * with gift data whose hasGift is true and linkUrl is non-empty, then after 200 ms it opens
     * the link, stores a flag and finishes. The return skips the immediate finish below. For MAC
     * aa:bb:cc:dd:ee:ff the key is AA:BB:CC:DD:EE:FF_key_tws_gift_is_show. A runtime device of
     * another type makes the cast throw.
     */
    protected fun showGiftOrFinish() {
        Router2.getInstance().build("/app/MainActivity").navigate()
        (DeviceManager.getInstance().getRuntimeDevice() as TwsRuntimeDeviceImp?)?.run {
            giftInfo?.data?.let {
                if (it.hasGift && it.linkUrl.isNotEmpty()) {
                    mHandler.postDelayed({
                        UrlRouter.getInstance().open(it.linkUrl)
                        PrefsUtils.putDefaultPref(
                            BaseApplication.getAppContext(),
                            "${getClassicBluetoothMac2().uppercase(Locale.getDefault())}_key_tws_gift_is_show",
                            true
                        )
                        finish()
                    }, 200L)
                    return
                }
            }
        }
        finish()
    }
}
