/*
 * Drives a RecyclerView of recorded monitor videos grouped by hour, and tracks which single video
 * cell is selected for playback. The data list holds a header at position 0, a bottom item at the
 * last position, and VideoGroup or EmptyState rows in between; any list of one item or fewer shows
 * a single placeholder instead. currentRow and currentCol point at the selected cell, and the
 * playing flag lives on that VideoCell. playItem and moveToPrevious move the selection, update the
 * cell flags, redraw the affected rows, notify the play listener and scroll. setData replaces the
 * list and either resets the selection or, when appending, copies playing flags over from the old
 * list.
 */
package com.baidu.duer.superapp.capture.adapter

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.capture.widget.CustomTimeLineView
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import util.DensityUtils

import model.EmptyState
import model.VideoCell
import model.VideoGroup

class MonitorListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * currentRow is an adapter position, which is also an index into data. currentCol is an index
     * into that row's cells. Both are set to (1,1) by reset and by a non-append setData.
     */
    var currentRow = 0
    var currentCol = 0
    var videoInfo: CaptureVideoInfo.Data? = null
    var recyclerView: SuperRecyclerView? = null
    /**
     * Image URL loaded into the placeholder that is shown when the list has one item or fewer.
     */
    var emptyImageUrl: String? = null

    /**
     * Called by playItem whenever a new cell becomes selected. Within this adapter isFirstShow is
     * always passed as false.
     */
    var onVideoPlayListener: ((row: Int, col: Int, videoItem: CaptureVideoInfo.VideoItem, isFirstShow: Boolean) -> Unit)? = null
    var onVideoItemListener: ((videoItem: CaptureVideoInfo.VideoItem) -> Unit)? = null
    /**
     * Fired when a data row's video area is clicked, with the row's position and its VideoGroup.
     */
    var onItemClickListener: ((position: Int, item: VideoGroup) -> Unit)? = null

    /**
     * Replaced as a whole by setData rather than edited in place, so each update ends in a full
     * notifyDataSetChanged.
     */
    var data: List<Any> = mutableListOf()

    companion object {
        const val TYPE_DATA = 1
        const val TYPE_EMPTY = 2
        const val TYPE_NONE = 3 // 其他类型、数据异常
        const val TYPE_HEADER = 4
        const val TYPE_BOTTOM = 5
        const val TYPE_EMPTY_ROW = 6
    }

    /**
     * Returns null when the row is out of range, when the row is not a VideoGroup, or when col is
     * outside its cells. Callers use this null to skip missing targets.
     */
    fun getCell(row: Int, col: Int): VideoCell? {
        return (data.getOrNull(row) as? VideoGroup)?.cells?.getOrNull(col)
    }

    /**
     * A list of one item or fewer maps to the single placeholder type, which matches getItemCount
     * returning 1. Otherwise the first and last positions are the header and bottom, whatever
     * objects sit there.
     */
    override fun getItemViewType(position: Int): Int {
        if (data.size <= 1) {
            return TYPE_EMPTY
        }
        return when {
            position == 0 -> {
                TYPE_HEADER
            }
            position == data.size - 1 -> {
                TYPE_BOTTOM
            }
            data[position] is VideoGroup -> {
                TYPE_DATA
            }
            data[position] is EmptyState -> {
                TYPE_EMPTY_ROW
            }
            else -> {
                TYPE_NONE
            }
        }
    }

    /**
     * Redraws only the first row whose cells contain a video with the same id, then stops
     * searching. A null or empty id, or an empty list, does nothing.
     */
    fun refreshItem(videoItem: CaptureVideoInfo.VideoItem) {
        if (videoItem.id.isNullOrEmpty()) {
            return
        }
        val size = data.size
        if (size <= 0) {
            return
        }
        val deep = size - 1
        for (d in 0..deep) {
            val item = data[d]
            if (item is VideoGroup) {
                val find = item.cells?.find {
                    TextUtils.equals(it.videoItem.id, videoItem.id)
                }
                if (find != null) {
                    notifyItemChanged(d)
                    break
                }
            }
        }
    }

    /**
     * Clears the current cell, then sets the selection to (1,1) so that moveToPrevious steps back
     * to (1,0). Because (1,0) differs from (1,1), playItem does not return early, and the first
     * cell of row 1 is selected and reported again.
     */
    fun reset() {
        stopCurrent()
        currentRow = 1
        currentCol = 1
        moveToPrevious(true)
    }

    private fun scrollToRowNow() {
        recyclerView?.smoothScrollToPositionWithSnap(currentRow, 1)
    }

    /**
     * Steps the selection one cell backward and returns whether a target was found. It first tries
     * the cell to the left in the same row. Failing that, it tries the last cell of the nearest
     * earlier non-empty VideoGroup, going no further back than position 1, which skips the header.
     */
    fun moveToPrevious(isUserScroll: Boolean = false): Boolean {
        var playRow = currentRow
        var playCol = currentCol
        var previouCell: VideoCell? = null
        val size = data.size - 1
        if (currentRow in 0..size && data[currentRow] is VideoGroup) {
            previouCell = (data[currentRow] as VideoGroup).cells?.getOrNull(currentCol - 1)
        }
        if (previouCell != null) {
            playRow = currentRow
            playCol = currentCol - 1
        } else if (currentRow > 0) {
            // Example: from (4,0), with row 3 an EmptyState and row 2 holding three cells, the
            // loop lands on row 2 and selects (2,2).
            for (row in (currentRow - 1) downTo 1) {
                val item = data[row]
                if (item is VideoGroup && item.cells?.isNotEmpty()!!) {
                    playRow = row
                    playCol = item.cells?.size?.minus(1) ?: 0
                    previouCell = item.cells?.get(playCol)
                    break
                }
            }
        }
        if (previouCell != null) {
            playItem(playRow, playCol, isUserScroll)
        } else if (playRow == 1 && playCol == 0) {
            reset()
        }
        return previouCell != null
    }

    /**
     * Selecting the cell that is already current is a no-op. Otherwise the old cell's flag is
     * cleared and its row redrawn before the new cell is checked. If the target is absent, the
     * method returns there, and currentRow and currentCol keep their old values.
     */
    fun playItem(row: Int, col: Int, isUserScroll: Boolean = false) {
        if (row == currentRow && col == currentCol) {
            return
        }
        setPlaying(currentRow, currentCol, false)
        // 取消选中状态 刷新界面
        notifyItemChanged(currentRow)

        // 判断当前是否有数据
        val playCell = getCell(row, col)
        if (playCell == null) {
            return
        }
        currentRow = row
        currentCol = col

        // 设置要选中
        setPlaying(currentRow, currentCol, true)
        // 刷新界面
        notifyItemChanged(currentRow)
        // 播放当前视频
        onVideoPlayListener?.invoke(row, col, playCell.videoItem, false)
        // 滚动到当前位置
        if (!isUserScroll) {
            scrollToCurrent()
        }
    }

    /**
     * Scrolls only when the selected row is not fully visible and is a VideoGroup. The scroll is
     * posted so that it runs after the pending row redraws.
     */
    fun scrollToCurrent() {
        if (recyclerView == null) return
        val currentSelectPosition = currentRow
        if (!(recyclerView?.isPositionCompletelyVisible(currentSelectPosition)!!)) {
            if (data[currentSelectPosition] is VideoGroup) {
                recyclerView?.post {
                    scrollToRowNow()
                }
            }
        }
    }

    /**
     * The cast requires a SuperRecyclerView; any other RecyclerView throws ClassCastException
     * here. Removing the item animator makes the frequent notifyItemChanged calls redraw rows
     * without the default change animation.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView as SuperRecyclerView
        this.recyclerView?.setItemAnimator(null)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = data.getOrNull(position)
        when {
            holder is DataRowHolder && currentItem is VideoGroup -> {
                with(holder) {
                    val avaWidth =
                        app.util5.DensityUtils2.getScreenWidth(itemView.context) - DensityUtils.dp2px(
                            itemView.context,
                            46f
                        )
                    // Three thumbnails share the screen width minus 46dp, with a 16:9 aspect
                    // ratio. For example, on a 1080px screen at density 3, 46dp is 138px, so (1080
                    // - 138) / 3 = 314 wide and 314 * 9 / 16 = 176 high (integer division).
                    val initVideoParamWidth = avaWidth / 3
                    videoLayout.layoutParams.width = initVideoParamWidth
                    videoLayout.layoutParams.height = initVideoParamWidth * 9 / 16
                    hourText.text = currentItem.title
                    numText.text = currentItem.cells.size.toString() + "个录像"
                    timeLine.setData(currentItem)
                    timeLine.invalidate()
                    // The background frame behind the cover is shown only when the hour has more
                    // than one recording.
                    if (currentItem.cells.size <= 1) {
                        videoBg.visibility = View.GONE
                    } else {
                        videoBg.visibility = View.VISIBLE
                    }
                    // The selected row shows its selected cell, and every other row shows its
                    // first cell. The range check keeps a stale currentCol from indexing past the
                    // cells.
                    val currentItemInfo = if (position == currentRow && currentCol >= 0 && currentCol < currentItem.cells.size) {
                        currentItem.cells[currentCol]
                    } else {
                        currentItem.cells[0]
                    }
                    Glide.with(holder.itemView.context)
                        .load(currentItemInfo.videoItem.imageUrl)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(holder.itemView.context.resources.getDimensionPixelSize(R.dimen.capture_list_video_item_corner))))
                        .into(cover)
                    durationText.text =
                        CaptureHelper.formatDuration(currentItemInfo.videoItem.durationInSecond)

                    if (currentItemInfo.videoItem.rightTopIcon.isNullOrEmpty()) {
                        cornerIcon.visibility = View.GONE
                    } else {
                        Glide.with(holder.itemView)
                            .load(currentItemInfo.videoItem.rightTopIcon).into(cornerIcon)
                        cornerIcon.visibility = View.VISIBLE
                    }
                    if (currentItemInfo.isPlaying()) {
                        selectStatus.visibility = View.VISIBLE
                    } else {
                        selectStatus.visibility = View.GONE
                    }

                    playingIcon.visibility = View.VISIBLE
                    descText.visibility = View.VISIBLE
                    // Stopping before starting restarts the frame animation each time the row is
                    // rebound, so a recycled view does not keep an old animation state.
                    if (currentItemInfo.isPlaying()) {
                        playingIcon.visibility = View.VISIBLE
                        (playingIcon.drawable as AnimationDrawable).stop()
                        (playingIcon.drawable as AnimationDrawable).start()
                        descText.setText(R.string.capture_list_playing)
                    } else {
                        playingIcon.visibility = View.GONE
                        (playingIcon.drawable as AnimationDrawable).stop()
                        descText.visibility = View.GONE
                    }

                    // The listener captures the position at bind time and reads data at that index
                    // when clicked.
                    videoLayout.setOnClickListener {
                        onItemClickListener?.invoke(position, data[position] as VideoGroup)
                    }
                }
            }
            // The type check is needed because a one-item list still holds an item at position 0,
            // so currentItem alone cannot identify the placeholder.
            getItemViewType(position) == TYPE_EMPTY && holder is EmptyHolder -> {
                with(holder) {
                    Glide.with(emptyImage)
                        .load(emptyImageUrl)
                        .into(emptyImage)
                }
            }
            holder is NoneHolder -> {
                // 无需绑定数据
            }
            holder is EmptyRowHolder && currentItem is EmptyState -> {
                with(holder) {
                    hourText.text = currentItem.hourLabel
                    // The message depends on whether the empty hour fell inside recording time.
                    // Passing null to the time line clears any segments left over from a recycled
                    // row.
                    statusText.setText(
                        if (currentItem.isInRecordingTime())
                            R.string.capture_monitor_no_video_desc
                        else
                            R.string.capture_monitor_no_video_desc_not_in_recording_time
                    )
                    timeLine.setData(null)
                    timeLine.invalidate()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_DATA -> {
                val view = inflater.inflate(R.layout.capture_monitor_list_data_row_layout, parent, false)
                DataRowHolder(view)
            }
            TYPE_EMPTY -> {
                val view = inflater.inflate(R.layout.capture_moitor_list_empty_layout, parent, false)
                EmptyHolder(view, view.findViewById<ImageView>(R.id.empty_image))
            }
            TYPE_BOTTOM -> {
                val view = inflater.inflate(R.layout.capture_monitor_bottom_layout, parent, false)
                BottomHolder(view)
            }
            TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.capture_monitor_header_layout, parent, false)
                HeaderHolder(view)
            }
            TYPE_EMPTY_ROW -> {
                val view = inflater.inflate(R.layout.capture_monitor_empty_row_layout, parent, false)
                EmptyRowHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.capture_moitor_list_none_layout, parent, false)
                return NoneHolder(view)
            }
        }
    }

    /**
     * Returns 1 for a list of one item or fewer, so that the placeholder row is displayed.
     */
    override fun getItemCount(): Int = if (data.size <= 1) 1 else data.size

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Clears the flag and redraws the row, but leaves currentRow and currentCol pointing at the
     * same cell.
     */
    fun stopCurrent() {
        setPlaying(currentRow, currentCol, false)
        notifyItemChanged(currentRow)
    }

    /**
     * When append is false, the selection goes back to (1,1) and no cell is marked playing by this
     * method. When append is true, a cell that holds the same video id at the same row and column
     * index in both lists takes over the old cell's playing flag, so the highlight survives an
     * update.
     */
    fun setData(data: List<Any>, append: Boolean = false) {
        // RecyclerView throws if notifyDataSetChanged runs during layout, so an update arriving
        // during layout is posted and applied once the layout pass is over.
        if (recyclerView?.isComputingLayout == true) {
            recyclerView?.post { setData(data, append) }
            return
        }
        if (!append) {
            currentRow = 1
            currentCol = 1
        } else {
            this.data.forEachIndexed { preIndex, preItem ->
                if (preItem is VideoGroup) {
                    preItem.cells?.forEachIndexed { preCellIndex, preCell ->
                        val newItem = data.getOrNull(preIndex) as? VideoGroup
                        val videoCell = newItem?.cells?.getOrNull(preCellIndex)
                        if (preCell.videoItem.id == videoCell?.videoItem?.id) {
                            videoCell?.setPlaying(preCell.isPlaying())
                        }
                    }
                }
            }
        }
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // adapter without another setData.
        this.data = data.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Missing cells are ignored. Callers also call notifyItemChanged, because setting the flag
     * alone does not redraw the row.
     */
    fun setPlaying(row: Int, col: Int, playing: Boolean) {
        val videoCell = getCell(row, col) ?: return
        videoCell.setPlaying(playing)
    }

    inner class BottomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class EmptyHolder(itemView: View, val emptyImage: ImageView) : RecyclerView.ViewHolder(itemView)
    /**
     * Caches the views of an hour row that has recordings: the title, the time line, the cover
     * area and the playing indicators.
     */
    inner class DataRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hourText: TextView = itemView.findViewById(R.id.tv_video_hour)
        val timeLine: CustomTimeLineView = itemView.findViewById(R.id.custom_time_line)
        val videoLayout: View = itemView.findViewById(R.id.cl_video_layout)
        val videoBg: FrameLayout = itemView.findViewById(R.id.fl_video_bg)
        val numText: TextView = itemView.findViewById(R.id.tv_num)
        val selectStatus: FrameLayout = itemView.findViewById(R.id.fl_select_status)
        val cover: ImageView = itemView.findViewById(R.id.iv_cover)
        val playingIcon: ImageView = itemView.findViewById(R.id.iv_playing)
        val descText: TextView = itemView.findViewById(R.id.tv_desc)
        val durationText: TextView = itemView.findViewById(R.id.tv_duration)
        val cornerIcon: ImageView = itemView.findViewById(R.id.iv_corner_icon)
    }

    inner class NoneHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Views for an hour row with no recordings: the hour label, a status message and an empty time
     * line.
     */
    inner class EmptyRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var hourText: TextView = itemView.findViewById(R.id.tv_video_hour)
        var statusText: TextView = itemView.findViewById(R.id.iv_cover)
        var timeLine: CustomTimeLineView = itemView.findViewById(R.id.custom_time_line)
    }
}
