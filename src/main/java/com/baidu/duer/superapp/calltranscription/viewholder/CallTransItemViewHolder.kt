/*
 * Inflates the shared note list-item layout and fills it from one CallTransData record: title,
 * preview, creation time and recording duration. Each field is written on every bind, and the
 * preview view is hidden when the preview text is null or empty.
 */
package com.baidu.duer.superapp.calltranscription.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.calltranscription.R
import com.baidu.duer.superapp.calltranscription.db.CallTransData
import com.baidu.duer.superapp.device.util.TimeFormatUtil

/**
 * attachToRoot is false because RecyclerView attaches item views itself.
 */
class CallTransItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.calltrans_list_item, parent, false)
) {
    val title: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_title) }
    val tag: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_tag) }
    val content: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_content) }
    val time: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_time) }
    val voiceTime: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_voice_time) }
    fun bindTo(item: CallTransData) {
        title.text = item.noteTitle
        // Visibility is set in both branches because holders are reused, and a GONE left by an
        // earlier empty item would otherwise stay.
        if (TextUtils.isEmpty(item.notePreview)) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
        }
        content.text = item.notePreview
        // The creation time goes to a seconds-based formatter and is shown as year/month/day with
        // 24-hour hours and minutes.
        time.text = TimeFormatUtil.formatTimestampSeconds(item.noteCreateTime, "yyyy/MM/dd HH:mm")
        voiceTime.text = TimeFormatUtil.formatDuration(item.mp3Duration)
    }
}
