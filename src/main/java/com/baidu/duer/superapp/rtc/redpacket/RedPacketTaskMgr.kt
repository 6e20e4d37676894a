/*
 * Runs a red-packet rain feature during video calls. A config arriving by EventBus or read from
 * preferences goes through applyConfig, which sets activityId and downloads or loads the skin and
 * wake-word model resources. When a call connects, a switch request decides whether the activity
 * is open; if so, the entry view and hot-word detection start on the main thread. A hot word or a
 * peer broadcast starts the rain, and the count the controller reports drives a grab or
 * complete-task request. The result is shown no sooner than three seconds after that request. When
 * the call ends, the views are torn down, the activity page may open and stats are flushed. The
 * volatile flags are shared across main, IO, gateway-callback and EventBus background threads.
 */
package com.baidu.duer.superapp.rtc.redpacket

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import app.call2.JsonUtils
import app.call2.Md5Util
import app.gateway.GatewayHelper
import app.util5.AppInfo2
import app.util5.PrefsUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.rtc.RtcConfigDefaultRequest
import com.baidu.duer.superapp.rtc.service.RtcMeetingManager
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.baidu.evnonex.common.utils.GsonUtil
import com.obvovik.hotwordwakeup.HotWordWakeUpMgr
import com.obvovik.open.RtcGlobalConfig
import member.CircleProvider
import router.Router2
import http.Response2
import http.ResponseCallback2
import org.greenrobot.eventbus.EventBus
import config.event.RedPacketAppConfigEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * 红包雨
 *
 */
class RedPacketTaskMgr private constructor() {
    /**
     * Gateway paths: the switch path is used on connect, grab when activityType is 0, and
     * complete-task for any other activityType.
     */
    private val switchUrl: String = "evnonex://videoCallHongBao/api/v1/Switch"
    private val grabUrl = "evnonex://videoCallHongBao/api/v1/GetHongBao"
    private val completeUrl = "evnonex://videoCallHongBao/api/v1/CompleteTask"
    /**
     * Cleared at the start of each switch request and in openWebPage, and set only from a switch
     * response whose activityId matches; it gates the entry view, hot-word detection,
     * peer-triggered rain and the end-of-call page.
     */
    @Volatile
    var isEnable: Boolean = false
    @Volatile
    var actUrl: String? = null
    /**
     * Set to true once the user collects at least one packet, so only those users get the activity
     * page when the call ends.
     */
    @Volatile
    var isNeedOpenWebPage: Boolean = false
    /**
     * Chooses both the endpoint and the result display: 0 shows an award list, any other value
     * shows an amount.
     */
    @Volatile
    var activityType: Int = 0
    private val sourceUrl: String = "from=videoCall"
    /**
     * 0 means no activity is inside its time window; requestRedPacketSwitch sends nothing unless
     * this is positive.
     */
    var activityId: Long = 0L
    var hotWordWakeUpMgr: HotWordWakeUpMgr? = null
    var redPacketController: RedPacketRainController? = null
    /**
     * Holds the last seen connection state, so onCallConnectChange acts only on real transitions.
     */
    @Volatile
    var callConected: Boolean = false
    /**
     * Epoch seconds of the last call end; applyConfig forces a fresh download when a config
     * arrives within 60 seconds of it.
     */
    @Volatile
    var lastCheckTime: Long = 0L
    /**
     * Holds the latest lottery coroutine so the end of a call can cancel it; each new request
     * overwrites it.
     */
    private var lotteryJob: Job? = null
    /**
     * Main-thread handler for all view work started from gateway callbacks and the delayed result
     * display.
     */
    var handler: Handler = Handler(Looper.getMainLooper())
    val appContext:Context = BaseApplication.appContext
    var meetingId: String = ""

    /**
     * Call this once before config events are expected, because EventBus rejects a second
     * registration of the same subscriber; the stored config is parsed off the main thread.
     */
    fun init() {
        EventBus.getDefault().register(this)
        RedPacketResMgr.ins.initDir()
        CoroutineScope(Dispatchers.IO).launch {
            loadRedPacketConfig()
        }
    }

