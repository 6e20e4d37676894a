/*
 * Shows a device's captured videos in a paged RecyclerView, along with a day label, a tag filter
 * popup, a promotion banner and a prompt to turn capture on. loadData zips the capture-mode and
 * video-info queries and stores the results in fields and in the CaptureVideoViewModel LiveData.
 * It then passes the grouped list to setVideoList, which fills the adapter and forwards the list
 * to the CaptureView listener. Scrolling near the end, or choosing a tag, goes through
 * requestPage, which keeps only its latest subscription in mPageDisposable. Every query runs on
 * the io scheduler, delivers on the main thread and is added to mDisposables, which is disposed in
 * onDestroy; onCreateView must run first because it reads the arguments and builds the views and
 * view models the later callbacks use.
 */
package com.baidu.duer.superapp.capture.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.capture.CaptureView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.capture.activity.CaptureDeleteActivity
import com.baidu.duer.superapp.capture.adapter.CaptureListAdapter
import com.baidu.duer.superapp.capture.viewmodel.CaptureVideoViewModel
import com.baidu.duer.superapp.capture.viewmodel.VideoViewModel
import com.baidu.duer.superapp.capture.widget.CustomLinearLayoutManager
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView
import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.core.child.ChildPrivacyHelper
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.service.capture.CaptureMode
import com.baidu.duer.superapp.service.capture.CapturePromotionVipInfo
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo.VideoItem
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import model.VideoGroup
import logging.Logger
import io.reactivex.schedulers.Schedulers
import app.stats.capture.StatsReporter
import stats.report.TraceStatistics
import util.DensityUtils
import app.util5.SystemUtils

/**
 * Acts as its own scroll-start, scroll-complete and click listener; initView wires the recycler
 * and the three clickable views to it.
 */
class CaptureVideoFragment : BaseFragment(), SuperRecyclerView.OnScrollCompleteListener, SuperRecyclerView.OnScrollStartListener, View.OnClickListener {
    companion object {
        const val TAG = "CaptureVideoFragment"
        const val TYPE_DEFAULT = 0
        const val TYPE_EDIT = 1
        const val TYPE_SAVE = 2
        const val TYPE_CHILD_ONLY = 3

        const val PAGE_FIRST = 1

        const val PAGE_SECOND = 2

        /**
         * Puts the two ids and the owner flag under the keys that onCreateView reads back with !!,
         * so both ids must be supplied.
         */
        fun newInstance(clientId: String, deviceId: String, isOwner: Boolean): CaptureVideoFragment {
            return CaptureVideoFragment().apply {
                arguments = Bundle().apply {
                    putString("client_id", clientId)
                    putString("device_id", deviceId)
                    putBoolean("is_owner", isOwner)
                }
            }
        }
    }

    private lateinit var mRootView: ViewGroup
    private lateinit var mContentRecyclerView: SuperRecyclerView
    private lateinit var mContentAdapter: CaptureListAdapter
    private lateinit var mBannerLayout: ViewGroup
    private lateinit var mBannerImageView: ImageView
    private lateinit var mBannerTitleView: TextView
    private lateinit var mBannerSubTitleView: TextView
    private lateinit var mTagLayout: ConstraintLayout
    private lateinit var mTagView: TextView
    private lateinit var mTagTriangle: ImageView
    private lateinit var mEditView: TextView
    private lateinit var mDateTextView: TextView
    private var mPopupWindow: PopupWindow? = null
    private lateinit var mLoadingWidget: CommonLoadingWidget
    /**
     * Makes the list-empty event fire once per page state; resetPageState clears it.
     */
    private var mHasReportedEmpty = false
    private var mStartTimeMillis = 0L
    private var mScrollCount = 0
    private lateinit var mOpenLayout: ConstraintLayout
    private lateinit var mOpenConfirmView: TextView
    @Volatile
    private var mIsLoading = false
    private lateinit var mCaptureVideoViewModel: CaptureVideoViewModel
    private lateinit var mVideoViewModel: VideoViewModel
    private lateinit var mClientId: String
    private lateinit var mDeviceId: String
    private var mIsOwner = false
    private var mCaptureMode: CaptureMode? = null
    /**
     * Latest video info, including paging info and filterDiv; loadData and requestPage replace it
     * as a whole.
     */
    private var mCaptureVideoInfo: CaptureVideoInfo? = null
    /**
     * Tag chosen in the popup, null until one is picked; it is passed to page requests and to the
     * quiet reload in onResume.
     */
    private var mCurrentTag: Int? = null
    private var mListener: CaptureView? = null
    private var mDisposables = CompositeDisposable()
    /**
     * Holds only the most recent requestPage subscription; it is disposed before a new one starts,
     * so an older page result is dropped.
     */
    private var mPageDisposable: Disposable? = null
    private var mIsFirstResume = true

