/*
 * Builds a horizontally scrolling fitness schedule card: parseCardInfo maps the JSON payload to
 * MirrorFitnessScheduleCardInfo, and bindData passes its list and settings to a new
 * MirrorFitnessScheduleAdapter. cardWidth and cardHeight are set only in setupRecyclerView, so
 * bindData passes 0 for both if it runs first. The More action routes to moreLink, and the adapter
 * gets a listener that calls this card's refresh.
 */
package app.fitness

import android.graphics.Outline
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listener.OnRefreshListener
import router.UrlRouter
import app.util5.DensityUtils2
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.duer.superapp.mirror.R
import com.baidu.duer.superapp.mirror.adapter.MirrorFitnessScheduleAdapter
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessScheduleCardInfo

class FitnessScheduleCreator : MirrorBaseCardCreator() {
    lateinit var adapter: MirrorFitnessScheduleAdapter
    var cardInfo: MirrorFitnessScheduleCardInfo? = null
    private var cardWidth = 0
    private var cardHeight = 0

    override fun bindData(data: BaseItemData) {
        // Throws ClassCastException for any other data type, and the adapter is rebuilt on every
        // bind.
        cardInfo = data as MirrorFitnessScheduleCardInfo
        adapter = MirrorFitnessScheduleAdapter(
            getActivity(),
            cardInfo?.list,
            this,
            cardWidth,
            cardHeight,
            cardInfo?.gifInfo,
            cardInfo?.status,
            cardInfo?.editLink,
            cardInfo?.tips,
            refreshListener
        )
        recyclerView.adapter = adapter
        recyclerView.adapter?.notifyDataSetChanged()
        cardInfo?.title?.let { setCardTitle(it) }
        // More is hidden while moreLink is null or empty and shown otherwise.
        if (TextUtils.isEmpty(cardInfo?.moreLink)) {
            setMoreVisible(false)
        } else {
            setMoreVisible(true)
        }
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        // Item width is the screen width minus 65 dp; on a 1080 px screen where 65 dp is 195 px,
        // that gives 885 px.
        cardWidth = DensityUtils2.getScreenWidth(getActivity()) - DensityUtils2.dp2px(getActivity(), 44f + 21f)
        cardHeight = DensityUtils2.dp2px(recyclerView.context, 156f)
        recyclerView.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(MirrorBaseCardCreator.EqualShareItemDecoration(DensityUtils2.dp2px(getActivity(), 4f), 0))
        // Lets items scroll through the 11 dp side padding instead of being cut off at its edge.
        recyclerView.clipToPadding = false
        val hPadding = DensityUtils2.dp2px(getActivity(), 11f)
        recyclerView.setPadding(hPadding, DensityUtils2.dp2px(getActivity(), 12f), hPadding, DensityUtils2.dp2px(getActivity(), 20f))
    }

    override fun onMoreClick(view: View?) {
        super.onMoreClick(view)
        cardInfo?.let { cardInfo ->
            if (!cardInfo.moreLink.isNullOrEmpty()) {
                UrlRouter.getInstance().route(cardInfo.moreLink)
            }
        }
    }

    override fun onCreateView(view: View?) {
        super.onCreateView(view)
        setMoreText(getActivity().getString(R.string.mirror_my_schedule))
    }

    class RoundRectOutlineProvider(var radius: Int) : ViewOutlineProvider() {

        /**
         * Reads the view's size each time the outline is requested, so the rounded rectangle
         * follows resizes; radius is in pixels.
         */
        override fun getOutline(view: View, outLine: Outline) {
            val width = view.width
            val height = view.height
            outLine.setRoundRect(0, 0, width, height, radius.toFloat())
        }
    }

    /**
     * Passed to the adapter so that it can trigger this card's refresh.
     */
    private val refreshListener = object : OnRefreshListener {
        override fun onRefresh() {
            this@FitnessScheduleCreator.refresh()
        }
    }

    override fun isRefreshable(): Boolean {
        return true
    }

    /**
     * Parses into the same type that bindData casts to.
     */
    override fun parseCardInfo(cardData: String): BaseItemData? {
        return JSON.parseObject(cardData, MirrorFitnessScheduleCardInfo::class.java)
    }

    override fun typeId(): Int {
        return 18011
    }
}
