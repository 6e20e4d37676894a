/*
 * Shows the look-back video list for one device, or a guide screen when the list cannot or should
 * not be shown yet. Everything starts in requestIntroduction, which fetches an introduction
 * object; handleIntroduction then decides between guide and list from support, ownership, VIP,
 * agreement, switch state and a stored preference. The list path zips the capture mode with the
 * first video page, groups the videos into hourly rows and hands them to MonitorListAdapter and
 * the CaptureView host. Scrolling maps the row under a fixed 23dp line to a second within that
 * hour, starts the matching clip and pages in more videos near the end. Playback progress from the
 * activity-scoped VideoViewModel feeds back into the timeline label and scroll position, and every
 * Rx subscription is collected so onDestroy can dispose it.
 */
package com.baidu.duer.superapp.capture.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.capture.activity.CaptureDeleteActivity
import com.baidu.duer.superapp.capture.adapter.MonitorIntroduceAdapter
import com.baidu.duer.superapp.capture.adapter.MonitorListAdapter
import com.baidu.duer.superapp.capture.dlp.SetCaptureModePayload
import com.baidu.duer.superapp.capture.viewmodel.VideoViewModel
import com.baidu.duer.superapp.capture.widget.CustomLinearLayoutManager
import com.baidu.duer.superapp.capture.widget.CustomRecyclerView
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView
import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.utils.WebLinkSpan
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.service.capture.CaptureMode
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo
import com.baidu.duer.superapp.service.capture.MonitorIntroductionInfo
import com.bumptech.glide.Glide

import app.capture.CaptureView
import app.stats.capture.StatsReporter
import app.request.JsonRequest
import app.util5.DensityUtils2
import app.util5.PrefsUtils
import app.util5.SystemUtils

import io.reactivex.ObservableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import io.reactivex.disposables.CompositeDisposable

import model.EmptyState
import model.VideoGroup

import http.ApiRequest
import http.HttpClient
import http.ResponseCallback2
import http.ResponseUtils
import http.Response2

import logging.Logger2

/**
 * 监控回看视频列表页面
 */
class MonitorVideoFragment : BaseFragment(), View.OnClickListener {

    /**
     * Collects every Rx subscription started here and is disposed once in onDestroy. By RxJava
     * rules, anything added after that is disposed immediately, so late requests cannot call back
     * into a dead view.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Read from the arguments in onCreateView and used by every CaptureHelper call and request
     * body. Reading either before onCreateView throws, because they are lateinit.
     */
    lateinit var clientId: String
    lateinit var deviceId: String
    /**
     * Chooses the owner branch in handleIntroduction, controls whether the edit button shows and
     * blocks the guide button for non-owners.
     */
    var isOwner = false

    /**
     * Set only by onCaptureDataLoaded. onVideoSave reads its vipInfo, so while it is still null a
     * save request takes the non-VIP path.
     */
    private var captureMode: CaptureMode? = null
    /**
     * The last introduction received. onClick and onOpenMonitorClick branch on it, and its
     * lookBack start and end times bound the grouping of videos into rows.
     */
    private var monitorIntroductionInfo: MonitorIntroductionInfo? = null

    private var introduceAdapter: MonitorIntroduceAdapter? = null

    /**
     * The last video response. After mergeVideoData its videos list holds every page loaded so
     * far, and its pagingInfo drives the page guard in loadVideoPage and the hasMore check after
     * scrolling.
     */
    private var videoInfo: CaptureVideoInfo? = null

    private lateinit var rootView: ViewGroup
    private lateinit var recyclerView: CustomRecyclerView
    private lateinit var contentAdapter: MonitorListAdapter
    private lateinit var videoViewModel: VideoViewModel

    private lateinit var loadingWidget: CommonLoadingWidget

    private lateinit var guideLayout: ConstraintLayout
    private lateinit var guideConfirmView: TextView

    private lateinit var openStatusView: TextView
    private lateinit var guideListView: SuperRecyclerView

    private lateinit var functionView: ConstraintLayout

    private lateinit var timelineLayout: ConstraintLayout

    private lateinit var editView: TextView
    private lateinit var timeLineView: TextView

    private lateinit var vipBanner: ImageView
    private lateinit var dateView: TextView

    /**
     * Playback position in milliseconds within the current clip, taken from the first value of
     * indexPairLiveData. It stays -1 until the first event arrives.
     */
    private var playOffset = -1

    /**
     * Set at the start of loadVideoPage and cleared when a page result or error arrives. The
     * scroll-complete handler checks it so it does not start a second page request.
     */
    @Volatile
    private var pageLoading = false

    /**
     * True from the moment a user scroll starts until it completes without dragging. While it is
     * true, updateTimeline does nothing, so playback progress does not scroll the list against the
     * user's finger.
     */
    @Volatile
    private var scrolling = false

    /**
     * Moves the HTTP success callback onto the main thread and schedules the 500 ms delayed
     * refreshes.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    var listener: CaptureView? = null

    /**
     * Called by the adapter when it starts a clip. It posts the item paired with 2 to
     * videoItemLiveData and asks the host to play the same item.
     */
    private val onVideoClickListener: (Int, Int, CaptureVideoInfo.VideoItem, Boolean) -> Unit =
        { index: Int, position: Int, item: CaptureVideoInfo.VideoItem, hasSaved: Boolean ->
            videoViewModel.videoItemLiveData.postValue(Pair(item, 2))
            listener?.playVideoItem(item)
        }

    private val onSaveVideoListener: ((CaptureVideoInfo.VideoItem?) -> Unit) =
        { item ->
            onVideoSave(item)
        }

    /**
     * Passes the row index and its group to the host's updateRow.
     */
    private val onMonitorDetailListener: ((Int, VideoGroup?) -> Unit) =
        { index, item ->
            listener?.updateRow(index, item)
        }

