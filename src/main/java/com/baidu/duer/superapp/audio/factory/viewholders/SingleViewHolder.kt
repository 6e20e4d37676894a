/*
 * Fills a recycled list card from a RenderSingleBean: title, actor subtitle, a scaled play count,
 * an optional corner badge, a rounded cover image and three click handlers. For any other BaseData
 * type, bind leaves the views untouched. Both the bind itself and every click go through
 * reportEvent, which sends a statistics event only while AudioManager2 holds current audio info
 * with payload content. The views are looked up once in init, so bind only writes content and
 * listeners.
 */
package com.baidu.duer.superapp.audio.factory.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.audio.bean.RenderSingleBean
import com.baidu.duer.superapp.audio.factory.bean.BaseData
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import app.audio2.ClickTracker
import app.audio5.AudioManager2
import com.baidu.duer.superapp.utils.DensityUtils as StatusBarUtil
import app.util5.SystemUtils
import router.UrlRouter

/**
 * The item layout must contain each of the eight ids looked up in init, because the results are
 * stored in non-null properties.
 */
class SingleViewHolder(mItemView: View) : BaseHolderView(mItemView) {
    var titleView: TextView
    @JvmField
    val subtitleView: TextView
    @JvmField
    val playCountView: TextView
    @JvmField
    val imageView: ImageView
    @JvmField
    val autoPlayView: ImageView
    @JvmField
    val countIconView: ImageView
    @JvmField
    val favoriteView: ImageView
    @JvmField
    val rightCornerView: ImageView

    override fun bind(baseData: BaseData, position: Int) {
        if (baseData is RenderSingleBean) {
            titleView.text = baseData.title
            // show stays false unless a non-zero numeric count gets formatted, so an empty, "0" or
            // non-numeric play count hides both the count icon and the text.
            var show = false
            if (baseData.playCount.isNotEmpty()) {
                try {
                    // toFloat throws NumberFormatException for non-numeric text, and the empty
                    // catch swallows it, which leaves show false.
                    val count = baseData.playCount.toFloat()
                    if (count != 0f) {
                        // Counts from 100 million up use the larger unit, smaller ones the 10-thousand unit
                        if (count >= 100000000) {
                            // Example: "250000000" gives 2.5, shown as "2.5" through
                            // audio_play_count_yi.
                            val strCount = String.format("%.1f", count / 100000000)
                            playCountView.text = playCountView.context.getString(R.string.audio_play_count_yi, strCount)
                        } else {
                            // Example: "123456" gives 12.3456, shown as "12.3" through
                            // audio_play_count, while "800" gives 0.08, which formats to "0.1".
                            val strCount = String.format("%.1f", count / 10000)
                            playCountView.text = playCountView.context.getString(R.string.audio_play_count, strCount)
                        }
                        show = true
                    }
                } catch (e: Exception) {
                }
            }
            if (show) {
                countIconView.visibility = View.VISIBLE
                playCountView.visibility = View.VISIBLE
            } else {
                countIconView.visibility = View.GONE
                playCountView.visibility = View.GONE
            }
            subtitleView.text = baseData.actor
            // An empty corner URL hides the badge; otherwise the badge is loaded through Glide
            // with the application context.
            if (baseData.rightCorner.isEmpty()) {
                rightCornerView.visibility = View.GONE
            } else {
                rightCornerView.visibility = View.VISIBLE
                Glide.with(rightCornerView.context.applicationContext)
                        .load(baseData.rightCorner)
                        .into(rightCornerView)
            }
            // The cover's corners are rounded by 10dp, converted to pixels by dip2px.
            Glide.with(imageView.context.applicationContext)
                    .load(baseData.img)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(StatusBarUtil.dip2px(
                            BaseApplication.getAppContext(), 10f))))
                    .into(imageView)
            // Listeners are replaced on every bind, so a recycled holder's closures always capture
            // the bean currently shown.
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // When isFastClick returns true, the tap is dropped before any routing or
                    // reporting.
                    if (SystemUtils.isFastClick()) {
                        return
                    }
                    // Each string in event is passed to UrlRouter in list order; an empty list
                    // routes nothing, but the click is still reported.
                    baseData.event
                            .forEach { data: String ->
                                UrlRouter.getInstance().route(data)
                            }
                    reportEvent("evnonex://app_player/recommend/SingleClicked", baseData, "coverImage")
                }
            })
            // The play icon has no fast-click check: it reports first, then opens autoPlayLink.
            autoPlayView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    reportEvent("evnonex://app_player/recommend/SingleClicked", baseData, "playIcon")
                    ClickTracker.getInstance().openLink(baseData.autoPlayLink, false)
                }
            })
            // The starting state comes from the bean; a click flips only the view's selected flag,
            // then reports the matching target and requests favoriteUrl or unfavoriteUrl.
            favoriteView.isSelected = baseData.isFavorited
            favoriteView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (favoriteView.isSelected) {
                        favoriteView.setSelected(false)
                        reportEvent("evnonex://app_player/recommend/SingleClicked", baseData, "unfavorite")
                        ClickTracker.getInstance().requestUrl(baseData.unfavoriteUrl)
                    } else {
                        favoriteView.setSelected(true)
                        reportEvent("evnonex://app_player/recommend/SingleClicked", baseData, "favorite")
                        ClickTracker.getInstance().requestUrl(baseData.favoriteUrl)
                    }
                }
            })
            // Sent on every bind with a null target, so the map carries no eventTarget key.
            reportEvent("evnonex://app_player/recommend/SingleDisplayed", baseData, null)
        }
    }

    /**
     * Builds the event map only when there is current audio info with payload content; otherwise
     * nothing is sent.
     */
    fun reportEvent(type: String?, renderAlbumBean: RenderSingleBean, eventTarget: String?) {
        val audioInfo: AudioInfo? = AudioManager2.getInstance().currentAudioInfo
        var content: RenderPlayerInfoPayload.ContentBean? = null
        if (audioInfo != null) {
            content = audioInfo.payload?.content
        }
        if (content != null) {
            val map: MutableMap<String, String?> = HashMap()
            // The !! holds here, because content can only be non-null when audioInfo was non-null.
            val sourceType: String = audioInfo!!.payload.content.audioItemType
            map["sourceType"] = sourceType
            map["templateId"] = renderAlbumBean.templateId
            map["tabName"] = renderAlbumBean.tabName
            if (eventTarget != null) {
                map["eventTarget"] = eventTarget
            }
            StatisticsUtil.onEvent(type, map, false)
        }
    }

    /**
     * Runs after the property declarations and assigns every view exactly once per holder.
     */
    init {
        titleView = mItemView.findViewById(R.id.card_title)
        subtitleView = mItemView.findViewById(R.id.card_subtitle)
        playCountView = mItemView.findViewById(R.id.card_play_count)
        imageView = mItemView.findViewById(R.id.card_image)
        autoPlayView = mItemView.findViewById(R.id.card_auto_play)
        countIconView = mItemView.findViewById(R.id.card_count_img)
        favoriteView = mItemView.findViewById(R.id.card_favorite)
        rightCornerView = mItemView.findViewById(R.id.card_right_corner)
    }
}
