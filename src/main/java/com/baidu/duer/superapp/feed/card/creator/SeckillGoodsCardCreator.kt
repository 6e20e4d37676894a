/*
 * Renders a feed card for a flash sale from a bound SeckillGoodsCardInfo: a banner carousel, two
 * goods slots and a countdown text. onCreateView caches the views and wires clicks, then each
 * onBindView swaps in a new cardInfo, fills the slots and restarts the countdown. The countdown is
 * driven by a java.util.Timer whose task posts to the UI thread every second, and an EventBus
 * TimeEvent can re-base it. cardInfo, tickCount and countdownTimer are shared by binding, clicks,
 * the timer task and the event handler, so each of them reads whatever was bound last.
 */
package com.baidu.duer.superapp.feed.card.creator

import service.EarDetectionService
import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.card2.CompactCardCreator
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.commonui.BannerShownListener
import com.baidu.duer.superapp.core.event.TimeEvent
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.feed.R
import com.baidu.duer.superapp.feed.card.entity.SeckillGoodsCardInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import router.Router2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.UrlRouter
import logging.Logger2
import java.util.Timer
import java.util.TimerTask

/**
 * Acting as its own click listener lets one onClick handle the "more" view and both goods slots,
 * all registered in onCreateView.
 */
class SeckillGoodsCardCreator : CompactCardCreator(), View.OnClickListener {
    companion object {
        const val TAG = "SeckillGoodsCardCreator"
    }

    // 控件属性
    private lateinit var rootView: View
    /**
     * All lateinit views are assigned in onCreateView; touching them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSeckillGoodsBanner: Banner
    private lateinit var mSeckillMoreView: View
    private lateinit var mSeckillRemainingTimeView: TextView
    private lateinit var mSeckillGoodsOne: View
    private lateinit var mSeckillOneTitle: TextView
    private lateinit var mSeckillOneDiscounted: TextView
    private lateinit var mSeckillOneOriginal: TextView
    private lateinit var mSeckillOneDiscount: TextView
    private lateinit var mSeckillOneImage: ImageView
    private lateinit var mSeckillOneOri: TextView
    private lateinit var mSeckillGoodsTwo: View
    private lateinit var mSeckillTwoTitle: TextView
    private lateinit var mSeckillTwoDiscounted: TextView
    private lateinit var mSeckillTwoOriginal: TextView
    private lateinit var mSeckillTwoDiscount: TextView
    private lateinit var mSeckillTwoImage: ImageView
    private lateinit var mSeckillTwoOri: TextView
    // 运行参数
    private var goodsId: String? = null
    /**
     * Replaced on every bind; the click handlers, timer task and exposure report read it at the
     * time they run, not at the time they were set up.
     */
    private var cardInfo: SeckillGoodsCardInfo? = null

    // 倒计时辅助参数
    private var tickCount: Long = 0
    /**
     * At most one timer is meant to be live: startCountdown cancels the previous one before
     * creating another.
     */
    private var countdownTimer: Timer? = null
    private var attached = false

    /**
     * Reports a banner exposure labelled with a one-based index, so page index 0 is reported as
     * "banner1".
     */
    private val bannerShownListener = BannerShownListener {
        StatisticsUtil.reportEvent("首页-推荐", true, "秒杀卡片", "banner${it + 1}")
    }

    // 点击事件接口～～～《
    override fun onClick(v: View?) {
        // Matching is by equality against the cached views, so a null or unrelated view falls
        // through every branch and does nothing.
        when (v) {
            mSeckillMoreView -> {
                Logger2.withTag(TAG).log("secKillMore clicked")
                HomeStatistics.reportHomeCardClick("RenderDuMallCard", "more")
                UrlRouter.getInstance()
                    .open("exampleapp://open_flutter_page?page=DuerMallFlash&utm_medium=shouyemiaoshagengduo")
            }
            mSeckillGoodsOne -> {
                StatisticsUtil.reportEvent("首页-推荐", false, "秒杀卡片", "秒杀商品1")
                HomeStatistics.reportHomeCardClick("RenderDuMallCard", "product")
                Router2.getInstance().build("/core/CommonWebActivity")
                    .withString(
                        "web_url", cardInfo?.flashSaleData?.items?.get(0)?.list?.get(0)?.url
                    ).navigate()
            }
            // getOrNull returns null instead of throwing when the first group or its second goods
            // is absent, so web_url is then passed as null.
            mSeckillGoodsTwo -> {
                StatisticsUtil.reportEvent("首页-推荐", false, "秒杀卡片", "秒杀商品2")
                HomeStatistics.reportHomeCardClick("RenderDuMallCard", "product")
                Router2.getInstance().build("/core/CommonWebActivity")
                    .withString(
                        "web_url", cardInfo?.flashSaleData?.items?.getOrNull(0)?.list?.getOrNull(1)?.url
                    ).navigate()
            }
        }
    }