    /**
     * Runs when the recycler finishes an automatic scroll: the listener refreshes and the adapter
     * runs its recycle step.
     */
    override fun onAutoScrollComplete(recyclerView: SuperRecyclerView) {
        mListener?.refresh()
        mContentAdapter.onRecycle()
    }

    /**
     * Updates the date label, the adapter and the listener from a grouped list. The label comes
     * from the first cell of the first VideoGroup in the list; with fewer than two entries it is
     * set to an empty string, which clears the label.
     */
    fun setVideoList(data: List<Any>, append: Boolean = false, videoInfoData: CaptureVideoInfo.Data? = null) {
        if (data.size >= 2) {
            val title = data.filter { it is VideoGroup }
            val titleData = title.firstOrNull()
            if (titleData != null) {
                val titleVideo = titleData as VideoGroup
                if (titleVideo.isExpired()) {
                    // An expired day gets the expire string placed before its formatted day label;
                    // both branches read cell 0, so the group is expected to have at least one
                    // cell.
                    mCaptureVideoViewModel.messageLiveData.postValue(resources.getString(R.string.capture_scroll_day_is_expire) + CaptureHelper.formatVideoDayLabel(titleVideo.getCells()[0].getVideoItem().recordStartTime, titleVideo.getCells()[0].getVideoItem().serverTime))
                } else {
                    mCaptureVideoViewModel.messageLiveData.postValue(CaptureHelper.formatVideoDayLabel(titleVideo.getCells()[0].getVideoItem().recordStartTime, titleVideo.getCells()[0].getVideoItem().serverTime))
                }
            }
        } else {
            mCaptureVideoViewModel.messageLiveData.postValue("")
        }
        mContentAdapter.setData(data, append)
        // captureData is overwritten only when info is passed, so requestPage calls leave the
        // adapter's previous value in place.
        videoInfoData?.let { mContentAdapter.captureData = it }
        mListener?.updateVideoInfo(data, append, videoInfoData, 0)
        // 手动触发选中第一个
        if (!append) {
            // On a fresh list, whatever was playing is stopped before the first playable item is
            // selected; appended pages keep the current selection.
            mContentAdapter.stopSelectedPlaying()
            mContentAdapter.selectFirstPlayable()
        }
    }

    // 处理儿童模式回调
    private fun checkChildMode() {
        // Only CHILD_ONLY mode opens the privacy dialog. Denying pushes mode NONE with the same
        // start and end times and closes the activity; granting, or permission already given,
        // changes nothing.
        mCaptureMode?.let {
            if ("CHILD_ONLY" == it.mode) {
                ChildPrivacyHelper.getInstance().showPrivacyDialog(activity, object : ChildPrivacyHelper.ChildPrivacyCallback {
                    override fun onGranted() {}
                    override fun onDenied() {
                        CaptureHelper.pushCaptureMode(mClientId, mDeviceId, CaptureMode("NONE", it.startTime, it.endTime), null, null)
                        activity?.finish()
                    }

                    override fun onAlreadyAllowed() {}
                })
            }
        }
    }

    /**
     * Opens the web route only for a non-null, non-empty url; otherwise it does nothing.
     */
    private fun openWebUrl(url: String?) {
        url?.let {
            if (url.isNotEmpty()) {
                ARouter.getInstance().build("/core/CommonWebActivity").withString("web_url", url).withInt("webview_type", 1).navigation()
            }
        }
    }

