/*
 * Shows a list of plan cards, each with a title, icon images, status and progress text, an expiry
 * line, an optional tappable description row and an optional thumbnail from the plan's album.
 * setData stores the list and the fromHome flag, trimming to four items for the home view, and
 * rebinds every row. onBindViewHolder fills an ItemViewHolder from a FenveTecPlanItem and attaches
 * click handlers that call the companion helpers, which open a web page or an image preview and
 * report the tap. The helpers read fromHome when the tap happens, so the latest setData call
 * decides which label is reported.
 */
package com.baidu.duer.superapp.childmode.adapter

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecMediaItem
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecPlanItem
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.utils.ImageLoader2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import java.util.concurrent.CopyOnWriteArrayList

import app.util5.DensityUtils2 as DensityUtils

import router.Router

import statistics.StatisticsReporter

class FenveTecListAdapter : RecyclerView.Adapter<FenveTecListAdapter.ViewHolder>() {

    /**
     * setData replaces this with the caller's list or a four-item sublist of it; the empty initial
     * list keeps getItemCount at zero before the first setData.
     */
    private var planItems: List<FenveTecPlanItem> = CopyOnWriteArrayList()
    /**
     * Starts true and is set by every setData call, even one with null data; both companion
     * helpers read it when a row is tapped.
     */
    private var fromHome = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.childmode_item_habit_formation, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only ItemViewHolder.
        val holder = viewHolder as ItemViewHolder
        val item = planItems[position]
        holder.title.text = item.title
        // Images, status and progress are written only when non-empty, so a row bound with an
        // empty value keeps whatever the view already showed.
        if(!item.iconUrl.isNullOrEmpty()){
            ImageLoader2.loadUrl(holder.iconNum.context, item.iconUrl, holder.iconNum)
        }
        if(!item.imageUrl.isNullOrEmpty()){
            ImageLoader2.loadUrl(holder.icon.context, item.imageUrl, holder.icon)
        }

        if(!item.status.isNullOrEmpty()){
            holder.status.text = item.status
        }

        if(!item.progress.isNullOrEmpty()){
            holder.progress.text = item.progress
        }

        item.expirationInfo?.let {
            holder.expirationTime.text = it.text
            // Only codes 0 and 3 set a color; any other code leaves the text color as it was.
            when(it.color){
                0 -> {
                    holder.expirationTime.setTextColor(Color.parseColor("#73757A"))
                }
                3 -> {
                    holder.expirationTime.setTextColor(Color.parseColor("#F27939"))
                }
            }
        }

        item.statusInfo?.let {
            holder.completeStatus.text = it.status
            // Codes 0, 1 and 2 each pick a color; any other code leaves it unchanged.
            when(it.color){
                0 -> {
                    holder.completeStatus.setTextColor(Color.parseColor("#73757A"))
                }
                1 -> {
                    holder.completeStatus.setTextColor(Color.parseColor("#3C77FC"))
                }
                2 -> {
                    holder.completeStatus.setTextColor(Color.parseColor("#32C76D"))
                }
            }

            if (it.desc.isNullOrEmpty()){
                holder.descLayout.visibility = View.GONE
            } else {
                holder.desc.text = it.desc
                holder.descLayout.visibility = View.VISIBLE
                // The arrow appears only when there is a link, which matches openStatusUrl doing
                // nothing for an empty url; the row stays clickable either way.
                if (it.url.isNullOrEmpty()) {
                    holder.arrow.visibility = View.GONE
                } else {
                    holder.arrow.visibility = View.VISIBLE
                }
                // Inside let, this is still the adapter and it is the StatusInfo captured at bind
                // time.
                holder.descLayout.setOnClickListener { view ->
                    openStatusUrl(view, this, it)
                }
            }
        }

        // The let above runs only for non-null statusInfo, so this hides the description row for
        // rows without one.
        if(item.statusInfo == null){
            holder.descLayout.visibility = View.GONE
        }

