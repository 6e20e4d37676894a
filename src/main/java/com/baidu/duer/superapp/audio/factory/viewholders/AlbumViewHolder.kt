/*
 * Binds one recommended album card: title, subtitle, formatted play count, corner badge, rounded
 * cover and favorite state. It then wires the click handlers and records a display statistic. Each
 * visibility is set in both branches, and the cover is cleared when there is no image, so nothing
 * from an earlier bind stays on screen. Cover, play icon and favorite clicks open links or send
 * requests, then report a click statistic with a target label. Statistics go through trackEvent,
 * which records only while the current audio info carries payload content.
 */
package com.baidu.duer.superapp.audio.factory.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.bean.RenderAlbumBean
import com.baidu.duer.superapp.audio.factory.bean.BaseData
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import java.util.HashMap

import app.util5.DensityUtils2 as DensityUtils
import app.util5.SystemUtils

import app.audio2.ClickTracker

import app.audio5.AudioManager2 as AudioManager

import router.UrlRouter

class AlbumViewHolder(mItemView: View) : BaseHolderView(mItemView) {
    var titleView: TextView
    private var subtitleView: TextView
    private var playCountView: TextView
    private var coverImage: ImageView
    private var autoPlayView: ImageView
    private var favoriteView: ImageView
    private var countImageView: ImageView
    private var rightCornerView: ImageView

    init {
        titleView = mItemView.findViewById(R.id.card_title)
        subtitleView = mItemView.findViewById(R.id.card_subtitle)
        playCountView = mItemView.findViewById(R.id.card_play_count)
        coverImage = mItemView.findViewById(R.id.card_image)
        autoPlayView = mItemView.findViewById(R.id.card_auto_play)
        favoriteView = mItemView.findViewById(R.id.card_favorite)
        countImageView = mItemView.findViewById(R.id.card_count_img)
        rightCornerView = mItemView.findViewById(R.id.card_right_corner)
    }

    override fun bind(baseData: BaseData, position: Int) {
        // Data of any other type leaves the views unchanged.
        if (baseData !is RenderAlbumBean) {
            return
        }

        val albumBean = baseData
        titleView.text = albumBean.title

        var showCount = false
        // The play count is a string; if it is empty, equals zero or fails to parse as a float,
        // the count and its icon are hidden.
        if (albumBean.playCount.isNotEmpty()){
            try {
                val playCountNum = albumBean.playCount.toFloat()

                if (playCountNum != 0f){
                    // At 100000000 or more the count is shown in units of that size, so 250000000
                    // gives "2.5". Below that it uses units of 10000, so 123456 gives "12.3" and
                    // 9999 rounds up to "1.0". Negative values also take the second branch.
                    if (playCountNum >= 100000000f) {
                        playCountView.text = playCountView.context.getString(R.string.audio_play_count_yi,
                                String.format("%.1f", playCountNum / 100000000))
                    } else {
                        playCountView.text = playCountView.context.getString(R.string.audio_play_count,
                                String.format("%.1f", playCountNum / 10000))
                    }
                    showCount = true
                }
            } catch (e: Exception) {// 如果不是数字则不展示
                showCount = false
            }
        }

        if (showCount) {
            countImageView.visibility = View.VISIBLE
            playCountView.visibility = View.VISIBLE
        } else {
            countImageView.visibility = View.GONE
            playCountView.visibility = View.GONE
        }

        subtitleView.text = albumBean.titleSubtext1

        // The badge is hidden when its URL is empty; otherwise Glide loads it with the application
        // context.
        if (albumBean.rightCorner.isEmpty()){
            rightCornerView.visibility = View.GONE
        } else {
            rightCornerView.visibility = View.VISIBLE

            Glide.with(rightCornerView!!.context.applicationContext).load(albumBean.rightCorner).into(rightCornerView)

        }

        // Corners are rounded by 10dp converted to pixels. An empty URL clears the view's request,
        // so an earlier image is not left in place.
        if (albumBean.img.isNotEmpty()) {
            Glide.with(coverImage.context.applicationContext).load(albumBean.img)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(BaseApplication.appContext, 10f)))).into(coverImage)
        } else {
            Glide.with(coverImage.context.applicationContext).clear(coverImage)
        }

        favoriteView.isSelected = albumBean.isFavorited
        // Listeners are set again on every bind, replacing the earlier ones so they act on this
        // album.
        bindClickListeners(albumBean)

        trackEvent("evnonex://app_player/recommend/AlbumDislayed", albumBean, null)
    }

    /**
     * Sends the scene with sourceType taken from the currently playing item's content, plus the
     * album's templateId and tabName, and eventTarget when one is given. Nothing is sent if audio
     * info, payload or content is missing.
     */
    private fun trackEvent(scene: String, albumBean: RenderAlbumBean, eventTarget: String?) {
        val audioInfo = AudioManager.getInstance().currentAudioInfo
        val contentBean = if (audioInfo != null && audioInfo.payload != null) audioInfo.payload.content else null

        if (contentBean != null) {
            val map = HashMap<String, String>()
            val audioItemType = audioInfo!!.payload.content.audioItemType
            map["sourceType"] = audioItemType
            map["templateId"] = albumBean.templateId
            map["tabName"] = albumBean.tabName
            if (eventTarget != null) {
                map["eventTarget"] = eventTarget
            }
            StatisticsUtil.onEvent(scene, map)
        }
    }

    private fun bindClickListeners(albumBean: RenderAlbumBean) {
        // Fast repeated clicks are ignored. Each URL in the event list is handled in order, and
        // one click statistic is recorded per URL, so an empty list records none.
        coverImage.setOnClickListener {
            if (SystemUtils.isFastClick()) {
                return@setOnClickListener
            }
            for (url in albumBean.event) {
                UrlRouter.getInstance().handleUrl(url)
                trackEvent("evnonex://app_player/recommend/AlbumClicked", albumBean, "coverImage")
            }
        }

        autoPlayView.setOnClickListener {
            ClickTracker.getInstance().openLink(albumBean.autoPlayLink, false)
            trackEvent("evnonex://app_player/recommend/AlbumClicked", albumBean, "playIcon")
        }

        // The selected state is flipped locally first, and then the matching unfavorite or
        // favorite request is sent with the URL from the album bean.
        favoriteView.setOnClickListener {
            if (favoriteView.isSelected) {
                // 取消收藏
                favoriteView.isSelected = false
                trackEvent("evnonex://app_player/recommend/AlbumClicked", albumBean, "unfavorite")
                ClickTracker.getInstance().sendRequest(albumBean.unfavoriteUrl)
            } else {
                // 收藏
                favoriteView.isSelected = true
                ClickTracker.getInstance().sendRequest(albumBean.favoriteUrl)
                trackEvent("evnonex://app_player/recommend/AlbumClicked", albumBean, "favorite")
            }
        }
    }
}
