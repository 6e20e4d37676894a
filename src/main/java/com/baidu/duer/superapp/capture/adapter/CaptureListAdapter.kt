/*
 * Shows a vertical list of day headers and rows of recorded video cells, where each VideoGroup row
 * holds a nested three-column grid (VideoItemAdapter) and an extra trailing slot always follows
 * the data. The index of each entry in items is also its adapter position, so selectedRow and
 * selectedCol point straight at a cell and match layout positions in the outer list. selectVideo
 * clears the playing flag on the old cell, sets it on the new one, refreshes both cells through
 * refreshVideoItem and then calls itemClickListener. setData replaces items, and in append mode it
 * first carries the expanded, selected and playing flags from old entries over to new entries at
 * the same index. refreshVideoItem can reach a nested cell only after the adapter is attached to a
 * SuperRecyclerView.
 */
package com.baidu.duer.superapp.capture.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.capture.widget.CustomGridLayoutManager
import com.baidu.duer.superapp.capture.widget.CustomLinearLayoutManager
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo.VideoItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import model.DayItem
import model.VideoCell
import model.VideoGroup
import router.Router2
import stats.report.TraceStatistics
import app.util5.DensityUtils2

/**
 * isOwner decides whether the purchase tag on expired day headers and the save button on expiring
 * cells can appear at all.
 */
