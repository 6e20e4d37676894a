/*
 * Lists album photos, each with a title, a rounded image, its creation time, an optional date
 * header and an optional bottom tip. setData copies the items, marks on each item whether it
 * starts a new day and whether it carries the bottom tip, and gathers every non-null image url
 * into imageUrls. onBindViewHolder reads those flags. A tap on an image passes the whole imageUrls
 * list to the preview, and openImagePreview works out the start index.
 */
package com.baidu.duer.superapp.childmode.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecAlbumItem
import com.baidu.duer.superapp.core.BaseApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import router.Router

import java.text.SimpleDateFormat
import java.util.Locale

import app.util5.DensityUtils2 as DensityUtils

import datetime.DebugHelper

import statistics.StatisticsReporter

class HabitAlbumListAdapter : RecyclerView.Adapter<HabitAlbumListAdapter.ItemViewHolder>() {
    /**
     * Holds all items, including those without media, so its positions match the adapter's.
     */
    private var items = ArrayList<FenveTecAlbumItem>()
    /**
     * Holds only non-null urls, so its positions can fall behind those of items when some items
     * lack media or a url.
     */
    private val imageUrls = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.childmode_habit_album_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val albumItem = items[position]

        holder.albumTitle.text = albumItem.title

        // isHasNext chooses which of two strings the tip shows; isShowBottom decides whether it
        // shows at all.
        if (albumItem.isHasNext) {
            holder.bottomTips.text = BaseApplication.appContext.getString(R.string.childmode_habit_formation_loading)
        }else {
            holder.bottomTips.text = BaseApplication.appContext.getString(R.string.childmode_habit_formation_cpmpleted)
        }
        holder.bottomTips.visibility = if (albumItem.isShowBottom) View.VISIBLE else View.GONE
        holder.titleTime.visibility = if (!albumItem.isShowTopTime) View.GONE else View.VISIBLE
        val mediaItem = albumItem.mediaItem
        // An item without media clears any pending or shown image, empties both time texts and
        // drops the click handler, so a recycled holder shows nothing and opens no preview left
        // over from a previous row.
        if (mediaItem == null) {
            Glide.with(BaseApplication.appContext).clear(holder.albumImage)
            holder.createTime.text = ""
            holder.titleTime.text = ""
            holder.albumImage.setOnClickListener(null)
            return
        }
        val url = mediaItem.originalMediaUrl
        Glide.with(BaseApplication.appContext).load(url)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(BaseApplication.appContext, 12f)))).into(holder.albumImage)
        // createTime is multiplied by 1000 before formatting, the same scaling setData uses for
        // the date key.
        holder.createTime.text = DebugHelper.formatCreateTime(mediaItem.createTime * 1000)
        holder.titleTime.text = DebugHelper.formatTitleTime(mediaItem.createTime * 1000)
        // The click keeps the position bound here; the preview index into imageUrls counts the
        // items with a url before it.
        holder.albumImage.setOnClickListener { view -> openImagePreview(this, position, view) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setData(data: List<FenveTecAlbumItem>) {
        // The caller's item objects are kept, and their isShowTopTime and isShowBottom flags are
        // rewritten below.
        items.clear()
        imageUrls.clear()
        items.addAll(data)
        // the date header is shown only on the first item of each day
        var time = ""
        for (albumItem in data) {
            val mediaItem = albumItem.mediaItem
            if (mediaItem != null) {
                // An item whose month and day match the last dated item gets no header; an item
                // without media keeps its own flag and does not reset the running date.
                val monthDayTime = SimpleDateFormat("MM月dd日", Locale.getDefault()).format(mediaItem.createTime * 1000)
                if (time == monthDayTime) {
                    albumItem.isShowTopTime = false
                } else {
                    albumItem.isShowTopTime = true
                    time = monthDayTime
                }
            }
            val item = albumItem.mediaItem
            if (item != null) {
                val url = item.originalMediaUrl
                if (url != null) {
                    imageUrls.add(url)
                }
            }
            // Every item is cleared first, so only the one set below keeps the tip: three items
            // put it on the third, and two items leave none.
            albumItem.isShowBottom = false
        }
        if (data.size > 2) { // the bottom tip goes under the last item only when there are more than two items
            data[data.size - 1].isShowBottom = true
        }
        notifyDataSetChanged()
    }

    class ItemViewHolder(itemView: View)  : RecyclerView.ViewHolder(itemView) {
        var albumImage: ImageView = itemView.findViewById(R.id.album_image)
        var titleTime: TextView = itemView.findViewById(R.id.album_title_time)
        var albumTitle: TextView = itemView.findViewById(R.id.album_title)
        var createTime: TextView = itemView.findViewById(R.id.album_create_time)
        var bottomTips: TextView = itemView.findViewById(R.id.habit_bottom_tips)

    }

    companion object {
        private fun openImagePreview(adapter: HabitAlbumListAdapter, position: Int, v: View) {
            // For items [A with url, B without media, C with url], tapping C at position 2 counts
            // one url among A and B, so the preview opens at index 1, which is C's url.
            val index = adapter.items.take(position).count { it.mediaItem?.originalMediaUrl != null }
            // New ArrayList copies of imageUrls are passed, so a later setData does not change the
            // list the preview received.
            Router.getInstance().build("/album/ImagePreviewActivity")
                    .withStringArrayList("imageUrlList", ArrayList(adapter.imageUrls))
                    .withStringArrayList("originalUrl", ArrayList(adapter.imageUrls))
                    .withInt("index", index)
                    .withBoolean("isLongTabEnable", true)
                    .navigation()
            StatisticsReporter.reportImageShown("ALBUMLIST")
        }
    }
}
