/*
 * Fills a recycled list card from a RenderSongListBean: title, a scaled play count, an optional
 * corner badge, a rounded cover image and click handlers for the cover, play icon and favourite
 * toggle. There is no subtitle view. Actions run before their statistics report, and reports go
 * through StatisticsUtil.onCustomEvent. reportEvent sends nothing unless AudioManager2 has current
 * audio info with payload content. The views are resolved once in init, and bind only sets content
 * and listeners.
 */
package com.baidu.duer.superapp.audio.factory.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.audio.bean.RenderSongListBean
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
 * Each of the seven ids looked up in init must exist in the item layout, since the properties are
 * non-null.
 */
class SongListViewHolder(mItemView: View) : BaseHolderView(mItemView) {
    var titleView: TextView
    val playCountView: TextView
    val imageView: ImageView
    val autoPlayView: ImageView
    val countIconView: ImageView
    val favoriteView: ImageView
    val rightCornerView: ImageView

    /**
     * Does nothing unless the data is a RenderSongListBean.
     */
    override fun bind(baseData: BaseData, position: Int) {
        if (baseData is RenderSongListBean) {
            titleView.text = baseData.title
            // The count row stays hidden for an empty, zero or unparsable playCount, because show
            // is set only after a successful, non-zero format.
            var show = false
            if (baseData.playCount.isNotEmpty()) {
                try {
                    // Non-numeric text throws here, and the empty catch below leaves show false.
                    val count = baseData.playCount.toFloat()
                    if (count != 0f) {
                        // Counts from 100 million up use the larger unit, smaller ones the 10-thousand unit
                        if (count >= 100000000) {
                            // Example: "120000000" gives 1.2, shown as "1.2" with
                            // audio_play_count_yi.
                            val strCount = String.format("%.1f", count / 100000000)
                            playCountView.text = playCountView.context.getString(R.string.audio_play_count_yi, strCount)
                        } else {
                            // Example: "56789" gives 5.6789, shown as "5.7" with audio_play_count.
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
            // An empty corner URL hides the badge, and any other value is loaded into it.
            if (baseData.rightCorner.isEmpty()) {
                rightCornerView.visibility = View.GONE
            } else {
                rightCornerView.visibility = View.VISIBLE
                Glide.with(rightCornerView.context.applicationContext).load(baseData.rightCorner).into(rightCornerView)
            }
            // The cover is rounded by 10dp, converted to pixels with dip2px.
            Glide.with(imageView.context.applicationContext)
                    .load(baseData.img)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(StatusBarUtil.dip2px(
                            BaseApplication.getAppContext(), 10f))))
                    .into(imageView)
            // New listeners on each bind replace the old ones, so a recycled holder acts on the
            // bean it currently shows.
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A true isFastClick result drops the tap, with no routing and no report.
                    if (SystemUtils.isFastClick()) {
                        return
                    }
                    // Each event string is routed in order; an empty list only reports the click.
                    baseData.event.forEach { data: String ->
                        UrlRouter.getInstance().route(data)
                    }
                    reportEvent("evnonex://app_player/recommend/SongListClicked", baseData, "coverImage")
                }
            })
            // No fast-click guard here; the link is opened before the click is reported.
            autoPlayView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ClickTracker.getInstance().openLink(baseData.autoPlayLink, false)
                    reportEvent("evnonex://app_player/recommend/SongListClicked", baseData, "playIcon")
                }
            })
            // Seeded from the bean; clicks then flip only the view flag and request the matching
            // URL, leaving isFavorited unchanged.
            favoriteView.setSelected(baseData.isFavorited)
            favoriteView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (favoriteView.isSelected) {
                        favoriteView.setSelected(false)
                        ClickTracker.getInstance().requestUrl(baseData.unfavoriteUrl)
                        reportEvent("evnonex://app_player/recommend/SongListClicked", baseData, "unfavorite")
                    } else {
                        favoriteView.setSelected(true)
                        ClickTracker.getInstance().requestUrl(baseData.favoriteUrl)
                        reportEvent("evnonex://app_player/recommend/SongListClicked", baseData, "favorite")
                    }
                }
            })
            // Reported on every bind with a null target, so no eventTarget entry is added.
            reportEvent("evnonex://app_player/recommend/SongListDisplayed", baseData, null)
        }
    }

    /**
     * Returns without reporting when there is no current audio info or its payload content is
     * null.
     */
    fun reportEvent(type: String?, renderAlbumBean: RenderSongListBean, eventTarget: String?) {
        val audioInfo: AudioInfo? = AudioManager2.getInstance().currentAudioInfo
        var content: RenderPlayerInfoPayload.ContentBean? = null
        if (audioInfo != null) {
            content = audioInfo.payload?.content
        }
        if (content != null) {
            val map: MutableMap<String, String?> = HashMap()
            // Safe to force-unwrap, since a non-null content implies a non-null audioInfo.
            val sourceType: String = audioInfo!!.payload.content.audioItemType
            map["sourceType"] = sourceType
            map["templateId"] = renderAlbumBean.templateId
            map["tabName"] = renderAlbumBean.tabName
            if (eventTarget != null) {
                map["eventTarget"] = eventTarget
            }
            // eventTarget is present only for clicks; displayed events carry sourceType,
            // templateId and tabName alone.
            StatisticsUtil.onCustomEvent(type, map)
        }
    }

    /**
     * Assigns all seven views once, after the property declarations above.
     */
    init {
        titleView = mItemView.findViewById(R.id.card_title)
        playCountView = mItemView.findViewById(R.id.card_play_count)
        imageView = mItemView.findViewById(R.id.card_image)
        autoPlayView = mItemView.findViewById(R.id.card_auto_play)
        countIconView = mItemView.findViewById(R.id.card_count_img)
        favoriteView = mItemView.findViewById(R.id.card_favorite)
        rightCornerView = mItemView.findViewById(R.id.card_right_corner)
    }
}