    /**
     * Marks the tapped item as playing and publishes it with 1 to the activity-scoped
     * VideoViewModel. If the item is about to be deleted and the cell passes isAboutToExpire, the
     * buy-VIP flow also runs.
     */
    private val mVideoClickListener = { position: Int, vid: Int, videoItem: VideoItem, isAboutToExpire: Boolean ->
        mContentAdapter.setItemPlaying(position, vid, true)
        mVideoViewModel.videoItemLiveData.postValue(Pair(videoItem, 1))
        // 处理即将过期的逻辑
        if (videoItem.isAboutToDelete() && isAboutToExpire) {
            handleBuyVip()
        }
    }

    /**
     * Reports the save event, then either saves or moves to the save tab, depending on VIP status
     * in handleSaveVideo.
     */
    private val mSaveVideoListener = { videoItem: VideoItem? ->
        TraceStatistics.reportEvent("1016")
        handleSaveVideo(videoItem)
    }

    private fun initView() {
        mTagLayout = mRootView.findViewById(R.id.cl_tag)
        mTagView = mRootView.findViewById(R.id.tv_tag)
        mTagTriangle = mRootView.findViewById(R.id.iv_tag_triangle)
        mEditView = mRootView.findViewById(R.id.tv_manage)
        mDateTextView = mRootView.findViewById(R.id.tv_date)
        mOpenLayout = mRootView.findViewById(R.id.cl_capture_open)
        mOpenConfirmView = mRootView.findViewById(R.id.tv_capture_open_confirm)
        // Only owners see the manage button, which opens CaptureDeleteActivity.
        mEditView.visibility = if (mIsOwner) View.VISIBLE else View.GONE
        mLoadingWidget = mRootView.findViewById(R.id.loading_widget)
        // 内容区
        mContentRecyclerView = mRootView.findViewById(R.id.recycler_view)
        mContentAdapter = CaptureListAdapter(mIsOwner)
        mContentAdapter.addHeaderItem()
        // With no item animator, setData changes appear without animation.
        mContentRecyclerView.itemAnimator = null
        mContentRecyclerView.onScrollCompleteListener = this
        mContentRecyclerView.onScrollStartListener = this
        mContentRecyclerView.layoutManager = CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Keeps the date label in step with scrolling: starting at the first visible row, the
        // first item of view type 2 is cast to VideoGroup and its day label is posted to
        // messageLiveData.
        mContentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                // Positions outside the adapter data, such as -1 when nothing is laid out, are
                // ignored.
                if (firstVisibleItem < 0 || firstVisibleItem >= mContentAdapter.getData().size) {
                    return
                }
                val adapter = recyclerView.adapter
                if (adapter != null) {
                    val itemCount = mContentAdapter.itemCount
                    if (firstVisibleItem < itemCount) {
                        for (position in firstVisibleItem until itemCount) {
                            if (adapter.getItemViewType(position) == 2) {
                                val titleVideo = mContentAdapter.getData()[position] as VideoGroup
                                if (titleVideo.isExpired()) {
                                    mCaptureVideoViewModel.messageLiveData.postValue(resources.getString(R.string.capture_scroll_day_is_expire) + CaptureHelper.formatVideoDayLabel(titleVideo.getCells()[0].getVideoItem().recordStartTime, titleVideo.getCells()[0].getVideoItem().serverTime))
                                } else {
                                    mCaptureVideoViewModel.messageLiveData.postValue(CaptureHelper.formatVideoDayLabel(titleVideo.getCells()[0].getVideoItem().recordStartTime, titleVideo.getCells()[0].getVideoItem().serverTime))
                                }
                                // Stops at the nearest group, so the label shows the group at or
                                // just below the top of the list.
                                break
                            }
                        }
                    }
                }
            }
        })
        mContentRecyclerView.adapter = mContentAdapter
        mContentAdapter.setOnItemClickListener(mVideoClickListener)
        mContentAdapter.setOnSaveVideoListener(mSaveVideoListener)
        mTagLayout.setOnClickListener(this)
        mEditView.setOnClickListener(this)
        mOpenConfirmView.setOnClickListener(this)
        // Retry reruns both the list query and the promotion query.
        mLoadingWidget.setRetryable {
            loadData()
            loadPromotion()
        }
        initBannerView()
    }

    private fun initBannerView() {
        mBannerLayout = mRootView.findViewById(R.id.cl_banner)
        mBannerImageView = mBannerLayout.findViewById(R.id.iv_banner)
        mBannerTitleView = mBannerLayout.findViewById(R.id.tv_banner_title)
        mBannerSubTitleView = mBannerLayout.findViewById(R.id.tv_banner_subtitle)
    }

    /**
     * After a user scroll, the listener is bound to the recycler. If paging info says more pages
     * exist, the next page is requested once the last visible row is within 7 of the item count.
     * Example: with 40 items and row 33 last visible, 40 - 33 = 7, so page currentPage + 1 is
     * requested unless a request is already in flight.
     */
    override fun onUserScrollComplete(recyclerView: SuperRecyclerView) {
        mListener?.bindRecyclerView(recyclerView)
        val hasMore = mCaptureVideoInfo?.data?.pagingInfo?.hasMore ?: false
        if (!hasMore) {
            return
        }
        val manager: RecyclerView.LayoutManager? = recyclerView.layoutManager
        // The !! relies on initView having set a LinearLayoutManager subclass as the manager.
        val layoutManager = (manager as LinearLayoutManager?)!!
        // 判断最后可见Item的位置
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        val itemCount = mContentAdapter.itemCount
        if (itemCount - lastVisibleItem <= 7) {
            // With no paging info the current page counts as 0, so page 1 is requested.
            val currentPage = mCaptureVideoInfo?.data?.pagingInfo?.currentPage ?: 0
            if (!mIsLoading) {
                requestPage(true, currentPage + 1, mCurrentTag)
            }
        }
    }

    private fun initCaptureViewModel() {
        // The factory needs the activity's application, so this must run while the fragment is
        // attached.
        val factory = CaptureVideoViewModel.CaptureVideoViewModelFactory(activity!!.application)
        // This view model is scoped to the fragment, while VideoViewModel comes from the
        // activity's store, so its selected video is shared at activity scope.
        mCaptureVideoViewModel = ViewModelProvider(this, factory).get(CaptureVideoViewModel::class.java)
        // Observers are tied to viewLifecycleOwner. Through them, values set by loadData and
        // requestPage reach the mode field, the adapter's empty image, the listener and the date
        // label.
        mCaptureVideoViewModel.captureModeLiveData.observe(viewLifecycleOwner, ::setCaptureMode)
        mCaptureVideoViewModel.captureVideoInfoLiveData.observe(viewLifecycleOwner, ::applyVideoInfo)
        mCaptureVideoViewModel.messageLiveData.observe(viewLifecycleOwner, ::updateDateText)
    }

    private fun setCaptureMode(mode: CaptureMode?) {
        mCaptureMode = mode
    }

    private fun applyVideoInfo(info: CaptureVideoInfo?) {
        // The server's default image becomes the adapter's empty image when present; the listener
        // is told of every change, including null.
        info?.data?.defaultImage?.let { mContentAdapter.setEmptyImage(it) }
        mListener?.onVideoInfoChanged(info)
    }

    private fun updateDateText(text: String?) {
        // A null message is ignored, but an empty string clears the label.
        text?.let { mDateTextView.text = it }
    }

    private fun initVideoViewModel() {
        val factory = VideoViewModel.VideoViewModelFactory(activity!!.application)
        mVideoViewModel = ViewModelProvider(activity!!, factory).get(VideoViewModel::class.java)
    }

    /**
     * The first load happens here; onResume skips its first visible call so the data is not
     * fetched twice.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadData()
        loadPromotion()
    }

    override fun onClick(v: View?) {
        // All three clickable views are briefly disabled first, whichever one was tapped.
        CaptureHelper.disableViewsBriefly(mTagLayout, mEditView, mOpenConfirmView)
        if (v == mTagLayout) {
            TraceStatistics.reportEvent("1012")
            showTagPopup()
        } else if (v == mEditView) {
            TraceStatistics.reportEvent("1011")
            val intent = Intent(activity, CaptureDeleteActivity::class.java)
            intent.putExtra("from", "capture")
            intent.putExtra("clientId", mClientId)
            intent.putExtra("deviceId", mDeviceId)
            startActivity(intent)
        } else if (v == mOpenConfirmView) {
            // Asks to switch capture to ALL; the prompt stays visible if the callback reports that
            // capture is still closed.
            val mode = CaptureMode()
            mode.mode = "ALL"
            CaptureHelper.pushCaptureMode(mClientId, mDeviceId, mode, null) { isCaptureOpen: Boolean, _: String?, _: String? ->
                setOpenLayoutVisible(!isCaptureOpen)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Arguments from newInstance are required; a missing id throws here.
        mClientId = arguments?.getString("client_id")!!
        mDeviceId = arguments?.getString("device_id")!!
        mIsOwner = arguments?.getBoolean("is_owner")!!
        super.onCreateView(inflater, container, savedInstanceState)
        mRootView = inflater.inflate(R.layout.capture_capture_layout, container, false) as ViewGroup
        // Resets the once-per-page empty report, the start time and the scroll count before the
        // views are built.
        resetPageState()
        // initView must run before the view models are set up, because their observers write to
        // the views and the adapter it creates.
        initView()
        initVideoViewModel()
        initCaptureViewModel()
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops every outstanding query; any subscription added afterwards is disposed
        // at once.
        mDisposables.dispose()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Only when visible, the page-shown stat is reported and playback selection restarts; if
        // nothing is playable, a null item with -1 is posted instead.
        if (mIsFragmentVisible) {
            StatsReporter.reportWithCategory("evnonex://appserver/app_capture/CapturePageShown", "CAPTURE")
            mContentAdapter.stopSelectedPlaying()
            if (!mContentAdapter.selectFirstPlayable()) {
                mVideoViewModel.videoItemLiveData.postValue(Pair(null, -1))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (mIsFragmentVisible) {
            // 首次由 onActivityCreated 加载
            if (!mIsFirstResume) {
                // Later resumes reload quietly, without the loading widget and with the current
                // tag.
                loadData(false, mCurrentTag)
                loadPromotion()
            }
            // The flag flips only on a visible resume, so a resume while hidden does not use up
            // the first-resume skip.
            mIsFirstResume = false
        }
    }

    private fun handleBuyVip() {
        // Admins go to the expired purchase page; other users see normalBuyVipText as a toast when
        // it is non-empty.
        if (mCaptureVideoInfo?.data?.isAdmin == true) {
            openWebUrl(mCaptureVideoInfo?.data?.vipInfo?.expiredPurchaseUrl)
        } else {
            mCaptureVideoInfo?.data?.normalBuyVipText?.let {
                if (it.isNotEmpty()) {
                    SystemUtils.showShortToast(context, mCaptureVideoInfo?.data?.normalBuyVipText)
                }
            }
        }
    }

    private fun handleSaveVideo(videoItem: VideoItem?) {
        // VIP users save at once; other users get the listener's loading state and are moved to
        // its save tab.
        if (mCaptureMode?.vipInfo?.isVip == true) {
            saveVideoItem(videoItem)
        } else {
            mListener?.showLoading()
            StatisticsUtil.onEvent("c0201202011")
            mListener?.selectTab("save")
        }
    }

    private fun saveVideoItem(videoItem: VideoItem?) {
        if (videoItem == null) {
            return
        }
        // The save call runs on the io scheduler, and its code and message pair is handled on the
        // main thread. Code 0 means success and marks the item saved so the adapter redraws it;
        // otherwise the server message is shown if present, or else a generic failure string.
        val disposable = Observable.create<Pair<Int, String?>> { emitter ->
            emitter.onNext(CaptureHelper.saveVideo(mClientId, mDeviceId, videoItem.id, "CAPTURE"))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    if (result.first == 0) {
                        SystemUtils.showShortToast(context, R.string.capture_list_save_success)
                        videoItem.hasSaved = true
                        mContentAdapter.notifyVideoChanged(videoItem)
                    } else if (!result.second.isNullOrEmpty()) {
                        SystemUtils.showShortToast(context, result.second)
                    } else {
                        SystemUtils.showShortToast(context, R.string.capture_list_save_fail)
                    }
                }
        mDisposables.add(disposable)
    }

    /**
     * Fetches the mode and the first, optionally tagged, video info together. zip emits only after
     * both have produced a value, and the grouped list with day headers is built off the main
     * thread.
     */
    private fun loadData(enableLoading: Boolean = true, tag: Int? = null) {
        if (enableLoading) {
            mLoadingWidget.onLoading()
        }
        val captureHelper = CaptureHelper

        val captureModeObservable =
                captureHelper.queryCaptureModeObservable(mClientId, mDeviceId)
        val captureVideoObservable =
                captureHelper.queryVideoInfoTaggedObservable(mClientId, mDeviceId, tag = tag)
        val mDisposable = Observable.zip(captureModeObservable, captureVideoObservable, { mode, info -> Triple(mode, info, captureHelper.buildVideoGroupsWithHeaders(info.data?.videos, info.data?.serverTime)) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (mode, info, videoList) ->
                    if (enableLoading) {
                        mLoadingWidget.onSuccess()
                    }
                    // Serialising is only for the log; a failure is logged and does not stop the
                    // update.
                    try {
                        Logger.tag(TAG).info(JSON.toJSONString(mode))
                    } catch (e: Exception) {
                        Logger.tag(TAG).info("parse mCaptureMode error:: ${e.message}")
                    }
                    mCaptureMode = mode
                    // The open prompt is shown only to owners when the mode is NONE; a null mode
                    // leaves its visibility unchanged.
                    if (mode.mode != null) {
                        setOpenLayoutVisible(mIsOwner && mode.mode == "NONE")
                    }
                    // Each field is set before its LiveData value, so observers and later calls
                    // see the same state.
                    mCaptureVideoViewModel.captureModeLiveData.value = mCaptureMode
                    mCaptureVideoInfo = info
                    mCaptureVideoViewModel.captureVideoInfoLiveData.value = mCaptureVideoInfo
                    setVideoList(videoList, false, info.data)
                    // The child-mode check runs after each successful load, using the mode just
                    // stored.
                    checkChildMode()
                    reportListEmpty(videoList.size)
                }, { error ->
                    Logger.tag(TAG).info("requestData error:: ${error.message}")
                    // A visible load shows the widget's error state; a quiet reload instead
                    // reports the list as empty, subject to the once-only rule.
                    if (enableLoading) {
                        TraceStatistics.reportEvent("1028")
                        mLoadingWidget.notifyStateChanged(1)
                    } else {
                        reportListEmpty(0)
                    }
                })
        mDisposables.add(mDisposable)
    }

    /**
     * Loads promotion info separately from the list; on error the banner is hidden and the
     * listener receives null.
     */
    private fun loadPromotion() {
        val captureHelper = CaptureHelper
        val mDisposable = captureHelper.queryPromotionVipInfoObservable(mClientId, mDeviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    try {
                        Logger.tag(TAG).info(JSON.toJSONString(data))
                    } catch (e: Exception) {
                        Logger.tag(TAG).info("parse CapturePromotionVipInfo error:: ${e.message}")
                    }
                    bindPromotion(data)
                    mListener?.showPromotionVip(data)
                }, { error ->
                    Logger.tag(TAG).info("requestBanner error:: ${error.message}")
                    bindPromotion(null)
                    mListener?.showPromotionVip(null)
                })
        mDisposables.add(mDisposable)
    }

    /**
     * Loads page pager for tag and shows it. With reload true, the new videos are added after
     * those already held, the whole list is regrouped and setVideoList appends. With reload false,
     * the page replaces the list, as when a tag is chosen with page 0. A reload for a page not
     * above the current one returns at once; for example, currentPage 3 with pager 3 returns.
     */
    fun requestPage(reload: Boolean = false, pager: Int = 0, tag: Int? = null) {
        mIsLoading = true
        val captureVideoInfoData: CaptureVideoInfo.Data? = mCaptureVideoInfo?.data
        val currentPage: Int? = captureVideoInfoData?.pagingInfo?.currentPage
        if (reload && currentPage != null && pager <= currentPage) {
            return
        }
        val captureHelper = CaptureHelper
        mPageDisposable?.dispose()
        val disposable = captureHelper.queryVideoInfoTaggedObservable(mClientId, mDeviceId, pager, tag)
                .map { captureVideoInfo ->
                    val videoItemList = mutableListOf<VideoItem>()
                    if (reload) {
                        // The merge runs inside map on the io scheduler, against whatever info is
                        // held when map runs.
                        videoItemList.addAll(mCaptureVideoInfo?.data?.videos ?: mutableListOf())
                    }
                    videoItemList.addAll(captureVideoInfo.data?.videos ?: mutableListOf())
                    // The merged list is written back into the new info, so after success
                    // mCaptureVideoInfo holds every loaded video and the next page builds on it.
                    captureVideoInfo.data?.videos = videoItemList
                    return@map Pair(captureVideoInfo, captureHelper.buildVideoGroupsWithHeaders(videoItemList, captureVideoInfo.data?.serverTime))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (captureVideoInfo, videoList) ->
                    if (activity!!.isFinishing || activity!!.isDestroyed) {
                        return@subscribe
                    }
                    mCaptureVideoInfo = captureVideoInfo
                    mCaptureVideoViewModel.captureVideoInfoLiveData.value = mCaptureVideoInfo
                    setVideoList(videoList, reload)
                    mIsLoading = false
                }, { error ->
                    Logger.tag(TAG).info("requestVideo error:: ${error.message}")
                    mIsLoading = false
                })
        mDisposables.add(disposable)
        mPageDisposable = disposable
    }

    /**
     * Takes a count despite the name: 0 or less reports is_list_empty as true, so 0 gives true and
     * 5 gives false. Only the first call after resetPageState reports.
     */
    private fun reportListEmpty(isEmpty: Int) {
        if (!mHasReportedEmpty) {
            mHasReportedEmpty = true
            val param = HashMap<String, String>()
            param["is_list_empty"] = (isEmpty <= 0).toString()
            TraceStatistics.reportEvent("1006", param)
        }
    }

    private fun resetPageState() {
        mHasReportedEmpty = false
        mStartTimeMillis = System.currentTimeMillis()
        mScrollCount = 0
    }

    private fun bindPromotion(data: CapturePromotionVipInfo.Data?) {
        // Without a banner image the whole banner is hidden and nothing else is bound.
        if (data?.banner == null) {
            mBannerLayout.visibility = View.GONE
            return
        }
        mBannerLayout.visibility = View.VISIBLE
        val title = data.title
        if (title != null) {
            val span = SpannableString(title)
            for (style in data.titleStyleTexts ?: arrayListOf()) {
                // Each style colours the first place its text appears in the title; blank texts or
                // colours are skipped, and a text not found leaves the title plain. Example: for
                // title "Save 30%" and style text "30%", indexOf gives 5, so characters 5 up to 8
                // are coloured.
                if (!title.isBlank() && !style.text.isNullOrBlank() && !style.color.isNullOrBlank()) {
                    val colorSpan = ForegroundColorSpan(Color.parseColor(style.color!!))
                    val startIndex = title.indexOf(style.text!!)
                    if (startIndex >= 0) {
                        span.setSpan(colorSpan, startIndex, startIndex + style.text!!.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            mBannerTitleView.text = span
        }
        val desc = data.desc
        // A null desc keeps whatever subtitle was shown before.
        desc?.let {
            mBannerSubTitleView.text = it
        }
        Glide.with(mBannerLayout.context).load(data.banner).into(mBannerImageView)
        mBannerImageView.setOnClickListener {
            val map = HashMap<String, String>()
            // The click reports the banner type before navigating.
            map["type"] = data.type.toString()
            TraceStatistics.reportEvent("1013", map)
            StatisticsUtil.onEvent("c0201202017")
            // The link comes from CaptureHelper.promotionVipInfo at click time, not from the
            // data bound here.
            ARouter.getInstance().build("/core/CommonWebActivity").withString("web_url",
                    CaptureHelper.promotionVipInfo?.clickUrl).withInt("webview_type", 1).navigation()
        }
    }

    fun setListener(listener: CaptureView?) {
        this.mListener = listener
    }

    fun getContentAdapter(): CaptureListAdapter {
        return mContentAdapter
    }

    /**
     * Any scroll start tells the listener to show its empty state.
     */
    override fun onScrollStart(recyclerView: SuperRecyclerView) {
        mListener?.showEmpty()
    }

    fun showTagPopup() {
        // The popup is built on first open from the filterDiv of the info held at that moment, and
        // built again while it is closed and has no items. Later opens reuse it.
        if (mPopupWindow == null || (mPopupWindow?.isShowing == false &&
                    (mPopupWindow?.contentView as? ViewGroup)?.childCount == 0)) {
            val contentLayout = LinearLayout(context)
            contentLayout.orientation = LinearLayout.VERTICAL

            // Entries follow filterDiv order, with a 2px divider before every entry except the
            // first; if the info or filterDiv is null, the popup is built with no items.
            mCaptureVideoInfo?.data?.filterDiv?.forEachIndexed { index, div ->
                if (index != 0) {
                    val lineView = View(context)
                    lineView.setBackgroundColor(Color.parseColor("#14000000"))
                    val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 2)
                    layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.capture_list_pop_window_divider_margin)
                    layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.capture_list_pop_window_divider_margin)
                    contentLayout.addView(lineView, layoutParams)
                }
                val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.capture_tag_item_view, null)
                val textView = itemView.findViewById<TextView>(R.id.tv_tag)
                val iconView = itemView.findViewById<ImageView>(R.id.iv_icon)
                textView.text = div.name
                // Tags 2, 4 and 8 get the child, person and pet drawables; any other tag hides the
                // icon.
                val iconRes = when (div.tag) {
                    2 -> R.drawable.capture_tag_child
                    4 -> R.drawable.capture_tag_person
                    8 -> R.drawable.capture_tag_pet
                    else -> null
                }
                iconView.layoutParams.width = DensityUtils.dp2px(context, 22f)
                iconView.layoutParams.height = DensityUtils.dp2px(context, 22f)
                if (iconRes == null) {
                    iconView.visibility = View.GONE
                } else {
                    iconView.visibility = View.VISIBLE
                    Glide.with(iconView).load(iconRes).into(iconView)
                }
                // Choosing an entry sets the tag label, closes the popup and requests page 0 for
                // that tag as a replacement list.
                val onClickListener = View.OnClickListener {
                    mTagView.text = div.name
                    mPopupWindow!!.dismiss()
                    mListener?.hideLoading()
                    mCurrentTag = div.tag
                    requestPage(false, 0, mCurrentTag)
                }
                itemView.setOnClickListener(onClickListener)
                contentLayout.addView(itemView, resources.getDimensionPixelSize(R.dimen.capture_list_pop_window_item_width), resources.getDimensionPixelSize(R.dimen.capture_list_pop_window_item_height))
            }
            contentLayout.setBackgroundResource(R.drawable.capture_tag_pop_window_bg)
            mPopupWindow = PopupWindow(contentLayout, ViewGroup.LayoutParams.WRAP_CONTENT, resources.getDimensionPixelSize(R.dimen.capture_list_pop_window_height))
            // With outside touch and focus enabled, a tap elsewhere or the back key dismisses the
            // popup.
            mPopupWindow!!.isOutsideTouchable = true
            mPopupWindow!!.isFocusable = true
            // However the popup is dismissed, the triangle is reset to point down.
            mPopupWindow!!.setOnDismissListener {
                mTagTriangle.setImageResource(R.drawable.capture_manage_triangle_down)
            }
        }
        // Tapping the tag row toggles the popup open or closed.
        if (mPopupWindow!!.isShowing) {
            mPopupWindow!!.dismiss()
        } else {
            mPopupWindow!!.showAsDropDown(mTagLayout)
        }
    }

    private fun setOpenLayoutVisible(show: Boolean) {
        if (show) {
            mOpenLayout.visibility = View.VISIBLE
        } else {
            mOpenLayout.visibility = View.GONE
        }
    }
}
