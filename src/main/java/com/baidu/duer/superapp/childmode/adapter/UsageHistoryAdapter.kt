/*
 * Renders usage-history entries as a day-grouped timeline in a RecyclerView, with a compact layout
 * when showType is CARD and a roomier one for any other value. setData trims and stores the list,
 * then triggers a full rebind. getItemCount, getItemViewType and onCreateViewHolder together turn
 * an empty list into two rows: a date header at position 0 that reuses the item layout, and a "no
 * history" text at position 1. onBindViewHolder styles each row for the mode, fills in time and
 * title, and shows date labels and connecting lines by comparing each entry's day with its
 * neighbours.
 */
package com.baidu.duer.superapp.childmode.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util5.DateUtils
import app.util5.DensityUtils2
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.dlp.message.states.toclient.RenderParentControlPayload.UsageHistoryStructure
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

class UsageHistoryAdapter(private var showType: String, val isIndentation: Boolean = false) : RecyclerView.Adapter<UsageHistoryAdapter.ViewHolder>() {
    /**
     * Int.MAX_VALUE cannot collide with the default view type that super.getItemViewType returns
     * for the other rows.
     */
    private val emptyViewType = Int.MAX_VALUE
    /**
     * Pixel sizes are computed once from the application context and then used as spacing units
     * for the title, time and icon.
     */
    private var basePadding =  DensityUtils2.dp2px(BaseApplication.appContext,5f)
    private var baseMarge =  DensityUtils2.dp2px(BaseApplication.appContext,2f)
    private var items: List<UsageHistoryStructure> = CopyOnWriteArrayList()

    override fun getItemCount(): Int {
        // An empty list still reports two rows: the header at position 0 and the empty-state text
        // at position 1.
        return if (isEmpty()) 2 else items.size
    }

    fun setData(list: List<UsageHistoryStructure>) {
        // Card mode keeps three entries only when the first three share a day, otherwise two
        this.items = if (TextUtils.equals(showType, CARD) && list.size > 2)
            // For example, if entries 0 and 1 share a day but entry 2 falls on another day, CARD
            // mode keeps only the first two entries.
            if (DateUtils.isSameDay(list[0].timestamp, list[1].timestamp)
                && DateUtils.isSameDay(list[0].timestamp, list[2].timestamp)
            )
                list.subList(0, 3)
            else
                list.subList(0, 2)
        else
            list
        notifyDataSetChanged()
    }

    class ItemViewHolder(itemView: View) : ViewHolder(itemView) {
        var body: View = itemView.findViewById(R.id.rl_body)
        var upLine: View = itemView.findViewById(R.id.v_up_line)
        var downLine: View = itemView.findViewById(R.id.v_down_line)
        var timeView: TextView = itemView.findViewById(R.id.tv_time)
        var titleView: TextView = itemView.findViewById(R.id.tv_title)
        var dateView: TextView = itemView.findViewById(R.id.tv_date)
        var leftIcon: ImageView = itemView.findViewById(R.id.iv_left_icon)
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Builds its TextView in code as a full-width, 60dp-tall, centred single line, so it needs no
     * layout file.
     */
    class EmptyTextViewHolder(context: Context) : ViewHolder(TextView(context)) {
        init {
            (itemView as TextView).apply {
                setText(R.string.childmode_parental_control_no_use_history)
                setTextColor(Color.parseColor("#343434"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                maxLines = 1
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils2.dp2px(context, 60f))
                gravity = Gravity.CENTER
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == emptyViewType) {
            EmptyTextViewHolder(parent.context)
        } else
            ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.childmode_item_play_history, parent, false)
                    .apply {
                        // isIndentation is a val, so the date colour and the 6dp left padding of
                        // the body are fixed at inflation and never change on rebind.
                        if (isIndentation)
                            findViewById<TextView>(R.id.tv_date).setTextColor(0xFF73757A.toInt())
                        else
                            findViewById<TextView>(R.id.tv_date).setTextColor(0xFF999999.toInt())
                        findViewById<View>(R.id.rl_body).setPadding(
                            if (isIndentation)
                                DensityUtils2.dp2px(BaseApplication.appContext, 6f)
                            else
                                0, 0, 0, 0
                        )
                    }
            )
    }