    /**
     * Falls back to an empty string when nothing is stored, and passes isLocal = true so the value
     * just read is not written back.
     */
    fun loadRedPacketConfig() {
        val cfgString = PrefsUtils.getDefaultPref(appContext, CONFIG_KEY, "")
        logging.Logger2.getLogger(TAG)
            .debug("initRedPacketRes " + cfgString)
        val info = JsonUtils.fromJson(cfgString, RedPacketResConfigInfo::class.java)
        applyConfig(info, true)
    }


    fun onCallConnectChange(callConnected: Boolean) {
        logging.Logger2.getLogger(TAG).debug("onCallConnectChange= $callConnected this.callConected:${this.callConected}")
        // meetingId is refreshed on every call, even when the state does not change, so stats and
        // requests use the current meeting.
        meetingId = RtcMeetingManager.meetingId?:""
        RedPacketStatReporter.meetingId = meetingId
        if (this.callConected != callConnected) {
            this.callConected = callConnected
            if (this.callConected) {
                requestRedPacketSwitch()
            } else {
                stopRedPacketView()
                openWebPage()
                RedPacketStatReporter.flush()
                lotteryJob?.cancel()
                RtcConfigDefaultRequest.instance.requestDeviceConfig()
                lastCheckTime = System.currentTimeMillis() / 1000
            }
        }

    }

    fun onRtcBroadcast(event: RtcBroadcastEvent?) {
        // Type 2 is the same value the hot-word handler broadcasts; this path starts rain locally
        // and does not re-broadcast, so the two peers do not echo each other.
        if (isEnable && RedPacketResMgr.ins.isReady() && event != null && event.type == 2) {
            if (redPacketController?.isRunning() != true) {
                startRedPacketView()
                redPacketController?.bringAwardViewToFront()
                RedPacketStatReporter
                    .recordRain(event.uri, activityId)
            }
        }
    }

    /**
     * 请求红包雨结果
     *
     */
    private fun requestRedPacketLotteryInfo(redPacketNum: Int) {
        // A monotonic timestamp is used so that postShowList and postShowCount can keep the rain
        // running until three seconds after the request.
        val reqTime = SystemClock.elapsedRealtime()
        // Parameters are built on IO because the complete-task path queries the circle provider,
        // and _url is captured so the callbacks pick the matching display.
        lotteryJob = CoroutineScope(Dispatchers.Main).launch {
            var _url = ""
            val params = withContext(Dispatchers.IO){
                if (activityType == 0) {
                    _url = grabUrl
                    buildInfoRequestParams(redPacketNum)
                } else {
                    _url = completeUrl
                    buildCompleteTask()
                }
            }
            val request = GatewayReq(
                _url,
                params, "v1.0"
            )

            GatewayHelper.send(request, object : ResponseCallback2<GatewayResp> {
                // A failure still schedules a display, an empty list or the collected count, so
                // the running rain stops and hot-word detection resumes.
                override fun onFail(code: Int, e: Throwable?) {
                    logging.Logger2.getLogger(TAG)
                        .error("requestRedPacketLotteryInfo onFailure: " + code + " info:" + e)
                    if(_url == grabUrl) {
                        postShowList(reqTime, null, null)
                    }else if(_url == completeUrl) {
                        postShowCount(reqTime, redPacketNum)
                    }
                    RedPacketStatReporter.recordHttpResult(false)
                }

                override fun onSuccess(response: Response2<GatewayResp>) {
                    val result = GatewayHelper.parseResponse(response.data, RedPacketResult::class.java)
                    logging.Logger2.getLogger(TAG)
                        .debug("requestRedPacketLotteryInfo " + result?.errorCode)
                    // hongBaoData is itself a JSON string and is parsed a second time; an unparsed
                    // result gives a null list, which is shown like a failure.
                    val redPacketList: RedPacketBeanList? = if(result == null) null else JsonUtils.fromJson(result.hongBaoData, RedPacketBeanList::class.java)
                    if (_url == grabUrl) {
                        postShowList(reqTime, redPacketList, redPacketList?.title)
                    } else if (_url == completeUrl) {
                        postShowCount(reqTime, redPacketNum)
                    }
                    RedPacketStatReporter.recordHttpResult(true)
                }
            })
        }

    }

