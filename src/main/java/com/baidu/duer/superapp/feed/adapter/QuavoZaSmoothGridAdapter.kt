package com.baidu.duer.superapp.feed.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util5.DensityUtils2
import app.util5.PrefsUtils
import com.baidu.duer.superapp.commonui.AlphaImageView
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.feed.R
import com.baidu.duer.superapp.feed.card.entity.QuavoZaGridEntryCardInfo
import com.bumptech.glide.Glide
import trace.ImageRenderTraceTarget
import trace.PerfTracer

/**
 * Grid of entry icons. Nothing is bound until setData supplies a non-zero layout type; types 1 and
 * 2 choose how cell width is computed.
 */
class QuavoZaSmoothGridAdapter(val context: Context) :
    RecyclerView.Adapter<QuavoZaSmoothGridAdapter.QuavoZaSmoothGridViewHolder>() {
    private var entryList: List<QuavoZaGridEntryCardInfo.Entry>? = null
    private var listener: OnItemClickListener? = null
    private val TAG = "QuavoZaSmoothGridAdapter"
    private val itemEnteredKeyPrefix = "quavoza_is_item_entered_"
    private var layoutType: Int = 0
    private val cornerTextType = "CORNERSIGNTEXT"
    private val cornerRedPointType = "CLICKREMINDER"

    init {
        PerfTracer.trace("$TAG" + "_init")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuavoZaSmoothGridViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.feed_quavoza_grid_entry_item, parent, false)
        return QuavoZaSmoothGridViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: QuavoZaSmoothGridViewHolder, position: Int) {
        // layoutType starts at 0, so rows stay unbound until setData sets another type.
        if (layoutType == 0) {
            return
        }
        val list: List<QuavoZaGridEntryCardInfo.Entry> = entryList ?: return
        if (list.isEmpty()) {
            return
        }

        val entry = list[position]
        if (layoutType == 1) {
            // Up to 5 cells share the screen width minus 40dp. For example, on a 1080px screen at
            // density 3 that leaves 960px: 4 entries get 240px each, and 5 or more get 192px each.
            // The list is non-empty here, so the division is safe.
            holder.rootView.layoutParams.width = if (list.size < 5) {
                (DensityUtils2.getScreenWidth(context) - DensityUtils2.dp2px(context, 40f)) / list.size
            } else {
                (DensityUtils2.getScreenWidth(context) - DensityUtils2.dp2px(context, 40f)) / 5
            }
        } else if (layoutType == 2) {
            // Type 2 always uses fifths of the screen width minus 10dp, whatever the entry count.
            holder.rootView.layoutParams.width = (DensityUtils2.getScreenWidth(context) - DensityUtils2.dp2px(context, 10f)) / 5
        }
        holder.iconView.setTouchAlpha(0.6f)
        if (!TextUtils.isEmpty(entry.img)) {
            Glide.with(holder.iconView).load(entry.img).into(ImageRenderTraceTarget(holder.iconView, "set_render_quavoza_icon"))
            holder.rootView.setOnClickListener { view -> onItemClick(entry, view) }
            holder.iconView.visibility = View.VISIBLE
        } else {
            holder.iconView.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(entry.title)) {
            holder.labelView.text = entry.title
            holder.labelView.visibility = View.VISIBLE
        } else {
            holder.labelView.visibility = View.GONE
        }

        // 角标类型
        if (!bindCornerText(holder.cornerTextView, entry)) {
            val isCornerSignDisplayed = bindCornerRedPoint(holder.redPointView, entry)

            when (entry.type) {
                "HiChat", "LeaveMessage", "HiChatWatch", "FamilyMember" -> {
                    if (entry.redPointNum > 0) { // 需要显示未读消息角标
                        // Counts above 99 are capped for display; 150 shows as "99+".
                        holder.redPointNumView.text = if (entry.redPointNum > 99) "99+" else entry.redPointNum.toString()
                    }
                }
                "AllCategory" -> { // 全部分类，如果留言角标显示，则全部分类角标也显示
                    // AllCategory gets a red dot when any LeaveMessage entry in the list has
                    // unread messages, unless its own corner red point is already shown.
                    var showMsgIcon = false
                    if (!isCornerSignDisplayed) {
                        for (k in list) {
                            if ("LeaveMessage" == k.type && k.redPointNum > 0) {
                                showMsgIcon = true
                                break
                            }
                        }
                        if (showMsgIcon) {
                            holder.redPointView.visibility = View.VISIBLE
                        }
                    }
                }
                else -> {
                }
            }

            // This runs after the type branch, so an unread count always hides the red dot that
            // was set above.
            if (entry.redPointNum > 0) {
                // 显示未读消息数角标，隐藏小红点
                holder.redPointView.visibility = View.INVISIBLE
                holder.redPointNumView.visibility = View.VISIBLE
            } else {
                // 隐藏未读消息数角标
                holder.redPointNumView.visibility = View.INVISIBLE
            }

            // 耳机设置入口：未进入过时显示小红点
            if ("耳机设置" == entry.title) {
                // This preference decides the red dot for this title and overrides any corner red
                // point bound earlier.
                val entered = PrefsUtils.getDefaultPref(context, "key_is_tws_setting_entered", false) as Boolean
                if (!entered) {
                    holder.redPointView.visibility = View.VISIBLE
                } else {
                    holder.redPointView.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return entryList?.size ?: 0
    }


    inner class QuavoZaSmoothGridViewHolder(mItemView: View) : RecyclerView.ViewHolder(mItemView) {
        val rootView: View = mItemView
        val labelView: TextView = itemView.findViewById(R.id.show_members_laber)
        val iconView: AlphaImageView = itemView.findViewById(R.id.show_members_icon)
        val redPointView: View = itemView.findViewById(R.id.show_redpoint)
        val redPointNumView: TextView = itemView.findViewById(R.id.show_redpoint_num)
        val cornerTextView: TextView = itemView.findViewById(R.id.corner_text)
    }

    /**
     * Replaces the list and layout type together and redraws every row.
     */
    fun setData(list: List<QuavoZaGridEntryCardInfo.Entry>, type: Int) {
        entryList = list
        layoutType = type
        notifyDataSetChanged()
    }

    private fun onItemClick(itemInfo: QuavoZaGridEntryCardInfo.Entry, view: View) {
        listener?.onItemClick(view, itemInfo)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        listener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(
            view: View,
            itemInfo: QuavoZaGridEntryCardInfo.Entry
        )
    }

    /**
     * 绑定角标 并判断是否是小红点角标
     */
    fun bindCornerRedPoint(
        viewHolder: View,
        entryInfo: QuavoZaGridEntryCardInfo.Entry?
    ): Boolean {
        // Returns true only for a CLICKREMINDER corner sign whose entry id has not been marked as
        // entered. In every other case the dot is made INVISIBLE, so it keeps its space.
        var bindSuccess = false
        if(entryInfo != null  && entryInfo.cornerSign != null
            && entryInfo.cornerSign!!.renderInfo != null
            && TextUtils.equals(entryInfo.cornerSign!!.renderInfo!!.type, cornerRedPointType)) {
            val entered = PrefsUtils.getDefaultPref(BaseApplication.app, itemEnteredKeyPrefix + entryInfo.id, false)
            if (!entered) { // 没进入过相应功能
                viewHolder.visibility = View.VISIBLE
                bindSuccess = true
            } else {
                bindSuccess = false
            }
        }
        if (!bindSuccess) {
            viewHolder.visibility = View.INVISIBLE
        }
        return bindSuccess
    }

    fun bindCornerText(viewHolder: TextView, entryInfo: QuavoZaGridEntryCardInfo.Entry?): Boolean {
        var bindSuccess = false
        if (entryInfo != null && entryInfo.cornerSign != null
            && entryInfo.cornerSign!!.renderInfo != null
        ) {
            val type = entryInfo.cornerSign!!.renderInfo!!.type
            val text = entryInfo.cornerSign!!.renderInfo!!.text
            if (TextUtils.equals(type, cornerTextType) && !TextUtils.isEmpty(text)) {
                viewHolder.visibility = View.VISIBLE
                viewHolder.text = text
                // Background width follows the UTF-8 byte length. "新品" is 6 bytes and gets the
                // 2-char background; "限时购" is 9 bytes and gets the 3-char one. Plain ASCII fits up
                // to 6 characters.
                if (text.toByteArray(charset("UTF-8")).size <= 6) {
                    viewHolder.setBackgroundResource(R.drawable.feed_corner_text_2chars_icon)
                } else {
                    viewHolder.setBackgroundResource(R.drawable.feed_corner_text_3chars_icon)
                }

                bindSuccess = true
            }
        }
        if (!bindSuccess) {
            // GONE, unlike the red point's INVISIBLE, frees the corner text's space.
            viewHolder.visibility = View.GONE
        }
        return bindSuccess
    }
}
