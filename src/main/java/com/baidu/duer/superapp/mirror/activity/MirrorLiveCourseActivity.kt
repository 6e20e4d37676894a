/*
 * Shows a paged, vertically scrolling list of live courses fetched from the link passed in the
 * intent. requestCourses picks the page number, requestPage sends it through RequestSender, and
 * processResponse unwraps the nested JSON, then replaces or extends courseList and posts either
 * the list or an empty placeholder. The shared fields hasMore, currentPage and requesting gate
 * endless scrolling: the scroll listener asks for the next page only at the bottom, when more
 * pages exist and no request is in flight. onCreate must bind the views and adapter before the
 * first request, because the response handling updates them.
 */
package com.baidu.duer.superapp.mirror.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.mirror.R
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator
import com.baidu.duer.superapp.mirror.card.entity.MirrorLiveCourseCardInfo
import com.baidu.duer.superapp.mirror.holder.MirrorLiveCourseItemViewHolder
import com.bumptech.glide.Glide

import analytics.EventTracker
import analytics.RequestSender

import app.listener.OnRefreshListener as RefreshListener

import network.Response
import network.ResponseCallback

import logging.Logger

@Route(path = "/mirror/MirrorLiveCourseActivity")
class MirrorLiveCourseActivity : CommonTitleActivity() {

    companion object {
        const val TAG = "MirrorLiveCourseActivity"
    }

    override fun getTitleName(): String =
        getString(R.string.mirror_activity_live_course_title)

    private lateinit var liveCourseView: SuperRecyclerView
    private lateinit var adapter: MirrorBaseCardCreator.InnerAdapter<MirrorLiveCourseCardInfo.CourseInfo>
    private lateinit var loadingWidget: CommonLoadingWidget
    private lateinit var emptyLayout: LinearLayout
    private lateinit var emptyView: ImageView

    /**
     * Request target read from the intent; when it is null or empty, onCreate stops before setting
     * the layout, so the lateinit views stay unset.
     */
    private var link: String? = null
    private var gifInfo: MirrorLiveCourseCardInfo.GifInfo? = null
    /**
     * Taken from each response's pagingInfo and false when that is absent, which stops
     * scroll-triggered loading.
     */
    private var hasMore = false
    /**
     * Last page number confirmed by a response; a fresh load resets it to 1.
     */
    private var currentPage = 1

    /**
     * Set before each request and cleared in both callbacks; the scroll listener reads it to avoid
     * overlapping page requests.
     */
    @Volatile
    private var requesting = false

    /**
     * Items gathered across pages: replaced by a first-page response, appended to by later pages.
     */
    private var courseList: List<MirrorLiveCourseCardInfo.CourseInfo>? = null

    private fun showList(list: List<MirrorLiveCourseCardInfo.CourseInfo>) {
        emptyLayout.visibility = View.GONE
        liveCourseView.visibility = View.VISIBLE
        adapter.setItems(list)
    }

    private fun showEmpty() {
        emptyLayout.visibility = View.VISIBLE
        Glide.with(emptyView)
            .load("https://cdn.example/oss/20220525/live_empty_image__w265_h208_34K.e5e3815.png")
            .into(emptyView)
        liveCourseView.visibility = View.GONE
    }

    /**
     * isFirstPage decides whether the parsed items replace courseList or are appended to it.
     */
    private fun processResponse(response: Response<String>, isFirstPage: Boolean = false) {
        try {
            // Card data is nested as payload -> resources[0] -> payload
            val respObj = JSON.parseObject(response.body())
            val payloadObj = JSON.parseObject(
                respObj["payload"].toString()
            )
            val resources = JSON.parseArray(payloadObj["resources"].toString())
            val producerObj = JSON.parseObject(resources[0].toString())
            val pageInfo = JSON.parseObject(producerObj["payload"].toString())
            val card = JSON.parseObject(
                pageInfo.toString(),
                MirrorLiveCourseCardInfo::class.java
            ) ?: return

            hasMore = card.pagingInfo?.hasMore ?: false
            gifInfo = card.gifInfo
            // Example: with currentPage 2 the next-page request asks for 3; a response carrying
            // currentPage 3 moves it to 3, while one without pagingInfo leaves it at 2, so the
            // next scroll asks for 3 again.
            currentPage = card.pagingInfo?.currentPage ?: currentPage

            // Example: a first page of 10 items gives 10, and the next page of 10 gives 20; a
            // refresh starts again from an empty list.
            val list = courseList?.takeIf { !isFirstPage }
                ?.toMutableList() ?: mutableListOf()
            card.list?.let { list.addAll(it) }
            courseList = list
            if (list.isEmpty()) {
                // Views are changed through mHandler.post, not directly inside the network
                // callback.
                mHandler.post {
                    showEmpty()
                }
            } else {
                mHandler.post {
                    showList(list)
                }
            }

            // Ids a, b and c become "a_b_c"; an empty list gives an empty string.
            val sb = StringBuilder()
            for (i in list.indices) {
                if (i != list.size - 1) {
                    sb.append(list[i].id + "_")
                } else {
                    sb.append(list[i].id)
                }
            }
            EventTracker.trackEventWithThreeExtras(
                "evnonex://appserver/app_mirror/LiveCourse",
                "直播课",
                "DATASHOW",
                "LIVELIST",
                sb.toString()
            )
        } catch (e: Exception) {
            // Parse errors are only logged, so onSuccess still clears requesting, and the screen
            // keeps its previous content.
            Logger.tag(TAG).error("parse response error: $e")
        }
    }

