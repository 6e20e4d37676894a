/*
 * A home-screen card with two tap areas. One starts an audio-only RTC call to a number fetched
 * from PriroRenCore's controller. The other reports an entry event and opens a Flutter page with
 * the selected device's ids. On creation the card registers with EventBus and a ListenHelper, and
 * each resume schedules at most one delayed abnormal-sound query. Upload-status events on the main
 * thread toggle a "need open" label and may show a popup that closes itself after five seconds.
 * Opening the page stores a timestamp, and the popup is only considered when that timestamp is not
 * today. onDestroy unregisters and closes any popup.
 */
package com.baidu.smartspeaker.xiaoduspeaker.card.priroren.ui

import app.flutter.FlutterPageRouter
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.card2.CompactCardCreator
import app.rtc.RtcCallHelper
import app.state.AudioUploadStatus
import app.util5.DateUtils
import app.util5.PrefsUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.smartspeaker.xiaoduspeaker.ListenGatewayReportHelper
import com.baidu.smartspeaker.xiaoduspeaker.ListenHelper
import com.baidu.smartspeaker.xiaoduspeaker.R
import com.baidu.smartspeaker.xiaoduspeaker.data.ConfigGoHomeAndListenInfo
import com.obvovik.open.call.RtcCallMode
import priroren.PriroRenCore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 听・今日在家
 */
class PriroRenCard : CompactCardCreator(), View.OnClickListener {


    /**
     * Assigned only in onCreateView; setNeedOpenVisible and showRecognizedPopup read it, so an
     * upload-status event delivered before onCreateView would hit an uninitialized lateinit.
     */
    private lateinit var tvNeedOpen: TextView
    private var leftCallLayout: ConstraintLayout? = null
    private var voiceCareLayout: ConstraintLayout? = null
    private var newMessageCount = 0

    /**
     * Set to the voice-care layout; the popup is placed under it and its auto-dismiss is posted on
     * it, so onDestroy must remove callbacks from this same view.
     */
    private var anchorView: View? = null
    /**
     * Holds only the most recent popup's dismissal; each new popup replaces it.
     */
    private var dismissTask: Runnable? = null

    override fun typeId(): Int {
        return 8500
    }

    override fun layout(): Int {
        return R.layout.xiaoduspeaker_card_home_listen
    }

    override fun onBindView(itemInfo: CommonItemInfo?, position: Int) {
        val config = itemInfo?.itemData
        // Null item data or data of another type gives 0.
        newMessageCount = (config as? ConfigGoHomeAndListenInfo)?.newMessage ?: 0
        super.onBindView(itemInfo, position)
    }
    private var listenHelper: ListenHelper? = null

    /**
     * Null until the first AudioUploadStatus event arrives; while null, onClick leaves the
     * enableListen parameter out.
     */
    private var enableListen: Boolean? = null
    private val myAudioTag = "_MyA"
    /**
     * Preference key for the epoch millis written when the voice-care page is opened; read back
     * with a default of 0L.
     */
    private val listenSaveTimeKey = "listen_today_in_time"
    /**
     * Preference key for the last audioUploadTime already announced; read with a default of "".
     */
    private val listenAudioLastUploadTimeKey = "listen_audio_last_upload_time"
    override fun onCreateView(rootView: View) {
        leftCallLayout = rootView.findViewById(R.id.cl_left_phone_call_layout)
        voiceCareLayout = rootView.findViewById(R.id.cl_right_voice_care_layout)
        anchorView = voiceCareLayout
        tvNeedOpen = rootView.findViewById(R.id.tv_need_open)
        tvNeedOpen.visibility = View.GONE

        leftCallLayout?.setOnClickListener(this)

        voiceCareLayout?.setOnClickListener(this)
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // onCreateView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ListenHelper.registerDlpPayload()

        listenHelper = ListenHelper.create(context)
        listenHelper?.registerDlpListener()
    }

    /**
     * True while a delayed refresh is queued, so repeated resumes within the delay do not stack
     * queries; refreshListenDevice clears it.
     */
    private var listenTaskPending = false

    override fun onResume() {
        if (!listenTaskPending) {
            listenHelper?.postDelayed({
                refreshListenDevice()
            }, 5000L)
            listenTaskPending = true
        }
        super.onResume()
    }

    private fun refreshListenDevice() {
        // With no selected device no query is sent, but the pending flag is still cleared below.
        DeviceConnectionManager.getInstance().selectedDevice?.let {
            listenHelper?.queryAbnormalSoundDetectMode(it.clientId, it.sn)
        }
        listenTaskPending = false
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        listenHelper?.reset()
        // Dismisses the popup now and drops a pending auto-dismiss so it cannot fire after the card
        // is destroyed.
        dismissTask?.let {
            it.run()
            anchorView?.removeCallbacks(it)
            dismissTask = null
        }
    }

