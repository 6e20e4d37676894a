/*
 * Lists the connected earbud device's system and user-defined voices, plays a downloaded preview
 * of any entry, and switches the device voice by downloading a voice package and pushing it
 * through an OTA engine. initData reads the device's TTS uuid, requests the voice list, and falls
 * back to a per-product cache file when the request fails. It then rebuilds one TTSItemView row
 * per entry; each row's click handlers check network, connection and device state before
 * previewing or confirming a change. currentTts is shared by the confirm dialog, the long-press
 * menu and the rename and delete callbacks. otaEngine exists only while a change runs, and
 * resetOtaState destroys it and clears the device's TTS-transfer and OTA mode flags. Every
 * coroutine runs in the activity's MainScope, which onDestroy cancels.
 */
package com.baidu.duer.ttschange

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.baidu.duer.dcs.util.util.MD5Util
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.dialog.CommonDeleteDialog
import com.baidu.duer.superapp.device.dialog.CommonRenameDialog
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.util.BleUtils
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.device.view.LoadingProgressDialog
import com.baidu.duer.superapp.download.logic.DownloadController
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import com.baidu.duer.supperapp.dmaota.OtaStateEngine
import com.baidu.duer.supperapp.dmaota.otaengine.bes.TwsBesOtaEngine
import com.baidu.duer.ttschange.R
import com.baidu.duer.ttschange.model.GetBinPackBean
import com.baidu.duer.ttschange.model.GetTTSBean
import com.baidu.duer.ttschange.model.GetTTSRequestBean
import com.baidu.duer.ttschange.widget.TTSItemView
import com.baidu.duer.ttschange.widget.TtsCommonDialog
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import org.greenrobot.eventbus.EventBus
import app.request.JsonRequest
import app.statistics2.StatisticsReporter
import app.util5.DensityUtils2
import app.util5.SystemUtils
import router.Router2
import http.HttpClient
import logging.Logger2
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent
import engine.OtaEngine
import java.io.File
import java.io.FileInputStream
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 语音切换
 */