    /**
     * 请求红包雨开启信息
     */
    private fun requestRedPacketSwitch() {
        // Cleared before the request so a previous call's enable state cannot apply while this
        // response is pending.
        isEnable = false
        if (activityId > 0) {
            val params = RedPacketSwitchRequestParams()
            params.clientId = ""
            params.deviceSn = ""
            params.deviceType = "ANDROID"
            params.version = AppInfo2.getVersionName(appContext)
            val request = GatewayReq(
                switchUrl,
                params, "v1.0"
            )
            GatewayHelper.send(request, object : ResponseCallback2<GatewayResp> {
                override fun onSuccess(response: Response2<GatewayResp>) {
                    logging.Logger2.getLogger(TAG)
                        .debug("requestRedPacketSwitch onSuccess: " + response.code +
                                " isLoadSuccess" + RedPacketResMgr.ins
                            .isReady() + " callConnected" + callConected)
                    // The call may have ended or the resources may still be loading by the time
                    // the response arrives, so both are checked again here.
                    if (RedPacketResMgr.ins.isReady() && callConected && response.isSuccessful) {
                        val redPacketSwitchInfo =
                            GatewayHelper.parseResponse(response.data, RedPacketSwitch::class.java)
                        logging.Logger2.getLogger(TAG)
                            .debug("requestRedPacketSwitch redPacketSwitchInfo=" + redPacketSwitchInfo)
                        // A mismatched activityId means the server reply is for a different
                        // activity than the configured one, and it is ignored.
                        if (redPacketSwitchInfo != null && activityId == redPacketSwitchInfo.activityId) {
                            isEnable = redPacketSwitchInfo.open
                            actUrl = redPacketSwitchInfo.actUrl
                            activityType = redPacketSwitchInfo.activityType
                            // Posted to the main looper because these steps create views, and the
                            // gateway callback thread is not assumed to be the main thread.
                            handler.post {
                                showRedPacketEntry()
                                startHotWordDetection()
                            }
                        }
                    }
                    if (!RedPacketResMgr.ins.isReady()) {
                        RedPacketStatReporter.reportResNotReady()
                    }
                }

                override fun onFail(code: Int, e: Throwable?) {
                    logging.Logger2.getLogger(TAG)
                        .error("requestRedPacketSwitch onFailure: " + code + " info:" + e)
                }
            })
        }
    }

    /**
     * 呼叫结束（打开活动网页）
     */
    private fun openWebPage() {
        // Adds the source marker with "?" or "&" depending on whether the URL already has a query:
        // "page" becomes "page?from=videoCall", while "page?a=1" becomes
        // "page?a=1&from=videoCall".
        if (isEnable) {
            if (isNeedOpenWebPage && !actUrl.isNullOrEmpty()) {
                if (Uri.parse(actUrl).query.isNullOrEmpty()) {
                    actUrl += "?$sourceUrl"
                } else {
                    actUrl += "&$sourceUrl"
                }
                val bundle = Bundle()
                bundle.putString("web_url", actUrl)
                bundle.putInt("webview_type", 0)
                Router2.getInstance().path("/core/CommonWebActivity")
                    .with(bundle).navigate()
            }
        }
        // Reset whether or not a page opened, so the next call starts disabled until its own
        // switch response.
        isEnable = false
        isNeedOpenWebPage = false
        actUrl = null
    }

    private fun showRedPacketEntry() {
        if (!isEnable ||!RedPacketResMgr.ins.isReady() || !callConected) {
            return
        }
        // Attaches to the top activity; an existing controller is kept and only its weak activity
        // reference is replaced.
        val activity = ActivityLifecycleManager.getInstance().lastActivity
        if (activity != null) {
            if (redPacketController == null) {
                redPacketController = RedPacketRainController(activity)
            } else {
                redPacketController?.activityRef = WeakReference(activity)
            }
            redPacketController?.showStretchView(object :
                RedPacketStretchView.OnCloseListener {
                override fun onClose() {
                    stopRedPacketView()
                    redPacketController?.removeStretchView()
                }
            })
        }
    }