    /**
     * Runs on the background thread chosen in requestIntroduction and blocks on the fetch. A
     * disposed emitter gets no events, and a null result is turned into an error so that
     * onIntroductionError runs.
     */
    private fun fetchIntroduction(emitter: ObservableEmitter<MonitorIntroductionInfo>) {
        val info = CaptureHelper.fetchMonitorIntroduction(clientId, deviceId)
        if (emitter.isDisposed) return
        if (info == null) {
            emitter.onError(NullPointerException("requestLookBackIntroduction error"))
        } else {
            emitter.onNext(info)
            emitter.onComplete()
        }
    }

    /**
     * JSON logging sits in its own try block, so a serialization failure cannot stop the handling.
     * The field is stored before handleIntroduction, because grouping and later clicks read it.
     */
    private fun onIntroductionLoaded(enableLoading: Boolean, enablePlay: Boolean, info: MonitorIntroductionInfo) {
        try {
            Logger2.getLogger(TAG).info(JSON.toJSONString(info))
        } catch (e: Exception) {
            Logger2.getLogger(TAG).info("parse mMonitorIntroductionInfo error:: " + e.message)
        }
        this.monitorIntroductionInfo = info
        handleIntroduction(info, enableLoading, enablePlay)
    }

    /**
     * Moves the loading widget to state 1 only when this request owns the loading UI
     * (enableLoading).
     */
    private fun onIntroductionError(enableLoading: Boolean, e: Throwable) {
        Logger2.getLogger(TAG).info("requestLookBackIntroduction error:: " + e.message)
        if (enableLoading) {
            loadingWidget.notifyStateChanged(1)
        }
    }

    /**
     * Cold observable that fetches the first video page on a new thread. It is used only when a
     * non-owner's switch is off, to find out whether any earlier videos exist.
     */
    private fun createMonitorVideoObservable(): Observable<com.baidu.duer.superapp.service.capture.CaptureVideoInfo> {
        return Observable
            .create<com.baidu.duer.superapp.service.capture.CaptureVideoInfo> { emitter ->
                queryMonitorVideos(emitter)
            }
            .subscribeOn(Schedulers.newThread())
    }

    /**
     * Follows the same pattern as fetchIntroduction: it skips emitting once disposed and turns a
     * null result into a NullPointerException error.
     */
    private fun queryMonitorVideos(emitter: ObservableEmitter<com.baidu.duer.superapp.service.capture.CaptureVideoInfo>) {
        val info = CaptureHelper.fetchVideoInfoPage(clientId, deviceId)
        if (emitter.isDisposed) return
        if (info == null) {
            emitter.onError(NullPointerException("queryMonitorVideoInfo error"))
        } else {
            emitter.onNext(info)
            emitter.onComplete()
        }
    }

    /**
     * Runs inside map on the background thread. Already loaded videos come first and the new page
     * follows, and the combined list is written back into the new response, so videoInfo stays
     * cumulative. For example, 20 held plus 20 new gives a response holding 40, and the rows are
     * rebuilt from all 40. If no introduction is held, empty start and end strings are passed.
     */
    private fun mergeVideoData(info: com.baidu.duer.superapp.service.capture.CaptureVideoInfo): Pair<com.baidu.duer.superapp.service.capture.CaptureVideoInfo, List<Any>> {
        val list = ArrayList<com.baidu.duer.superapp.service.capture.CaptureVideoInfo.VideoItem>()
        list.addAll(videoInfo?.data?.videos ?: ArrayList())
        list.addAll(info.data?.videos ?: ArrayList())
        info.data?.videos = list
        val groupItems = CaptureHelper.buildVideoGroups(
            list,
            info.data?.serverTime,
            monitorIntroductionInfo?.data?.lookBackInfo?.startTime ?: "",
            monitorIntroductionInfo?.data?.lookBackInfo?.endTime ?: ""
        )
        return Pair(info, groupItems)
    }

    /**
     * requireActivity throws if the fragment is detached. A finishing or destroyed activity drops
     * the page. paging=true stops setVideoData from resetting playback.
     */
    private fun onVideoPageLoaded(pair: Pair<com.baidu.duer.superapp.service.capture.CaptureVideoInfo, List<Any>>) {
        val activity = requireActivity()
        if (activity.isFinishing || activity.isDestroyed) return
        this.videoInfo = pair.first
        setVideoData(pair.second, true)
        pageLoading = false
    }

    /**
     * Clearing the flag lets the next scroll completion try the page again.
     */
    private fun onVideoPageError(e: Throwable) {
        Logger2.getLogger(TAG).info("requestVideo error:: " + e.message)
        pageLoading = false
    }

    /**
     * VIP users save straight away. Everyone else gets the host's loading state, the statistics
     * event and a switch to the host's save tab. A null vipInfo counts as non-VIP.
     */
    private fun onVideoSave(data: CaptureVideoInfo.VideoItem?) {
        val isVip = this.captureMode?.vipInfo?.isVip
        if (isVip == true) {
            saveVideo(data)
        } else {
            listener?.showLoading()
            StatisticsUtil.onEvent("c0201202011")
            listener?.selectTab("save")
        }
    }

