/*
 * Binds a strip of album tiles sized so four fit across the screen, and highlights the tile whose
 * position equals ImmersionPlaylist's current index. A tap posts the tapped position on the
 * default EventBus. The adapter keeps no selection of its own, so the highlight moves only when
 * rows are rebound after the playlist index changes.
 */
package com.baidu.duer.superapp.audio.immsersion.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ItemPosition
import app.util5.DensityUtils2
import com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo
import com.baidu.duer.superapp.commonui.R
import com.bumptech.glide.Glide
import immersion.ImmersionPlaylist
import org.greenrobot.eventbus.EventBus

class ImmersionMusicClassAdapter(val context: Context, private val musicData: List<ImmersionMusicCardInfo.ImmersionMusicInfo?>?) : RecyclerView.Adapter<ImmersionMusicClassAdapter.MusicClassItemViewHolder>() {
    /**
     * Serves as both the outer margin taken off the screen width and the extra left gap of the
     * first tile.
     */
    private val spacing: Int = context.resources.getDimensionPixelSize(R.dimen.common_32dp)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicClassItemViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(com.baidu.duer.superapp.audio.R.layout.audio_immersion_music_class_item, parent, false)
        return MusicClassItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MusicClassItemViewHolder, position: Int) {
        // Both branches set width and gap visibility because holders are recycled; a holder reused
        // from position 0 would otherwise keep its wider size. Example with a 1080 px screen and
        // 64 px spacing: (1080 - 128) / 4 = 238 px per tile, and 302 px for the first tile.
        // Integer division drops any remainder.
        if (position == 0) {
            holder.itemView.layoutParams.width = (DensityUtils2.getScreenWidth(context) - spacing * 2) / 4 + spacing
            holder.paddingLeftView.visibility = View.VISIBLE
        } else {
            holder.itemView.layoutParams.width = (DensityUtils2.getScreenWidth(context) - spacing * 2) / 4
            holder.paddingLeftView.visibility = View.GONE
        }
        musicData?.let {
            // A null entry clears the holder's title, image and click listener and shows it
            // unhighlighted.
            it[position]?.let { info ->
                holder.titleView.text = info.title
                // Compares against the adapter position, so the playlist index and this list must
                // be in the same order.
                if (position == ImmersionPlaylist.getCurrentIndex()) {
                    // 当前播放专辑高亮显示
                    holder.imageView.setBackgroundColor(context.resources.getColor(R.color.common_white_alpha_50))
                    holder.titleView.setTextColor(context.resources.getColor(R.color.common_white))

                } else {
                    holder.imageView.setBackgroundColor(context.resources.getColor(R.color.common_white_alpha_20))
                    holder.titleView.setTextColor(context.resources.getColor(R.color.common_white_alpha_60))
                }
                Glide.with(context).load(info.detail_type_icon).into(holder.imageView)
                holder.itemView.setOnClickListener { v -> onItemClick(position, v) }
            } ?: run {
                holder.titleView.text = null
                holder.imageView.setBackgroundColor(context.resources.getColor(R.color.common_white_alpha_20))
                holder.titleView.setTextColor(context.resources.getColor(R.color.common_white_alpha_60))
                // Clearing the Glide request stops a recycled holder from showing, or later
                // receiving, the previous tile's image.
                Glide.with(context).clear(holder.imageView)
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    private fun onItemClick(position: Int, view: View?) {
        // Only the raw adapter position is posted, so the subscriber must map it back to an entry
        // itself.
        EventBus.getDefault().post(ItemPosition(position))
    }

    override fun getItemCount(): Int {
        // A null list yields no rows, so onBindViewHolder never reaches the null musicData case.
        return musicData?.size ?: 0
    }

    class MusicClassItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(com.baidu.duer.superapp.audio.R.id.img)
        val titleView: TextView = itemView.findViewById(com.baidu.duer.superapp.audio.R.id.name)
        val paddingLeftView: View = itemView.findViewById(com.baidu.duer.superapp.audio.R.id.paddingLeft)


    }
}