        // The thumbnail shows only when albumItem, its mediaItem and a non-empty originalMediaUrl
        // all exist; each missing step hides completeContent.
        item.albumItem?.let { item ->
            item.mediaItem?.let {
                if (it.originalMediaUrl.isNullOrEmpty()) {
                    holder.completeContent.visibility = View.GONE
                } else {
                    holder.completeContent.visibility = View.VISIBLE
                    Glide.with(holder.completeImage.context).load(it.originalMediaUrl)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(BaseApplication.appContext, 2f)))).into(holder.completeImage)
                    holder.completeContent.setOnClickListener { view ->
                        openMediaPreview(view, it, this)
                    }
                }
            } ?: run {
                holder.completeContent.visibility = View.GONE
            }
        } ?: run {
            holder.completeContent.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return planItems.size
    }

    fun setData(data: List<FenveTecPlanItem>?, isFromHome: Boolean = true) {
        fromHome = isFromHome
        // Null keeps the previous list and skips the refresh, though fromHome has already been
        // updated.
        if (data == null) {
            return
        }
        // The home view keeps at most four rows: six items from home give the first four, while
        // six items with isFromHome false keep all six.
        planItems = if (data.size <= 4 || !isFromHome) {
            data
        } else {
            data.subList(0, 4)
        }
        notifyDataSetChanged()
    }

    class ItemViewHolder(itemView: View) : ViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById(R.id.iv_icon)
        var iconNum: ImageView = itemView.findViewById(R.id.iv_icon_num)
        var title: TextView = itemView.findViewById(R.id.tv_title)
        var status: TextView = itemView.findViewById(R.id.tv_status)
        var progress: TextView = itemView.findViewById(R.id.tv_progress)
        var expirationTime: TextView = itemView.findViewById(R.id.tv_expiration_time)
        var desc: TextView = itemView.findViewById(R.id.tv_desc)
        var arrow: ImageView = itemView.findViewById(R.id.iv_arrow)
        var descLayout: View = itemView.findViewById(R.id.desc_layout)
        var completeStatus: TextView = itemView.findViewById(R.id.complete_status)
        var completeContent: LinearLayout = itemView.findViewById(R.id.complete_content)
        var completeImage: ImageView = itemView.findViewById(R.id.complete_image)
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        const val TAG = "FenveTecListAdapter"
        /**
         * Opens the status url in the common web activity and reports the tap as HOME or LIST,
         * based on the adapter's current fromHome.
         */
        private fun openStatusUrl(v: View, adapter: FenveTecListAdapter, statusInfo: FenveTecPlanItem.StatusInfo) {
            if (statusInfo.url.isNullOrEmpty()){
                return
            }
            val bundle = Bundle()
            bundle.putString("web_url", statusInfo.url)
            bundle.putInt("webview_type", 0)
            Router.getInstance().build("/core/CommonWebActivity").withBundle(bundle).navigation()
            if (adapter.fromHome) {
                StatisticsReporter.reportGiftClicked("HOME")
            } else {
                StatisticsReporter.reportGiftClicked("LIST")
            }
        }

        private fun openMediaPreview(v: View, mediaItem: FenveTecMediaItem, adapter: FenveTecListAdapter) {
            val imageUrls: MutableList<String> = ArrayList()
            // The !! relies on this click being attached only when originalMediaUrl was non-empty
            // at bind.
            imageUrls.add(mediaItem.originalMediaUrl!!)
            // The preview gets a one-image list as both imageUrlList and originalUrl, opened at
            // index 0; the report label is HOME or MANAGERLIST.
            Router.getInstance().build("/album/ImagePreviewActivity")
                    .withStringArrayList("imageUrlList", ArrayList(imageUrls))
                    .withStringArrayList("originalUrl", ArrayList(imageUrls))
                    .withInt("index", 0).navigation()
            if (adapter.fromHome) {
                StatisticsReporter.reportImageShown("HOME")
            } else {
                StatisticsReporter.reportImageShown("MANAGERLIST")
            }

        }
    }
}
