/*
 * Shows the recommendation page after a successful login: a title, two subtitles, a play-all
 * button, a close button and a vertical list of songs, all taken from the RecommendRes data.
 * Playing all or one song first reports the click with from and loginTypeInfo, then passes the URL
 * to ClickTracker and finishes the host activity through openUrl. Close reports and finishes
 * without opening anything. The page's display is reported once in onInit.
 */
package com.baidu.duer.superapp.qplay.container.tme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio2.ClickTracker
import app.alravia.TmeBaseDialog
import com.baidu.duer.superapp.commonui.AlphaDrawables
import com.baidu.duer.superapp.qplay.R
import com.baidu.duer.superapp.qplay.bean.AlraViaResult
import com.baidu.duer.superapp.qplay.helper.reportClosePageClicked
import com.baidu.duer.superapp.qplay.helper.reportPlayAllClicked
import com.baidu.duer.superapp.qplay.helper.reportPlaySingleClicked
import com.baidu.duer.superapp.qplay.helper.reportRecommendMusicDisplayed
import com.baidu.duer.superapp.qplay.utils.RectTransform
import com.bumptech.glide.Glide

/**
 * 显示登陆成功后的推荐歌曲界面
 */
class LoginResultMusicListDialog constructor(data: AlraViaResult.RecommendRes,
                                             val from: String,
                                             val loginTypeInfo: String,
                                             isFullScreen: Boolean) : TmeBaseDialog<ViewGroup, AlraViaResult.RecommendRes>(data, isFullScreen)
{
    /**
     * ViewHolder，持有 [R.layout.qplay_music_resource_item_layout] 的相关View
     */
    private class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
    {
        var title: TextView = rootView.findViewById(R.id.title)

        var singer: TextView = rootView.findViewById(R.id.singer)

        var image: ImageView = rootView.findViewById(R.id.image)

        var playButton: ImageView = rootView.findViewById(R.id.play_btn)
    }

    /**
     * Keeps the dialog so single-song taps also go through openUrl and finish the activity.
     */
    private class MusicListAdapter constructor(val dialog: LoginResultMusicListDialog,
                                               val from: String,
                                               val loginTypeInfo: String,
                                               var songList: List<AlraViaResult.RecommendRes.SongListItem>?)
        : RecyclerView.Adapter<ViewHolder>()
    {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
        {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the RecyclerView.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.qplay_music_resource_item_layout, null)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int
        {
            // A null songList counts as zero items, so onBindViewHolder is not called and the !!
            // below is only reached with a list.
            return songList.run { this?.size ?: 0 }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int)
        {
            val songListItem = songList!![position]
            holder.title.text = songListItem.song
            holder.singer.text = songListItem.singer
            // The load is tied to the item view. The placeholder shows until the image arrives,
            // then RectTransform is applied with the application context.
            Glide.with(holder.itemView).load(songListItem.image)
                    .placeholder(com.baidu.duer.superapp.core.R.drawable.common_image_rectangle_bg)
                    .transform(RectTransform(holder.itemView.context.applicationContext, 10, 1f))
                    .into(holder.image)
            // The listener is replaced on each bind, so a recycled holder plays the song at its
            // current position.
            holder.playButton.setOnClickListener {
                reportPlaySingleClicked(from, loginTypeInfo)
                dialog.openUrl(songListItem.url)
            }
        }
    }

    /**
     * Finishing the activity closes this dialog, together with any containers under it.
     */
    fun openUrl(url: String)
    {
        ClickTracker.getInstance().handleUrl(url, true)
        activity.finish()
    }

    override fun bindViews(rootView: ViewGroup)
    {
        rootView.findViewById<TextView>(R.id.tme_result_title).text = getData().title
        rootView.findViewById<TextView>(R.id.tme_result_subtitle1).text = getData().subtitle1
        rootView.findViewById<TextView>(R.id.tme_result_subtitle2).text = getData().subtitle2
        @Suppress("CanBeVal")
        var next = rootView.findViewById<TextView>(R.id.tme_result_next)
        next.text = getData().buttonText
        next.setOnClickListener {
            reportPlayAllClicked(from, loginTypeInfo)
            // The URL is read when the button is clicked, not when the view is bound.
            openUrl(getData().url)
        }
        AlphaDrawables.applyDimmedBackground(next)//此控件依赖于“普通按钮背景”，进行了额外设置

        @Suppress("CanBeVal")
        var cancel = rootView.findViewById<TextView>(R.id.tme_result_cancel)
        cancel.setText(R.string.qplay_login_recommend_close)
        cancel.setOnClickListener {
            reportClosePageClicked("LOGIN_RECOMMEND_MUSIC")
            // Reports a fixed page key rather than from and loginTypeInfo, then finishes without
            // opening a URL.
            finishActivity()
        }

        val list = rootView.findViewById<RecyclerView>(R.id.tme_result_list)
        list.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // A null songList gives an empty list.
        list.adapter = MusicListAdapter(this, from, loginTypeInfo, getData().songList)
    }

    override fun getLayoutId(): Int = R.layout.qplay_tme_login_result_music_list

    override fun onInit()
    {
        reportRecommendMusicDisplayed(from, loginTypeInfo)
    }

    fun getDialogType(): Int
    {
        return 7015
    }

    /**
     * 不允许返回键
     *
     * @return true消费，false不消费
     */
    override fun onBackPressed(): Boolean
    {
        return false
    }
}
