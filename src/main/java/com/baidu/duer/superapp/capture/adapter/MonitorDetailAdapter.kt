/*
 * Shows capture videos as an outer vertical list of groups, each row holding a titled three-column
 * thumbnail grid driven by its own nested VideoListAdapter. setData swaps in the outer rows and
 * markSelectedVideo flags matching cells, and both then rebind the whole list. Each bound group
 * row hands its cells to its grid and refreshes that grid on a later frame. When a thumbnail is
 * tapped, the grid looks its item up again in the outer items through the group's row index, so
 * both adapters share the outer list. One extra row is always counted after the data; with no
 * data, that row is a placeholder.
 */
package com.baidu.duer.superapp.capture.adapter

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import model.VideoCell
import model.VideoGroup
import app.util5.DensityUtils2

class MonitorDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Outer rows: VideoGroup entries become grid rows, and any other entry binds as a blank
     * TYPE_NONE row. setData replaces this with a copy, so adding or removing entries in the
     * caller's list later does not change it.
     */
    private var items: MutableList<Any> = mutableListOf()

    private var recyclerView: SuperRecyclerView? = null
    /**
     * Receives the group row, the cell index, the tapped item and true from a thumbnail click.
     */
    private var videoClickListener: ((Int, Int, CaptureVideoInfo.VideoItem, Boolean) -> Unit)? = null
    /**
     * Passed to each VideoItemViewHolder at creation, so a holder keeps the value this field had
     * when it was inflated.
     */
    private var saveVideoListener: ((CaptureVideoInfo.VideoItem) -> Unit)? = null

    private var selectedRow = -1

    private var emptyImageUrl: String? = null

    /**
     * Example: with two groups, itemCount is 3, positions 0 and 1 map to TYPE_VIDEO and position 2
     * is the trailing TYPE_NONE row; with no items, the only position, 0, is TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.size < 1) {
            TYPE_EMPTY
        } else if (position == itemCount - 1) {
            TYPE_NONE
        } else {
            val item = items[position]
            when (item) {
                is VideoGroup -> TYPE_VIDEO
                else -> TYPE_NONE
            }
        }
    }

    /**
     * Selects by id across every group, so each cell whose id matches is flagged and all others
     * are cleared; if no id matches, no cell stays selected. The full refresh rebinds every group
     * row, which pushes the new flags into its grid.
     */
    fun markSelectedVideo(videoItem: CaptureVideoInfo.VideoItem) {
        items.forEach { item ->
            when (item) {
                is VideoGroup -> {
                    item.cells.forEach { cell ->
                        cell.isSelected = videoItem.id == cell.videoItem.id
                    }
                }
                else -> Unit
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Copies the list and rebinds everything; passing an empty list switches the adapter to its
     * single placeholder row.
     */
    fun setData(data: List<Any>, selectedRow: Int = -1) {
        this.items = data.toMutableList()
        this.selectedRow = selectedRow
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The cast throws if the adapter is attached to any other RecyclerView type. With the
        // animator cleared, the outer list does not animate its whole-list refreshes.
        this.recyclerView = recyclerView as SuperRecyclerView
        recyclerView.itemAnimator = null
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Always one more than the data size: the extra position is the placeholder when empty, and
     * otherwise a trailing blank row.
     */
    override fun getItemCount(): Int {
        return items.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull gives null for the extra trailing position, which then falls through to the
        // other branches.
        val item = items.getOrNull(position)
        if (holder is VideoViewHolder && item is VideoGroup) {
            // The grid keeps this outer position so that a thumbnail click can find its group in
            // the outer items again.
            holder.adapter.selectedRow = position
            holder.timeTitleLayout.visibility = View.VISIBLE
            holder.timeText.text = item.title
            holder.folderText.visibility = View.GONE
            holder.triangleImage.visibility = View.GONE
            // The cells are swapped in without a notify call; the posted refresh below does that.
            holder.adapter.items = item.cells
            // Refresh the nested grid only once it is idle and not laying out
            holder.recyclerView.post {
                // Posting moves this check to a later frame; if the grid is busy at that moment,
                // no refresh happens for this bind and none is scheduled again.
                if (holder.recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE &&
                        !holder.recyclerView.isComputingLayout) {
                    holder.adapter.notifyDataSetChanged()
                }
            }
        } else if (getItemViewType(position) == TYPE_EMPTY && holder is EmptyViewHolder) {
            // Only reached when the item list is empty, since TYPE_EMPTY is returned only then.
            Glide.with(holder.emptyImageView).load(emptyImageUrl).into(holder.emptyImageView)
        } else if (holder is NoneViewHolder) {
            // Nothing to bind
        }
    }

    /**
     * Any view type other than TYPE_EMPTY or TYPE_VIDEO inflates the blank row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            TYPE_EMPTY -> {
                val itemView = layoutInflater.inflate(R.layout.capture_list_empty_layout, parent, false)
                val emptyImage = itemView.findViewById<ImageView>(R.id.empty_image)
                holder = EmptyViewHolder(itemView, emptyImage)
            }
            TYPE_VIDEO -> {
                val itemView = layoutInflater.inflate(R.layout.capture_list_row_video_layout, parent, false)
                holder = VideoViewHolder(itemView)
            }
            else -> {
                val itemView = layoutInflater.inflate(R.layout.capture_list_none_layout, parent, false)
                holder = NoneViewHolder(itemView)
            }
        }
        return holder
    }

    inner class NoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class EmptyViewHolder(itemView: View, val emptyImageView: ImageView) : RecyclerView.ViewHolder(itemView)

    /**
     * One group row: a title bar plus its own grid and VideoListAdapter, created once per holder
     * and reused when the holder is rebound.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeTitleLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_time_title)!!
        val timeText = itemView.findViewById<TextView>(R.id.tv_time)!!
        val folderText = itemView.findViewById<TextView>(R.id.tv_folder)!!
        val triangleImage = itemView.findViewById<ImageView>(R.id.iv_triangle)!!
        val recyclerView = itemView.findViewById<SuperRecyclerView>(R.id.recycler_view)!!
        val adapter = VideoListAdapter()

        init {
            // Requires the layout's grid to keep a SimpleItemAnimator. Turning off change
            // animations keeps full refreshes from cross-fading the thumbnails.
            val animator = recyclerView.itemAnimator!! as SimpleItemAnimator
            animator.supportsChangeAnimations = false
            val layoutManager = GridLayoutManager(itemView.context, 3, RecyclerView.VERTICAL, false)
            recyclerView.layoutManager = layoutManager
            // With nested scrolling off, the grid leaves scrolling to the outer list.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = adapter
        }
    }

    /**
     * Inner class, so it can reach the outer items and listeners. Its selectedRow is the outer row
     * it shows and is set on each bind of that row.
     */
    inner class VideoListAdapter : RecyclerView.Adapter<VideoItemViewHolder>() {

        /**
         * Assigned directly by the outer bind to the group's cells.
         */
        var items: List<VideoCell> = ArrayList()
        var recyclerView: RecyclerView? = null
        var selectedRow = -1

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            this.recyclerView = recyclerView
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)
            this.recyclerView = null
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: VideoItemViewHolder, position: Int) {
            // Three columns across the screen width minus 46dp, 16:9 thumbnails
            val width = (DensityUtils2.getScreenWidth(holder.itemView.context) -
                    DensityUtils2.dpToPx(holder.itemView.context, 46.0f)) / 3
            // Example: a 1080px screen with 46dp at 138px gives (1080 - 138) / 3 = 314px wide and
            // 314 * 9 / 16 = 176px high; integer division drops the remainder.
            val height = width * 9 / 16
            holder.videoLayout.layoutParams.width = width
            holder.videoLayout.layoutParams.height = height

            val videoCell = items[position]
            Glide.with(holder.itemView.context)
                    .load(videoCell.videoItem.imageUrl)
                    .apply(
                            RequestOptions.bitmapTransform(
                                    RoundedCorners(holder.itemView.context.resources.
                                            getDimensionPixelSize(R.dimen.capture_list_video_item_corner))
                            )
                    )
                    .into(holder.coverImage)
            holder.durationText.text = CaptureHelper.formatDuration(videoCell.videoItem.durationInSecond)

            val iconUrl = videoCell.videoItem.rightTopIcon
            // A null or empty icon URL hides the corner icon; otherwise the icon is loaded and
            // shown. Both branches set the visibility, so a recycled holder does not keep the
            // previous cell's state.
            val layoutVisible = if (iconUrl.isNullOrEmpty()) {
                View.GONE
            } else {
                Glide.with(holder.itemView).load(videoCell.videoItem.rightTopIcon).into(holder.cornerIcon)
                View.VISIBLE
            }
            holder.cornerIcon.visibility = layoutVisible

            // Selected cells get the highlight colour and the select-status overlay; each branch
            // sets both, so a recycled holder is reset.
            if (videoCell.isSelected) {
                holder.timeText.setTextColor(Color.parseColor("#4A85FA"))
                holder.selectStatusLayout.visibility = View.VISIBLE
            } else {
                holder.timeText.setTextColor(Color.parseColor("#73757A"))
                holder.selectStatusLayout.visibility = View.GONE
            }

            // Cells not about to be deleted show the playing state only when selected. Cells about
            // to be deleted show their expiry message instead and stop the animation.
            if (!videoCell.videoItem.isAboutToDelete()) {
                holder.timeText.text = CaptureHelper.formatIsoHourMinute(videoCell.videoItem.recordStartTime)
                holder.playingIcon.visibility = View.VISIBLE
                holder.descText.visibility = View.VISIBLE
                holder.deleteHintText.visibility = View.GONE
                // Stopping before starting restarts the animation even if it is still running from
                // an earlier bind, since start does nothing on a running AnimationDrawable. The
                // casts require iv_playing to hold an AnimationDrawable.
                if (videoCell.isSelected) {
                    holder.playingIcon.visibility = View.VISIBLE
                    (holder.playingIcon.drawable as AnimationDrawable).stop()
                    (holder.playingIcon.drawable as AnimationDrawable).start()
                    holder.descText.setText(R.string.capture_list_playing)
                } else {
                    // Unselected cells stop the animation so that a recycled holder does not keep
                    // playing it.
                    holder.playingIcon.visibility = View.GONE
                    (holder.playingIcon.drawable as AnimationDrawable).stop()
                    holder.descText.visibility = View.GONE
                }
            } else {
                holder.timeText.text = CaptureHelper.formatIsoHourMinute(videoCell.videoItem.recordStartTime)
                holder.playingIcon.visibility = View.GONE
                (holder.playingIcon.drawable as AnimationDrawable).stop()
                holder.descText.visibility = View.GONE
                holder.deleteHintText.visibility = View.VISIBLE
                holder.deleteHintText.text = videoCell.videoItem.expiredMessage
            }

            // This adapter has no edit mode, so every bind hides the checkbox and the edit mask.
            holder.selectAllCheckBox.visibility = View.GONE
            holder.editMask.visibility = View.GONE


            // Passes the outer row and this cell's bound position, and reads the item from the
            // outer list at click time; the last argument is true for every click here.
            holder.videoLayout.setOnClickListener {
                videoClickListener?.invoke(selectedRow, position,
                        (this@MonitorDetailAdapter.items[selectedRow] as VideoGroup).cells[position].videoItem, true)
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoItemViewHolder {
            val layoutId = R.layout.capture_list_video_item_layout
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(layoutId, parent, false)
            // Passes the outer save listener as it is at this moment, so each holder keeps the
            // listener that was current when it was created.
            return VideoItemViewHolder(itemView, saveVideoListener)
        }

    }

    /**
     * Holds one thumbnail cell's views, each looked up once; the save hint reports the VideoItem
     * stored in its view tag.
     */
    inner class VideoItemViewHolder(itemView: View,
                                    saveVideoListener: ((CaptureVideoInfo.VideoItem) -> Unit)?) :
            RecyclerView.ViewHolder(itemView) {
        val videoLayout = itemView.findViewById<View>(R.id.cl_video_layout)
        val timeText = itemView.findViewById<TextView>(R.id.tv_time)
        val selectStatusLayout = itemView.findViewById<FrameLayout>(R.id.fl_select_status)
        val coverImage = itemView.findViewById<ImageView>(R.id.iv_cover)
        val playingIcon = itemView.findViewById<ImageView>(R.id.iv_playing)
        val descText = itemView.findViewById<TextView>(R.id.tv_desc)
        val durationText = itemView.findViewById<TextView>(R.id.tv_duration)
        val editMask = itemView.findViewById<View>(R.id.edit_mask)
        val selectAllCheckBox = itemView.findViewById<CheckBox>(R.id.cb_select_all)
        val cornerIcon = itemView.findViewById<ImageView>(R.id.iv_corner_icon)
        val saveHintText = itemView.findViewById<TextView>(R.id.tv_about_to_expire_save)
        val deleteHintText = itemView.findViewById<TextView>(R.id.tv_about_to_delete)

        init {
            // Calls the listener only when there is a listener and the hint's tag is a VideoItem;
            // any other tag does nothing.
            saveHintText.setOnClickListener {
                saveVideoListener?.let { saveVideoListener ->
                    val videoItem = it.tag
                    if (videoItem is CaptureVideoInfo.VideoItem) {
                        saveVideoListener(videoItem)
                    }
                }
            }
        }

    }

    /**
     * Replaces any earlier listener. Thumbnail clicks read the field when they fire, so the new
     * listener also applies to holders that are already bound.
     */
    fun setVideoClickListener(listener: (Int, Int, CaptureVideoInfo.VideoItem, Boolean) -> Unit) {
        this.videoClickListener = listener
    }

    /**
     * TYPE_EMPTY appears only when there are no items; TYPE_NONE covers the trailing row and any
     * entry that is not a VideoGroup.
     */
    companion object {

        const val TYPE_NONE = 0
        const val TYPE_VIDEO = 1
        const val TYPE_EMPTY = 2
    }


}
