/*
 * Shows one device's capture or lookback videos, lets the user select some and deletes the
 * selection in batches. onCreate reads the source and ids from the intent, then initView builds
 * the list and starts loadData, which zips the capture mode with the first video page. Tag
 * filtering and scroll paging go through loadVideoPage, which appends pages into videoInfo and
 * rebuilds the grouped list. Selections travel from the adapter through the view model's LiveData
 * into videoItems, which sets the delete count and feeds deleteSelected. Deletion runs on an io
 * thread and reports percent progress to a wheel dialog; onDestroy posts CaptureVideoChangedEvent
 * once a delete has started.
 */
package com.baidu.duer.superapp.capture.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs2.CaptureVideoChangedEvent
import app.util5.DensityUtils2
import app.util5.SystemUtils
import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.capture.adapter.CaptureDeleteAdapter
import com.baidu.duer.superapp.capture.viewmodel.VideoViewModel
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.commonui.progress.dialog.WheelProgressDialog
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.service.capture.CaptureMode
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo
import com.bumptech.glide.Glide
import io.reactivex.ObservableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import io.reactivex.schedulers.Schedulers

/**
 * 回看/抓拍录像删除界面
 */
class CaptureDeleteActivity : DialogActivity(), SuperRecyclerView.OnScrollCompleteListener,
    View.OnClickListener {

    companion object {
        private const val TAG = "CaptureDeleteActivity"

        /**
         * Compared against the "from" extra. It decides whether the tag row shows, which query
         * loads pages, and whether deletion sends "CAPTURE" or "LOOKBACK".
         */
        const val FROM_MONITOR = "monitor"
        const val FROM_CAPTURE = "capture"
    }

    /**
     * Holds every subscription made here and is disposed in onDestroy, so no callback touches
     * views after the activity is gone.
     */
    private var disposables = CompositeDisposable()

    private lateinit var mLoadingWidget: CommonLoadingWidget

    private lateinit var mRecyclerView: SuperRecyclerView

    private lateinit var dateView: TextView

    private lateinit var mTagLayout: ConstraintLayout

    private lateinit var mTagView: TextView

    private lateinit var mTagTriangle: ImageView

    private var tagPopupWindow: PopupWindow? = null

    // 当前翻页请求
    private var pageDisposable: Disposable? = null

    private lateinit var mDeleteCancelView: TextView

    private lateinit var mEditDeleteView: TextView

    private lateinit var deleteLayout: FrameLayout

    /**
     * Set only when the intent carries "deviceId". Without it, the first read in loadData throws,
     * as it does for mClientId and mFrom.
     */
    private lateinit var mDeviceId: String

    private lateinit var mClientId: String

    /**
     * Filter tag last chosen in the popup; null until one is picked. Each next-page request passes
     * it so paging keeps the filter.
     */
    private var tagId: Int? = null

    /**
     * Latest response. Its data.videos holds every page loaded so far, and its paging info and
     * filters drive paging and the popup.
     */
    private var videoInfo: CaptureVideoInfo? = null

    private lateinit var mVideoViewModel: VideoViewModel

    private lateinit var mAdapter: CaptureDeleteAdapter

    /**
     * Current selection, replaced by each LiveData value; it sets the delete count and is what
     * deleteInternal deletes.
     */
    private var videoItems: List<CaptureVideoInfo.VideoItem> = ArrayList()

    private lateinit var mFrom: String

    // 是否删除过
    private var isDeleting = false

    // 请求VideoInfo互斥
    @Volatile
    private var isRequesting: Boolean = false

    // 进度对话框
    private var progressDialog: WheelProgressDialog? = null

    /**
     * postValue hands the selection to the observer set in initViewModel, which runs
     * onVideoItemsChanged on the main thread.
     */
    private val mOnVideoSelectListener = { items: List<CaptureVideoInfo.VideoItem> ->
        mVideoViewModel.videoListLiveData.postValue(items)
    }

    /**
     * Extras must be read before initView, because initView checks mFrom and loadData uses the
     * ids. initViewModel also runs here, before any selection can reach mOnVideoSelectListener,
     * which reads mVideoViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.capture_delete_activity_layout)

        intent.getStringExtra("from")?.let { mFrom = it }
        intent.getStringExtra("clientId")?.let { mClientId = it }
        intent.getStringExtra("deviceId")?.let { mDeviceId = it }
        // The shared CaptureHelper.videoInfo is used when non-null; otherwise the field stays null
        // until loadData succeeds.
        videoInfo = CaptureHelper.videoInfo ?: videoInfo

        initView()
        initViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()

        disposables.dispose()

        if (isDeleting) {
            EventBus.getDefault().post(CaptureVideoChangedEvent())
        }
    }

    private fun initView() {
        dateView = findViewById(R.id.tv_date)
        mDeleteCancelView = findViewById(R.id.tv_edit_cancel)

        mTagLayout = findViewById(R.id.cl_tag)
        mTagView = findViewById(R.id.tv_tag)
        mTagTriangle = findViewById(R.id.iv_tag_triangle)
        deleteLayout = findViewById(R.id.fl_delete)
        mEditDeleteView = findViewById(R.id.tv_delete)

        mRecyclerView = findViewById(R.id.recycler_view)
        mLoadingWidget = findViewById(R.id.loading_widget)

        // Retry repeats the full first load with the loading state shown.
        mLoadingWidget.setRetryable { onRetry() }

        // 设置空列表适配器
        mAdapter = CaptureDeleteAdapter()
        mAdapter.setSelectionListener(mOnVideoSelectListener)

        mRecyclerView.itemAnimator = null
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        // User scroll completion drives paging through onUserScrollComplete.
        mRecyclerView.onScrollCompleteListener = this

        mDeleteCancelView.setOnClickListener(this)
        mEditDeleteView.setOnClickListener(this)

        // Only the capture source shows the tag filter row. Any other value leaves the layout's
        // default visibility and attaches no click listener.
        if (FROM_CAPTURE == mFrom) {
            mTagLayout.visibility = View.VISIBLE
            mTagLayout.setOnClickListener(this)
        } else if (FROM_MONITOR == mFrom) {
            mTagLayout.visibility = View.GONE
        }

        // 默认
        mEditDeleteView.text = this.resources.getString(R.string.capture_list_delete, 0)

        // Runs last, so the first fetch starts only after the adapter and widgets exist.
        loadData()
    }

    private fun initViewModel() {
        val factory = VideoViewModel.VideoViewModelFactory(application)
        mVideoViewModel = ViewModelProvider(this, factory).get(VideoViewModel::class.java)

        mVideoViewModel.videoListLiveData.observe(this,
            Observer<List<CaptureVideoInfo.VideoItem>> { videoItems ->
                this@CaptureDeleteActivity.onVideoItemsChanged(videoItems)
            })
    }

    /**
     * Keeps the selection for deletion and rewrites the button text, e.g. three selected items
     * give the delete string formatted with 3.
     */
    private fun onVideoItemsChanged(videoItems: List<CaptureVideoInfo.VideoItem>) {
        this.videoItems = videoItems

        // 更新删除数量
        mEditDeleteView.text = this.resources.getString(R.string.capture_list_delete,
            videoItems.size)
    }

    /**
     * The empty-page image is only replaced when the response carries one; otherwise the adapter
     * keeps the previous URL.
     */
    private fun updateAdapterData(videos: List<Any>, videoInfo: CaptureVideoInfo?) {
        mAdapter.setData(videos)

        // 设置空页面URL
        val emptyImageUrl = videoInfo?.data?.defaultImage
        if (emptyImageUrl != null) {
            mAdapter.setEmptyImageUrl(emptyImageUrl)
        }
    }

    private fun onRetry() {
        loadData(true)
    }

    /**
     * Both queries must succeed: zip emits once it has the mode and the video info, and either
     * failure goes to the error branch. The grouped list is built inside the zip function, before
     * observeOn switches to the main thread.
     */
    private fun loadData(enableLoading: Boolean = true) {
        if (enableLoading) {
            mLoadingWidget.onLoading()
        }

        // 模式接口
        val captureModeObservable = CaptureHelper.queryCaptureModeObservable(mClientId, mDeviceId)

        val videoInfoObservable: Observable<CaptureVideoInfo>
        if (FROM_MONITOR == mFrom) {
            videoInfoObservable = CaptureHelper.queryVideoInfoObservable(mClientId, mDeviceId)
        } else {
            videoInfoObservable = CaptureHelper.queryVideoInfoTaggedObservable(mClientId, mDeviceId)
        }

        val disposable = Observable.zip(captureModeObservable, videoInfoObservable) { t1: CaptureMode, t2: CaptureVideoInfo ->
                Triple(t1, t2, CaptureHelper.buildVideoGroupsWithHeaders(t2.data?.videos, t2.data?.serverTime))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (enableLoading) {
                    mLoadingWidget.onSuccess()
                }

                // Stored before the adapter update so paging and the tag popup read this response.
                videoInfo = it.second
                updateAdapterData(it.third, it.second)
            }, {
                Logger2.tag(TAG).log("requestData error:: ${it.message}")

                if (enableLoading) {
                    mLoadingWidget.notifyStateChanged(1)
                }
            })
        disposables.add(disposable)
    }

    private fun showTagPopupWindow() {
        // The popup is built from the filters in videoInfo at the first open, and built again
        // while it is closed and has no items. With no filters it opens empty.
        if (tagPopupWindow == null || (tagPopupWindow?.isShowing == false &&
                    (tagPopupWindow?.contentView as? ViewGroup)?.childCount == 0)) {
            val container = LinearLayout(this)
            container.orientation = LinearLayout.VERTICAL

            val filters = this.videoInfo?.data?.filterDiv

            if (filters != null) {
                // A divider goes before every item except the first, so n filters get n - 1
                // dividers, each 2 px high.
                filters.forEachIndexed { index, filterDiv ->
                    if (index != 0) {
                        val dividerView = View(this)
                        dividerView.setBackgroundColor(Color.parseColor("#14000000"))

                        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2)
                        params.leftMargin = this.resources.getDimensionPixelSize(R.dimen.capture_list_pop_window_divider_margin)
                        params.rightMargin = this.resources.getDimensionPixelSize(R.dimen.capture_list_pop_window_divider_margin)

                        container.addView(dividerView, params)
                    }

                    val child = LayoutInflater.from(this).inflate(R.layout.capture_tag_item_view, null)

                    val tag = child.findViewById<TextView>(R.id.tv_tag)
                    val icon = child.findViewById<ImageView>(R.id.iv_icon)

                    tag.text = filterDiv.name

                    // 按标签类型选择图标
                    val iconResId = when (filterDiv.tag) {
                        2 -> R.drawable.capture_tag_child
                        4 -> R.drawable.capture_tag_person
                        8 -> R.drawable.capture_tag_pet
                        else -> null
                    }

                    // 调整图标大小
                    icon.layoutParams.width = DensityUtils2.dp2px(this, 22f)
                    icon.layoutParams.height = DensityUtils2.dp2px(this, 22f)

                    // Tags other than 2, 4 and 8 get no icon, and the icon view is hidden.
                    if (iconResId == null) {
                        icon.visibility = View.GONE
                    } else {
                        icon.visibility = View.VISIBLE
                        Glide.with(icon).load(iconResId).into(icon)
                    }

                    child.setOnClickListener {
                        onFilterSelected(filterDiv, it)
                    }

                    container.addView(child, this.resources.getDimensionPixelSize(R.dimen.capture_list_pop_window_item_width),
                            this.resources.getDimensionPixelSize(R.dimen.capture_list_pop_window_item_height))
                }
            }

            container.setBackgroundResource(R.drawable.capture_tag_pop_window_bg)

            // Width wraps the items and height comes from a dimension. Being outside-touchable and
            // focusable, a tap outside closes it and runs onTagPopupDismiss.
            tagPopupWindow = PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                    this.resources.getDimensionPixelSize(R.dimen.capture_list_pop_window_height))
            tagPopupWindow!!.isOutsideTouchable = true
            tagPopupWindow!!.isFocusable = true
            tagPopupWindow!!.setOnDismissListener {
                onTagPopupDismiss()
            }
        }

        val window = tagPopupWindow!!

        // The same tag-row click both opens and closes the popup.
        if (window.isShowing) {
            window.dismiss()
        } else {
            window.showAsDropDown(mTagLayout)
        }
    }

    /**
     * Replaces the list with page 0 of the chosen tag, because loadVideoPage is called with
     * loadMore false.
     */
    private fun onFilterSelected(filterDiv: CaptureVideoInfo.FilterDiv, view: View) {
        this.mTagView.text = filterDiv.name
        this.tagPopupWindow!!.dismiss()
        tagId = filterDiv.tag

        // 按标签重新加载
        loadVideoPage(tag = tagId)
    }

    /**
     * Left empty: only scrolls finished by the user trigger paging.
     */
    override fun onAutoScrollComplete(recyclerView: SuperRecyclerView) {

    }

    /**
     * Loads the next page only when the server reports more and the user is near the end. With 40
     * items and last visible position 30, 40 - 30 = 10 is at most 11, so it loads; with last
     * position 25, 15 > 11 and it waits.
     */
    override fun onUserScrollComplete(recyclerView: SuperRecyclerView) {
        val pagingInfo = videoInfo?.data?.pagingInfo ?: return

        // 没有更多数据
        if (!pagingInfo.hasMore) {
            return
        }

        val lm = recyclerView.layoutManager as LinearLayoutManager
        val last = lm.findLastVisibleItemPosition()

        // 最后可见项之后还有多于 11 条数据时不加载
        if (mAdapter.itemCount - last > 5 * 2 + 1) {
            return
        }

        // 加载下一页
        val currentPage = videoInfo?.data?.pagingInfo?.currentPage ?: 0

        // 非正在请求,并且不重复加载
        if (!isRequesting) {
            // A missing currentPage gives page 1. isRequesting keeps a second request from
            // starting while one is in flight.
            loadVideoPage(true, currentPage + 1, tagId)
        }
    }

    /**
     * Reached only from the positive button of the confirm dialog.
     */
    private fun onDeleteConfirmed(view: View) {
        deleteSelected()
    }

    private fun onTagPopupDismiss() {
        mTagTriangle.setImageResource(R.drawable.capture_manage_triangle_down)
    }

    /**
     * Views are matched by identity; cancel closes the screen without deleting anything.
     */
    override fun onClick(v: View?) {
        if (v == mDeleteCancelView) {
            finish()
        } else if (v == mTagLayout) {
            showTagPopupWindow()
        } else if (v == mEditDeleteView) {
            showDeleteDialog()
        }
    }

    private fun showDeleteDialog() {
        // With nothing selected, no dialog opens and nothing is deleted.
        if (videoItems.isEmpty()) return

        CommonDialog.Builder(this)
                .setMessage(this.resources.getString(R.string.capture_list_delete_dialog_message, videoItems.size), Gravity.CENTER_HORIZONTAL)
                .setPositiveButton(R.string.capture_list_delete_dialog_confirm) { view ->
                    onDeleteConfirmed(view)
                }
                .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, null)
                .show2()
    }

    /**
     * 加载翻页视频列表
     *
     * @param loadMore 是否为加载更多
     * @param currentPage 要请求的页码
     * @param tag 标签, 抓拍的请求需要
     *
     * @see CaptureHelper.queryVideoInfoTaggedObservable
     */
    private fun loadVideoPage(loadMore: Boolean = false,
                              currentPage: Int = 0, tag: Int? = null) {
        isRequesting = true

        // Page number held in the last applied response, used to reject stale load-more calls.
        val prePage = videoInfo?.data?.pagingInfo?.currentPage

        // 加载更多,而且要请求的页面不大于当前页面,直接返回
        if (loadMore && prePage != null && currentPage <= prePage) {
            return
        }

        val videoInfoObservable: Observable<CaptureVideoInfo>
        // The lookback query takes no tag, so the filter only affects capture pages.
        if (FROM_MONITOR == mFrom) {
            videoInfoObservable = CaptureHelper.queryVideoInfoObservable(mClientId, mDeviceId, currentPage)
        } else {
            videoInfoObservable = CaptureHelper.queryVideoInfoTaggedObservable(mClientId, mDeviceId, currentPage, tag)
        }

        // Cancels the previous page request, so a slower older response cannot overwrite a newer
        // one, e.g. after switching filters mid-load.
        pageDisposable?.dispose()
        val disposable = videoInfoObservable
            .map {
                val videoItems = ArrayList<CaptureVideoInfo.VideoItem>()

                // 如果是加载更多,添加旧数据
                if (loadMore) {
                    videoItems.addAll(videoInfo?.data?.videos ?: emptyList())
                }
                // 添加新数据
                videoItems.addAll(it.data?.videos ?: emptyList())
                // 设置加载出的数据
                it.data?.videos = videoItems

                // 添加了新数据的列表
                Pair(it, CaptureHelper.buildVideoGroupsWithHeaders(videoItems, it.data?.serverTime))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // 已经销毁,直接返回
                if (isFinishing || isDestroyed) {
                    return@subscribe
                }

                // Replacing videoInfo moves paging forward, because its pagingInfo now names the
                // page just loaded.
                this.videoInfo = it.first

                updateAdapterData(it.second, it.first)

                // Cleared only after the data is applied, so the next scroll asks for the
                // following page.
                isRequesting = false
            }, {
                Logger2.tag(TAG).log("requestVideo error:: ${it.message}")

                // videoInfo is unchanged on error, so the next scroll requests the same page
                // again.
                isRequesting = false
            })
        disposables.add(disposable)
        // Kept so the next loadVideoPage can cancel this request.
        pageDisposable = disposable
    }

    private fun deleteSelected() {
        StatisticsUtil.onEvent("c0201205009", mutableMapOf<String, String>().apply {
            put("count", videoItems.size.toString())
        })

        // Set before any work, so onDestroy posts the change event even when deletion fails
        // partway.
        isDeleting = true

        // 显示删除中对话框
        if (progressDialog == null) {
            // Created once and reused on later attempts. It cannot be cancelled by back or an
            // outside touch while batches run.
            progressDialog = WheelProgressDialog(this)

            progressDialog?.setCancelable(false)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setMessageText(this.resources.getString(R.string.capture_list_delete_dialog_deleting))
        }

        progressDialog?.show()

        // deleteInternal runs on an io thread. Each emitted value is a percent for the dialog,
        // completion means every batch succeeded, and an error means one failed.
        val disposable = Observable.create<Int> {
            deleteInternal(it)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onDeleteProgress(it)
            }, {
                onDeleteError(it)
            }, {
                onDeleteSuccess()
            })
        disposables.add(disposable)
    }

    private fun onDeleteProgress(progress: Int) {
        Logger2.tag(TAG).log("deleteInternal:: progress=${progress}")

        progressDialog?.updateProgress(progress)
    }

    /**
     * Only the dialog closes; the screen and the selection stay, so the user can try again.
     */
    private fun onDeleteError(throwable: Throwable) {
        SystemUtils.showShortToast(applicationContext, R.string.capture_list_delete_fail)

        progressDialog?.dismiss()
    }

    /**
     * Finishing leads to onDestroy, which posts the change event because isDeleting is set.
     */
    private fun onDeleteSuccess() {
        SystemUtils.showShortToast(applicationContext, R.string.capture_list_delete_success)

        progressDialog?.dismiss()

        finish()
    }

    /**
     * 删除录像
     * @see CaptureHelper.deleteVideos
     */
    private fun deleteInternal(emitter: ObservableEmitter<Int>) {
        // Emitted first so the dialog starts at zero before any network call.
        emitter.onNext(0)

        // 分批
        val batchVideos = videoItems.chunked(10)
        // chunked(10) sends at most ten videos per call, e.g. 25 selected videos become batches of
        // 10, 10 and 5.
        var result = true

        // Maps the screen source to the value sent with each batch. An unknown source fails before
        // any batch is sent.
        val fromValue = when (mFrom) {
            FROM_CAPTURE -> "CAPTURE"
            FROM_MONITOR -> "LOOKBACK"
            else -> null
        }

        if (fromValue == null) {
            emitter.onError(RuntimeException("\u89c6\u9891\u7c7b\u578b\u4e0d\u660e\u786e"))

            // 类型不明确,不再删除
            return
        }

        // Progress uses integer division: three batches report 33, 66 and 100. The return inside
        // this inline lambda leaves deleteInternal, so no batch runs after a failure.
        batchVideos.forEachIndexed { index, videos ->
            result = result && CaptureHelper.batchDeleteVideos(mClientId, mDeviceId, videos, fromValue)

            // When the subscription was disposed, e.g. by onDestroy, the remaining batches are
            // skipped. Batches already sent are not undone.
            if (!emitter.isDisposed) {
                if (result) {
                    emitter.onNext((index + 1) * 100 / batchVideos.size)
                } else {
                    emitter.onError(RuntimeException("Delete fail"))

                    // 已经失败了,不需要再执行
                    return
                }
            } else {
                return
            }
        }

        // Reached only when every batch returned true.
        emitter.onComplete()
    }
}