    /**
     * A null item is ignored. The request runs on a new thread and its result is handled on the
     * main thread, with the subscription kept in disposables.
     */
    private fun saveVideo(data: CaptureVideoInfo.VideoItem?) {
        if (data == null) {
            return
        }
        val disposable = Observable.create<Pair<Int, String?>> { emitter ->
            requestSaveVideo(data, emitter)
        }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                onSaveVideoResult(data, result)
            })
        disposables.add(disposable)
    }

    /**
     * Makes one blocking save call for the clip id with the type LOOKBACK and emits its pair of
     * code and message.
     */
    private fun requestSaveVideo(
        data: CaptureVideoInfo.VideoItem,
        emitter: ObservableEmitter<Pair<Int, String?>>
    ) {
        val result = CaptureHelper.saveVideo(clientId, deviceId, data.id, "LOOKBACK")
        emitter.onNext(result)
    }

    /**
     * Code 0 means the save succeeded: the item is marked saved and only its row is refreshed. Any
     * other code shows the server's message when there is one, and otherwise the generic failure
     * text.
     */
    private fun onSaveVideoResult(data: CaptureVideoInfo.VideoItem, result: Pair<Int, String?>) {
        if (result.first == 0) {
            SystemUtils.showShortToast(context, R.string.capture_list_save_success)
            data.hasSaved = true
            contentAdapter.refreshItem(data)
        } else {
            if (!result.second.isNullOrEmpty()) {
                SystemUtils.showShortToast(context, result.second)
            } else {
                SystemUtils.showShortToast(context, R.string.capture_list_save_fail)
            }
        }
    }

    private fun onMonitorVideoError(e: Throwable) {
        Logger2.getLogger(TAG).info("requestMonitorVideo error:: " + e.message)
    }

    /**
     * Path for a non-owner whose switch is off. If at least one earlier video exists, the list is
     * shown with the guide hidden and loaded in full; zero videos or a missing list shows the
     * guide instead.
     */
    private fun onMonitorVideoResult(
        monitorIntroductionInfo: MonitorIntroductionInfo,
        enableLoading: Boolean,
        enablePlay: Boolean,
        videoInfo: CaptureVideoInfo?
    ) {
        if ((videoInfo?.data?.videos?.size ?: 0) > 0) {
            updateGuideView(monitorIntroductionInfo, LOAD_MODE_LIST, isSwitchOn = true)
            loadData(enableLoading, enablePlay)
        } else {
            if (enableLoading) {
                loadingWidget.onSuccess()
            }
            updateGuideView(monitorIntroductionInfo, LOAD_MODE_GUIDE)
        }
    }

    /**
     * Runs inside the zip on the background thread. It groups the first page of videos into rows
     * using the look-back window from the introduction, and uses empty strings when no
     * introduction is held.
     */
    private fun combineCaptureData(mode: com.baidu.duer.superapp.service.capture.CaptureMode, info: com.baidu.duer.superapp.service.capture.CaptureVideoInfo): Triple<com.baidu.duer.superapp.service.capture.CaptureMode, com.baidu.duer.superapp.service.capture.CaptureVideoInfo, List<Any>> {
        val groupItems = CaptureHelper.buildVideoGroups(
            info.data?.videos,
            info.data?.serverTime,
            monitorIntroductionInfo?.data?.lookBackInfo?.startTime ?: "",
            monitorIntroductionInfo?.data?.lookBackInfo?.endTime ?: ""
        )
        return Triple(mode, info, groupItems)
    }

    /**
     * Replaces captureMode and videoInfo with the fresh first page, dropping any pages merged
     * before. It then calls setVideoData with paging=false, which resets playback when enablePlay
     * is set.
     */
    private fun onCaptureDataLoaded(enableLoading: Boolean, enablePlay: Boolean, result: Triple<com.baidu.duer.superapp.service.capture.CaptureMode, com.baidu.duer.superapp.service.capture.CaptureVideoInfo, List<Any>>) {
        if (enableLoading) {
            loadingWidget.onSuccess()
        }
        try {
            Logger2.getLogger(TAG).info(JSON.toJSONString(result.first))
        } catch (e: Exception) {
            Logger2.getLogger(TAG).info("parse mCaptureMode error:: " + e.message)
        }
        captureMode = result.first
        videoInfo = result.second
        setVideoData(result.third, false, result.second.data, enablePlay)
    }

    private fun onCaptureDataError(enableLoading: Boolean, e: Throwable) {
        Logger2.getLogger(TAG).info("requestData error:: " + e.message)
        if (enableLoading) {
            loadingWidget.notifyStateChanged(1)
        }
    }

    /**
     * Pages at or below the current page are ignored. For example, with currentPage 2 a request
     * for page 2 returns here. pageLoading is set before that guard.
     */
    private fun loadVideoPage(page: Int = 0) {
        pageLoading = true
        if (videoInfo?.data?.pagingInfo?.currentPage != null &&
            page <= videoInfo?.data?.pagingInfo?.currentPage!!) {
            return
        }
        // The result is merged on the background thread and delivered on the main thread. Success
        // and error both clear pageLoading.
        val disposable = CaptureHelper.queryVideoInfoObservable(clientId, deviceId, page)
            .map {
                mergeVideoData(it)
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onVideoPageLoaded(it)
            }, { e ->
                onVideoPageError(e)
            })
        disposables.add(disposable)
    }

    /**
     * Stops the current playback before moving the adapter's cursor to the new row and column. The
     * row is redrawn only when refresh is true.
     */
    private fun selectItem(row: Int, col: Int, refresh: Boolean = false) {
        contentAdapter.stopCurrent()
        contentAdapter.currentRow = row
        contentAdapter.currentCol = col
        if (refresh) contentAdapter.notifyItemChanged(row)
    }

    /**
     * Sends the user's acceptance of the agreement. The body has the form
     * {"payload":{"act":"allow","deviceId":…,"clientId":…}}. Only a response that ResponseUtils
     * accepts as a success continues, through mainHandler, to onPrivacyAllowed; a failure is only
     * logged.
     */
    private fun allowRiskAgreement() {
        val request: ApiRequest<String> = JsonRequest(
            String::class.java,
            "/xiaoduapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/allowRiskAgreement",
            object : ResponseCallback2<String> {
                override fun onFail(code: Int, e: Throwable) {
                    Logger2.getLogger(TAG).debug("setLookBackPrivacyToServer onFail")
                }

                override fun onSuccess(response: Response2<String>) {
                    Logger2.getLogger(TAG).debug("setLookBackPrivacyToServer onSuccess")
                    if (ResponseUtils.isSuccess(response)) {
                        mainHandler.post {
                            onPrivacyAllowed()
                        }
                    }
                }
            })
        val map = JSONObject()
        map["act"] = "allow"
        map["deviceId"] = deviceId
        map["clientId"] = clientId
        val body = JSONObject()
        body["payload"] = map
        request.setBody(body.toString())
        HttpClient.getInstance().execute(request)
    }

    /**
     * After a toast, continues the same way as a user who had already agreed, because
     * onOpenMonitorClick does not check the agreement flag again.
     */
    private fun onPrivacyAllowed() {
        SystemUtils.showShortToast(
            context,
            getString(R.string.capture_monitor_privacy_allow_toast)
        )
        onOpenMonitorClick()
    }

    /**
     * Builds the agreement dialog from HTML content. Empty or null content gives a plain String,
     * which is not Spannable, so no dialog appears in that case.
     */
    private fun showPrivacyDialog(title: String?, content: String?) {
        val activity = ActivityLifecycleManager.getInstance().lastActivity
        val spanned: CharSequence = if (content.isNullOrEmpty()) {
            ""
        } else {
            Html.fromHtml(content)
        }
        if (spanned is Spannable) {
            val spans = spanned.getSpans(0, spanned.length, URLSpan::class.java)
            // Copies the text and clears all its spans, then re-adds only the links, each as a
            // WebLinkSpan with a colour span over the same range. The ranges are read from the
            // original text because the copy no longer has spans.
            val htmlText = SpannableStringBuilder(spanned)
            htmlText.clearSpans()
            for (span in spans) {
                htmlText.setSpan(
                    WebLinkSpan(span.url),
                    spanned.getSpanStart(span),
                    spanned.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                htmlText.setSpan(
                    ForegroundColorSpan(Color.parseColor("#3C77FC")),
                    spanned.getSpanStart(span),
                    spanned.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Built on the lifecycle manager's last activity rather than on this fragment's
            // context.
            CommonDialog.Builder(activity)
                .setTitle(title)
                .setMessage(htmlText)
                .setNegativeButton(
                    getString(R.string.capture_monitor_privacy_dialog_deny_btn)
                ) {
                    onDenyClick(it)
                }
                .setPositiveButton(
                    getString(R.string.capture_monitor_privacy_dialog_allow_btn)
                ) {
                    onAllowClick(it)
                }
                .setConfirmTextColor(
                    ContextCompat.getColor(
                        activity,
                        com.baidu.duer.superapp.core.R.color.core_privacy_forbid_confirm
                    )
                )
                .setCancelable2(true)
                .show2()
        }
    }

    private fun onDenyClick(v: View) {
    }

    private fun onAllowClick(v: View) {
        allowRiskAgreement()
    }

    /**
     * Asks the device to turn its look-back switch on. Both outcomes store the guide-shown
     * preference and, after 500 ms, request the introduction again (onDelayedRefresh and onRetry
     * both do this). Success also shows a confirmation dialog.
     */
    private fun switchOnMonitor() {
        val lookBackInfo = SetCaptureModePayload.LookBackInfo()
        lookBackInfo.isSwitchOn = true
        CaptureHelper.pushCaptureMode(clientId, deviceId, null, lookBackInfo) { success, error, type ->
            if (success) {
                CommonDialog.Builder(context)
                    .setTitle(getString(R.string.capture_dialog_setting_success_title))
                    .setMessage(getString(R.string.capture_dialog_setting_success_msg))
                    .setPositiveButton(getString(R.string.capture_dialog_setting_success_known)) {

                    }
                    .show2()
                // With this preference set, the next owner pass through handleIntroduction shows
                // the list instead of the guide.
                PrefsUtils.putDefaultPref(context, "has_show_monitor_guide", true)
                mainHandler.postDelayed({
                    onDelayedRefresh()
                }, 500)
            } else {
                PrefsUtils.putDefaultPref(context, "has_show_monitor_guide", true)
                mainHandler.postDelayed({
                    onRetry()
                }, 500)
            }
        }
    }

    /**
     * Decides guide or list. For example, an owner who is VIP, has agreed, has the switch on and
     * has the preference set gets the list with the guide hidden. The same user with the switch
     * off gets the list with the guide header kept. If the preference is not set, either case
     * shows the guide with the button enabled. If data is null, nothing changes.
     */
    private fun handleIntroduction(introductionInfo: MonitorIntroductionInfo, enableLoading: Boolean = true, enablePlay: Boolean = true) {
        val data = introductionInfo.data ?: return

        if (!data.isSupportLookBack) {
            if (enableLoading) {
                loadingWidget.onSuccess()
            }
            updateGuideView(introductionInfo, LOAD_MODE_GUIDE)
            return
        }

        // A missing lookBackInfo ends here without finishing the loading widget.
        val lookBackInfo = introductionInfo.data?.lookBackInfo ?: return

        if (!isOwner) {    // 非管理员
            // 是否支持、是否禁用
            if (introductionInfo.data?.isSupportLookBack == true &&
                introductionInfo.data?.lookBackInfo != null &&
                introductionInfo.data?.lookBackInfo?.isForbidden == false) {
                if (introductionInfo.data?.lookBackInfo?.isSwitchOn == true) {
                    updateGuideView(introductionInfo, LOAD_MODE_LIST, isSwitchOn = true)
                    loadData(enableLoading, enablePlay)
                } else {
                    // Even with the switch off, the non-owner still queries videos, so recordings
                    // made earlier can be shown.
                    createMonitorVideoObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            onMonitorVideoResult(introductionInfo, enableLoading, enablePlay, it)
                        }, { e ->
                            onMonitorVideoError(e)
                            if (enableLoading) {
                                loadingWidget.notifyStateChanged(1)
                            }
                        }).apply { disposables.add(this) }
                }
            } else {
                if (enableLoading) {
                    loadingWidget.onSuccess()
                }
                updateGuideView(introductionInfo, LOAD_MODE_GUIDE)
            }
            return
        }

        // An owner without VIP gets an enabled button; tapping it opens the VIP link in onClick.
        if (introductionInfo.data?.isVip == false) {
            if (enableLoading) {
                loadingWidget.onSuccess()
            }
            updateGuideView(introductionInfo, LOAD_MODE_GUIDE, true)
            return
        }

        val isAgree = introductionInfo.data?.agreements?.isAgree == true
        if (!isAgree) {
            if (enableLoading) {
                loadingWidget.onSuccess()
            }
            updateGuideView(introductionInfo, LOAD_MODE_GUIDE, true)
            return
        }

        // The stored guide-shown preference decides whether a VIP owner who has agreed sees the
        // guide first.
        val shown = PrefsUtils.getDefaultPref(context, "has_show_monitor_guide", false)
        if (lookBackInfo.isSwitchOn) {
            if (!shown) {
                if (enableLoading) {
                    loadingWidget.onSuccess()
                }
                updateGuideView(introductionInfo, LOAD_MODE_GUIDE, true)
            } else {
                updateGuideView(introductionInfo, LOAD_MODE_LIST, isSwitchOn = true)
                loadData(enableLoading, enablePlay)
            }
        } else {
            if (!shown) {
                if (enableLoading) {
                    loadingWidget.onSuccess()
                }
                updateGuideView(introductionInfo, LOAD_MODE_GUIDE, true)
            } else {
                updateGuideView(introductionInfo, LOAD_MODE_LIST)
                loadData(enableLoading, enablePlay)
            }
        }
    }

    /**
     * Guide mode hides the list, timeline and function bar, fills the introduction list and sets
     * the button text and background. It also tells the host to clear its videos under
     * LOAD_MODE_GUIDE. List mode shows the list and, when the switch is off, keeps the guide
     * header with its status text and the host clearing. Any other mode only logs.
     */
    private fun updateGuideView(
        monitorIntroductionInfo: MonitorIntroductionInfo,
        mode: Int,
        confirmBtnEnable: Boolean = false,
        isSwitchOn: Boolean = false
    ) {
        try {
            Logger2.getLogger(TAG).info("info: ${JSON.toJSONString(monitorIntroductionInfo)} mode: $mode enable: $confirmBtnEnable isSwitchOn: $isSwitchOn")
        } catch (e: Exception) {
            Logger2.getLogger(TAG).info("parse mMonitorIntroductionInfo error:: " + e.message)
        }

        if (mode == LOAD_MODE_GUIDE) {
            guideLayout.visibility = View.VISIBLE
            guideListView.visibility = View.VISIBLE
            monitorIntroductionInfo.data?.introductionList?.let { introductionList ->
                introduceAdapter?.setData(introductionList.toMutableList())
                introduceAdapter?.notifyDataSetChanged()
            }

            recyclerView.visibility = View.GONE
            functionView.visibility = View.GONE
            timelineLayout.visibility = View.GONE

            guideConfirmView.text = monitorIntroductionInfo.data?.openButton?.text

            if (confirmBtnEnable) {
                guideConfirmView.setBackgroundResource(R.drawable.capture_guide_confirm_btn_bg)
            } else {
                guideConfirmView.setBackgroundResource(R.drawable.capture_guide_confirm_unable_btn_bg)
            }

            if (isOwner) {
                openStatusView.visibility = View.GONE
            } else {
                openStatusView.visibility = View.VISIBLE
                openStatusView.text = getString(R.string.capture_monitor_not_admin_guide_text)
                // For non-owners, the disabled background replaces whatever confirmBtnEnable
                // chose.
                guideConfirmView.setBackgroundResource(R.drawable.capture_guide_confirm_unable_btn_bg)
            }

            listener?.updateVideoInfo(ArrayList(), false, null, LOAD_MODE_GUIDE, true)
        } else if (mode == LOAD_MODE_LIST) {
            recyclerView.visibility = View.VISIBLE

            if (isSwitchOn) {
                guideLayout.visibility = View.GONE
            } else {
                guideLayout.visibility = View.VISIBLE
                openStatusView.visibility = View.VISIBLE
                guideConfirmView.text = monitorIntroductionInfo.data?.openButton?.text

                guideListView.visibility = View.GONE

                listener?.updateVideoInfo(ArrayList(), false, null, LOAD_MODE_GUIDE, true)
            }
        }
    }

    /**
     * Keeps the playing moment under the 25dp line, treating a 110dp row as 3600 seconds. For
     * example, a clip starting at 1800 s with playOffset 30000 gives an offset of 25dp − 110dp·(1
     * − 1830/3600), about −29dp, and the label reads 14:30:30 when the title starts "14". The
     * scroll uses integer division (1500 ms counts as 1 s) while the label uses float division.
     */
    private fun updateTimeline() {
        if (scrolling) {
            return
        }

        val size25 = DensityUtils2.dp2px(context, 25f)
        // A negative row means no cell is selected, so there is nothing to align.
        if (contentAdapter.currentRow < 0) {
            return
        }

        val row: Int = contentAdapter.currentRow
        val col: Int = contentAdapter.currentCol
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val size110 = DensityUtils2.dp2px(context, 110f)

        val item = contentAdapter.data[row] as? VideoGroup ?: return

        layoutManager.scrollToPositionWithOffset(
            row,
            (size25 - size110 * (1 - (item.ranges[col].first + playOffset / 1000) / 3600.toFloat())).toInt()
        )

        val offset = item.ranges[col].first + playOffset / 1000.toFloat()

        val dates = item.title.split(":")

        val hour = dates[0].toInt()
        val min = (offset / 60).toInt()
        val sec = (offset % 60).toInt()

        val newHour: Int
        // An offset of exactly 3600 s gives 60 minutes, which is shown as the next hour at minute
        // 00.
        if (min == 60) {
            newHour = hour + 1
            timeLineView.text = "${CaptureHelper.padTwoDigits(newHour)}:${CaptureHelper.padTwoDigits(0)}:${CaptureHelper.padTwoDigits(sec)}"
        } else {
            newHour = hour
            timeLineView.text = "${CaptureHelper.padTwoDigits(newHour)}:${CaptureHelper.padTwoDigits(min)}:${CaptureHelper.padTwoDigits(sec)}"
        }
    }

    /**
     * Passes rows, default image and data to the adapter, then notifies the host with mode 1.
     * Playback resets only for a first page with enablePlay. More than one row shows the timeline,
     * function bar and VIP banner, with the edit button for owners only; otherwise these controls
     * are hidden.
     */
    private fun setVideoData(videos: List<Any>, paging: Boolean = false, videoInfoData: CaptureVideoInfo.Data? = null, enablePlay: Boolean = true) {
        videoInfoData?.defaultImage?.let {
            contentAdapter.emptyImageUrl = it
        }

        contentAdapter.setData(videos, paging)
        videoInfoData?.apply {
            contentAdapter.videoInfo = this
        }
        listener?.updateVideoInfo(videos, paging, videoInfoData, 1)

        if (!paging && enablePlay) {
            contentAdapter.reset()
        }
        if (videos.size > 1) {
            timelineLayout.visibility = View.VISIBLE
            editView.visibility = if (isOwner) View.VISIBLE else View.GONE
            functionView.visibility = View.VISIBLE

            videoInfoData?.vipInfo?.vipTip?.let {
                Glide.with(vipBanner.context).load(it).into(vipBanner)
            }

            // The date label comes from the first group with a non-empty title. The return inside
            // this inline forEach leaves setVideoData itself.
            videos.forEach {
                if (it is VideoGroup) {
                    it.apply {
                        if (this.title.isNotEmpty()) {
                            dateView.text = it.dayLabel
                            return
                        }
                    }
                }
            }
        } else {
            timelineLayout.visibility = View.GONE
            editView.visibility = View.GONE
            functionView.visibility = View.GONE
        }
    }

    /**
     * If the switch is already on, the list is revealed right away, the preference is stored and
     * the introduction is refreshed after 500 ms. Otherwise the switch is turned on first.
     */
    private fun onOpenMonitorClick() {
        val isSwitchOn = monitorIntroductionInfo?.data?.lookBackInfo?.isSwitchOn == true
        if (isSwitchOn) {
            guideLayout.visibility = View.GONE

            recyclerView.visibility = View.VISIBLE
            functionView.visibility = View.VISIBLE
            mainHandler.postDelayed({
                onDelayedRefresh()
            }, 500)
            PrefsUtils.putDefaultPref(context, "has_show_monitor_guide", true)
        } else {
            switchOnMonitor()
        }
    }

    /**
     * Finds the views, sets up both lists and connects the adapter callbacks, retry, click and
     * scroll listeners. It must run before any load, because the views it assigns are lateinit.
     */
    private fun initView() {
        guideConfirmView = rootView.findViewById(R.id.tv_monitor_guide_confirm)
        guideLayout = rootView.findViewById(R.id.cl_monitor_guide)
        guideListView = rootView.findViewById(R.id.srv_monitor_guide)
        openStatusView = rootView.findViewById(R.id.tv_monitor_guide_open_status)
        guideListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        introduceAdapter = MonitorIntroduceAdapter()
        guideListView.adapter = introduceAdapter

        loadingWidget = rootView.findViewById(R.id.loading_widget)
        editView = rootView.findViewById(R.id.tv_manage)
        functionView = rootView.findViewById(R.id.ll_function)
        timelineLayout = rootView.findViewById(R.id.cl_monitor_timeline)
        timeLineView = rootView.findViewById(R.id.tv_monitor_timeline)
        vipBanner = rootView.findViewById(R.id.iv_vip_banner)
        dateView = rootView.findViewById(R.id.tv_time)

        recyclerView = rootView.findViewById(R.id.rv_monitor)
        recyclerView.layoutManager = CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // With no item animator, notifyItemChanged redraws a row in place without an animation.
        recyclerView.itemAnimator = null
        contentAdapter = MonitorListAdapter()
        recyclerView.adapter = contentAdapter
        contentAdapter.onVideoPlayListener = onVideoClickListener
        contentAdapter.onVideoItemListener = onSaveVideoListener
        contentAdapter.onItemClickListener = onMonitorDetailListener

        loadingWidget.setRetryable {
            onRetry()
        }

        editView.setOnClickListener(this)
        guideConfirmView.setOnClickListener(this)

        // Marks the start of a user scroll so that updateTimeline stops moving the list.
        recyclerView.onScrollStartListener = (object : SuperRecyclerView.OnScrollStartListener {
            override fun onScrollStart(recyclerView: SuperRecyclerView) {
                scrolling = true
            }
        })

        // Runs when a user scroll settles, and does nothing while the list is still being dragged.
        // If the first visible row's bottom is above the 23dp line, the next row is taken instead.
        // The part of that row below the line, scaled to 3600, is the second within the hour: a
        // 330 px row with bottom 200 px and a 69 px line gives (131/330)·3600 ≈ 1429 s.
        recyclerView.onScrollCompleteListener = (object : SuperRecyclerView.OnScrollCompleteListener {
            override fun onUserScrollComplete(recyclerView: SuperRecyclerView) {
                if (this@MonitorVideoFragment.recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) return

                scrolling = false

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                var firstIndex = layoutManager.findFirstVisibleItemPosition()
                var firstItem = layoutManager.findViewByPosition(firstIndex)

                val size = DensityUtils2.dp2px(context, 23f)
                if (null != firstItem && firstItem!!.bottom < size) {
                    if (firstIndex + 1 < contentAdapter.data.size) {
                        firstIndex += 1
                        firstItem = layoutManager.findViewByPosition(firstIndex)
                    }
                }

                firstItem?.let {
                    val height = it.height
                    val bottom = it.bottom
                    var offsetParent = (bottom - size).toFloat() / height.toFloat()
                    offsetParent *= 3600

                    // A row that is not a VideoGroup ends the whole callback here, so the paging
                    // check below is skipped as well.
                    val currentItem = contentAdapter.data[firstIndex] as? VideoGroup ?: return
                    if (currentItem is EmptyState) {
                        selectItem(firstIndex, 0)
                        contentAdapter.moveToPrevious(true)
                    } else if (currentItem is VideoGroup) {
                        val timeOffsets = currentItem.ranges
                        var cursor = -1

                        var newCol = -1
                        // Searches the ranges from last to first. With ranges
                        // [(1200,1800),(0,600)], an offset of 300 matches column 1. An offset of
                        // 900 matches nothing and then falls below 1200, so cursor becomes 1. An
                        // offset beyond every range leaves both at -1 and selects column 0.
                        var i = timeOffsets.size - 1
                        while (i >= 0) {
                            if (offsetParent >= timeOffsets[i].first && offsetParent <= timeOffsets[i].second) {
                                newCol = i
                                break
                            }

                            if (offsetParent < timeOffsets[i].first) {
                                cursor = i + 1
                                break
                            }
                            i -= 1
                        }

                        if (newCol != -1) {
                            val contentItem = contentAdapter.data[firstIndex] as? VideoGroup ?: return

                            contentAdapter.playItem(firstIndex, newCol, true)
                            val videoItem = contentItem.ranges[newCol]
                            // The milliseconds into the clip: 300 s in the range (0,600) gives
                            // 300000. It is posted together with the clip's video item so that
                            // playback seeks to that point.
                            val offset = ((offsetParent - videoItem.first) * 1000).toInt()
                            videoViewModel.videoItemActionLiveData.postValue(Pair(contentItem.cells[newCol].videoItem, offset))
                        } else if (cursor != -1) {
                            selectItem(firstIndex, cursor)
                            contentAdapter.moveToPrevious(true)
                        } else {
                            selectItem(firstIndex, 0)
                            contentAdapter.moveToPrevious(true)
                        }
                    } else {
                        contentAdapter.reset()
                    }
                }

                if (videoInfo?.data?.pagingInfo?.hasMore != true) {
                    // 无数据
                    return
                }

                val layout = recyclerView.layoutManager as LinearLayoutManager
                val lastIndex = layout.findLastVisibleItemPosition()
                // Loads the next page when the last visible row is within 7 of the end. For
                // example, itemCount 30 with lastIndex 24 leaves 6, which triggers a load unless
                // one is already running.
                if (contentAdapter.itemCount - lastIndex <= 7) {
                    // 检测加载
                    val currentPage = videoInfo?.data?.pagingInfo?.currentPage ?: 0
                    if (!pageLoading) {
                        loadVideoPage(currentPage + 1)
                    }
                }
            }

            override fun onAutoScrollComplete(recyclerView: SuperRecyclerView) {
            }
        })

        // Updates the date and timeline labels on every scroll frame, using the same 23dp line and
        // 3600-second scale. An index out of range or a title that does not start with a number
        // leaves the labels unchanged.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                var firstIndex = layoutManager.findFirstVisibleItemPosition()
                if (firstIndex < 0) {
                    return
                }
                if (contentAdapter.data.size <= firstIndex) {
                    return
                }
                var firstItem = layoutManager.findViewByPosition(firstIndex)

                val size = DensityUtils2.dp2px(context, 23f)

                if (null != firstItem && firstItem!!.bottom < size) {
                    if (firstIndex + 1 < contentAdapter.data.size) {
                        firstIndex += 1
                        firstItem = layoutManager.findViewByPosition(firstIndex)
                    }
                }

                if (contentAdapter.data[firstIndex] is VideoGroup) {
                    val dateItem = contentAdapter.data[firstIndex] as VideoGroup
                    if (dateItem.title.isNotEmpty()) {
                        dateView.text = dateItem.dayLabel
                    }
                }

                firstItem?.let {
                    val height = it.height
                    val bottom = it.bottom
                    var offsetParent = (bottom - size).toFloat() / height.toFloat()
                    offsetParent *= 3600

                    if (contentAdapter.data[firstIndex] is VideoGroup) {
                        val dateItem = contentAdapter.data[firstIndex] as VideoGroup
                        val dates = dateItem.title.split(":")

                        val hour = dates[0].toIntOrNull() ?: return@let
                        val min = (offsetParent / 60).toInt()
                        val sec = (offsetParent % 60).toInt()

                        val newHour: Int
                        if (min == 60) {
                            newHour = hour + 1
                            timeLineView.text = "${CaptureHelper.padTwoDigits(newHour)}:${CaptureHelper.padTwoDigits(0)}:${CaptureHelper.padTwoDigits(sec)}"
                        } else {
                            newHour = hour
                            timeLineView.text = "${CaptureHelper.padTwoDigits(newHour)}:${CaptureHelper.padTwoDigits(min)}:${CaptureHelper.padTwoDigits(sec)}"
                        }
                    }
                }
            }
        })
    }

    /**
     * Both retry and delayed refresh start the full introduction flow again, with loading and
     * playback enabled.
     */
    private fun onRetry() {
        requestIntroduction()
    }

    private fun onDelayedRefresh() {
        requestIntroduction()
    }

    /**
     * The first value of the pair is the playback position in milliseconds, which updateTimeline
     * turns into scroll position and label.
     */
    private fun onVideoIndexChanged(indexPair: Pair<Int, Int>) {
        this.playOffset = indexPair.first
        updateTimeline()
    }

    /**
     * The view model is scoped to the activity, so the host and this page share the same LiveData.
     * The observer ends with the view's lifecycle, and null values are ignored.
     */
    private fun initViewModel() {
        val viewModelFactory = VideoViewModel.VideoViewModelFactory(requireActivity().application)
        videoViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(VideoViewModel::class.java)
        videoViewModel.indexPairLiveData.observe(viewLifecycleOwner, {
            onVideoIndexChanged(it ?: return@observe)
        })
    }

    /**
     * Reading the adapter before onCreateView throws, because the adapter is lateinit.
     */
    fun getListAdapter(): MonitorListAdapter {
        return contentAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        listener?.onMonitorPageResume(true, false)
    }

    /**
     * Both buttons are disabled briefly to absorb double taps. Edit opens the delete screen for
     * this device. For the guide button, non-owners and unsupported devices get a toast, owners
     * without VIP get the openButton link, owners who have not agreed get the agreement dialog,
     * and the rest go to onOpenMonitorClick.
     */
    override fun onClick(v: View?) {
        CaptureHelper.disableViewsBriefly(editView, guideConfirmView)

        if (v == editView) {
            val intent = Intent(activity, CaptureDeleteActivity::class.java)
            intent.putExtra("from", "monitor")
            intent.putExtra("clientId", clientId)
            intent.putExtra("deviceId", deviceId)
            startActivity(intent)
        } else if (v == guideConfirmView) {
            if (!isOwner) {
                SystemUtils.showShortToast(context, getString(R.string.capture_monitor_not_admin_guide_text))
                return
            }

            val supportLookBack = monitorIntroductionInfo?.data?.isSupportLookBack
            if (supportLookBack == true) {
                val isVip = monitorIntroductionInfo?.data?.isVip
                if (isVip == true) {
                    val isAgree = monitorIntroductionInfo?.data?.agreements?.isAgree
                    if (isAgree == true) {
                        onOpenMonitorClick()
                    } else {
                        val title = monitorIntroductionInfo?.data?.agreements?.title
                        val content = monitorIntroductionInfo?.data?.agreements?.content
                        showPrivacyDialog(title, content)
                    }
                } else {
                    val url = monitorIntroductionInfo?.data?.openButton?.linkUrl
                    url?.apply {
                        CaptureHelper.openWebUrl(this)
                        StatsReporter.reportPage("evnonex://appserver/app_capture/EnterVipPage")
                    }
                }
            } else {
                SystemUtils.showShortToast(context, getString(R.string.capture_monitor_device_not_support))
            }
        }
    }

    /**
     * The fragment must be created through newInstance. A missing id or owner flag makes the !!
     * throw before any view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        clientId = arguments?.getString("client_id", null)!!
        deviceId = arguments?.getString("device_id", null)!!
        isOwner = arguments?.getBoolean("is_owner", false)!!

        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.capture_monitor_layout, container, false) as ViewGroup
        initView()
        initViewModel()
        return rootView
    }

    /**
     * Cancels every pending request, so no callback touches views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * Reports the page view and notifies the host only while the fragment is visible.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()

        if (mIsFragmentVisible) {
            StatsReporter.reportWithCategory("evnonex://appserver/app_capture/CapturePageShown", "LOOKBACK")
            listener?.onMonitorPageResume(false)
        }
    }

    /**
     * Zips the capture mode with the first video page, so both must emit before the list updates.
     * An error from either goes to onCaptureDataError.
     */
    private fun loadData(enableLoading: Boolean = true, enablePlay: Boolean = true) {
        if (enableLoading) {
            loadingWidget.reset()
        }
        val mode = CaptureHelper.queryCaptureModeObservable(clientId, deviceId)
        val videoInfoSingle = CaptureHelper.queryVideoInfoObservable(clientId, deviceId)
        val disposable = Observable.zip(mode, videoInfoSingle,
            { captureMode: com.baidu.duer.superapp.service.capture.CaptureMode,
              videoInfo: com.baidu.duer.superapp.service.capture.CaptureVideoInfo ->
                combineCaptureData(captureMode, videoInfo)
            })
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                onCaptureDataLoaded(enableLoading, enablePlay, result)
            }, { e ->
                onCaptureDataError(enableLoading, e)
            })
        disposables.add(disposable)
    }

    /**
     * The entry point for every load, from refresh, retry and the delayed refresh after switching
     * on. enableLoading decides whether the loading widget takes part in the cycle.
     */
    private fun requestIntroduction(enableLoading: Boolean = true, enablePlay: Boolean = true) {
        if (enableLoading) {
            loadingWidget.reset()
        }
        val disposable = Observable
            .create<com.baidu.duer.superapp.service.capture.MonitorIntroductionInfo> { emitter ->
                fetchIntroduction(emitter)
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                onIntroductionLoaded(enableLoading, enablePlay, result)
            }, { e ->
                onIntroductionError(enableLoading, e)
            })
        disposables.add(disposable)
    }

    /**
     * The host's way to reload. Passing enableLoading=false refreshes without showing the loading
     * widget.
     */
    fun refresh(enableLoading: Boolean, enablePlay: Boolean = true) {
        requestIntroduction(enableLoading, enablePlay)
    }

    companion object {

        const val TAG = "MonitorVideoFragment"

        const val TYPE_CAPTURE = "CAPTURE"
        const val TYPE_MONITOR = "MONITOR"

        const val MODE_GUIDE = 1
        const val MODE_LIST = 2

        /**
         * The modes understood by updateGuideView, also passed to the host's updateVideoInfo.
         */
        const val LOAD_MODE_GUIDE = 1 // 引导页
        const val LOAD_MODE_LIST = 2 // 视频列表

        /**
         * Writes the three argument keys that onCreateView later requires.
         */
        fun newInstance(clientId: String, deviceId: String, isOwner: Boolean): MonitorVideoFragment {
            val fragment = MonitorVideoFragment()
            val bundle = Bundle()
            bundle.putString("client_id", clientId)
            bundle.putString("device_id", deviceId)
            bundle.putBoolean("is_owner", isOwner)
            fragment.arguments = bundle
            return fragment
        }
    }
}