    /**
     * Handed to each item holder; a refresh reloads from page 1 and replaces the list.
     */
    private val refreshListener = object : RefreshListener {
        override fun onRefresh() {
            requestCourses(true)
        }
    }

    private fun requestCourses(isFirst: Boolean = false, isTurnPage: Boolean = false) {
        if (isFirst) {
            loadingWidget.reset()
        }
        val params: MutableMap<String, Any> = HashMap()
        // A fresh load resets currentPage to 1 and requests page 1; a page turn requests
        // currentPage + 1 and leaves currentPage for the response to update.
        var page = if (!isTurnPage) {
            currentPage = 1
            currentPage
        } else {
            currentPage + 1
        }
        params["currentPage"] = page
        // Every caller runs after the empty-link checks in onCreate or onResume, so link is set
        // here.
        requestPage(link!!, params, isFirst, isTurnPage)
    }

    private fun requestPage(
        link: String,
        params: Map<String, Any>,
        isFirst: Boolean = false,
        isTurnPage: Boolean = false
    ) {
        requesting = true
        RequestSender.request(link, params, object : ResponseCallback<String> {
            override fun onFail(code: Int, e: Throwable?) {
                Logger.tag(TAG).error("requestPage onFail error: $e")
                requesting = false
                // Only first loads report to loadingWidget; a failed page turn is only logged, and
                // the next scroll to the bottom tries again.
                if (isFirst) {
                    mHandler.post { loadingWidget.notifyStateChanged(code) }
                }
            }

            override fun onSuccess(response: Response<String>) {
                processResponse(response, isFirst)
                requesting = false
                if (isFirst) {
                    mHandler.post { loadingWidget.onSuccess() }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entry events are tracked before the link check, so they are logged even when the screen
        // then shows nothing.
        link = intent.getStringExtra("evnonexLink")

        when (intent.getStringExtra("from")) {
            "QUAVOZA" -> {
                EventTracker.trackEvent(
                    "evnonex://appserver/app_mirror/LiveCourse",
                    "直播课",
                    "KINGKONGSHOW"
                )
            }

            "CARD" -> {
                EventTracker.trackEvent(
                    "evnonex://appserver/app_mirror/LiveCourse",
                    "直播课",
                    "MORESHOW"
                )
            }

        }

        if (TextUtils.isEmpty(link)) {
            return
        }

        setContentView(R.layout.mirror_activity_live_course)

        liveCourseView = findViewById(R.id.srv_live_course)
        loadingWidget = findViewById(R.id.loading_widget)
        emptyLayout = findViewById(R.id.ll_empty)
        emptyView = findViewById(R.id.iv_empty)

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        liveCourseView.layoutManager = layoutManager
        adapter = object :
            MirrorBaseCardCreator.InnerAdapter<MirrorLiveCourseCardInfo.CourseInfo>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): MirrorLiveCourseItemViewHolder {
                return MirrorLiveCourseItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.mirror_card_item_live_course,
                            parent,
                            false
                        ),
                    0, 0, MirrorLiveCourseItemViewHolder.TYPE_TITLE
                ).apply {
                    // gifInfo is read when a holder is created, so each holder gets the value from
                    // the latest response processed by then.
                    setGifInfo(gifInfo)
                    setRefreshCallback(refreshListener)
                }
            }
        }

        liveCourseView.adapter = adapter
        liveCourseView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list cannot scroll further down,
                // meaning the bottom is reached.
                if (!recyclerView.canScrollVertically(1) && hasMore && !requesting) {
                    requestCourses(false, true)
                }
            }
        })
        // A retry from the loading widget reloads from page 1.
        loadingWidget.setRetryable { requestCourses(true) }

        requestCourses(true)
    }

    override fun onResume() {
        super.onResume()

        // Views are only set up when a link was given
        if (TextUtils.isEmpty(link)) {
            return
        }
        // Each return to the foreground reloads page 1 and replaces the accumulated list.
        requestCourses(true)
    }

}
