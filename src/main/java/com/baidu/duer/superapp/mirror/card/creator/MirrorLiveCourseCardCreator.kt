/*
 * Builds a card that lists live courses in a horizontal strip and reports show, data and
 * more-click events. parseCardInfo turns the card JSON into a MirrorLiveCourseCardInfo.
 * setupRecyclerView sizes the items, sets spacing and padding and creates the adapter, and
 * bindData then fills that adapter, so setupRecyclerView must run first or the lateinit adapter
 * throws. Each item holder gets the card's gif info and a refresh listener that calls refreshCard,
 * which lets one item ask for the whole card to reload.
 */
package com.baidu.duer.superapp.mirror.card.creator

import android.graphics.Outline
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util5.DensityUtils2 as DensityUtils

import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.duer.superapp.mirror.R
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator
import com.baidu.duer.superapp.mirror.card.entity.MirrorLiveCourseCardInfo
import com.baidu.duer.superapp.mirror.holder.MirrorLiveCourseItemViewHolder

import analytics.EventTracker

import app.listener.OnRefreshListener as DbManager

import router.UrlRouter

class MirrorLiveCourseCardCreator : MirrorBaseCardCreator() {

    /**
     * Kept so that holders created later and onMoreClick read the most recently bound data.
     */
    private var cardInfo: MirrorLiveCourseCardInfo? = null
    private var itemWidth = 0
    private var itemHeight = 0
    private lateinit var mAdapter: InnerAdapter<MirrorLiveCourseCardInfo.CourseInfo>

    private val refreshListener = object : DbManager {
        override fun onRefresh() {
            refreshCard()
        }
    }

    override fun typeId(): Int {
        return 18010
    }

    override fun parseCardInfo(json: String): BaseItemData? {
        return JSON.parseObject(json, MirrorLiveCourseCardInfo::class.java)
    }

    override fun bindData(data: BaseItemData) {
        EventTracker.trackEvent("evnonex://appserver/app_mirror/LiveCourse", "直播课", "CARDSHOW")
        // The cast throws ClassCastException for any other data class; after it, data is
        // smart-cast, so data.title can be read.
        cardInfo = data as MirrorLiveCourseCardInfo

        val title = data.title
        if (title != null) {
            setCardTitle(title)
        }
        // Shown only when the card data carries a more-link.
        if (TextUtils.isEmpty(cardInfo?.moreLink)) {
            setMoreVisible(false)
        } else {
            setMoreVisible(true)
        }

        cardInfo?.list?.let {
            mAdapter.setItems(it)
            // Joins the ids with underscores for the DATASHOW event: ids 3, 8 and 5 give "3_8_5",
            // a single id has no underscore, and an empty list gives an empty string.
            val stringBuilder = StringBuilder()
            for (index in it.indices) {
                if (index != it.size - 1) {
                    stringBuilder.append("${it[index].id}_")
                } else {
                    stringBuilder.append(it[index].id)
                }
            }
            EventTracker.trackEventWithThreeExtras(
                "evnonex://appserver/app_mirror/LiveCourse",
                "直播课",
                "DATASHOW",
                "CARD",
                stringBuilder.toString()
            )
        }
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        // Item width is the screen width minus 60dp, so if 60dp converts to 180px, a 1080px screen
        // gives 900px. Item height is a fixed 156dp.
        itemWidth = DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 60f)
        itemHeight = DensityUtils.dpToPx(recyclerView.context, 156f)

        // 创建一个圆角 Outline Provider
        val radius = DensityUtils.dpToPx(activity, 12f);
        val outlineProvider = RoundOutlineProvider(radius)

        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(EqualShareItemDecoration(DensityUtils.dpToPx(activity, 4f), 0))
        // With clipToPadding off, items scroll through the 11dp side padding instead of being cut
        // off at its edge.
        recyclerView.clipToPadding = false
        val padding = DensityUtils.dpToPx(activity, 11f)
        recyclerView.setPadding(
            padding, DensityUtils.dpToPx(activity, 12f),
            padding, DensityUtils.dpToPx(activity, 20f)
        )

        mAdapter = object : InnerAdapter<MirrorLiveCourseCardInfo.CourseInfo>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): MirrorLiveCourseItemViewHolder {
                val view = inflater.inflate(R.layout.mirror_card_item_live_course, parent, false)
                // 应用圆角效果
                view.outlineProvider = outlineProvider
                view.clipToOutline = true

                val holder = MirrorLiveCourseItemViewHolder(view, itemWidth, itemHeight, 1)
                // The gif info is read from cardInfo when the holder is created, so holders made
                // before a later bindData keep the earlier value.
                holder.setGifInfo(cardInfo?.gifInfo)
                holder.setRefreshCallback(refreshListener)
                return holder
            }
        }
        recyclerView.adapter = mAdapter
    }

    override fun onMoreClick(v: View?) {
        super.onMoreClick(v)
        EventTracker.trackEvent(
            "evnonex://appserver/app_mirror/LiveCourse",
            "直播课",
            "MORE"
        )
        cardInfo?.let {
            val link = it.moreLink
            if (!TextUtils.isEmpty(link)) {
                // A null or empty link is skipped; otherwise the source parameter is appended
                // directly after the link text.
                UrlRouter.getInstance().route(link+"&from=CARD")
            }
        }
    }

    override fun isRefreshable(): Boolean {
        return true
    }
    /**
     * One instance can serve many views because each outline is computed from the view's own width
     * and height at call time; the radius is in pixels.
     */
    class RoundOutlineProvider(var radius: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }

}