    // 框架支持方法～～～《
    override
    fun layout(): Int {
        return R.layout.feed_second_kill_goods
    }

    override
    fun typeId(): Int {
        return 5327
    }
    override
     /**
      * Must run before onBindView, which writes into these fields. Both goods slots use the same
      * child ids, so each lookup is scoped to its slot container rather than rootView.
      */
     fun onCreateView(convertView: View) {
        rootView = convertView
        mSeckillGoodsBanner = rootView.findViewById(R.id.seckill_banner)
        mSeckillMoreView = rootView.findViewById(R.id.seckill_more)
        mSeckillMoreView.setOnClickListener(this)

        mSeckillRemainingTimeView = rootView.findViewById(R.id.seckill_remaining_time)

        mSeckillGoodsOne = rootView.findViewById(R.id.seckill_goods_one)
        mSeckillOneTitle = mSeckillGoodsOne.findViewById(R.id.seckill_goods_title)
        mSeckillOneDiscounted = mSeckillGoodsOne.findViewById(R.id.seckill_goods_discounted_price)
        mSeckillOneOriginal = mSeckillGoodsOne.findViewById(R.id.seckill_goods_original_price)
        mSeckillOneDiscount = mSeckillGoodsOne.findViewById(R.id.seckill_goods_discount)
        mSeckillOneImage = mSeckillGoodsOne.findViewById(R.id.seckill_goods_detail_image)
        mSeckillOneOri = mSeckillGoodsOne.findViewById(R.id.seckill_goods_original)
        mSeckillGoodsOne.setOnClickListener(this)

        mSeckillGoodsTwo = rootView.findViewById(R.id.seckill_goods_two)
        mSeckillTwoTitle = mSeckillGoodsTwo.findViewById(R.id.seckill_goods_title)
        mSeckillTwoDiscounted = mSeckillGoodsTwo.findViewById(R.id.seckill_goods_discounted_price)
        mSeckillTwoOriginal = mSeckillGoodsTwo.findViewById(R.id.seckill_goods_original_price)
        mSeckillTwoDiscount = mSeckillGoodsTwo.findViewById(R.id.seckill_goods_discount)
        mSeckillTwoImage = mSeckillGoodsTwo.findViewById(R.id.seckill_goods_detail_image)
        mSeckillTwoOri = mSeckillGoodsTwo.findViewById(R.id.seckill_goods_original)
        mSeckillGoodsTwo.setOnClickListener(this)


        // Registered once per created view here, not on every bind.
        mSeckillGoodsBanner.setOnPageChangeListener(bannerShownListener)
    }
    override  fun onBindView(commonItemInfo: CommonItemInfo?, pos: Int) {
        Logger2.withTag(TAG).log( "SeckillGoodsCardCreatoronBindView execute $attached")
        goodsId = commonItemInfo?.id
        // A null itemData gives a null cardInfo, and every later step then skips through safe
        // calls; an itemData of another type throws ClassCastException.
        cardInfo = commonItemInfo?.itemData as SeckillGoodsCardInfo?
        val extra = HashMap<String, Any?>()
        // Milliseconds truncated to whole seconds by integer division, e.g. 5,250 becomes 5.
        extra["currentTime"] = cardInfo?.flashSaleData?.currentTime?.div(1000)

        // If no service instance is returned, the update call is skipped by the safe call.
        Skeleton.getInstance().generateServiceInstance(EarDetectionService::class.java)?.update(extra)
        // banner
        if ((cardInfo?.bannerlist?.size ?: 0) > 0) {
            with(mSeckillGoodsBanner) {
                setImages(cardInfo?.bannerlist)
                setImageLoader(GlideImageLoader())
                // The link is looked up at click time, so it follows the cardInfo bound most
                // recently.
                setOnBannerListener { position ->
                    Logger2.withTag(TAG).log("banner:$position${cardInfo?.bannerlist?.get(position)?.linkUrl}")
                    // position从0开始
                    HomeStatistics.reportHomeCardClick("RenderDuMallCard", "banner")
                    StatisticsUtil.reportEvent("首页-推荐", false, "秒杀卡片", "banner${position + 1}")
                    UrlRouter.getInstance().open(cardInfo?.bannerlist?.get(position)?.linkUrl)
                }
                // Auto-plays every 3000 ms; start() is called again on every bind that has
                // banners.
                isAutoPlay(true)
                setDelayTime(3000)
                start()
            }
        }
        // seckill info
        cardInfo?.flashSaleData?.let { flashSaleData ->
            Logger2.withTag(TAG).log( "mSeckillGoodsCardInfo?.flashSaleData")
            // Reset before restarting so the first tick shows the full span from the new base
            // time.
            tickCount = 0
            startCountdown(flashSaleData.currentTime)

            // 主要配置内容
            flashSaleData.items?.getOrNull(0)?.list?.let {
                val size = it.size
                when {
                    // This block has no else branch, so an empty list leaves slot one showing
                    // whatever it held before; slot two is cleared below instead.
                    size > 0 -> {
                        val goods = it[0]
                        Logger2.withTag(TAG).log( "mSeckillOneTitle.text")
                        mSeckillGoodsOne.setBackgroundResource(R.drawable.feed_seckill_item1_bg)
                        mSeckillOneTitle.text = goods.name
                        mSeckillOneDiscounted.text = goods.priceString
                        // The tag and its background are only applied when the promotion tag has
                        // visible text; otherwise both are cleared.
                        if (!goods.promotionTag.isNullOrBlank()) {
                            mSeckillOneDiscount.text = goods.promotionTag
                            mSeckillOneDiscount.setBackgroundResource(R.drawable.feed_seckill_discounted)
                        } else {
                            mSeckillOneDiscount.text = ""
                            mSeckillOneDiscount.background = null
                        }
                        mSeckillOneOriginal.text = goods.listingPriceString
                        // 设置中划线并加清晰
                        mSeckillOneOriginal.paint.isAntiAlias = true
                        // OR-ing adds strike-through while keeping the existing paint flags, so
                        // binding again does not change the result.
                        mSeckillOneOriginal.paint.flags = mSeckillOneOriginal.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        // 添加一下内置的删除线
                        mSeckillOneOri.paint.isAntiAlias = true
                        mSeckillOneOri.paint.flags = mSeckillOneOri.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        // RoundedCorners takes its radius in pixels, so the image corners are
                        // rounded by 20 px.
                        Glide.with(context).load(goods.imageUrl)
                            .transform(RoundedCorners(20))
                            .into(mSeckillOneImage)

                    }
                }
                when {
                    size > 1 -> {
                        Logger2.withTag(TAG).log( "mSeckillTwoTitle.text")

                        val goods = it[1]
                        mSeckillGoodsTwo.setBackgroundResource(R.drawable.feed_seckill_item2_bg)
                        mSeckillTwoTitle.text = goods.name
                        mSeckillTwoDiscounted.text = goods.priceString
                        if (!goods.promotionTag.isNullOrBlank()) {
                            mSeckillTwoDiscount.text = goods.promotionTag
                            mSeckillTwoDiscount.setBackgroundResource(R.drawable.feed_seckill_discounted)
                        } else {
                            mSeckillTwoDiscount.text = ""
                            mSeckillTwoDiscount.background = null
                        }
                        mSeckillTwoOriginal.text = goods.listingPriceString
                        // 设置中划线并加清晰
                        mSeckillTwoOriginal.paint.isAntiAlias = true
                        mSeckillTwoOriginal.paint.flags = mSeckillTwoOriginal.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        // 添加一下内置的删除线
                        mSeckillTwoOri.paint.isAntiAlias = true
                        mSeckillTwoOri.paint.flags = mSeckillTwoOri.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        Glide.with(context).load(goods.imageUrl)
                            .transform(RoundedCorners(20))
                            .into(mSeckillTwoImage)
                    }
                    else -> {
                        // Clearing the second slot keeps a reused view from showing goods from an
                        // earlier bind when the list has only one entry.
                        mSeckillTwoTitle.text = ""
                        mSeckillTwoDiscounted.text = ""
                        mSeckillTwoOriginal.text = ""
                        mSeckillTwoDiscount.text = ""
                        mSeckillTwoDiscount.background = null
                        // Cancels any pending load into this ImageView and releases the image it
                        // showed.
                        Glide.with(context).clear(mSeckillTwoImage)
                    }
                }
            }
        }
    }



