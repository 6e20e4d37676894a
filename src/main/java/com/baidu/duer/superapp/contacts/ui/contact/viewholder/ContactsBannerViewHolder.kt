/*
 * Shows the banner list in an auto-playing image carousel whose height follows the screen width.
 * Tapping an item opens its clickUrl through UrlRouter. Taps and first views are reported through
 * StatisticsUtil. viewedUrls remembers which image URLs have already sent a visible event, so each
 * URL is reported at most once per holder, even across rebinds. The nested Glide loader draws each
 * image from its BannerInfo imageUrl.
 */
package com.baidu.duer.superapp.contacts.ui.contact.viewholder

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.bumptech.glide.Glide
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import app.util5.DensityUtils2
import app.util5.SystemUtils
import router.UrlRouter
import videocall.contacts.BannerInfo

class ContactsBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val banner = itemView.findViewById<Banner>(R.id.banner)

    /**
     * This set lives as long as the holder, so a recycled holder keeps skipping URLs it has
     * already reported.
     */
    private val viewedUrls = HashSet<String>()

    private fun onBannerClick(list: List<BannerInfo>, index: Int) {
        // Taps that SystemUtils.isFastClick flags are dropped before any reporting or navigation.
        if (SystemUtils.isFastClick()) {
            return
        }
        StatisticsUtil.reportEvent(
            "5302", "app_call_hongbao_entry_click",
            mapOf("url" to list[index].imageUrl), true
        )
        UrlRouter.getInstance().open(list[index].clickUrl)
    }

    fun bind(list: List<BannerInfo>) {
        val context = banner.context
        // Height is 40% of the screen width minus 30dp. For example, 1080px wide at density 3
        // gives (1080 - 90) * 0.4 = 396px.
        val height = ((DensityUtils2.getScreenWidth(context) - DensityUtils2.dp2px(context, 30f)) * 0.4).toInt()
        val onPageChangeListener: ViewPager.OnPageChangeListener
        onPageChangeListener = createBannerPageChangeListener(list)
        banner.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, height
        )
        banner.setImages(list).setImageLoader(GlideImageLoader()).setOnBannerListener { i: Int ->
            onBannerClick(
                list,
                i
            )
        }
            .isAutoPlay(true).setDelayTime(5000).start()
            .setOnPageChangeListener(onPageChangeListener)
        // The first page is reported by hand here. The empty check stops list[0] from being read
        // on an empty list.
        if (list.isNotEmpty()) {
            onPageChangeListener.onPageSelected(0)
        }
    }

    private fun createBannerPageChangeListener(list: List<BannerInfo>): ViewPager.OnPageChangeListener {
        return object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                val item = list[position]
                // Only the first selection of each image URL is reported, and the URL is then
                // recorded.
                if (!viewedUrls.contains(item.imageUrl)) {
                    StatisticsUtil.reportEvent(
                        "5302", "app_call_hongbao_entry_visible",
                        mapOf("url" to item.imageUrl), true
                    )
                    viewedUrls.add(item.imageUrl)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
    }

    class GlideImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            // Items reach this loader through setImages(list), so each path is a BannerInfo, and
            // anything else fails the cast. The same placeholder shows while loading and on error.
            val bannerInfo = path as BannerInfo
            val placeholder = R.drawable.contacts_banner_placeholder
            Glide.with(context).load(bannerInfo.imageUrl).error(placeholder).placeholder(placeholder).into(imageView)
        }
    }
}