    override fun onBindViewHolder(baseviewHolder: ViewHolder, position: Int) {
        if (isEmpty()) {
            if (position == 0) {
                (baseviewHolder as ItemViewHolder).apply {
                    val resources = dateView.resources
                    val today = resources.getString(R.string.childmode_today)
                    dateView.text = resources.getString(R.string.childmode_xx_footprint, today)
                    dateView.visibility = View.VISIBLE
                    body.visibility = View.GONE
                }
            }
            return
        } else {
            (baseviewHolder as ItemViewHolder).let {
                // A holder that was used as the empty-state header has its body GONE, so the body
                // must be made visible again before it shows real data.
                if (it.body.visibility != View.VISIBLE)
                    it.body.visibility = View.VISIBLE

                val data = items[position]

                // CARD uses a single-line title and one padding unit, while other modes allow up
                // to three lines and double padding. The icon's top margin follows this, for
                // example 5dp*2+2dp = 12dp in CARD mode against 5dp*3+2dp = 17dp otherwise.
                if (TextUtils.equals(showType, CARD)) {
                    it.titleView.isSingleLine = true
                    it.titleView.setPadding(0, basePadding, 0, basePadding)
                    it.timeView.setPadding(0, basePadding, 0, 0)
                    (it.leftIcon.layoutParams as ConstraintLayout.LayoutParams)
                        .setMargins(0, basePadding * 2 + baseMarge, 0, 0)

                } else {
                    it.titleView.isSingleLine = false
                    it.titleView.setMaxLines(3)
                    it.titleView.setPadding(0, basePadding * 2, 0, basePadding * 2)
                    it.timeView.setPadding(0, basePadding * 2, 0, 0)
                    (it.leftIcon.layoutParams as ConstraintLayout.LayoutParams)
                        .setMargins(0, basePadding * 3 + baseMarge, 0, 0)
                }
                val formatter = SimpleDateFormat("HH:mm:ss")
                // The timestamp is in seconds and is converted to milliseconds for Date. It is
                // then formatted as 24-hour time in the default time zone.
                it.timeView.text = formatter.format((Date(data.timestamp * 1000)))

                // The title is cleared first so that a recycled holder does not keep an old title
                // when neither branch below sets one.
                it.titleView.text = ""
                // QUERY requests take their title from the request and other types take it from
                // the response. If the request or its type is null, the title stays empty.
                data.request?.type?.let { t ->
                    if (TextUtils.equals(t, "QUERY")) {
                        it.titleView.setText(data.request.title)
                    } else {
                        data.response?.title?.let { t ->
                            it.titleView.setText(t)
                        }
                    }
                }

                val resources = it.dateView.resources
                // A date label appears on the first row and wherever the day changes from the
                // previous row, and upLine is hidden there so each day's line starts fresh. Rows
                // on the same day hide the label and connect upward.
                if (position == 0) {
                    it.dateView.text = DateUtils.formatRelativeDay(data.timestamp,
                        resources.getString(R.string.childmode_today),
                        resources.getString(R.string.childmode_yesteroday)
                    )
                    it.dateView.visibility = View.VISIBLE
                    it.upLine.visibility = View.INVISIBLE
                } else {
                    if (DateUtils.isSameDay(items[position - 1].timestamp, items[position].timestamp)) {
                        it.dateView.visibility = View.GONE
                        it.upLine.visibility = View.VISIBLE
                    } else {
                        it.dateView.text = DateUtils.formatRelativeDay(data.timestamp,
                            resources.getString(R.string.childmode_today),
                            resources.getString(R.string.childmode_yesteroday)
                        )
                        it.dateView.visibility = View.VISIBLE
                        it.upLine.visibility = View.INVISIBLE
                    }
                }

                // This must run after the date text is set above, because it wraps that text, such
                // as "today", in the footprint string.
                if (TextUtils.equals(showType, CARD) && it.dateView.visibility == View.VISIBLE)
                    it.dateView.text = resources.getString(
                        R.string.childmode_xx_footprint,
                        it.dateView.text.toString()
                    )

                // downLine links only to a next entry on the same day. Because the list is not
                // empty here, itemCount - 1 is the last index, so reading items[position + 1]
                // stays in range.
                if (position == itemCount - 1)
                    it.downLine.visibility = View.INVISIBLE
                else if (DateUtils.isSameDay(items[position + 1].timestamp, items[position].timestamp)) {
                    it.downLine.visibility = View.VISIBLE
                } else {
                    it.downLine.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * items is non-null, so this reduces to a plain emptiness check.
     */
    fun isEmpty() = items.isNullOrEmpty()

    override fun getItemViewType(position: Int): Int {
        // Only position 1 of the empty state gets the special type, which leaves position 0 to be
        // inflated as an ordinary item row.
        return if (isEmpty() && position == 1) {
            emptyViewType
        } else {
            super.getItemViewType(position)
        }
    }

    companion object {
        const val TAG = "UsageHistoryAdapter"
        const val CARD = "CARD"
        const val SECONDARY_PAGE = "SECONDARY_PAGE"
    }
}