    // 业务支持函数~~~~~～～～
    private fun reportGoodsShown(){
        // Only the first item group is counted; size 1 reports the first goods, larger sizes
        // report both displayed goods, and size 0 reports nothing.
        when (cardInfo?.flashSaleData?.items?.getOrNull(0)?.list?.size ?: 0) {
            1 -> {
                StatisticsUtil.reportEvent("首页-推荐", true, "秒杀卡片", "秒杀商品1")
            }
            in 2..Int.MAX_VALUE -> {
                StatisticsUtil.reportEvent("首页-推荐", true, "秒杀卡片", "秒杀商品1")
                StatisticsUtil.reportEvent("首页-推荐", true, "秒杀卡片", "秒杀商品2")
            }
        }
    }

    /**
     * The Timer fires at once and then every 1000 ms on its own background thread, so run() hands
     * work to the UI thread before touching views. startTime is captured once per call, but
     * endTime is read on every tick from the current cardInfo.
     */
    private fun startCountdown(startTime : Long){
        countdownTimer?.cancel()
        countdownTimer = Timer()
        Logger2.withTag(TAG).log( "SeckillGoodsCardCreatoronBindView")
        countdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                getActivity().runOnUiThread {
                    cardInfo?.flashSaleData?.items?.getOrNull(0)?.let {
                        // A tick does nothing when there is no first item group.
                        updateRemainingTime(startTime, it.endTime)
                    }
                }
            }
        }, 0L, 1000L)
    }

    /**
     * tickCount++ uses the current count and then increments it, so successive ticks subtract 0,
     * 1000, 2000 ms, and so on.
     */
    private fun updateRemainingTime(startTime: Long, endTime: Long) {
        // The countdown advances one second per tick from the base time; tickCount is reset
        // whenever a new base time is set. Example: endTime - startTime = 3,725,000 ms and tickCount = 2 gives
        // 3,723,000 ms left.
        val remainingTime = endTime - startTime - tickCount++ * 1000
        // 为负就代表秒杀结束了，保持页面静默
        if (remainingTime < 0) {
            return
        }
        // [][]:[][]:[][]
        val hour = (remainingTime / (1000 * 60 * 60))
        val minute = (remainingTime - (1000 * 60 * 60 * hour)) / (1000 * 60)
        val second =
            (remainingTime - (1000 * 60 * 60 * hour) - (1000 * 60 * minute)) / 1000

        // The result always starts with a colon, so 3,723,000 ms prints as ":01:02:03".
        var remainingTimeStr = ":"
        remainingTimeStr += if (hour < 10) {
            "0$hour:"
        } else {
            "$hour:"
        }
        remainingTimeStr += if (minute < 10) {
            "0$minute:"
        } else {
            "$minute:"
        }
        remainingTimeStr += if (second < 10) {
            "0$second"
        } else {
            "$second"
        }

        mSeckillRemainingTimeView.text = remainingTimeStr
    }

    /**
     * The isRegistered check is needed because onResume can run many times, and EventBus throws
     * when the same subscriber is registered twice.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Cancelling the timer stops further UI posts after the card is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownTimer?.cancel()
        countdownTimer = null
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun syncCurrentTime(event: TimeEvent) {
        countdownTimer?.cancel()
        // Reset so the countdown restarts from the new base time.
        tickCount = 0
        Logger2.withTag(TAG).log("event.currentTime:${event.time}")
        startCountdown(event.time * 1000)
    }


     /**
      * Each banner path is cast to SeckillBanner; any other element type in bannerlist throws
      * ClassCastException.
      */
     open class GlideImageLoader :  ImageLoader() {
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            Glide.with(context).load((path as SeckillGoodsCardInfo.SeckillBanner).imgUrl).into(imageView)
        }
    }


    // 可见性相关（统计 以及 banner 轮播）
    override fun onViewAttachedToWindow() {
        // Each attach resumes the carousel and reports the current banner page and goods exposures
        // again.
        super.onViewAttachedToWindow()

        if ((cardInfo?.bannerlist?.size ?: 0) > 0) {
            mSeckillGoodsBanner.startAutoPlay()
        }

        bannerShownListener.notifyCurrentPage()
        reportGoodsShown()
    }

    /**
     * Only the carousel stops here; the countdown timer keeps ticking until it is restarted or
     * onDestroy cancels it.
     */
    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        if ((cardInfo?.bannerlist?.size ?: 0) > 0) {
            mSeckillGoodsBanner.stopAutoPlay()
        }
    }
}
