package com.baidu.duer.superapp.capture.adapter

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo
import com.bumptech.glide.Glide
import model.DayItem
import model.VideoGroup

/**
 * The list of the delete screen: the capture list's rows laid flat, a day header for each day
 * and one checkable row for each video of its hours. Each change of the checked videos is handed
 * to the selection listener as the whole selection. With no video, one row shows the empty image.
 */
class CaptureDeleteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_DAY = 0
        private const val TYPE_VIDEO = 1
        private const val TYPE_EMPTY = 2
    }

    private val rows = ArrayList<Any>()
    private val selected = LinkedHashSet<CaptureVideoInfo.VideoItem>()
    private var selectionListener: ((List<CaptureVideoInfo.VideoItem>) -> Unit)? = null
    private var emptyImageUrl: String? = null

    fun setSelectionListener(listener: (List<CaptureVideoInfo.VideoItem>) -> Unit) {
        selectionListener = listener
    }

    fun setEmptyImageUrl(url: String) {
        emptyImageUrl = url
        if (rows.isEmpty()) {
            notifyDataSetChanged()
        }
    }

    fun setData(data: List<Any>) {
        rows.clear()
        for (row in data) {
            when (row) {
                is DayItem -> rows.add(row)
                is VideoGroup -> row.cells.forEach { cell -> cell.videoItem?.let { rows.add(it) } }
            }
        }
        // Videos no longer listed leave the selection.
        if (selected.retainAll(rows.filterIsInstance<CaptureVideoInfo.VideoItem>().toSet())) {
            selectionListener?.invoke(selected.toList())
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (rows.isEmpty()) 1 else rows.size

    override fun getItemViewType(position: Int): Int = when {
        rows.isEmpty() -> TYPE_EMPTY
        rows[position] is DayItem -> TYPE_DAY
        else -> TYPE_VIDEO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val pad = dp(parent, 12f)
        val view: View = when (viewType) {
            TYPE_DAY -> TextView(context).apply {
                setPadding(pad, pad, pad, pad / 2)
                typeface = Typeface.DEFAULT_BOLD
            }
            TYPE_EMPTY -> ImageView(context).apply {
                adjustViewBounds = true
                setPadding(pad, pad * 4, pad, pad)
            }
            else -> LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(pad, pad / 2, pad, pad / 2)
                addView(CheckBox(context).apply { isClickable = false })
                addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP },
                        LinearLayout.LayoutParams(dp(parent, 112f), dp(parent, 63f)))
                addView(TextView(context).apply { setPadding(pad, 0, 0, 0) })
            }
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (getItemViewType(position)) {
            TYPE_EMPTY -> Glide.with(view).load(emptyImageUrl).into(view as ImageView)
            TYPE_DAY -> (view as TextView).text = (rows[position] as DayItem).dayText
            else -> {
                val item = rows[position] as CaptureVideoInfo.VideoItem
                val row = view as LinearLayout
                (row.getChildAt(0) as CheckBox).isChecked = item in selected
                Glide.with(view).load(item.imageUrl).into(row.getChildAt(1) as ImageView)
                (row.getChildAt(2) as TextView).text = CaptureHelper.formatDuration(item.durationInSecond)
                row.setOnClickListener {
                    if (!selected.remove(item)) {
                        selected.add(item)
                    }
                    notifyItemChanged(holder.adapterPosition)
                    selectionListener?.invoke(selected.toList())
                }
            }
        }
    }

    private fun dp(parent: View, value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, parent.resources.displayMetrics).toInt()
}