    /**
     * 是否开启监听,刷新autoupload status 播报
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openAndPopupWindowsRefresh(enableListen: AudioUploadStatus?) {
        // Kept for onClick, which forwards it as 1 or 0; a null event stores null.
        this.enableListen = enableListen?.isEnable
        if (enableListen?.isEnable == true) {
            setNeedOpenVisible(false)
            val lastListenTime: Long = PrefsUtils.getDefaultPref(context, listenSaveTimeKey, 0L)
                try {
                    // The popup is considered only while the voice-care page has not been opened
                    // today.
                    if (!DateUtils.isToday(lastListenTime)) {
                        enableListen.message?.let { contentText ->
                            if (contentText.isNotEmpty()) {
                                //查询音频上传时间和本地存储的时间 不一样需要发，一样不需要发
                                val audioLastTime: String? = PrefsUtils.getDefaultPref(
                                    context, listenAudioLastUploadTimeKey,
                                    ""
                                )
                                // Example: stored "" and event time "A" differ, so "A" is saved
                                // and the popup shows; a later event with "A" again shows nothing.
                                if (enableListen.audioUploadTime != audioLastTime) {
                                    // Saved before showing, so the time counts as announced even
                                    // if showRecognizedPopup returns early.
                                    PrefsUtils.putDefaultPref(
                                        context, listenAudioLastUploadTimeKey,
                                        enableListen.audioUploadTime
                                    )
                                    showRecognizedPopup("${context.resources.getString(R.string.xiaoduspeaker_recognized)}${enableListen.message}")
                                }
                            }
                        }
                    }
                }catch (e: Exception){
                }
        } else {
            setNeedOpenVisible(true)
        }
    }

    private fun setNeedOpenVisible(visible: Boolean) {
        tvNeedOpen.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showRecognizedPopup(contentText: String) {
        // A visible label means listening is off, so no popup is shown.
        if (tvNeedOpen.visibility == View.VISIBLE) {
            return
        }
        val anchorView = anchorView ?: return
        val inflate: View =  View.inflate(context, R.layout.xiaoduspeaker_home_listen_popupwindow_view, null)
        inflate.findViewById<TextView>(R.id.tv_popup_text).text = contentText
        // The last argument makes the popup focusable.
        val popupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.contentView = inflate
        // The x offset is half the anchor width minus 10 px; for example, a 300 px anchor gives
        // 140. The negative item height lifts the popup by the card's height.
        popupWindow.showAsDropDown(anchorView, anchorView.width / 2 - 10, -mItemView.height)
        dismissTask = Runnable { dismissPopup(popupWindow) }
        // Closes the popup after 5000 ms.
        anchorView.postDelayed(dismissTask, 5000L)
    }

    private fun dismissPopup(popupWindow: PopupWindow) {
        // The isShowing check lets the task run twice, on timeout and again in onDestroy, without
        // a second dismiss.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    /**
     * 打开声音关爱界面
     */
    private fun openVoiceCarePage(param: MutableMap<String, Any?>) {
        // 声音关爱入口值上传
        ListenGatewayReportHelper.HomePageGateway.report(ListenGatewayReportHelper.HomePageGateway.Entry.SOUND_CARE)
        // Stamping now makes the today check in openAndPopupWindowsRefresh block the popup for the
        // rest of the day.
        PrefsUtils.putDefaultPref(context, listenSaveTimeKey, System.currentTimeMillis())
        // The service lookup may return null; the page then does not open, though the report and
        // timestamp above are already done.
        val router = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter::class.java)
        router?.openUrlWithParams(context, "xiaoduapp://open_flutter_page?page=RenderGoHomeAndListenHomePage",
            param as Map<String?, Any?>)
    }

    override fun onClick(v: View?) {
        if (v == leftCallLayout) {
            startPhoneCall()
        } else if (v == voiceCareLayout) {
            val params = hashMapOf<String, Any?>()
            val device = DeviceConnectionManager.getInstance().selectedDevice
            // clientId and deviceId are null when no device is selected.
            params["clientId"] = device?.clientId
            params["deviceId"] = device?.sn
            params["source"] = "SOUND_CARE_CLICK"
            enableListen?.let {
                params["enableListen"] = if (it) 1 else 0
            }
            openVoiceCarePage(params)
        }
    }

    private fun startPhoneCall() {
        ListenGatewayReportHelper.HomePageGateway.report(ListenGatewayReportHelper.HomePageGateway.Entry.CALL_FREE)
        // The call gateway report is sent before this check, so it is recorded even when no number
        // is available.
        val mobile = PriroRenCore.controller.fetchCallUrl()
        if (mobile.isNullOrEmpty()) {
            return
        }
        // Audio-only call.
        RtcCallHelper.startCall(
            RtcInvokeInfo(
                mobile, RtcCallMode.CallMode_AudioOnly, 4
            ), "CallFromContactList"
        )
    }
}