class CaptureListAdapter(val isOwner: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var recyclerView: SuperRecyclerView? = null

    /**
     * Called with the row, the column, the cell's VideoItem and whether a tap started it; the
     * cell's playing flag is already set when it runs.
     */
    private var itemClickListener: ((Int, Int, CaptureVideoInfo.VideoItem, userClick: Boolean) -> Unit)? =
        null

    private var saveListener: ((VideoItem) -> Unit)? = null
    /**
     * Read by onBindViewHolder and openPurchasePage for the purchase image and link; when null,
     * expired headers show no purchase tag.
     */
    var captureData: CaptureVideoInfo.Data? = null

    /**
     * Row and column of the cell treated as current; both start at 0 and are reset to 0 by a
     * non-append setData or by selectFirstPlayable.
     */
    private var selectedRow = 0
    private var selectedCol = 0

    private var emptyImageUrl: String? = null
    private var items = mutableListOf<Any>()
    fun getData(): List<Any> = items

    companion object {
        const val VIEW_TYPE_DEFAULT = 0
        const val VIEW_TYPE_DAY = 1
        const val VIEW_TYPE_VIDEO_ROW = 2
        const val VIEW_TYPE_EMPTY = 3
    }

    fun setEmptyImage(url: String?) {
        emptyImageUrl = url
    }

    fun setOnSaveVideoListener(listener: (CaptureVideoInfo.VideoItem) -> Unit) {
        saveListener = listener
    }

    fun setOnItemClickListener(listener: (Int, Int, CaptureVideoInfo.VideoItem, Boolean) -> Unit) {
        itemClickListener = listener
    }

    fun setItemPlaying(row: Int, col: Int, playing: Boolean) {
        val video = findVideoAt(row, col)
        video?.setPlaying(playing)
    }

    /**
     * Returns null when row is out of range, the entry at row is not a VideoGroup, or col is past
     * its last cell.
     */
    private fun findVideoAt(row: Int, col: Int): VideoCell? {
        return items.getOrNull(row).let { it as? VideoGroup }
            ?.getCells()
            ?.getOrNull(col)
    }

    /**
     * There is always one slot past the data. With data it is the last position and becomes
     * VIEW_TYPE_DEFAULT, which binds a NoneViewHolder. With no data itemCount is 1 and position 0
     * becomes VIEW_TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.size < 1) VIEW_TYPE_EMPTY else
            if (position == itemCount - 1) VIEW_TYPE_DEFAULT else {
                when (items[position]) {
                    is DayItem -> VIEW_TYPE_DAY
                    is VideoGroup -> VIEW_TYPE_VIDEO_ROW
                    else -> VIEW_TYPE_DEFAULT
                }
            }
    }

    /**
     * Does nothing when captureData, its vipInfo or the purchase URL is null.
     */
    private fun openPurchasePage() {
        val url = captureData?.vipInfo?.expiredPurchaseUrl ?: return
        Router2.getInstance()
            .build("/core/CommonWebActivity")
            .withString("web_url", url)
            .withInt("webview_type", 1)
            .navigation()
    }


    /**
     * A row holder that is bound and on screen gets only one grid cell rebound, posted and only
     * while the nested grid is idle and not in layout; otherwise the posted update is skipped.
     * When the row has no bound holder, for example because it is off screen, the whole row is
     * marked changed instead.
     */
    private fun refreshVideoItem(needRefreshRow: Int, needRefreshCol: Int) {
        val recyclerView = recyclerView ?: return
        val holder = recyclerView.findViewHolderForLayoutPosition(needRefreshRow)
        if (holder is VideoRowViewHolder) {
            holder.videoRecycler.post {
                if (holder.videoRecycler.scrollState == RecyclerView.SCROLL_STATE_IDLE && !holder.videoRecycler.isComputingLayout) {
                    holder.videoAdapter.notifyItemChanged(needRefreshCol)
                }
            }
        } else {
            notifyItemChanged(needRefreshRow)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The cast fails with a ClassCastException on a RecyclerView that is not a
        // SuperRecyclerView. With the animator removed, a row rebound through notifyItemChanged
        // changes in place without a fade.
        this.recyclerView = recyclerView as SuperRecyclerView?
        this.recyclerView?.itemAnimator = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = items.getOrNull(position)
        if (holder is DayViewHolder && item is DayItem) {
            // A header at position 0 that is not expired shows neither its text nor the purchase
            // tag.
            if (position == 0 && !item.isExpired()) {
                holder.timeText.isVisible = false
                holder.vipTagView.isVisible = false
            } else {
                holder.timeText.isVisible = true
                if (item.isExpired()) {
                    if (isOwner) {
                        // The purchase tag needs both the owner flag and a non-empty image; only
                        // then is it loaded and wired to openPurchasePage.
                        if (captureData?.vipInfo?.expiredPurchaseImage.isNullOrEmpty()) {
                            holder.vipTagView.isVisible = false
                        } else {
                            holder.vipTagView.isVisible = true
                            Glide.with(holder.itemView.context)
                                .load(captureData?.vipInfo?.expiredPurchaseImage)
                                .into(holder.vipTagView)
                            holder.vipTagView.setOnClickListener {
                                openPurchasePage()
                            }
                        }
                    } else {
                        holder.vipTagView.isVisible = false
                    }
                    // Expired headers always show this fixed text instead of the day text.
                    holder.timeText.text = "已过期"
                } else {
                    holder.timeText.text = item.getDayText()
                    holder.vipTagView.isVisible = false
                }
            }
            return
        }

        if (holder is VideoRowViewHolder && item is VideoGroup) {
            // The nested adapter keeps the outer row index so its cell clicks can call selectVideo
            // with the right row.
            holder.videoAdapter.selectedPosition = position
            holder.titleLayout.isVisible = true
            holder.timeText.text = item.getTitle()
            // Folding appears only above nine cells. With exactly nine, the label is emptied and
            // the arrow is hidden, and the nine-cell sublist taken below is the whole row.
            if (item.getCells().size > 9) {
                holder.triangleView.isVisible = true
                if (item.isExpanded()) {
                    holder.folderText.text = "收起更多"
                    Glide.with(holder.triangleView)
                        .load(R.drawable.capture_unfolder_false_icon)
                        .into(holder.triangleView)
                } else {
                    holder.folderText.text = "查看更多"
                    Glide.with(holder.triangleView)
                        .load(R.drawable.capture_unfolder_true_icon)
                        .into(holder.triangleView)
                }
            } else {
                holder.folderText.text = ""
                holder.triangleView.isVisible = false
            }
            // Flips the label and arrow at once, then rebinds the row so the code below rebuilds
            // the shown cell list from the new expanded state. The captured position is the one
            // from this bind.
            holder.folderText.setOnClickListener {
                if (item.isExpanded()) {
                    holder.folderText.text = "查看更多"
                    Glide.with(holder.triangleView)
                        .load(R.drawable.capture_unfolder_true_icon)
                        .into(holder.triangleView)
                    item.setExpanded(false)
                } else {
                    holder.folderText.text = "收起更多"
                    Glide.with(holder.triangleView)
                        .load(R.drawable.capture_unfolder_false_icon)
                        .into(holder.triangleView)
                    item.setExpanded(true)
                }
                notifyItemChanged(position)
            }

            holder.videoAdapter.expanded = item.isExpanded()
            // Example: 12 cells folded gives subList(0, 9), three grid rows of three; unfolded
            // gives all 12. With 5 cells, all 5 are used.
            if (item.getCells().size < 9) {
                holder.videoAdapter.items = item.getCells()
            } else {
                if (item.isExpanded()) {
                    holder.videoAdapter.items = item.getCells()
                } else {
                    // subList returns a view backed by the group's cell list, not a copy.
                    val videoItemList = item.getCells().subList(0, 9)
                    holder.videoAdapter.items = videoItemList
                }
            }
            // Posted so the nested grid is not changed during the outer layout pass; if the grid
            // is scrolling or in layout when the post runs, the refresh is skipped.
            holder.videoRecycler.post {
                if (holder.videoRecycler.scrollState == RecyclerView.SCROLL_STATE_IDLE && !holder.videoRecycler.isComputingLayout) {
                    holder.videoAdapter.notifyDataSetChanged()
                }
            }
            return
        }

        // EmptyViewHolder only exists when items is empty, and it then shows emptyImageUrl.
        if (getItemViewType(position) == VIEW_TYPE_EMPTY && holder is EmptyViewHolder) {
            Glide.with(holder.emptyImageView).load(emptyImageUrl).into(holder.emptyImageView)
            return
        }
        if (holder is NoneViewHolder) {
            return
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // VIEW_TYPE_DEFAULT and any other value fall through to the else branch, which builds
            // the empty NoneViewHolder.
            VIEW_TYPE_VIDEO_ROW -> VideoRowViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.capture_list_row_video_layout, parent, false)
            )
            VIEW_TYPE_DAY -> DayViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.capture_list_row_day_layout, parent, false)
            )
            VIEW_TYPE_EMPTY -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.capture_list_empty_layout, parent, false)
                val emptyImageView = itemView.findViewById<ImageView>(R.id.empty_image)
                EmptyViewHolder(itemView, emptyImageView)
            }
            else -> NoneViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.capture_list_none_layout, parent, false)
            )
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clearing the reference makes refreshVideoItem and setData skip their recyclerView steps
        // until the adapter is attached again.
        this.recyclerView = null
    }

    /**
     * Does nothing for a null or empty id. Only the first row holding a cell with that id is
     * rebound, because the loop returns at the first match.
     */
    fun notifyVideoChanged(videoItem: CaptureVideoInfo.VideoItem) {
        val videoItemId = videoItem.id
        if (videoItemId.isNullOrEmpty()) {
            return
        }

        val itemCount = items.size
        if (itemCount > 0) {
            (0 until itemCount).forEach { position ->
                val item = items[position]
                if (item is VideoGroup) {
                    val location = item.getCells()
                        .firstOrNull { TextUtils.equals(it.getVideoItem().id, videoItemId) }
                    if (location != null) {
                        notifyItemChanged(position)
                        return
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<Any>, append: Boolean = false) {
        // RecyclerView throws if notifyDataSetChanged runs during layout, so an update arriving
        // during layout is posted and applied once the layout pass is over.
        if (recyclerView?.isComputingLayout == true) {
            recyclerView?.post { setData(data, append) }
            return
        }
        if (!append) {
            // A full replace only resets the indices; it does not clear playing flags that the new
            // cells may already carry.
            selectedRow = 0
            selectedCol = 0
        } else {
            items.forEachIndexed { index, old ->
                if (append) {
                    data.getOrNull(index).let { it as? VideoGroup }.apply {
                        this?.setExpanded(old.let { it as? VideoGroup }?.isExpanded() == true)
                    }
                }
                old.let { it as? VideoGroup }?.getCells()?.forEachIndexed { item, videoItem ->
                    if (videoItem.getVideoItem().id == data.getOrNull(index).let { it as? VideoGroup }
                            ?.getCells()?.getOrNull(item)?.getVideoItem()?.id
                    ) {
                        data.getOrNull(index)?.let { it as? VideoGroup }?.getCells()?.getOrNull(item)
                            ?.setSelected(videoItem.isSelected())
                        data.getOrNull(index)?.let { it as? VideoGroup }?.getCells()?.getOrNull(item)
                            ?.setPlaying(videoItem.isPlaying())
                    }
                }
            }
        }
        // A copy, so later changes to the caller's list do not reach items. The refresh is issued
        // at once, outside layout as checked above, so the count and the notification stay in step.
        items = data.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Returns whether a cell was found and selected. Because selectNextVideo looks at selectedCol
     * + 1, a VideoGroup at row 0 is entered at column 1; otherwise the search moves to column 0 of
     * the first later row that has cells.
     */
    fun selectFirstPlayable(): Boolean {
        this.selectedRow = 0
        this.selectedCol = 0
        return selectNextVideo()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun selectVideo(row: Int, col: Int, userClick: Boolean = false) {
        try {
            setItemPlaying(selectedRow, selectedCol, false)
            refreshVideoItem(selectedRow, selectedCol)

            val video = findVideoAt(row, col)
            if (video != null) {
                this.selectedRow = row
                this.selectedCol = col
                setItemPlaying(row, col, true)
                refreshVideoItem(row, col)
                itemClickListener?.invoke(row, col, video.getVideoItem(), userClick)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns true only when a next cell was found and selected. It counts every cell in a group,
     * including ones a folded row does not show. Example: at (2, 8) in a row of 9 cells with row 3
     * a DayItem and row 4 a group, column 9 is missing, so the loop picks (4, 0).
     */
    fun selectNextVideo(): Boolean {
        var row = selectedRow
        var col = selectedCol
        // The range check keeps items[selectedRow] from being read out of bounds when selectedRow
        // is past the data or negative.
        var nextVideo: VideoCell? =
            if (selectedRow in 0..items.size - 1 && items[selectedRow] is VideoGroup) {
                (items[selectedRow] as? VideoGroup)?.getCells()?.getOrNull(selectedCol + 1)
            } else {
                null
            }
        if (nextVideo != null) {
            col = selectedCol + 1
        } else {
            // Fall through to the first video of the next non-empty row
            for (index in selectedRow + 1 until items.size) {
                if (items[index] is VideoGroup) {
                    if ((items[index] as? VideoGroup)?.getCells()?.isNotEmpty() == true) {
                        nextVideo = (items[index] as VideoGroup).getCells()[0]
                        row = index
                        col = 0
                        break
                    }
                }
            }
        }
        if (nextVideo != null) {
            selectVideo(row, col)
        }
        return nextVideo != null
    }

    /**
     * Unlike selectVideo, this rebinds the whole outer row instead of one nested cell.
     */
    fun stopSelectedPlaying() {
        setItemPlaying(selectedRow, selectedCol, false)
        notifyItemChanged(selectedRow)
    }

    /**
     * The +1 is the trailing slot described at getItemViewType.
     */
    override fun getItemCount(): Int = items.size + 1

    fun onRecycle() {
    }

    /**
     * An Any() entry is neither a DayItem nor a VideoGroup, so it binds as an empty
     * NoneViewHolder, and every later entry moves up one index. No notify call is made here.
     */
    fun addHeaderItem() {
        items.add(0, Any())
    }

    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
        val vipTagView: ImageView = itemView.findViewById(R.id.iv_vip_tag)
    }

    inner class VideoRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleLayout: ConstraintLayout = itemView.findViewById(R.id.cl_time_title)
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
        val folderText: TextView = itemView.findViewById(R.id.tv_folder)
        val triangleView: ImageView = itemView.findViewById(R.id.iv_triangle)
        val videoRecycler: SuperRecyclerView = itemView.findViewById(R.id.recycler_view)
        val videoAdapter = VideoItemAdapter()

        /**
         * Disabling change animations keeps a single cell rebound through notifyItemChanged from
         * fading. The cast needs the grid's default SimpleItemAnimator. Nested scrolling is off so
         * the outer list handles scrolling.
         */
        init {
            (videoRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            videoRecycler.layoutManager =
                CustomGridLayoutManager(itemView.context, 3, RecyclerView.VERTICAL, false)
            videoRecycler.isNestedScrollingEnabled = false
            videoRecycler.adapter = videoAdapter
        }
    }

    inner class VideoItemAdapter : RecyclerView.Adapter<VideoItemViewHolder>() {
        /**
         * Set by the outer bind to either the full cell list or its first nine cells.
         */
        var items: List<VideoCell> = ArrayList()
        var recyclerView: RecyclerView? = null
        var expanded: Boolean = false
        /**
         * The outer row index, written on every outer bind; -1 only before the first one.
         */
        var selectedPosition = -1
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            this.recyclerView = recyclerView
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)
            this.recyclerView = null
        }

        override fun getItemCount() = items.size

        @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
        override fun onBindViewHolder(holder: VideoItemViewHolder, position: Int) {
            // Example: on a 1080 px wide screen where 46 dp is 138 px, the width is (1080 - 138) /
            // 3 = 314 px and the height is 314 * 9 / 16 = 176 px, because integer division drops
            // the fraction.
            val itemWidth = (DensityUtils2.getScreenWidth(holder.itemView.context)
                    - DensityUtils2.dp2px(holder.itemView.context, 46f)) / 3
            holder.videoLayout.layoutParams.width = itemWidth
            holder.videoLayout.layoutParams.height = itemWidth * 9 / 16

            val video = items[position]
            val context = holder.itemView.context
            Glide.with(holder.itemView.context)
                .load(video.getVideoItem().imageUrl)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(
                            context.resources.getDimensionPixelSize(R.dimen.capture_list_video_item_corner)
                        )
                    )
                ).into(holder.coverImage)

            // A new horizontal, non-scrolling tag adapter is built on each bind. When the list is
            // null the adapter is removed so a reused holder does not keep tags from another cell.
            video.getVideoItem().tagIconList?.let {
                val captureVideoTagAdapter = CaptureVideoTagAdapter()
                holder.tagList.adapter = captureVideoTagAdapter
                holder.tagList.layoutManager =
                    object : CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                        override fun canScrollHorizontally(): Boolean = false
                    }
                captureVideoTagAdapter.setData(it)
                holder.tagList.post {
                    captureVideoTagAdapter.notifyDataSetChanged()
                }
            } ?: run {
                holder.tagList.adapter = null
            }
            holder.durationText.text =
                CaptureHelper.formatDuration(video.getVideoItem().durationInSecond)

            val rightTopIcon = video.getVideoItem().rightTopIcon

            if (rightTopIcon.isNullOrEmpty()) {
                holder.cornerIcon.isVisible = false
            } else {
                Glide.with(holder.itemView).load(video.getVideoItem().rightTopIcon).into(holder.cornerIcon)
                holder.cornerIcon.isVisible = true
            }
            holder.bindExpiry(video.getVideoItem())
            // Playing only changes the time color and the selection frame here; the playing icon
            // and text are set in the block below.
            if (video.isPlaying()) {
                holder.timeText.setTextColor(Color.parseColor("#4A85FA"))
                holder.selectStatusLayout.isVisible = true
            } else {
                holder.timeText.setTextColor(Color.parseColor("#73757A"))
                holder.selectStatusLayout.isVisible = false
            }


            // Cells about to be deleted show the delete button with expiredMessage and never show
            // the playing indicator, even while marked playing.
            if (!video.getVideoItem().isAboutToDelete()) {
                holder.timeText.text =
                    CaptureHelper.formatIsoHourMinute(video.getVideoItem().recordStartTime)
                holder.playingIcon.isVisible = true
                holder.descText.isVisible = true
                holder.deleteButton.isVisible = false
                if (video.isPlaying()) {
                    // Stopping before starting makes the animation run again even if the drawable
                    // was already running. The casts need an AnimationDrawable in the layout.
                    holder.playingIcon.isVisible = true
                    (holder.playingIcon.drawable as AnimationDrawable).stop()
                    (holder.playingIcon.drawable as AnimationDrawable).start()
                    holder.descText.setText(R.string.capture_list_playing)
                } else {
                    holder.playingIcon.isVisible = false
                    (holder.playingIcon.drawable as AnimationDrawable).stop()
                    holder.descText.isVisible = false
                }
            } else {
                holder.timeText.text =
                    CaptureHelper.formatIsoHourMinute(video.getVideoItem().recordStartTime)
                holder.deleteButton.isVisible = true
                holder.deleteButton.text = video.getVideoItem().expiredMessage
                holder.playingIcon.isVisible = false
                holder.descText.isVisible = false
            }

            // Edit mode is never shown by this adapter; both views are hidden on every bind.
            holder.selectCheckBox.isVisible = false
            holder.editMask.isVisible = false

            // The listener captures this bind's position. An empty string is reported when no cell
            // is found at that row and column.
            holder.videoLayout.setOnClickListener {
                val map = HashMap<String, String>()
                map["video_status"] =
                    "${findVideoAt(selectedPosition, position)?.getVideoItem()?.status ?: ""}"
                TraceStatistics.reportEvent("1015", map)
                selectVideo(selectedPosition, position, true)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): VideoItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.capture_list_video_item_layout, parent, false)
            // The save listener is passed in when the holder is created, so a listener set later
            // does not reach holders that already exist.
            return VideoItemViewHolder(view, saveListener)
        }
    }

    inner class VideoItemViewHolder(
        itemView: View,
        saveVideoListener: ((CaptureVideoInfo.VideoItem) -> Unit)?,
    ) :
        RecyclerView.ViewHolder(itemView) {
        val videoLayout: View = itemView.findViewById(R.id.cl_video_layout)
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
        val selectStatusLayout: FrameLayout = itemView.findViewById(R.id.fl_select_status)
        val coverImage: ImageView = itemView.findViewById(R.id.iv_cover)
        val playingIcon: ImageView = itemView.findViewById(R.id.iv_playing)
        val descText: TextView = itemView.findViewById(R.id.tv_desc)
        val tagList: SuperRecyclerView = itemView.findViewById(R.id.srv_tag)
        val durationText: TextView = itemView.findViewById(R.id.tv_duration)
        val editMask: View = itemView.findViewById(R.id.edit_mask)
        val selectCheckBox: CheckBox = itemView.findViewById(R.id.cb_select_all)
        val cornerIcon: ImageView = itemView.findViewById(R.id.iv_corner_icon)

        val expireLayout: View = itemView.findViewById(R.id.ll_about_to_expire)

        val expireText: TextView = itemView.findViewById(R.id.tv_about_to_expire_text)
        val expireLine: View = itemView.findViewById(R.id.tv_about_to_expre_line)
        val saveButton: TextView = itemView.findViewById(R.id.tv_about_to_expire_save)
        val deleteButton: TextView = itemView.findViewById(R.id.tv_about_to_delete)

        init {
            // Clicks act only when the tag holds a VideoItem; bindExpiry sets it only for a save
            // the owner can still make, so a hidden or saved button does nothing.
            saveButton.setOnClickListener {
                saveVideoListener ?: return@setOnClickListener
                if (it.tag is VideoItem) {
                    saveVideoListener(it.tag as VideoItem)
                }
            }
        }

        /**
         * The expiry strip shows only for cells that are not about to delete and have an
         * expiredMessage. Inside it, the save button needs both the owner flag and isSaveButton;
         * an item already saved is shown dimmed to 0.3 with no tag.
         */
        fun bindExpiry(videoData: VideoItem) {
            if (!videoData.isAboutToDelete() && !videoData.expiredMessage.isNullOrEmpty()) {
                expireLayout.isVisible = true
                expireText.text = videoData.expiredMessage
                if (isOwner && videoData.isSaveButton) {
                    if (videoData.hasSaved) {
                        saveButton.tag = null
                        saveButton.alpha = 0.3f
                        saveButton.text = saveButton.resources.getText(R.string.capture_stored)
                    } else {
                        saveButton.tag = videoData
                        saveButton.alpha = 1f
                        saveButton.text =
                            saveButton.resources.getText(R.string.capture_save_network_disk)
                    }
                    saveButton.isVisible = true
                    expireLine.isVisible = true
                } else {
                    saveButton.tag = null
                    saveButton.isVisible = false
                    expireLine.isVisible = false
                }
            } else {
                expireLayout.isVisible = false
            }
        }
    }

    inner class NoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class EmptyViewHolder(itemView: View, val emptyImageView: ImageView) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Each tag is passed to Glide as its load model as it stands.
     */
    inner class CaptureVideoTagAdapter : RecyclerView.Adapter<CaptureVideoTagViewHolder>() {
        private var tags: List<Any> = ArrayList()
        override fun onBindViewHolder(holder: CaptureVideoTagViewHolder, position: Int) {
            tags.getOrNull(position)?.let {
                Glide.with(holder.tagIcon).load(it).into(holder.tagIcon)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): CaptureVideoTagViewHolder {
            return CaptureVideoTagViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.capture_video_tag_layout, parent, false)
            )
        }

        override fun getItemCount(): Int = tags.size

        /**
         * The list is copied, and no notify call is made here; VideoItemAdapter posts
         * notifyDataSetChanged after calling this.
         */
        fun setData(list: List<Any>) {
            this.tags = list.toMutableList()
        }
    }

    inner class CaptureVideoTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagIcon: ImageView = itemView.findViewById(R.id.iv_video_tang_item)
    }
}