    /**
     * 启动热词检测
     */
    private fun startHotWordDetection() {
        if(!isEnable) {
            return
        }
        // Every caller also checks resources and connection, because this can run from a handler
        // post after the call ends.
        if (!RedPacketResMgr.ins.isReady() || !callConected) {
            return
        }
        //无论如何都停止语音识别
        hotWordWakeUpMgr?.stopDetection()
        // At least two model paths are needed, and the first two are passed; any previous detector
        // was stopped above and is replaced.
        val modelFiles = RedPacketResMgr.ins.modelFilePaths()
        if (modelFiles != null && modelFiles.size > 1) {
            hotWordWakeUpMgr =
                HotWordWakeUpMgr(modelFiles[0], modelFiles[1]) {
                    // 热词唤醒后启动红包雨并广播给对端
                    logging.Logger2.getLogger(TAG).debug("hotWordWakeUp")
                    // Runs only when no rain is active; it starts the rain locally, tells the peer
                    // with a type-2 broadcast, and records the rain against the local URI.
                    if (redPacketController?.isRunning() != true) {
                        startRedPacketView()
                        redPacketController?.bringAwardViewToFront()
                        val event =
                            RtcBroadcastEvent()
                        event.type = 2
                        RtcWrapper.instance.activeCallManager
                            ?.sendBroadcastEvent(
                                JsonUtils.toJson(event)
                            )
                        RedPacketStatReporter
                            .recordRain(RtcGlobalConfig.getLocalUri().uri, activityId)
                    }
                }
            hotWordWakeUpMgr?.startDetection()
        }
    }


    /**
     * 启动红包雨View
     */
    private fun startRedPacketView() {
        // Detection pauses during the rain and resumes when a result is shown or when nothing was
        // collected.
        hotWordWakeUpMgr?.stopDetection()
        redPacketController?.setRedPacketListener(object :
            RedPacketManager.RedPacketListener {
            override fun onRedPacketNumChanged(num: Int) {
                // A positive count marks the page as needed and requests the lottery; zero stops
                // the rain, shows the entry again and resumes detection without a network call.
                if (num > 0) {
                    isNeedOpenWebPage = true
                    requestRedPacketLotteryInfo(num)
                }else {
                    redPacketController?.stop()
                    showRedPacketEntry()
                    hotWordWakeUpMgr?.startDetection()
                }
                RedPacketStatReporter.addRedPacketCount(num)
            }

            override fun onStart() {}
            override fun onStop() {

            }
        })
        redPacketController?.start()
        redPacketController?.removeStretchView()
    }

    /**
     * 停止红包雨并移除View
     */
    private fun stopRedPacketView() {
        hotWordWakeUpMgr?.stopDetection()
        redPacketController?.stop()
        redPacketController?.removeStretchView()
        redPacketController?.removeAwardView()
        // Dropping the controller makes the next showRedPacketEntry build a fresh one.
        redPacketController = null
    }

    private fun buildCompleteTask(): RedPacketCompleteTask {
        // The circle check runs on the partner uids with their "@" suffix stripped, while the task
        // JSON keeps the full uids.
        val isOutCall = RtcMeetingManager.isOutgoingMeeting()
        val uids = collectPartnerUids()
        val isCircles = Skeleton.getInstance().generateServiceInstance(
            CircleProvider::class.java).userIsAllCircle(trimAtSuffixes(uids)
        )
        val task = CompleteTask(uids, isCircles, isOutCall)
        return RedPacketCompleteTask().apply {
            deviceSn = ""
            deviceType = "ANDROID"
            clientId = ""
            activityId = this@RedPacketTaskMgr.activityId
            this.task = GsonUtil.jsonToString(task)
        }
    }

    private fun collectPartnerUids(): List<String> {
        val layouts = RtcMeetingManager.getMeetingConfereeLayouts()
        // With no layout data the request carries an empty partner list instead of failing.
        if (layouts == null || layouts.layouts == null) {
            return emptyList()
        }
        val partnerList: MutableList<String> = ArrayList<String>()
        for (item in layouts.layouts) {
            partnerList.add(item.peerUri.uid)
        }
        return partnerList
    }

