package com.baidu.duer.superapp.feed.card.creator

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card2.CompactCardCreator
import app.quavoza.QuavoZaEntryClickHandler
import app.request.JsonRequest
import app.util5.DateUtils
import app.util5.DensityUtils2
import app.util5.PrefsUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.commonui.CommonSlideView
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.core.statistics.LinkStatistics
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.feed.R
import com.baidu.duer.superapp.feed.adapter.QuavoZaSmoothGridAdapter
import com.baidu.duer.superapp.feed.card.entity.QuavoZaGridEntryCardInfo
import com.baidu.duer.superapp.feed.utils.QuavoZaGridDividerItemDecoration
import member.CircleProvider
import member.MemberCount
import event.TypeCount
import io.reactivex.ObservableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable
import kotlin.math.roundToInt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import logging.Logger2
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class QuavoZaSmoothGridCardCreator : CompactCardCreator(),
        QuavoZaSmoothGridAdapter.OnItemClickListener,
        SuperRecyclerView.OnScrollCompleteListener {

    private var cardInfo: QuavoZaGridEntryCardInfo? = null

    private var bindFlag = 0
    private lateinit var recyclerView: SuperRecyclerView
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var adapter: QuavoZaSmoothGridAdapter
    private lateinit var slideView: CommonSlideView
    private lateinit var rootView: View
    private lateinit var scrollTipsView: FrameLayout
    private val scrollTipsKey = "show_quavoza_scroll_tips"

    private var handler: Handler? = Handler(Looper.getMainLooper())

    // Scrolls forward, back, then nudges the grid to hint that it can be scrolled
    private fun startAutoScrollHint() {
        try {
            val scrollDistance = ((rootView.getMeasuredWidth() - 20) * 0.3).roundToInt()
            recyclerView.smoothScrollBy(scrollDistance, 0, LinearInterpolator(), 1250)
            handler?.postDelayed({ scrollBackHint(scrollDistance) }, 1400)
        } catch (ex: Throwable) {
            Logger2.error(ex, "get exception here")
        }
    }

    private fun scrollBackHint(distance: Int) {
        try {
            recyclerView.smoothScrollBy(-distance, 0, LinearInterpolator(), 400)
            handler?.postDelayed({ nudgeForwardHint() }, 400)
        } catch (ex: Throwable) {
            Logger2.error(ex, "get exception here")
        }
    }

    private fun nudgeForwardHint() {
        try {
            recyclerView.smoothScrollBy(20, 0, LinearInterpolator(), 300)
            handler?.postDelayed({ nudgeBackHint() }, 200)
        } catch (ex: Throwable) {
            Logger2.error(ex, "get exception here")
        }
    }

    private fun nudgeBackHint() {
        try {
            recyclerView.smoothScrollBy(-20, 0, LinearInterpolator(), 300)
        } catch (ex: Throwable) {
            Logger2.error(ex, "get exception here")
        }
    }

    private fun getApplyJoinUnreadCount(circleId: Long): Observable<Int> {
        return Observable.create<Int> { emitter -> emitApplyJoinUnreadCount(circleId, emitter) }
    }

    private fun emitApplyJoinUnreadCount(circleId: Long, it: ObservableEmitter<Int>) {
        val count = Skeleton.getInstance()
                .generateServiceInstance(CircleProvider::class.java)
                ?.getApplyJoinUnreadCount(circleId) ?: 0
        if (it.isDisposed) return
        it.onNext(count)
        it.onComplete()
    }

    private fun logApplyJoinError(throwable: Throwable?) {
        Logger2.tag("QuavoZaSmoothGridCardCreator")
                .log("getApplyJoinUnreadCount error")
    }

    private fun onScrollTipsClicked(view: View) {
        view.visibility = View.GONE
        PrefsUtils.putDefaultPref(BaseApplication.getInstance(), scrollTipsKey, true)
    }

    override fun onItemClick(
            view: View,
            card: QuavoZaGridEntryCardInfo.Entry
    ) {
        QuavoZaEntryClickHandler.handleItemClick(card, context, "卡片")
        val cardInfo = this.cardInfo
        if (cardInfo != null) {
            reportEntryClick(card, cardInfo)
            reportEntryShow(card, cardInfo)
        }
        adapter.notifyDataSetChanged()
    }

    // Orders the entries column by column: the first five go to the top row, the rest to the bottom row
    fun interleaveEntries(
            entries: List<QuavoZaGridEntryCardInfo.Entry>
    ): List<QuavoZaGridEntryCardInfo.Entry> {
        val firstRow = entries.subList(0, 5)
        val secondRow = entries.subList(5, entries.size)
        val result = ArrayList<QuavoZaGridEntryCardInfo.Entry>()
        if (entries.size < 10) {
            for (i in firstRow.indices) {
                result.add(firstRow[i])
                result.add(secondRow.getOrNull(i) ?: QuavoZaGridEntryCardInfo.Entry())
            }
        } else {
            for (i in secondRow.indices) {
                firstRow.getOrNull(i)?.let { result.add(it) }
                result.add(secondRow[i])
            }
        }
        return result
    }

    private fun checkAutoAnimate() {
        val card = cardInfo ?: return
        if (card.list!!.size <= 10) return
        val today = PrefsUtils.getDefaultPref(context, "quavoza_auto_animate_last_time", 0L)
        if (!DateUtils.isToday(today)) {
            handler?.postDelayed({ startAutoScrollHint() }, 1000)
            PrefsUtils.putDefaultPref(context, "quavoza_auto_animate_last_time",
                    System.currentTimeMillis())
        }
    }

    override fun onBindView(itemInfo: CommonItemInfo?, position: Int) {
        bindFlag = 0
        super.onBindView(itemInfo, position)
        val entryCardInfo = itemInfo?.itemData as QuavoZaGridEntryCardInfo
        cardInfo = entryCardInfo
        if (cardInfo!!.list == null || cardInfo!!.list.isEmpty()) {
            return
        }
        val mEntries = cardInfo!!.list!!

        if (("TwinRow" == entryCardInfo!!.style && cardInfo!!.list!!.size > 10
            ||
                "SingleRow" == entryCardInfo!!.style && cardInfo!!.list!!.size > 5)
            && !PrefsUtils.getDefaultPref(BaseApplication.getInstance(), scrollTipsKey, false)
        ) {
            scrollTipsView.visibility = View.VISIBLE
        } else {
            scrollTipsView.visibility = View.GONE
        }
        scrollTipsView.setOnClickListener { onScrollTipsClicked(it) }

        val root = rootView.findViewById<FrameLayout>(R.id.quavoza_root)

        if (mEntries.size <= 5) {
            layoutManager.spanCount = 1
            adapter.setData(mEntries, 1)
        } else {
            val slideMarginSize = DensityUtils2.dp2px(getContext(), 3f)
            if ("SingleRow" == entryCardInfo!!.style) {

                root.removeView(slideView)
                layoutManager.spanCount = 1
                adapter.setData(mEntries, 1)
                val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, slideMarginSize)
                lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                lp.bottomMargin = DensityUtils2.dp2px(getContext(), 12f)
                root.addView(slideView, lp)
            } else if ("TwinRow" == entryCardInfo!!.style) {
                root.removeView(slideView)
                layoutManager.spanCount = 2
                adapter.setData(interleaveEntries(mEntries), 1)
                if (cardInfo!!.list!!.size > 10) {
                    val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, slideMarginSize)
                    lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    lp.bottomMargin = DensityUtils2.dp2px(getContext(), 12f)
                    root.addView(slideView, lp)
                }
            }
        }
    }

    override fun onCreateView(convertView: View) {
        rootView = convertView
        recyclerView = convertView.findViewById(R.id.recycler_row)
        scrollTipsView = convertView.findViewById(R.id.fl_tips_scroll)

        recyclerView.isNestedScrollingEnabled = false
        adapter = QuavoZaSmoothGridAdapter(context)
        adapter.setOnItemClickListener(this)
        recyclerView.adapter = adapter

        recyclerView.setHasFixedSize(true)
        layoutManager = GridLayoutManager(context, 1)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        layoutManager.setItemPrefetchEnabled(false)
        recyclerView.layoutManager = layoutManager

        // set item margin
        val itemHSpace = DensityUtils2.dp2px(getContext(), 5f)
        val itemVSpace = DensityUtils2.dp2px(getContext(), 5f)
        recyclerView.addItemDecoration(QuavoZaGridDividerItemDecoration(
                itemHSpace,
                itemVSpace))

        slideView = CommonSlideView(getContext())
        slideView.attachToRecyclerView(recyclerView)
        recyclerView.onScrollCompleteListener = this
    }

    override fun onResume() {
        super.onResume()
        refreshFamilyMemberCount()
        refreshLeaveMessageCount()
        checkAutoAnimate()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun refreshFamilyMemberCount() {
        val card = cardInfo ?: return
        val hasFamilyMember = card.list!!.any { it.type == "FamilyMember" }
        if (hasFamilyMember) {
            val device = DeviceConnectionManager.getInstance().getSelectedDevice() as? GeneralDevice ?: return
            if (!device.isOwner()) return
            val circleId = device.getCircleId() ?: 0L
            getApplyJoinUnreadCount(circleId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { this.onFamilyMemberCountReceived(it) },
                            { this.logApplyJoinError(it) }
                    )
        }
    }

    private fun refreshLeaveMessageCount() {
        val card = cardInfo ?: return
        val hasLeaveMessage = card.list!!.any { it.type == "LeaveMessage" }
        if (hasLeaveMessage) {
            val device = DeviceConnectionManager.getInstance().getSelectedDevice() as? GeneralDevice ?: return
            val deviceId = device.getCuid()
            val clientId = device.clientId
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            val request = JsonRequest<NewMessageResult>(
                    NewMessageResult::class.java,
                    "/videocall/messagebox/api/getnewmessagecount?deviceId=$deviceId&clientId=$clientId",
                    object : ResponseCallback2<NewMessageResult> {
                        override fun onSuccess(response: Response2<NewMessageResult>) {
                            handler?.post {
                                val data = response.body()
                                data?.data?.let { updateBadgeCount("LeaveMessage", it.newMessageCount) }
                            }
                        }

                        override fun onFail(errorCode: Int, e: Throwable) {
                        }
                    })
            HttpClient.getInstance().enqueue(request)
        }
    }

    class NewMessageResult : Serializable {
        var message: String? = null
        var status = 0
        var data: Data? = null

        class Data : Serializable {
            var newMessageCount = 0
        }
    }

    private fun onFamilyMemberCountReceived(count: Int) {
        updateBadgeCount("FamilyMember", count)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onHiChatUnreadCountEvent(typeCount: TypeCount) {
        if ("WATCH" == typeCount.getType()) {
            updateBadgeCount("HiChatWatch", typeCount.getCount())
        } else {
            updateBadgeCount("HiChat", typeCount.getCount())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleApplyJoinUnreadCountEvent(memberCount: MemberCount) {
        updateBadgeCount("FamilyMember", memberCount.count)
    }

    private fun reportEntryShow(entry: QuavoZaGridEntryCardInfo.Entry, mCardInfo: QuavoZaGridEntryCardInfo) {
        LinkStatistics.reportResourceId(entry.id)
    }

    private fun reportEntryClick(entry: QuavoZaGridEntryCardInfo.Entry, mCardInfo: QuavoZaGridEntryCardInfo) {
        val property = HashMap<String, String>()
        property["title"] = entry.title
        StatisticsUtil.onEvent("b00004000312", property)
        LinkStatistics.reportResourceDetailClick("QuavoZa", mCardInfo.templateId, null, entry.title, entry.id, null)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    private fun updateBadgeCount(type: String, count: Int) {
        val card = cardInfo
        if (card != null && card.list != null) {
            for (i in card.list!!) {
                if (type == i.type) {
                    i.redPointNum = count
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun layout(): Int {
        return R.layout.feed_quavoza_grid_recycler_card
    }

    override fun typeId(): Int {
        return 5206
    }

    override fun onAutoScrollComplete(recyclerView: SuperRecyclerView) {
        HomeStatistics.reportQuavoZaScrolled()
    }

    override fun onUserScrollComplete(recyclerView: SuperRecyclerView) {
        HomeStatistics.reportQuavoZaScrolled()
        PrefsUtils.putDefaultPref(BaseApplication.getInstance(), scrollTipsKey, true)
        scrollTipsView.visibility = View.GONE
    }
}