@Route(path = "/ttschange/TTSChangeActivity")
class TTSChangeActivity : CommonTitleActivity(), CoroutineScope by MainScope(),
    CommonRenameDialog.RenameListener, CommonDeleteDialog.DeleteListener {

    /**
     * MIN_BATTERY_LEVEL is compared against provider.getSpeechState() in both start-button checks.
     * MAX_CUSTOM_COUNT is compared against customTtsCount before opening the custom voice flow.
     */
    companion object {
        const val TAG = "TTSChangeActivity"

        /**
         * 可换语音的电量门限
         */
        const val MIN_BATTERY_LEVEL = 10

        /**
         * 自定义语音的最大数量
         */
        const val MAX_CUSTOM_COUNT = 50
    }

    override fun getTitleName(): String {
        return getString(R.string.ttschange_title)
    }

    internal var ttsCount = 0
    /**
     * Set to the size of the user-defined list on each initData that receives a non-empty audio
     * list. Once it reaches 50, onCustomClick shows a toast instead of navigating.
     */
    private var customTtsCount: Int = 0
    /**
     * Target of rename, delete and a pending change. confirmChangeTts sets it, and so does a long
     * press on a custom row. While it is null, onSave and onDelete do nothing.
     */
    internal var currentTts: GetTTSBean.TtsListDTO? = null
    /**
     * Taken from the "need_flush" extra in onNewIntent. The next initData run scrolls the list to
     * the bottom and clears it.
     */
    private var needFlush = false
    /**
     * Non-null only between startOtaUpdate and resetOtaState. handleChangeFailure checks it so
     * that device events arriving outside a change are ignored.
     */
    private var otaEngine: OtaEngine? = null
    /**
     * Assigned in onCreate from the "key_device_info" extra. startOtaUpdate reads its productId
     * and connectMac, plus otaModeEnum from updateOtaInfo.
     */
    private lateinit var deviceInfo: DmaDevice
    private lateinit var updateOtaInfo: ProductResult.ProductInfo
    internal var binPack: GetBinPackBean? = null

    /**
     * These lazy lookups resolve on first access, so they must not be touched before
     * setContentView in onCreate.
     */
    private val ttsContainer by lazy { findViewById<LinearLayout>(R.id.tts_list_container) }
    private val customContainer by lazy { findViewById<LinearLayout>(R.id.custom_tts_container) }
    private val customTtsContainer by lazy { findViewById<LinearLayout>(R.id.custom_tts_list_container) }
    /**
     * Shown with progress 0 when a change is confirmed, and dismissed by handleChangeFailure.
     */
    internal val progressDialog by lazy { LoadingProgressDialog(this) }
    private val tipsLayout by lazy { findViewById<ConstraintLayout>(R.id.tts_change_tips) }
    private val tipsTitle by lazy { findViewById<TextView>(R.id.tts_change_tips_title) }
    private val tipsClose by lazy { findViewById<ImageView>(R.id.tts_tips_close) }
    private val emptyView by lazy { findViewById<View>(R.id.network_error_view) }
    private val contentView by lazy { findViewById<ScrollView>(R.id.tts_content) }
    private val reloadView by lazy { findViewById<TextView>(com.baidu.duer.superapp.core.R.id.tv_reload) }
    private val loadingView by lazy { findViewById<ImageView>(R.id.tts_loading_view) }
    private val customButton by lazy { findViewById<TextView>(R.id.tts_btn_custom) }
    private val menuView by lazy { LayoutInflater.from(this).inflate(R.layout.ttschange_menu, null) }
    /**
     * A 160 x 130 dp menu for custom rows. Its two entries open the rename and delete dialogs,
     * whose callbacks come back to onSave and onDelete with this activity as listener.
     */
    private val popupWindow by lazy {
        PopupWindow(
            menuView,
            DensityUtils2.dpToPx(
                BaseApplication.getAppContext(),
                160f
            ),
            DensityUtils2.dpToPx(
                BaseApplication.getAppContext(),
                130f
            )
        ).apply {
            contentView.findViewById<TextView>(R.id.ttschange_rename).setOnClickListener {
                val dialog = CommonRenameDialog(this@TTSChangeActivity)
                // Pre-fills the current title, or an empty field when no entry is selected.
                dialog.setEditText(currentTts?.title ?: "")
                dialog.setDialogListener(this@TTSChangeActivity)
                // The menu is closed first, so only the dialog remains on screen.
                if (isShowing) {
                    dismiss()
                }
                dialog.show()
            }
            contentView.findViewById<TextView>(R.id.ttschange_delete).setOnClickListener {
                val dialog = CommonDeleteDialog(this@TTSChangeActivity)
                dialog.setTitleText(getString(com.baidu.duer.superapp.device.R.string.device_delete_voice_note))
                dialog.setDeleteListener(this@TTSChangeActivity)
                if (isShowing) {
                    dismiss()
                }
                dialog.show()
            }
        }
    }
    /**
     * One player is reused for every preview. playAudio resets it before each use, and onDestroy
     * releases it.
     */
    private val mediaPlayer by lazy { MediaPlayer() }
    /**
     * Every row built by initData, system rows first and then custom rows. It is used to stop all
     * preview animations and to mark the voice in use.
     */
    private val itemList by lazy { arrayListOf<TTSItemView>() }
    /**
     * Created on first use in startOtaUpdate and passed to each new engine.
     */
    private val otsListener by lazy { OtaStepListener(this) }

    /**
     * Cancelling a dialog needs no action; currentTts keeps its value.
     */
    override fun onCancel() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needs a DmaDevice extra that carries product info. A missing extra, a wrong type or null
        // productInfo each lead to finish().
        if (intent.hasExtra("key_device_info")) {
            if (intent.getSerializableExtra("key_device_info") is DmaDevice) {
                deviceInfo = (intent.getSerializableExtra("key_device_info") as DmaDevice)
                deviceInfo.productInfo?.let {
                    updateOtaInfo = it

                } ?: kotlin.run {
                    finish()
                }

            } else {
                finish()
            }

        } else {
            finish()
        }

        setContentView(R.layout.ttschange_activity)

        // Register event bus.
        EventBus.getDefault().register(this)

        // The loading indicator is an animated PNG decoded from a raw resource.
        val resourceStreamLoader = ResourceStreamLoader(this, com.baidu.duer.superapp.core.R.raw.common_loading)
        val apngDrawable = APNGDrawable(resourceStreamLoader)
        loadingView.setImageDrawable(apngDrawable)



        // Only launches the load coroutine; the rows appear later, once the request or cache read
        // completes.
        initData()


        tipsClose.setOnClickListener { onTipsCloseClick(it) }
        reloadView.setOnClickListener { onRetryClick(it) }
        customButton.setOnClickListener { onCustomClick(it) }
        StatisticsReporter.reportTtsPageEntered()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope first stops pending list requests and preview downloads through
        // their cancellation handlers. Then any running engine is destroyed and the device mode
        // flags are cleared.
        cancel()
        resetOtaState()
        mediaPlayer.release()
        // Unregister event bus.
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The list reloads only when the new intent asks for it; otherwise the current rows stay.
        needFlush = intent.getBooleanExtra("need_flush", false)
        if (needFlush) {
            initData()
        }
    }

    /**
     * An empty title is rejected with a toast. Otherwise the selected entry and the new title go
     * to updateAudioInfo in a coroutine.
     */
    override fun onSave(title: String) {
        currentTts?.let { tts ->
            if (title.isEmpty()) {
                ToastUtil.showCenterToast(this, resources.getString(R.string.ttschange_count_not_empty));
                return
            }
            launch { updateAudioInfo(tts, title) }

        }
    }

    /**
     * Deletes whichever entry currentTts holds when the dialog is confirmed.
     */
    override fun onDelete() {
        currentTts?.let { tts ->
            launch { deleteAudioInfo(tts) }
        }
    }

    /**
     * Delivered on the main thread. On CONNECTED the list reloads after 1500 ms. DESTROYED and
     * FROZEN are treated as a failed change, which does nothing when no engine is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceStateEvent(event: BtDeviceStateEvent) {
        when (event.state) {
            ConnectionState.CONNECTED -> {
                launch {
                    delay(1500)
                    initData()
                }
            }

            ConnectionState.DESTROYED -> {
                handleChangeFailure()
            }

            ConnectionState.FROZEN -> {
                handleChangeFailure()
            }

            else -> {
                //nothing
            }
        }
    }


    /**
     * Losing activation aborts any running change the same way a disconnect does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsActivatedChangedEvent(event: TwsActivatedChangedEvent) {
        if (!event.activated) {
            handleChangeFailure()
        }
    }


    private fun onTipsCloseClick(v: View) {
        tipsLayout.visibility = View.GONE
    }

    private fun onRetryClick(v: View) {
        initData()
    }

    private fun onCustomClick(v: View) {
        // For example, with 50 custom voices already saved, the toast is shown and the selection
        // screen is not opened.
        if (customTtsCount >= MAX_CUSTOM_COUNT) {
            ToastUtil.showCenterToast(this, getString(R.string.ttschange_custom_count_out));
            return
        }

        Router2.getInstance().build("/ttschange/TTSCustomSelectActivity").navigation()
        StatisticsReporter.reportCustomVoiceClicked()
    }

    /**
     * 取消播放动画
     */
    private fun resetItemViews() {
        for (item in itemList) {
            item.stopAnimation()
        }
    }

    /**
     * 设置当前使用的TTS
     */
    internal fun selectUsedTts(ttsId: Int) {
        // Marks every row whose data has a matching tts_id and clears the rest; rows with null
        // data never match. For example, id 7 against rows 1 to 5 clears them all and shows the
        // not-found banner.
        var hasFind = false
        for (d in itemList) {
            if (d.mData != null && ttsId == d.mData!!.tts_id) {
                d.setIsUse(true)
                hasFind = true
            } else {
                d.setIsUse(false)
            }
        }
        if (!hasFind) {
            showTips(getString(R.string.tts_not_find))
        }
    }

    /**
     * 切换TTS前的提示
     */
    private fun confirmChangeTts(item: GetTTSBean.TtsListDTO, id: Int, type: String) {
        // currentTts is set as soon as the dialog appears, before any choice, so it still points
        // at this entry after the left button. The right button starts the package download and
        // shows the progress dialog from 0.
        val ttsCommonDialog = TtsCommonDialog(this)
        ttsCommonDialog.setTitleText(getString(R.string.tts_change_dialog_title))
        ttsCommonDialog.setClickListener(object : TtsCommonDialog.ClickListener {
            override fun onRightClick() {
                // Only launches a coroutine, so the progress dialog is set up and shown before the
                // download starts.
                downloadTtsBin(item, id, type)
                progressDialog.setProgress2(0)
                progressDialog.setContent(getString(R.string.tts_is_config))
                progressDialog.show()
            }

            override fun onLeftClick() = Unit

        })
        ttsCommonDialog.show()
        currentTts = item
    }

    private fun showNetworkState() {
        // The content is shown even when offline, because the list may come from cache. The banner
        // then tells the user there is no network.
        if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
            showTips(getString(R.string.tts_tips_no_net))
        }
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
        contentView.visibility = View.VISIBLE
    }

    private fun showTips(tips: String) {
        tipsLayout.visibility = View.VISIBLE
        tipsTitle.text = tips
    }

    /**
     * 开始ota更新
     */
    internal fun startOtaUpdate(binPath: String,) {
        // The global OTA state is marked in progress. resetOtaState runs before the new engine is
        // assigned; called afterwards, it would destroy the engine just created.
        DmaOtaManager.setOtaMode(false)
        OtaStateEngine.setState(OtaStateEngine.OtaState.STATE_OTA_ING)
        resetOtaState()
        otaEngine = TwsBesOtaEngine(
            this@TTSChangeActivity,
            deviceInfo.productId,
            true,
            updateOtaInfo.extendInfo.otaModeEnum,
            otsListener, true
        )
        // Configures the engine with the device MAC and the local package path. The remaining
        // arguments are passed as fixed values.
        otaEngine?.initConfig(
            deviceInfo.connectMac,
            binPath,
            "",
            "",
            false
        )
        otaEngine?.start()
    }

    /**
     * 下载文件使用
     */
    suspend fun downloadFile(url: String): File? {
        // Suspends until the download callback fires. Success resumes with the saved file, a failed
        // download with null (DownloadCallback); a stopped download does not resume.
        return suspendCancellableCoroutine {
            // Creates the voice directory if it is missing. Files are named by the MD5 of the URL,
            // so the same URL always maps to the same file name.
            var tempFile = File(TTSConstants.ttsDir)

            if (!tempFile.exists()) {
                tempFile.mkdirs()
            }
            val controller = DownloadController.DownloadControllerBuilder().setUrl(url)
                .setPath(TTSConstants.ttsDir)
                .setFileName(MD5Util.toMd5(url))
                .build(BaseApplication.getAppContext())
            controller.start(DownloadCallback(it, url))
            // Cancelling the waiting coroutine, for example when the activity scope is cancelled,
            // hands the controller to DownloadCancelHandler.
            it.invokeOnCancellation(DownloadCancelHandler(controller))
        }
    }

    /**
     * 初始化列表
     */
    internal fun initData() = launch {
        // Returns its Job at once. It ends silently when there is no runtime device or provider,
        // leaving the loading view as it was.
        val device = DeviceManager.getInstance().runtimeDevice

        val provider = device?.getProvider() as TwsDeviceProviderImp? ?: return@launch

        // 加载设备的tts uuid
        var ttsUuid: String? = null
        // An exception from getTTSUUID is treated like a null uuid, and the load stops without
        // changing the view.
        try {
            ttsUuid = provider.getTTSUUID()
        } catch (e: Exception) {
        }

        if (ttsUuid == null) {
            return@launch
        }

        // 走查询语音列表
        val params = GetTTSRequestBean()
        params.uuid = ttsUuid
        // Any exception while waiting for the list response yields null, which switches to the
        // cache.
        val network = try {
            // 走查询语音列表
            suspendCancellableCoroutine<GetTTSBean> {
                val jsonRequest = JsonRequest(
                    GetTTSBean::class.java,
                    "/xiaoduapp/v3/dmatts/getDmatts",
                    TTSListCallback(it)
                )
                jsonRequest.setTag(Any())
                jsonRequest.setBody(JSON.toJSONString(params))
                it.invokeOnCancellation(TtsListCancellation(jsonRequest))
                HttpClient.getInstance().enqueue(jsonRequest)
            }
        } catch (e: Exception) {
            null
        }

        // 构造缓存文件名称
        val deviceName = provider.device?.information?.productId
        val filename = "${deviceName}_tts_list_cache"

        // 写入或读取缓存
        val header = if (network != null) {
            // The write runs in its own IO scope, not the activity's, so it is not cancelled with
            // the activity. The UI continues with the network data without waiting for it.
            CoroutineScope(Dispatchers.IO).launch {
                CacheWriteTask(network, filename).run()
            }
            network
        } else {
            // The read is awaited. Anything that is not a GetTTSBean becomes null and leads to the
            // error view with its reload button.
            withContext(Dispatchers.IO) {
                CacheReadTask(filename).run()
            } as? GetTTSBean
        }

        // 请求成功显示非空界面
        if (header == null) {
            showEmpty()
        } else {
            showNetworkState()
        }

        // A null or empty audio_list leaves the existing rows untouched. Only the first audio list
        // entry is used for both sections.
        val audioList = header?.data?.audio_list
        if (audioList != null) {
            if (SystemUtils.isDebuggable()) {
                Logger2.tag(TAG).debug(JSON.toJSONString(header))
            }

            if (audioList.isNotEmpty()) {
                // Both containers and itemList are cleared so that a reload does not duplicate
                // rows.
                ttsContainer.removeAllViews()
                customTtsContainer.removeAllViews()
                itemList.clear()

                for (i in audioList[0].system_tts.tts_list) {
                    // System entries get their audio type forced before setData, so the audition
                    // report carries it.
                    i.tts_audio_type = "SYSTEM_DEFAULT"
                    val v = TTSItemView(this@TTSChangeActivity)
                    v.setData(i)
                    // A row tap only previews. Taps are ignored unless
                    // BleUtils.isIntervalElapsed() is true, then network and connection are
                    // checked before reporting and playing.
                    v.setOnClickListener {
                        if (BleUtils.isIntervalElapsed()) {
                            if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                                showTips(getString(R.string.tts_tips_no_net))
                                return@setOnClickListener
                            }
                            tipsLayout.visibility = View.GONE

                            // 判断设备是否连接
                            if (!DeviceUtils2.isSelectedDmaConnected()) {
                                ToastUtil.showCenterToast(
                                    this@TTSChangeActivity,
                                    getString(R.string.tts_tips_please_connect)
                                );
                                return@setOnClickListener
                            }
                            StatisticsReporter.reportAudition(
                                audioList[0].id.toString(), i.tts_id.toString(),
                                i.tts_audio_type
                            )
                            playAudio(i.preview_audio_url, v)
                        }
                    }

                    // The change button adds checks on OTA pause, speech availability and noise
                    // cancelling. It then blocks when getLightMode() < 10 or getSpeechState() <
                    // 10; for example, getSpeechState() 8 shows the battery toast. Once everything
                    // passes, it previews the voice and asks for confirmation with the system
                    // type.
                    v.mStartBtn.setOnClickListener { task ->
                        if (BleUtils.isIntervalElapsed()) {
                            if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                                showTips(getString(R.string.tts_tips_no_net))
                                return@setOnClickListener
                            }
                            tipsLayout.visibility = View.GONE

                            // 判断设备是否连接
                            if (!DeviceUtils2.isSelectedDmaConnected()) {
                                ToastUtil.showCenterToast(
                                    this@TTSChangeActivity,
                                    getString(R.string.tts_tips_please_connect)
                                );
                                return@setOnClickListener
                            }

                            // 判断是否正在ota中
                            if (DmaOtaManager.isOtaPaused()) {
                                ToastUtil.showCenterToast(
                                    this@TTSChangeActivity,
                                    getString(R.string.tts_tips_please_wait)
                                );
                                return@setOnClickListener
                            }

                            // The provider is looked up again at tap time, so the checks use the
                            // current runtime device rather than the one from load time.
                            val provider = DeviceManager.getInstance()
                                .runtimeDevice?.getProvider() as TwsDeviceProviderImp?
                            if (!provider?.isSpeechAvailable()!!) {
                                ToastUtil.showCenterToast(
                                    this@TTSChangeActivity,
                                    getString(R.string.tts_tips_not_connect)
                                );
                                return@setOnClickListener
                            }
                            if (!provider?.isNoiseCancelOn!!) {
                                ToastUtil.showCenterToast(
                                    this@TTSChangeActivity,
                                    getString(R.string.tts_tips_not_connect)
                                );
                                return@setOnClickListener
                            }
                            if (provider?.getLightMode()!! < 10 ||
                                provider?.getSpeechState()!! < MIN_BATTERY_LEVEL
                            ) {
                                ToastUtil.showCenterToast(
                                    this@TTSChangeActivity,
                                    getString(R.string.tts_tips_battery_low)
                                );
                                return@setOnClickListener
                            }
                            playAudio(i.preview_audio_url, v)
                            confirmChangeTts(
                                i, audioList[0].id,
                                audioList[0].system_tts.type
                            )
                        }
                    }
                    ttsContainer.addView(v)
                    itemList.add(v)
                }

                // The custom section is hidden when the user has no custom voices.
                if (audioList[0].user_define_tts.tts_list.isEmpty()) {
                    customContainer.visibility = View.GONE
                } else {
                    customContainer.visibility = View.VISIBLE
                }
                customTtsCount = audioList[0].user_define_tts.tts_list.size

                // 用户定义部分
                for (i in audioList[0].user_define_tts.tts_list) {
                    val v = TTSItemView(this@TTSChangeActivity)
                    v.setData(i)
                    v.setOnClickListener {
                        if (BleUtils.isIntervalElapsed()) {
                            if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                                showTips(getString(R.string.tts_tips_no_net))
                                return@setOnClickListener
                            }
                            tipsLayout.visibility = View.GONE
                            // 判断设备是否连接
                            if (!DeviceUtils2.isSelectedDmaConnected()) {
                                ToastUtil.showCenterToast(
                                    this@TTSChangeActivity,
                                    getString(R.string.tts_tips_please_connect)
                                )
                                return@setOnClickListener
                            }
                            StatisticsReporter.reportAudition(
                                audioList[0].id.toString(), i.tts_id.toString(),
                                i.tts_audio_type
                            )
                            playAudio(i.preview_audio_url, v)
                        }
                    }

                    // Only custom rows have the menu. The x offset centres a 145 dp width under
                    // the row: a 300 px row at density 3 gives 150 - 217 = -67 px. The y offset
                    // lifts the menu by half the row height. Returning true consumes the press, so
                    // no click follows.
                    v.setOnLongClickListener { task ->
                        if (popupWindow.isShowing) {
                            popupWindow.dismiss()
                        }
                        // A background is set together with outside touch, so that a touch outside
                        // the menu closes it.
                        popupWindow.setBackgroundDrawable(BitmapDrawable())
                        popupWindow.isOutsideTouchable = true
                        popupWindow.showAsDropDown(
                            task,
                            task.width / 2 - DensityUtils2.dpToPx(
                                BaseApplication.getAppContext(),
                                145f
                            ) / 2,
                            -task.height / 2
                        )
                        currentTts = i
                        true
                    }
                    // Same checks as the system change button, but the confirmation carries the
                    // user-defined list's type.
                    v.mStartBtn.setOnClickListener { task ->
                        if (BleUtils.isIntervalElapsed()) {
                            if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                                showTips(getString(R.string.tts_tips_no_net))
                                return@setOnClickListener
                            }
                            tipsLayout.visibility = View.GONE
                            // 判断设备是否连接
                            if (!DeviceUtils2.isSelectedDmaConnected()) {
                                ToastUtil.showCenterToast(
                                    this@TTSChangeActivity,
                                    getString(R.string.tts_tips_please_connect)
                                )
                                return@setOnClickListener
                            }

                            // 判断是否正在ota中
                            if (DmaOtaManager.isOtaPaused()) {
                                ToastUtil.showCenterToast(
                                    this@TTSChangeActivity,
                                    getString(R.string.tts_tips_please_wait)
                                );
                                return@setOnClickListener
                            }

                            val provider = DeviceManager.getInstance()
                                .runtimeDevice?.getProvider() as TwsDeviceProviderImp?
                            if (!provider?.isSpeechAvailable()!!) {
                                ToastUtil.showCenterToast(
                                    this@TTSChangeActivity,
                                    getString(R.string.tts_tips_not_connect)
                                )
                                return@setOnClickListener
                            }
                            if (!provider?.isNoiseCancelOn!!) {
                                ToastUtil.showCenterToast(
                                    this@TTSChangeActivity,
                                    getString(R.string.tts_tips_not_connect)
                                )
                                return@setOnClickListener
                            }
                            if (provider?.getLightMode()!! < 10 ||
                                provider?.getSpeechState()!! < MIN_BATTERY_LEVEL
                            ) {
                                ToastUtil.showCenterToast(
                                    this@TTSChangeActivity,
                                    getString(R.string.tts_tips_battery_low)
                                )
                                return@setOnClickListener
                            }
                            playAudio(i.preview_audio_url, v)
                            confirmChangeTts(
                                i, audioList[0].id,
                                audioList[0].user_define_tts.type
                            )
                        }
                    }
                    customTtsContainer.addView(v)
                    itemList.add(v)
                }
            }
        }
        // An empty current-used list shows the not-found banner; a null list changes nothing.
        val ttsList = header?.data?.tts_current_used?.tts_list
        if (ttsList != null) {
            if (ttsList.isNotEmpty()) {
                selectUsedTts(ttsList[0].tts_id)
            } else {
                showTips(getString(R.string.tts_not_find))
            }
        }

        // 标记需要刷新，滑动到底部
        if (needFlush) {
            needFlush = false
            // Posted so the scroll runs after the new rows are laid out.
            contentView.post {
                kotlin.run {
                    contentView.fullScroll(View.FOCUS_DOWN)
                }
            }
        }

    }

    /**
     * Device audio is paused first, then the preview downloads. A null file ends here with no
     * playback. Before playing, the player is reset and all row animations are stopped, so only
     * this row animates. The completion listener stops that animation.
     */
    private fun playAudio(url: String, item: TTSItemView) = launch {
        DeviceUtils2.pauseAudio()
        val file = downloadFile(url)
        file?.let {
            try {
                mediaPlayer.reset()
                resetItemViews()
                item.startAnimation()
                val fis = FileInputStream(it)
                // use closes the stream right after the descriptor is handed over. prepare is
                // synchronous, so it runs before start.
                fis.use { s -> mediaPlayer.setDataSource(s.fd) }
                mediaPlayer.prepare()
                mediaPlayer.start()
                // The listener is attached after start. The stream is closed once the data source
                // is set.
                mediaPlayer.setOnCompletionListener {
                    item.stopAnimation()
                }
            } catch (e: Exception) {
                // Errors during playback setup are only printed.
                e.printStackTrace()
            }
        }
    }

    private fun downloadTtsBin(item: GetTTSBean.TtsListDTO, id: Int, type: String) {
        // The download runs in the activity scope, so it is cancelled in onDestroy.
        launch { TtsBinDownloader(id, type, item, this@TTSChangeActivity).run() }
    }

    /**
     * Shows the error view with its reload button in place of the content.
     */
    private fun showEmpty() {
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        contentView.visibility = View.GONE
    }

    /**
     * 处理切换语音操作失败
     */
    internal fun handleChangeFailure() {
        // Does nothing when no change is running. Otherwise it closes the progress dialog, shows
        // the failure toast and tears down the engine.
        if (otaEngine == null) {
            return
        }

        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }


        ToastUtil.showCenterToast(this@TTSChangeActivity, getString(R.string.tts_change_fail))
        resetOtaState()
    }

    /**
     * 重置ota状态
     */
    internal fun resetOtaState() {
        // The engine is destroyed and cleared once, so repeated calls are no-ops for it. The
        // device mode flags are cleared on every call, including from onDestroy.
        otaEngine?.also {
            it.destroy()
            otaEngine = null
        }

        // 离开TTS传输和ota模式的时候都重置一下状态
        DeviceManager.getInstance().dmaDevice?.apply {
            // Both flags are set to false through the data gateway; the result callbacks go to
            // handlers that take no action.
            dataGateway?.setState(FeatureBooleanType.ENTER_TTS_TRANSFER_MODE, false) {
                handleTtsModeState(it)
            }

            dataGateway?.setState(FeatureBooleanType.OTA_MODE, false) {
                handleOtaModeState(it)
            }
        }
    }

    /**
     * 处理设置TTS传输模式状态变更
     */
    private fun handleTtsModeState(basePayload: BasePayload) {
        // Nothing to do
    }

    /**
     * 处理设置ota模式状态变更
     */
    private fun handleOtaModeState(basePayload: BasePayload) {
        // Nothing to do
    }

}