    /**
     * 构造请求参数
     */
    private fun buildInfoRequestParams(redPacketNum: Int): RedPacketInfoRequestParams {
        val params = RedPacketInfoRequestParams()
        // A fresh UUID per request, which also ends the signed string.
        params.requestId = UUID.randomUUID().toString()
        // Falls back to the meeting manager when no id was captured at connect time.
        if (TextUtils.isEmpty(meetingId)) {
            meetingId = RtcMeetingManager.meetingId?:""
        }
        params.meetingId = meetingId
        params.deviceSn = ""
        params.deviceType = "ANDROID"
        params.num = redPacketNum
        params.activityId = activityId
        val partnerList = collectPartnerUids()
        params.partnerList = partnerList
        val uids = StringBuilder("")
        for (uid in partnerList) {
            uids.append(uid)
        }
        val stringBuilder = StringBuilder()
        // Keys are in a fixed order and partner uids are joined with no separator. For activityId
        // 7, meeting m, num 3 and partners a and b, the text is
        // "activityId=7&deviceSn=&deviceType=ANDROID&meetingId=m&num=3&partnerList=ab&requestId=<uuid>HONGBAO",
        // then MD5-hashed over GBK bytes.
        stringBuilder.append("activityId").append("=").append(activityId).append("&")
            .append("deviceSn").append("=").append("&")
            .append("deviceType").append("=").append(params.deviceType).append("&")
            .append("meetingId").append("=").append(meetingId).append("&")
            .append("num").append("=").append(redPacketNum).append("&")
            .append("partnerList").append("=").append(uids).append("&")
            .append("requestId").append("=").append(params.requestId)
            .append("HONGBAO")
        params.sign = Md5Util.md5HexGbk(stringBuilder.toString())
        return params
    }

    /**
     * Runs on an EventBus background thread; malformed JSON falls back to a default config, and
     * the event's full-download flag is copied onto it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onRedConfigChange(redPacketAppConfigEvent: RedPacketAppConfigEvent) {
        logging.Logger2.getLogger(TAG).debug("onRedConfigChange= $redPacketAppConfigEvent")
        val info = try {
            JsonUtils.fromJson(
                redPacketAppConfigEvent.config,
                RedPacketResConfigInfo::class.java
            )
        } catch (e: Exception) {
            logging.Logger2.getLogger(TAG).warn(e, "")
            RedPacketResConfigInfo()
        }
        info.appResFullDownload = redPacketAppConfigEvent.appResFullDownload
        applyConfig(info, false)
    }

    /**
     * A config is active only strictly inside its window, in epoch seconds: with start 100 and end
     * 200, now = 150 is active, while now = 200 clears everything. Inside the window, the config
     * downloads when a full download is requested or a call ended under 60 s ago; otherwise cached
     * files are loaded by check code.
     */
    private fun applyConfig(redPacketResConfigInfo: RedPacketResConfigInfo?, isLocal: Boolean) {
        if (redPacketResConfigInfo != null) {
            val now = System.currentTimeMillis() / 1000
            if (now > redPacketResConfigInfo.startTime && now < redPacketResConfigInfo.endTime) {
                activityId = redPacketResConfigInfo.activityId
                RedPacketResMgr.ins.hotwordTip = redPacketResConfigInfo.wakeWord
                if (redPacketResConfigInfo.appResFullDownload
                    || now - lastCheckTime < 60
                ) {
                    RedPacketResMgr.ins
                        .downloadModel(
                            redPacketResConfigInfo.wakeModelPackgeCheckCode,
                            redPacketResConfigInfo.wakeModelPackgeUrl
                        )
                    RedPacketResMgr.ins
                        .downloadRes(
                            redPacketResConfigInfo.skinPackgeCheckCode,
                            redPacketResConfigInfo.skinPackgeUrl
                        )
                } else {
                    RedPacketResMgr.ins.loadModelFile(
                        redPacketResConfigInfo.wakeModelPackgeCheckCode
                    )
                    RedPacketResMgr.ins
                        .loadResFile(redPacketResConfigInfo.skinPackgeCheckCode)
                }
                // Local configs came from preferences already, so only remote ones are stored.
                if (isLocal) {
                    logging.Logger2.getLogger(TAG).debug("onRedConfigChange isLocal= $isLocal")
                } else {
                    PrefsUtils.putDefaultPref(appContext, CONFIG_KEY, JsonUtils.toJson(redPacketResConfigInfo))
                }
            } else {
                activityId = 0
                RedPacketResMgr.ins.clearAll()
                PrefsUtils.putDefaultPref(appContext, CONFIG_KEY, null)
            }
        }
        // A null config, for example unreadable stored JSON, clears the activity just as an
        // expired one does.
        if (redPacketResConfigInfo == null) {
            activityId = 0
            RedPacketResMgr.ins.clearAll()
            PrefsUtils.putDefaultPref(appContext, CONFIG_KEY, null)
        }
    }

    private fun postShowList(
        reqTime: Long,
        redPacketBeanList: RedPacketBeanList?,
        title: String?
    ) {
        // The rain plays at least three seconds: a reply after 1200 ms waits 1800 ms more, and one
        // after 3500 ms shows at once.
        val delayTime = Math.max(
            0,
            3000 - Math.abs(SystemClock.elapsedRealtime() - reqTime)
        )
        // Stops the rain, shows the list or empty state, resumes detection, then records that a
        // result was shown.
        handler.postDelayed({
            redPacketController?.stop()
            redPacketController?.showAwardList(redPacketBeanList?.data, title, object :
                OnCloseListener {
                // Closing the award view brings the entry view back, provided the activity is
                // still enabled and connected.
                override fun onClose() {
                    redPacketController?.removeAwardView()
                    showRedPacketEntry()
                }
            })
            hotWordWakeUpMgr?.startDetection()
            RedPacketStatReporter.recordResult()
        }, delayTime)
    }

    private fun postShowCount(reqTime: Long, redPacketNum: Int) {
        val delayTime = Math.max(
            0,
            3000 - Math.abs(SystemClock.elapsedRealtime() - reqTime)
        )
        // Same flow as postShowList, but shows the collected count instead of a server list.
        handler.postDelayed({
            redPacketController?.stop()
            redPacketController?.showAwardAmount(redPacketNum, object :
                OnCloseListener {
                override fun onClose() {
                    redPacketController?.removeAwardView()
                    showRedPacketEntry()
                }
            })
            hotWordWakeUpMgr?.startDetection()
            RedPacketStatReporter.recordResult()

        }, delayTime)
    }

    /**
     * Keeps the text before the first "@", so "u1@dev" becomes "u1"; every item is expected to
     * contain "@", since indexOf returns -1 otherwise and substring then throws.
     */
    private fun trimAtSuffixes(items: List<String>): List<String> {
        val trimmedList: MutableList<String> = ArrayList()
        for (item in items) {
            val trimmed = item.substring(0, item.indexOf("@"))
            trimmedList.add(trimmed)
        }
        return trimmedList
    }

    /**
     * Unlike applyConfig, this always downloads, never writes the config back, and leaves the
     * state unchanged when nothing can be parsed.
     */
    private fun loadLocalConfig() {
        val cfgString = PrefsUtils.getDefaultPref(appContext, CONFIG_KEY, "")
        val localRedPacketConfig = JsonUtils.fromJson(cfgString, RedPacketResConfigInfo::class.java)
        if (localRedPacketConfig != null) {
            val now = System.currentTimeMillis() / 1000
            if (now > localRedPacketConfig.startTime && now < localRedPacketConfig.endTime) {
                activityId = localRedPacketConfig.activityId
                RedPacketResMgr.ins.hotwordTip = localRedPacketConfig.wakeWord
                RedPacketResMgr.ins
                    .downloadModel(
                        localRedPacketConfig.wakeModelPackgeCheckCode,
                        localRedPacketConfig.wakeModelPackgeUrl
                    )
                RedPacketResMgr.ins
                    .downloadRes(
                        localRedPacketConfig.skinPackgeCheckCode,
                        localRedPacketConfig.skinPackgeUrl
                    )
            } else {
                activityId = 0
                RedPacketResMgr.ins.clearAll()
                PrefsUtils.putDefaultPref(appContext, CONFIG_KEY, null)
            }
        }
    }

    /**
     * Forces a download of the stored config's resources on an IO coroutine.
     */
    fun downloadRedPacketResAll() {
        CoroutineScope(Dispatchers.IO).launch {
            loadLocalConfig()
        }
    }

    companion object {
        const val TAG = "RedPacketTaskMgr"
        const val CONFIG_KEY = "key_redpacket_config"
        /**
         * lazy uses synchronized initialization by default, so concurrent first calls share one
         * instance.
         */
        private val ins  = lazy{ RedPacketTaskMgr() }
        fun getInstance(): RedPacketTaskMgr{
            return ins.value
        }
    }

}
